/*
 * Adapts a URL into an Observable of its downloaded stream so that a flatMap can turn a stream of
 * URLs into a stream of downloads. Both stored settings are passed unchanged to
 * FileUtils.createStreamObservable.
 */
package app.backup2;

import io.reactivex.Observable;
import java.io.InputStream;
import io.reactivex.functions.Function;


import java.util.List;

/**
 * Convert file links to observable to download files.
 */
public final class DownloadFunction implements Function<String, Observable<InputStream>> {

    public final List contentTypes;
    public final boolean exactMatch;

    @Override
    public final Observable<InputStream> apply(String url) {
        // The Single becomes an Observable that emits at most one stream and then completes, or
        // fails.
        return FileUtils.createStreamObservable(url, contentTypes, exactMatch).toObservable();
    }

    public DownloadFunction(List contentTypes, boolean exactMatch) {
        this.contentTypes = contentTypes;
        this.exactMatch = exactMatch;
    }
}
