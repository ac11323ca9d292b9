// Stand-in for ksoap2-android's org.ksoap2.transport.ServiceConnectionSE: one HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike ksoap2's class, this stub only configures the connection and has no connect, stream or
 * header methods.
 */
public class ServiceConnectionSE {
    protected HttpURLConnection connection;

    public ServiceConnectionSE(String url, int timeout) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }
}
