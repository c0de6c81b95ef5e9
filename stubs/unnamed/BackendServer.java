// Stand-in for the app's backend server (see the class comment below).
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's backend: a small HTTP server on a free loopback port, started by tests; the app reaches
 * it through the "server_url" setting (AppRepository). GET /config (indexUrl, disableAutoUploadLog), GET /update
 * (versionCode, versionName, url), POST /log (a zip of crash logs, kept in uploads), POST /register and /login
 * (JSON account + password; accounts kept in memory: 400 empty field, 409 taken, 404 unknown, 401 wrong password).
 */
public final class BackendServer {
    public volatile String indexUrl = "";
    public volatile int disableAutoUploadLog = 0;
    public volatile long versionCode = 0;
    public volatile String versionName = "";
    public volatile String updateUrl = "";
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    public final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts on a free loopback port and returns the base URL to put in the "server_url" setting. */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject answer = new JSONObject();
        int code = 200;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/config":
                    answer.put("indexUrl", indexUrl).put("disableAutoUploadLog", disableAutoUploadLog);
                    break;
                case "/update":
                    answer.put("versionCode", versionCode).put("versionName", versionName).put("url", updateUrl);
                    break;
                case "/log":
                    if (body.length == 0) {
                        code = 400;
                    } else {
                        uploads.add(body);
                    }
                    break;
                case "/register":
                case "/login": {
                    JSONObject form = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    String account = form.optString("account");
                    String password = form.optString("password");
                    if (account.isEmpty() || password.isEmpty()) {
                        code = 400;
                    } else if (exchange.getRequestURI().getPath().equals("/register")) {
                        code = accounts.putIfAbsent(account, password) == null ? 200 : 409;
                    } else if (!accounts.containsKey(account)) {
                        code = 404;
                    } else if (!accounts.get(account).equals(password)) {
                        code = 401;
                    }
                    break;
                }
                default:
                    code = 404;
            }
            answer.put("code", code);
        } catch (Exception e) {
            code = 400;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
