/*
 * Stand-in for the app's backend, written for this project: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1, port 42101 for the JSON calls and 42103 for the photo
 * uploads. It answers from the seed data in stubs/server/resources/seed and keeps what the app
 * submits in memory, so later reads show it. Replies are {"Code":200,"Message":"...","Value":...};
 * a refused call answers another Code with its message.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call of the app: the path's handler gets the request and returns the whole reply. */
    public interface Api {
        Object call(Req q) throws Exception;
    }

    public static final int API_PORT = 42101;
    public static final int UPLOAD_PORT = 42103;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Api> ROUTES = new HashMap<>();
    private static HttpServer api, upload;

    /** Starts both ports once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            Store.load();
            CommonApi.register();
            NewsApi.register();
            MemberApi.register();
            LifeApi.register();
            LiveApi.register();
            HomeApi.register();
            DoApi.register();
            UploadApi.register();
            api = serve(API_PORT);
            upload = serve(UPLOAD_PORT);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in could not start", e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("server stand-in on 127.0.0.1:" + API_PORT + " and :" + UPLOAD_PORT);
    }

    static void route(String path, Api handler) {
        ROUTES.put(path.toLowerCase(), handler);
    }

    private static HttpServer serve(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req q = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Api handler = ROUTES.get(path.toLowerCase());
            Object reply;
            if (handler != null) {
                synchronized (Store.class) {
                    reply = handler.call(q);
                }
            } else if (path.startsWith("/files/")) {
                reply = Store.file(path.substring("/files/".length()));
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            } else {
                reply = null;
            }
            if (reply == null) {
                status = 404;
                out = GSON.toJson(fail(404, "没有这个接口")).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The success reply with its Value. */
    static Map<String, Object> ok(Object value) {
        return reply(200, "成功", value);
    }

    /** A refused call: another Code and the message the app shows. */
    static Map<String, Object> fail(int code, String message) {
        return reply(code, message, null);
    }

    static Map<String, Object> reply(int code, String message, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Message", message);
        m.put("Value", value);
        return m;
    }

    /** A request: its query parameters (case as sent) and, for a POST, its body. */
    public static class Req {
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        final String contentType;

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = readAll(ex.getRequestBody());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The parameter's value, "" when it is absent; names are matched without regard to case. */
        String s(String name) {
            String v = params.get(name);
            if (v == null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) {
                        return e.getValue();
                    }
                }
                return "";
            }
            return v;
        }

        /** The parameter as an int, or def when it is empty or not a number. */
        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            return b.toByteArray();
        }
    }
}
