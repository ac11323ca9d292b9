package app.backup2;

import io.reactivex.internal.operators.single.SingleToObservable;

import java.util.List;

/**
 * Convert file links to observable to download files.
 */
public final class DownloadFunction implements f.c.s.e_2 {

    public final List contentTypes;
    public final boolean exactMatch;

    /**
     * Maps each URL to its download stream, passing the content-type list and flag through
     * unchanged.
     */
    @Override
    public final Object apply(Object url) {
        f.c.n_2 single = FileUtils.createStreamObservable((String) url, contentTypes, exactMatch);
        // Use the source's own observable form when it offers one.
        return single instanceof f.c.t.c.b_2 ? ((f.c.t.c.b_2) single).a() : new SingleToObservable<>(single);
    }

    public DownloadFunction(List contentTypes, boolean exactMatch) {
        this.contentTypes = contentTypes;
        this.exactMatch = exactMatch;
    }
}
