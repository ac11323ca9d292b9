/*
 * Stateless RxJava filter; the shared instance passes a value on only when it has at least one
 * character.
 */
package app.backup2;

import android.text.TextUtils;

/**
 * Drops null and empty strings.
 */
public final class NonEmptyFilter implements io.reactivex.functions.Predicate<String> {
    public static final NonEmptyFilter instance = new NonEmptyFilter();

    @Override
    public final boolean test(String value) {
        return !TextUtils.isEmpty(value);
    }
}
