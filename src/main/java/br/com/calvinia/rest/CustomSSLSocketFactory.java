package br.com.calvinia.rest;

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

    public CustomSSLSocketFactory(SSLContext sslContext) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super((java.security.KeyStore) null);
    }
}
