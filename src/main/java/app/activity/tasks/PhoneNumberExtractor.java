/*
 * Stream mapper that turns a geo number into its label. In the send numbers stream it runs after
 * HasNumberFilter, so the labels it receives there are non-empty.
 */
package app.activity.tasks;

import de.pridalin.faxdelib.model.GeoNumber;

import io.reactivex.functions.Function;

public final class PhoneNumberExtractor implements Function<Object, Object> {
    public static final PhoneNumberExtractor instance = new PhoneNumberExtractor();

    @Override
    public final Object apply(final Object t) {
        return ((GeoNumber) t).label;
    }
}
