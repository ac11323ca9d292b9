package ads.loader;

import java.util.Objects;

import ads.loader.ge0;
import ads.loader.id3;
import ads.loader.ie0;
import ads.loader.sd3;

public final class NonNullProvider implements id3 {
  public final sd3 upstream;

  public NonNullProvider(ie0 unused, sd3 upstream) {
    this.upstream = upstream;
  }

  @Override
  public final Object b() {
    ge0 appOpenGwsSignalsProvider = (ge0) upstream.b();
    // Fails fast with NullPointerException rather than handing null on; the ie0 argument is never
    // stored.
    Objects.requireNonNull(
      appOpenGwsSignalsProvider,
      "Cannot return null from a non-@Nullable @Provides method");
    return appOpenGwsSignalsProvider;
  }
}
