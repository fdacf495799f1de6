/* Stand-in for the app's own back-ends (the ERP server and the alarm server), which are not at hand: one JDK HttpServer
 * on 127.0.0.1, data kept in memory. Each endpoint is written from what the app sends and what it reads back. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class StandInServer {
    /** Ports the app's URLs name: the ERP server, the 368 user server, the alarm server (Init IP, 8181), media (8282),
     * the VIP site (8090) and the plain web hosts (80); 443 is the same over TLS, with the key of the build's key store
     * (stubs/standin.p12, given to the JVM as javax.net.ssl.keyStore and trustStore). */
    public static final int[] PORTS = {8088, 8368, 8181, 8282, 8090, 80, 443};
    private static StandInServer instance;

    /** Endpoints of one back-end. */
    public interface Endpoints {
        /** The answer (a String, or an object sent as JSON), or null when the path is not this back-end's. */
        Object answer(StandInServer server, String method, String path, Map<String, String> p, String phone);
    }

    /** Registered users by phone; each a map of the fields the app reads. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Users registered on the alarm server (the old stack) by phone. */
    public final Map<String, Map<String, Object>> alarmUsers = new LinkedHashMap<>();
    /** Session tokens handed out at login, to the phone they belong to. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Stored rows by collection name; each row keeps its owner's phone under "owner". */
    public final Map<String, List<Map<String, Object>>> rows = new HashMap<>();
    /** The last request of each path, for checks. */
    public final Map<String, Map<String, String>> last = new HashMap<>();
    private final List<Endpoints> endpoints = new ArrayList<>();
    private final Gson gson = new Gson();

    public static synchronized StandInServer start() throws IOException, GeneralSecurityException {
        if (instance == null) {
            instance = new StandInServer();
            instance.endpoints.add(new ErpEndpoints());
            instance.endpoints.add(new AlarmEndpoints());
            instance.endpoints.add(new HistoryEndpoints());
            instance.endpoints.add(new MapMoreEndpoints());
            instance.endpoints.add(new MyEndpoints());
            instance.endpoints.add(new ErpHomeEndpoints());
            instance.endpoints.add(new IslandEndpoints());
            instance.endpoints.add(new CameraEndpoints());
            for (int port : PORTS) {
                HttpServer server = port == 443 ? HttpsServer.create() : HttpServer.create();
                if (server instanceof HttpsServer) ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", instance::handle);
                server.start();
            }
        }
        return instance;
    }

    /** Forgets everything stored, so each run starts empty. */
    public synchronized void clear() {
        users.clear();
        alarmUsers.clear();
        tokens.clear();
        rows.clear();
        last.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        Object answer = null;
        synchronized (this) {
            last.put(path, p);
            String token = ex.getRequestHeaders().getFirst("Auth");
            for (Endpoints e : endpoints) {
                if (answer == null) answer = e.answer(this, ex.getRequestMethod(), path, p, token == null ? null : tokens.get(token));
            }
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", (String.valueOf(answer).startsWith("<html>") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new session token for the user, with the user's fields. */
    public Map<String, Object> session(String phone) {
        Map<String, Object> data = new HashMap<>(users.get(phone));
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        data.put("token", token);
        return data;
    }

    public synchronized List<Map<String, Object>> list(String collection, String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows.getOrDefault(collection, new ArrayList<Map<String, Object>>())) {
            if (phone.equals(row.get("owner"))) out.add(row);
        }
        return out;
    }

    public synchronized void add(String collection, String phone, Map<String, Object> row) {
        row.put("owner", phone);
        List<Map<String, Object>> list = rows.get(collection);
        if (list == null) rows.put(collection, list = new ArrayList<>());
        list.add(row);
    }

    /** The ERP answer: errcode 0 with the data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = error(0, "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    /** The alarm server's (old stack's) answer: or "1" or "0", then key/value pairs. */
    public static Map<String, Object> or(boolean ok, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        m.put("or", ok ? "1" : "0");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The last of the rows, or null. */
    public static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Query and form parameters (urlencoded bodies; any other body is kept whole under "body", a multipart one byte for
     * char, as ISO-8859-1, so that files keep their bytes). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = read(ex.getRequestBody(), type.contains("multipart") ? "ISO-8859-1" : "UTF-8");
        if (type.contains("urlencoded")) decode(body, p);
        else if (!body.isEmpty()) p.put("body", body);
        return p;
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(charset);
    }
}
