/*
 * Wraps an Apache HttpClient for Retrofit and adds an in-memory ETag cache that every instance
 * shares through a static Guava cache. On the way out, an interceptor adds If-None-Match to GETs
 * whose URI has a cached entry. On the way back, execute stores JSON 200 bodies that carry an ETag
 * and turns a 304 into a 200 holding the cached body. The underlying client is built once per
 * instance, with basic credentials for any host, fixed timeouts, a retry policy and, when
 * R.bool.is_dev is true, a custom TLS socket factory.
 */
package br.com.calvinia.rest;

import android.content.Context;
import android.util.Log;

import br.com.calvinia.R;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.utils.Environment;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.RequestLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

import retrofit.client.ApacheClient;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

final class RestHttpClient extends ApacheClient {

    private static final String TAG = RestHttpClient.class.getSimpleName();

    private static final String ETAG = "Etag";

    private static final String GET = "GET";

    /**
     * Keyed by URL path plus query, e.g. /catalog/?lookup=x. Guava evicts entries once more than
     * 500 are held. Because the cache is static, entries are shared by all clients and outlive any
     * one Rest.
     */
    private static final Cache<String, RestCacheEntry> CACHE;

    static {
        CACHE = CacheBuilder.newBuilder().maximumSize(500).build();
    }

    RestHttpClient(Context context,Environment environment) {
        super(createHttpClient(context,environment.getApiUsername(),
                environment.getApiPassword()));
    }

    /**
     * RestCacheEntry keeps the body only if super.execute returned it as a TypedByteArray.
     */
    @Override
    public Response execute(Request request) throws IOException {
        final Response response = super.execute(request);
        final int status = response.getStatus();

        // Only GETs with a 2xx or 3xx status are examined. Error statuses and other methods pass
        // through untouched, so POST and PUT results are never cached.
        if (status >= 200 && status < 400 && GET.equals(request.getMethod())) {

            final List<Header> headers = response.getHeaders();

            // Retrofit treats any status outside 200–299 as an error, so a 304 is rewritten to 200
            // and given the cached body. The original response headers are kept.
            if (status == 304) {

                Log.i(TAG, "Call returned 304. Using local cache.");
                // Looked up by the same path-plus-query string that execute used when it stored
                // the entry.
                final RestCacheEntry cacheEntry = CACHE.getIfPresent(getPath(request
                        .getUrl()));

                return new Response(request.getUrl(), 200, "OK", headers,
                        cacheEntry.getBody());

            } else {

                String eTagValue = null;
                boolean isJson = false;
                // Header names are matched ignoring case. If ETag appears more than once, the last
                // value wins. A Content-Type such as application/json; charset=utf-8 still counts
                // as JSON, because only the prefix is checked.
                for (Header header : headers) {
                    if (ETAG.equalsIgnoreCase(header.getName())) {
                        eTagValue = header.getValue();
                    }
                    if ("Content-Type".equalsIgnoreCase(header.getName())
                            && header.getValue().startsWith("application/json")) {
                        isJson = true;
                    }
                }

                // All four conditions must hold, e.g. a JSON 200 without an ETag, or a 203, is
                // returned but not stored. A new entry replaces any older one under the same key.
                if (eTagValue != null && isJson && status == 200
                        && response.getBody().length() > 0) {

                    Log.i(TAG, "Call returned 200. Updating local cache.");

                    CACHE.put(getPath(request.getUrl()), new RestCacheEntry(eTagValue,
                            response.getBody()));
                }
            }
        }

        return response;
    }

    private String getPath(final String requestUrl) throws MalformedURLException {
        final URL url = new URL(requestUrl);
        String path = url.getPath();
        if (url.getQuery() != null) {
            path += "?" + url.getQuery();
        }
        return path;
    }

