/*
 * Runs RestHttpClient against a local JDK HttpServer to check conditional caching of a JSON
 * answer. The server sends an ETag with its first answer, and a body-less 304 when the request
 * carries that ETag in If-None-Match. The test expects the second execute of the same request to
 * get that 304 from the server yet return status 200 with the first body. The client therefore has
 * to keep the first body and send its validator back.
 */
package br.com.calvinia.rest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import br.com.calvinia.utils.Environment_;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestHttpClientTest {

    @Test
    public void aJsonAnswerWithAnETagIsAskedAgainWithItAndServedFromTheCache() throws Exception {
        // Counts requests that arrived with the stored ETag, so the test can tell a revalidation
        // from a fresh fetch.
        final AtomicInteger notModified = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reads back for the request
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    notModified.incrementAndGet();
                    // A length of -1 tells HttpServer that no body follows the headers.
                    exchange.sendResponseHeaders(304, -1);
                } else {
                    byte[] body = "{\"total\":3}".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("ETag", "\"v1\"");
                    exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                    // Giving the exact body length sends it with a Content-Length instead of
                    // chunked.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                // Closing the exchange ends the response; without it the client would keep waiting
                // on the connection.
                exchange.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            RestHttpClient client = new RestHttpClient(app, Environment_.getInstance_(app));
            Request request = new Request("GET", "http://127.0.0.1:" + server.getAddress().getPort() + "/catalog/?page=1",
                    Collections.<Header>emptyList(), null);
            client.execute(request);
            Response again = client.execute(request);
            assertEquals(1, notModified.get());
            assertEquals(200, again.getStatus());
            assertEquals("{\"total\":3}", new String(((TypedByteArray) again.getBody()).getBytes(), StandardCharsets.UTF_8));
        } finally {
            // Stopping with delay 0 frees the port at once, also when an assertion has failed.
            server.stop(0);
        }
    }
}
