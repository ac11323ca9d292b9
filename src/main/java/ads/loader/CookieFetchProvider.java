package ads.loader;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.android.gms.internal.ads.zzfdp;

import java.util.concurrent.TimeUnit;

import ads.loader.id3;
import ads.loader.jc2;
import ads.loader.mc2;
import ads.loader.nc2;
import ads.loader.qe1;
import ads.loader.re1;
import ads.loader.sd3;
import ads.loader.uc2;

/**
 * Builds a fresh cookie read on every b call, pulling config and context from their providers each
 * time.
 */
public final class CookieFetchProvider implements id3 {
  public final sd3 configProvider;
  public final sd3 contextProvider;

  public CookieFetchProvider(sd3 configProvider, sd3 contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object b() {
    nc2 configManager = (uc2) configProvider.b();
    Context context = (Context) contextProvider.b();
    // Looked up per call from the context, not cached.
    CookieManager cookieManager = d.k.a.c.a.c0.u.a.f.b(context);
    zzfdp signal = zzfdp.WEBVIEW_COOKIE;
    // Reading the cookies is given one second before it falls back.
    mc2 operation = d.k.a.c.a.c0.c.r0.j2(
          new qe1(cookieManager),
          configManager.b,
          signal,
          configManager)
        .g(1L, TimeUnit.SECONDS);
    re1 handler = re1.a;
    // Exception-typed failures go to jc2 wrapping the shared re1.a handler.
    return operation.c(Exception.class, new jc2(handler)).a();
  }
}
