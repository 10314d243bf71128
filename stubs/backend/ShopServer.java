// Stand-in for the shop's REST backend (HttpAPI, HttpsAPI, PciApi) and its images: one loopback port answers
// both https (a TLS hello starts with 0x16) and plain http, with a self-signed certificate made at start.
// An app older than the minimum version it is started with gets 410 API_INACTIVE_VERSION on every call.
package backend;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Listens on a loopback port, creating a self-signed EC certificate with the JDK's keytool before
 * it starts accepting, and the acceptor thread hands each connection to a pooled daemon thread.
 * That thread reads the first byte: 0x16 wraps the socket in TLS and replays that byte, while any
 * other byte is pushed back and the connection is read as plain HTTP. Requests are then read one
 * after another on the same connection until keep-alive ends, with query strings and url-encoded
 * bodies going into the parameters and any other non-blank body kept as text. Paths under /images/
 * are answered with classpath resources as PNG. Other requests either get 410 for an app_version
 * below the minimum or go to Shop.handle, whose reply is sent as Gson JSON or as a plain-text
 * page.
 */
public final class ShopServer {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private final String minimumAppVersion;
    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final Shop shop = new Shop();
    private final Thread acceptor = new Thread(this::accept, "shop-server");
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server-connection");
        t.setDaemon(true);
        return t;
    });

    private ShopServer(int port, String minimumAppVersion) throws Exception {
        this.minimumAppVersion = minimumAppVersion;
        tls = selfSigned();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static ShopServer start(int port) throws Exception {
        return start(port, "0");
    }

    public static ShopServer start(int port, String minimumAppVersion) throws Exception {
        return new ShopServer(port, minimumAppVersion);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException, InterruptedException {
        server.close();
        acceptor.join();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "0");
        System.out.println(server.port());
        Thread.currentThread().join();
    }

    /** A fresh EC key and self-signed certificate for localhost / 127.0.0.1, made with keytool. */
    private static SSLSocketFactory selfSigned() throws Exception {
        File dir = Files.createTempDirectory("shop-server").toFile();
        File file = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "shop", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        byte[] output = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output));
        }
        KeyStore keyStore = KeyStore.getInstance(file, PASSWORD);
        file.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket raw) {
        Socket socket = raw;
        try {
            raw.setSoTimeout(30000);
            InputStream rawIn = raw.getInputStream();
            int first = rawIn.read();
            if (first < 0) {
                return;
            }
            InputStream in;
            if (first == 0x16) {
                socket = tls.createSocket(raw, new ByteArrayInputStream(new byte[]{0x16}), true);
                in = new BufferedInputStream(socket.getInputStream());
            } else {
                PushbackInputStream pushback = new PushbackInputStream(rawIn, 1);
                pushback.unread(first);
                in = new BufferedInputStream(pushback);
            }
            OutputStream out = socket.getOutputStream();
            while (exchange(in, out)) {
                // keep-alive: next request on the same connection
            }
        } catch (IOException e) {
            // client went away or timed out
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one request, writes its answer; false when the connection is to close. */
    private boolean exchange(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return false;
        }
        String[] requestLine = line.split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        String connection = headers.getOrDefault("connection", "");
        boolean keepAlive = "HTTP/1.1".equals(requestLine[2]) ? !"close".equalsIgnoreCase(connection)
                : "keep-alive".equalsIgnoreCase(connection);

        Shop.Request request = new Shop.Request();
        request.method = requestLine[0];
        String target = requestLine[1];
        int question = target.indexOf('?');
        request.path = question < 0 ? target : target.substring(0, question);
        if (question >= 0) {
            parseForm(target.substring(question + 1), request.params);
        }
        request.headers = headers;
        String text = new String(body, StandardCharsets.UTF_8);
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, request.params);
        } else if (!text.isBlank()) {
            request.body = text;
        }

        // images_url: the placeholder image files in images/ beside shop-data.json (the app may send "//")
        InputStream image = request.path.startsWith("/images/")
                ? Shop.class.getResourceAsStream(request.path.replaceFirst("^/images/+", "images/")) : null;
        byte[] json;
        int status;
        String type = "application/json; charset=UTF-8";
        if (image != null) {
            json = image.readAllBytes();
            image.close();
            status = 200;
            type = "image/png";
        } else {
            Shop.Reply reply = inactiveVersion(headers.get("api-client-identification"))
                    ? new Shop.Reply(410, new Shop.ApiError(410, "API_INACTIVE_VERSION", "Versão do app inativa.").body())
                    : shop.handle(request);
            json = (reply.page != null ? reply.page : new Gson().toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
            status = reply.status;
            if (reply.page != null) {
                type = "text/plain; charset=UTF-8";
            }
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : status == 403 ? "Forbidden"
                : status == 404 ? "Not Found" : status == 410 ? "Gone" : "Internal Server Error";
        head.writeBytes(("HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + json.length + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        head.writeBytes(json);
        head.writeTo(out);
        out.flush();
        return keepAlive;
    }

    /** True when app_version in "os=android;...;app_version=1.0;..." is below the minimum, part by part. */
    private boolean inactiveVersion(String identification) {
        for (String pair : identification == null ? new String[0] : identification.split(";")) {
            if (pair.startsWith("app_version=")) {
                String[] app = pair.substring("app_version=".length()).split("\\.");
                String[] minimum = minimumAppVersion.split("\\.");
                for (int i = 0; i < Math.max(app.length, minimum.length); i++) {
                    int have = i < app.length ? Integer.parseInt(app[i]) : 0;
                    int need = i < minimum.length ? Integer.parseInt(minimum[i]) : 0;
                    if (have != need) {
                        return have < need;
                    }
                }
            }
        }
        return false;
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
