/*
 * Hands Apache HttpClient sockets made by a caller-supplied SSLContext rather than by the parent's
 * own setup. Each override asks that context for its socket factory on every call, so the context
 * must be initialised before the first connection.
 */
package br.com.calvinia.rest;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Https sockets from a given SSLContext, so dev builds can trust the dev server through their own
 * trust manager.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext;

    public CustomSSLSocketFactory(SSLContext sslContext) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The parent is built from a null key store; both overrides below bypass its state and
        // create sockets from sslContext alone.
        super((java.security.KeyStore) null);
        this.sslContext = sslContext;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for host and port; with autoClose true, closing
        // the TLS socket also closes the one underneath.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
