package ads.loader;

import ads.loader.id3;
import ads.loader.nd2;
import ads.loader.od2;
import ads.loader.pd2;
import ads.loader.sd2;
import ads.loader.sd3;

public final class PairProviderFactory implements id3 {
  public final sd3 upstream;

  public PairProviderFactory(sd3 unused, sd3 upstream) {
    this.upstream = upstream;
  }

  @Override
  public final Object b() {
    // Each call pairs a new pd2 with upstream's value; the first constructor argument is ignored.
    pd2 first = new pd2();
    nd2 second = ((od2) this.upstream).b();
    return new sd2(first, second);
  }
}
