// A stand-in for the app's API server, which can't be had here. It answers from what it is sent
// and from a small data file (latest and oldest supported version, delay, change log, APK file).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private static final String PREFIX = "/api/V2/";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final int latestVersion;
    private final int minSupportedVersion;
    private final int delay;
    private final String message;
    private final JsonElement changeLogs;
    private final File apkFile;

    private String token;
    private final List<String> statuses = new ArrayList<>();
    private int requestCount;

    private ApiServer(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonObject data = gson.fromJson(text, JsonObject.class);
        latestVersion = data.get("latestVersion").getAsInt();
        minSupportedVersion = data.get("minSupportedVersion").getAsInt();
        delay = data.get("delay").getAsInt();
        message = data.get("message").getAsString();
        changeLogs = data.get("changeLogs");
        apkFile = new File(dataFile.getAbsoluteFile().getParentFile(), data.get("apkFile").getAsString());

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port, File dataFile) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFile);
        apiServer.server.start();
        return apiServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String token() {
        return token;
    }

    public synchronized List<String> statuses() {
        return new ArrayList<>(statuses);
    }

    public synchronized int requestCount() {
        return requestCount;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requestCount++;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String target = query == null ? path : path + "?" + query;
        String route = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
        String outcome;
        try {
            if ("GET".equals(method) && "version/CheckUpdate".equals(route)) {
                outcome = checkUpdate(exchange, parseQuery(query));
            } else if ("GET".equals(method) && "version/GetNewVersioinUrl".equals(route)) {
                outcome = newVersionUrl(exchange, parseQuery(query));
            } else if ("POST".equals(method) && "Customer/RegisterNotificationToken".equals(route)) {
                outcome = registerToken(exchange, readBody(exchange));
            } else if ("POST".equals(method) && "Customer/SetNotificationStatus".equals(route)) {
                outcome = setStatus(exchange, readBody(exchange));
            } else if ("GET".equals(method) && route != null && route.startsWith("files/")) {
                outcome = sendFile(exchange, route.substring("files/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                outcome = "not found";
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                | NumberFormatException e) {
            send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            outcome = "bad request: " + e.getMessage();
        }
        System.out.println(method + " " + target + " -> " + outcome);
    }

    private String checkUpdate(HttpExchange exchange, Map<String, String> params) throws IOException {
        Integer appVersion = parseInt(params.get("appVersion"));
        if (appVersion == null) {
            send(exchange, 400, "text/plain", "appVersion missing or not a number".getBytes(StandardCharsets.UTF_8));
            return "bad appVersion";
        }
        boolean available = appVersion < latestVersion;
        JsonObject description = new JsonObject();
        description.addProperty("message", message);
        description.add("changeLogs", changeLogs);
        JsonObject response = new JsonObject();
        response.addProperty("isAvailable", available);
        response.addProperty("isForced", appVersion < minSupportedVersion);
        response.addProperty("delay", delay);
        response.add("description", description);
        response.addProperty("downloadUrl", available ? downloadUrl() : "");
        sendJson(exchange, response);
        if (!available) {
            return "no update " + appVersion + " >= " + latestVersion;
        }
        return (appVersion < minSupportedVersion ? "forced update " : "update available ")
                + appVersion + " < " + latestVersion;
    }

    private String newVersionUrl(HttpExchange exchange, Map<String, String> params) throws IOException {
        Integer versionCode = parseInt(params.get("versionCode"));
        if (versionCode == null) {
            send(exchange, 400, "text/plain", "versionCode missing or not a number".getBytes(StandardCharsets.UTF_8));
            return "bad versionCode";
        }
        String url = versionCode < latestVersion ? downloadUrl() : "";
        sendJson(exchange, gson.toJsonTree(url));
        return url.isEmpty() ? "no newer version" : "new version url " + url;
    }

    private String registerToken(HttpExchange exchange, JsonObject body) throws IOException {
        String newToken = getString(body, "NewToken");
        if (newToken == null || newToken.isEmpty()) {
            sendResult(exchange, 1);
            return "refused empty token";
        }
        token = newToken;
        sendResult(exchange, 0);
        return "stored token";
    }

    private String setStatus(HttpExchange exchange, JsonObject body) throws IOException {
        String gcmToken = getString(body, "GcmToken");
        if (gcmToken == null || !gcmToken.equals(token)) {
            sendResult(exchange, 1);
            return "refused unknown token";
        }
        JsonElement requestId = body.get("RequestId");
        String status = (requestId == null ? 0 : requestId.getAsInt()) + ":" + getString(body, "ResultStatus");
        statuses.add(status);
        sendResult(exchange, 0);
        return "status " + status;
    }

    private String sendFile(HttpExchange exchange, String name) throws IOException {
        if (!name.equals(apkFile.getName()) || !apkFile.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return "no such file";
        }
        byte[] bytes = Files.readAllBytes(apkFile.toPath());
        send(exchange, 200, "application/vnd.android.package-archive", bytes);
        return "sent " + name + " (" + bytes.length + " bytes)";
    }

    private String downloadUrl() {
        return baseUrl() + "files/" + apkFile.getName();
    }

    private void sendResult(HttpExchange exchange, int resultCode) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("ResultCode", resultCode);
        sendJson(exchange, response);
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        JsonObject body = gson.fromJson(buffer.toString(StandardCharsets.UTF_8), JsonObject.class);
        if (body == null) {
            throw new JsonParseException("empty body");
        }
        return body;
    }

    private static String getString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Integer parseInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/apiserver/server-data.json");
        ApiServer apiServer = start(port, dataFile);
        System.out.println("API server stand-in at " + apiServer.baseUrl());
    }
}