    /**
     * Registers port 80 for http and 443 for https. The https scheme uses the factory from
     * getCustomSSLSocketFactory when R.bool.is_dev is true and the library default otherwise.
     */
    private static final HttpClient createHttpClient(Context context,String apiUsername, String apiPassword) {

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SSLSocketFactory customSSLSocketFactory = null;

        final boolean isDev = context.getResources().getBoolean(R.bool.is_dev);
        if(isDev) {
            customSSLSocketFactory = getCustomSSLSocketFactory(null);
        }

        schemeRegistry.register(new Scheme("https", !isDev ? SSLSocketFactory.getSocketFactory() : customSSLSocketFactory, 443));

        final HttpParams httParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httParams, HttpVersion.HTTP_1_1);
        // Entity bodies that name no charset are encoded as ISO-8859-1.
        HttpProtocolParams.setContentCharset(httParams, "ISO-8859-1");
        HttpConnectionParams.setTcpNoDelay(httParams, false);
        HttpConnectionParams.setConnectionTimeout(httParams, Constants.Network.CONNECTION_TIMEOUT);
        // The connect timeout comes from Constants and the read timeout is fixed at 60 seconds.
        // Stale checking tests a pooled connection before reusing it.
        HttpConnectionParams.setSoTimeout(httParams, 60000);
        HttpConnectionParams.setStaleCheckingEnabled(httParams, true);

        // The same username and password are offered to any host and port that asks for
        // credentials, including the PCI endpoint, because Rest gives this client to all three
        // adapters.
        final CredentialsProvider credProvider = new BasicCredentialsProvider();
        credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST,
                        AuthScope.ANY_PORT),
                new UsernamePasswordCredentials(apiUsername,
                        apiPassword));

        // The thread-safe manager lets the three adapters send requests concurrently through this
        // one client.
        final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                httParams, schemeRegistry);

        final DefaultHttpClient httpClient = new DefaultHttpClient(cm, httParams);
        httpClient.setCredentialsProvider(credProvider);

        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

            @Override
            public void process(final HttpRequest request, HttpContext context)
                    throws HttpException, IOException {

                final RequestLine requestLine = request.getRequestLine();
                // Every request asks the server to close the connection after the response.
                request.addHeader("Connection", "close");

                // Adds If-None-Match only when an entry exists, so the server can answer 304 and
                // execute can then serve the cached body.
                if (GET.equals(requestLine.getMethod())) {
                    final RestCacheEntry cacheEntry = CACHE.getIfPresent(requestLine
                            .getUri());
                    if (cacheEntry != null) {
                        request.addHeader("If-None-Match", cacheEntry.geteTag());
                    }
                }
            }
        });

        // The checks run in order and the first match decides. executionCount counts attempts, so
        // the fifth failure stops retrying (at most four retries). After that come: retry on no
        // response, never on a TLS handshake failure, retry any request without a body, and retry
        // a request with a body only on ECONNRESET.
        httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                Log.e(TAG, "retryConnection handler", exception);
                if (executionCount >= 5) {
                    // Do not retry if over max retry count
                    return false;
                }
                if (exception instanceof NoHttpResponseException) {
                    // Retry if the server dropped connection on us
                    return true;
                }
                if (exception instanceof SSLHandshakeException) {
                    // Do not retry on SSL handshake exception
                    return false;
                }
                // http.request is the context attribute under which the executing client stores
                // the current request. Requests that implement HttpEntityEnclosingRequest, such as
                // POST and PUT, carry a body and are treated as non-idempotent.
                HttpRequest request = (HttpRequest) context.getAttribute("http.request");
                boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                if (idempotent) {
                    // Retry if the request is considered idempotent
                    return true;
                }
                if(exception instanceof SocketException && exception.getMessage().contains("ECONNRESET")){
                    // Retry when the connection was reset by the peer
                    return true;
                }
                return false;
            }
        });


        return httpClient;
    }

    /**
     * Builds a TLS context with CustomX509TrustManager and a factory that uses
     * ALLOW_ALL_HOSTNAME_VERIFIER. If any step throws, the stack trace is printed and the argument
     * passed in is returned, which is null when called from createHttpClient.
     */
    private static CustomSSLSocketFactory getCustomSSLSocketFactory(CustomSSLSocketFactory sslSocketFactory) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new CustomX509TrustManager()}, new SecureRandom());
            sslSocketFactory = new CustomSSLSocketFactory(sslContext);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }
}
