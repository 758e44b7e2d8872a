package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app talks to over http (its own service hosts, Baidu translate,
 * QQ music search, image hosts). Not the real services: a small in-process HTTP server on
 * 127.0.0.1:18089 (a free port when another JVM holds that one), reached through the JVM proxy
 * settings, which start() points at it, that computes its answers from the
 * request and from the small data files beside it. Routes are looked up by "host/path" first,
 * then by "/path" alone (so the app's host switch does not matter), then by "host" alone.
 */
public final class StandIn {

    public static final int PORT = 18089;

    /** One endpoint: returns a String (sent as UTF-8 JSON) or a byte[] (sent as a PNG image). */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StandIn() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        ChatService.register();
        MovieService.register();
        ThirdPartyService.register();
        OldSearchService.register();
        try {
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                // the port is taken (another JVM's stand-in): serve on a free port instead
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            // every http request of this JVM goes through the proxy settings to this server
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
            s.createContext("/", StandIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds or replaces a route: "host/path" (e.g. "fanyi.baidu.com/v2transapi"), "/path" or "host". */
    public static void route(String key, Endpoint endpoint) {
        ROUTES.put(key, endpoint);
    }

    /** Publishes the release that getLastVersion reports (at start: version.json). */
    public static void publishRelease(int lastVersion, String isForceUpdate) {
        ChatService.publishRelease(lastVersion, isForceUpdate);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(ex);
            Endpoint e = ROUTES.get(req.host + req.path);
            if (e == null) {
                e = ROUTES.get(req.path);
            }
            if (e == null) {
                e = ROUTES.get(req.host);
            }
            if (e == null) {
                status = 404;
                out = ("{\"ret\":1,\"msg\":\"no route " + req.host + req.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = e.answer(req);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = req.path.endsWith(".mp3") ? "audio/mpeg" : "image/png";
                } else {
                    out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception err) {
            status = 500;
            out = ("{\"ret\":1,\"msg\":\"" + err + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A request: host, path, query and form/multipart fields, uploaded files. */
    public static final class Req {
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            String h = uri.getHost();
            if (h == null) {
                h = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            }
            host = h;
            path = uri.getRawPath();
            parseForm(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) {
                Multipart.parse(body, ct.replaceAll(".*boundary=\"?([^;\"]+).*", "$1"), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
