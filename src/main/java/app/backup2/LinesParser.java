/*
 * Reads a whole InputStream into one string and emits each line, splitting on LF or CRLF;
 * String.split drops trailing empty lines.
 */
package app.backup2;

import java.io.InputStream;

public final class LinesParser implements io.reactivex.functions.Function<InputStream, io.reactivex.Observable<String>> {
    public static final LinesParser instance = new LinesParser();

    @Override
    public final io.reactivex.Observable<String> apply(InputStream inputStream) {
        return io.reactivex.Observable.fromArray(common.util.CommonUtils.readStream(inputStream).split("\\r?\\n"));
    }
}
