// Stand-in for ksoap2-android's org.ksoap2.transport.HttpsServiceConnectionSE.
package org.ksoap2.transport;

import java.io.IOException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Unlike ksoap2's class, this stub only opens and configures the connection.
 */
public class HttpsServiceConnectionSE extends ServiceConnectionSE {
    public HttpsServiceConnectionSE(String host, int port, String file, int timeout) throws IOException {
        super("https://" + host + ":" + port + file, timeout);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
    }
}
