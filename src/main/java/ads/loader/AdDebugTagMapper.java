package ads.loader;

import android.text.TextUtils;

import ads.loader.m70;
import ads.loader.x82;
import ads.loader.xk2;

public final class AdDebugTagMapper implements xk2 {
  public static final AdDebugTagMapper INSTANCE =
    new AdDebugTagMapper();

  @Override
  public final Object apply(Object input) {
    String value = ((x82) input).b;
    // Null or empty gives empty; when m70.d() holds, any other value becomes a fixed placeholder.
    if (TextUtils.isEmpty(value)) {
      return "";
    } else if (m70.d()) {
      value = "fakeForAdDebugLog";
    }
    return value;
  }
}
