package ads.loader;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

import ads.loader.fe3;
import ads.loader.ge3;
import ads.loader.lg3;
import ads.loader.ll2;
import ads.loader.me3;
import ads.loader.mh3;
import ads.loader.mr3;
import ads.loader.ne3;
import ads.loader.ph1;
import ads.loader.re3;
import ads.loader.uf2;
import ads.loader.xk2;
import ads.loader.zb0;
import ads.loader.zj3;

public final class AdsComponentBuilder {
  public final Context context;
  public ll2 clockProvider;
  public ll2 secondProvider;
  public ll2 thirdProvider;
  public ll2 fourthProvider;
  public ll2 fifthProvider;
  public xk2 mapper;
  public boolean active;
  public boolean started;
  public Looper looper;
  public lg3 policy;
  public int retryCount;
  public boolean enabled;
  public mh3 mode;
  public fe3 backoff;
  public ph1 adSettings;
  public long firstDelay;
  public long timeout;

  public AdsComponentBuilder(Context context, zb0 factory) {
    me3 clock = new me3(factory);
    ne3 second = new ne3(context);
    ll2 third = () -> new mr3(context);
    ll2 fourth = ge3::new;
    re3 fifth = new re3(context);
    xk2 mapperFunction = (xk2<ph1, zj3>) zj3::new;
    // ne3 and re3 already received context above; this check only keeps a null out of the field.
    Objects.requireNonNull(context);
    this.context = context;
    clockProvider = clock;
    secondProvider = second;
    thirdProvider = third;
    fourthProvider = fourth;
    fifthProvider = fifth;
    mapper = mapperFunction;
    looper = uf2.w();
    policy = lg3.a;
    retryCount = 1;
    enabled = true;
    mode = mh3.b;
    // Bounds come from uf2.s applied to 20 and 500.
    backoff = new fe3(uf2.s(20L), uf2.s(500L));
    adSettings = ph1.a;
    // firstDelay 500 and timeout 2000 share a unit, so the timeout is four times the first delay.
    firstDelay = 500L;
    timeout = 2000L;
    // Starts active and enabled with one retry; started remains false.
    active = true;
  }
}
