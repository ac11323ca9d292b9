/*
 * Wraps another SSLSocketFactory so that each SSL socket it hands out has only TLSv1.2 enabled.
 * Every createSocket overload forwards its arguments to the delegate and passes the returned
 * socket through applyProtocols. Cipher-suite queries go straight to the delegate.
 */
package app.webservice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * Shared by all instances. setEnabledProtocols replaces the socket's whole protocol list with
     * this single entry.
     */
    public static final String[] enabledProtocols = { "TLSv1.2" };
    public final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory factory) {
        this.delegate = factory;
    }

    // Restricts SSL sockets created by the delegate to TLSv1.2.
    public final Socket applyProtocols(Socket socket) {
        // Sockets that are not SSLSockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers SSL over the existing socket s; autoClose decides whether closing the returned
        // socket also closes s.
        return applyProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
