package app.backup2;

import android.text.TextUtils;

/**
 * Drops null and empty strings. A non-String value throws ClassCastException.
 */
public final class NonEmptyFilter implements f.c.s.g_2 {
    public static final NonEmptyFilter instance = new NonEmptyFilter();

    @Override
    public final boolean d(Object value) {
        return !TextUtils.isEmpty((String) value);
    }
}
