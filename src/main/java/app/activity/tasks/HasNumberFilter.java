/*
 * Stream filter over geo numbers that keeps only entries that have a non-empty label and are
 * verified. Each item must be a GeoNumber instance.
 */
package app.activity.tasks;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;

import de.pridalin.faxdelib.model.GeoNumber;

public final class HasNumberFilter implements Predicate<Object> {
    public static final HasNumberFilter instance = new HasNumberFilter();

    @Override
    public final boolean test(Object o) {
        GeoNumber t = (GeoNumber) o;
        return !TextUtils.isEmpty(t.label) && t.verified;
    }
}
