package app.backup2;

import java.io.InputStream;

/**
 * Splits the text read from the stream at LF or CRLF. String.split drops trailing empty lines.
 */
public final class LinesParser implements f.c.s.e_2<InputStream, f.c.h_2<String>> {
    public static final LinesParser instance = new LinesParser();

    @Override
    public final f.c.h_2<String> apply(InputStream inputStream) {
        return f.c.h_2.j(d.k.b.a.e.s.T(inputStream).split("\\r?\\n"));
    }
}
