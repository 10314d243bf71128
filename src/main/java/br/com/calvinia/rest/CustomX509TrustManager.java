package br.com.calvinia.rest;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Dev builds only: accepts any server certificate, so the self-signed one of the dev server
 * passes.
 */
public class CustomX509TrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null, since the X509TrustManager contract requires a
        // non-null result.
        return new X509Certificate[0];
    }
}
