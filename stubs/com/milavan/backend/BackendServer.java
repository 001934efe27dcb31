/*
 * Stand-in for the app's backend (the HTTP APIs under WHost, the mtop gateway and the Orange config
 * service): a small HTTP server on this machine (127.0.0.1, a free port). Each area adds its APIs in
 * com.milavan.backend.api.<Area>Api.register(BackendServer) and keeps its data in memory there, so a
 * fresh start() begins with fresh data. start() sets the system property "mwms.backend" to the
 * server's base URL: that is the setting the mtop and Orange stand-ins read to reach it.
 * The app's fixed https hosts (*.example, the gold-log host *.mmstat.com) reach the same APIs through a CONNECT proxy (the JVM's
 * https.proxyHost/Port settings) in front of a TLS copy of the server, whose self-signed certificate,
 * made once per JVM with the JDK's keytool, this JVM is set to trust.
 */
package com.milavan.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final String PROPERTY = "mwms.backend";
    private static final String[] AREAS = {"Start", "Login", "Shell", "Me", "Common", "Hybrid", "Warehouse", "Rfid", "Device"};
    private static BackendServer current;

    /** An API's answer to a call. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: mtop answers ret ["code::message"], HTTP answers the status with {code, message}. */
    public static class Fail extends RuntimeException {
        public final String code;
        public final int status;

        public Fail(String code, String message) {
            this(400, code, message);
        }

        public Fail(int status, String code, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** A reply with its own status, content type and bytes. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        /** Extra reply headers (e.g. an object store's ETag). */
        public final Map<String, String> headers = new HashMap<>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as an API sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** mtop only: the API name, version, session id and user id the client sent. */
        public String api;
        public String version;
        public String sid;
        public String userId;
        private JSONObject json;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (for mtop: the request's data), or the form/query fields as an object. */
        public JSONObject json() {
            if (json == null) {
                String text = bodyText().trim();
                if (text.startsWith("{")) {
                    json = JSON.parseObject(text);
                } else {
                    json = new JSONObject();
                    json.putAll(parseForm(text));
                }
                for (Map.Entry<String, String> e : query.entrySet()) {
                    if (!json.containsKey(e.getKey())) {
                        json.put(e.getKey(), e.getValue());
                    }
                }
            }
            return json;
        }

        /** A field from the JSON body, the form or the query string. */
        public String param(String name) {
            return json().getString(name);
        }

        /** A field that must be there: a missing or empty one is refused. */
        public String require(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("PARAM_MISSING", name + " is required");
            }
            return value;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static final String STORE_PASSWORD = "backend";
    private static File keyStore;

    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket connectProxy;
    private final Map<String, Handler> mtopApis = new ConcurrentHashMap<>();
    private final Map<String, Handler> httpApis = new ConcurrentHashMap<>();
    private final Map<String, Handler> hostApis = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orange = new ConcurrentHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.setExecutor(server.getExecutor());
        tls.createContext("/", this::serve);
        connectProxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptConnects, "backend-connect-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File f = File.createTempFile("backend", ".p12");
                f.delete();
                f.deleteOnExit();
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=backend", "-ext", "SAN=dns:*.example,dns:*.mmstat.com,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", f.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                        .redirectErrorStream(true).start();
                readAll(p.getInputStream());
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                keyStore = f;
                System.setProperty("javax.net.ssl.trustStore", f.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** "CONNECT host:443": answers 200, then pipes the tunnel to the TLS server. */
    private void acceptConnects() {
        while (!connectProxy.isClosed()) {
            try {
                final Socket client = connectProxy.accept();
                server.getExecutor().execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while ((b = in.read()) != -1) {
                head.append((char) b);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                    break;
                }
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            log.add("connect " + head.substring(8, head.indexOf(" ", 8)));
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(upstream, c));
            back.setDaemon(true);
            back.start();
            pipe(c, upstream);
            back.join();
        } catch (Exception ignored) {
            // the tunnel ends with either side
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // closed
        }
    }

    /** Starts a fresh server with every area's APIs, stopping the one before, and points the app at it. */
    public static synchronized BackendServer start() {
        stop();
        try {
            BackendServer s = new BackendServer();
            for (String area : AREAS) {
                try {
                    Class<?> api = Class.forName("com.milavan.backend.api." + area + "Api");
                    api.getMethod("register", BackendServer.class).invoke(null, s);
                } catch (ClassNotFoundException ignored) {
                    // that area has no APIs yet
                }
            }
            s.server.start();
            s.tls.start();
            current = s;
            System.setProperty(PROPERTY, s.url());
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(s.connectProxy.getLocalPort()));
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static synchronized BackendServer current() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current.tls.stop(0);
            try {
                current.connectProxy.close();
            } catch (IOException ignored) {
                // already closed
            }
            current = null;
            System.clearProperty(PROPERTY);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An mtop API, any version. */
    public void mtop(String api, Handler handler) {
        mtopApis.put(api.toLowerCase(), handler);
    }

    /** An HTTP API at a path ("/api/v2/binding/bind"); a path ending in "*" takes every path under it. */
    public void http(String path, Handler handler) {
        httpApis.put(path, handler);
    }

    /** An HTTP service that takes every path on the hosts whose name ends so (".aliyuncs.com"). */
    public void host(String suffix, Handler handler) {
        hostApis.put(suffix, handler);
    }

    /** An Orange config value that the app reads through the Orange stand-in. */
    public void orangeConfig(String group, String key, String value) {
        orange.computeIfAbsent(group, g -> new ConcurrentHashMap<>()).put(key, value);
    }

    /** The calls served so far, as "METHOD path" or "mtop api", oldest first. */
    public List<String> calls() {
        return Collections.unmodifiableList(log);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Call call = new Call(ex.getRequestMethod(), path, parseForm(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            if (path.startsWith("/mtop/")) {
                serveMtop(ex, call);
            } else if (path.startsWith("/orange/")) {
                log.add("orange " + path.substring(8));
                Map<String, String> group = orange.get(URLDecoder.decode(path.substring(8), "UTF-8"));
                send(ex, 200, "application/json", JSON.toJSONString(group == null ? new HashMap<>() : group));
            } else {
                serveHttp(ex, call);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void serveMtop(HttpExchange ex, Call call) throws Exception {
        // /mtop/<api>/<version>, body {"data":{...},"sid":...,"userId":...}
        String[] parts = call.path.substring(6).split("/");
        call.api = parts[0];
        call.version = parts.length > 1 ? parts[1] : "1.0";
        JSONObject envelope = JSON.parseObject(call.bodyText());
        if (envelope == null) {
            envelope = new JSONObject();
        }
        call.sid = envelope.getString("sid");
        call.userId = envelope.getString("userId");
        JSONObject data = envelope.getJSONObject("data");
        call.json = data == null ? new JSONObject() : data;
        log.add("mtop " + call.api);
        JSONObject reply = new JSONObject();
        reply.put("api", call.api);
        reply.put("v", call.version);
        Handler handler = mtopApis.get(call.api.toLowerCase());
        try {
            if (handler == null) {
                throw new Fail("FAIL_SYS_API_NOT_FOUNDED", "API不存在");
            }
            Object result = handler.handle(call);
            reply.put("ret", ret("SUCCESS", "调用成功"));
            reply.put("data", result == null ? new JSONObject() : JSON.toJSON(result));
        } catch (Fail f) {
            reply.put("ret", ret(f.code, f.getMessage()));
            reply.put("data", new JSONObject());
        } catch (Exception e) {
            reply.put("ret", ret("FAIL_SYS_SERVICE_INNER_FAULT", String.valueOf(e)));
        }
        send(ex, 200, "application/json", reply.toJSONString());
    }

    private void serveHttp(HttpExchange ex, Call call) throws Exception {
        log.add(call.method + " " + call.path);
        Handler handler = httpApis.get(call.path);
        String host = String.valueOf(call.header("Host")).replaceAll(":\\d+$", "");
        for (Map.Entry<String, Handler> e : hostApis.entrySet()) {
            if (host.endsWith(e.getKey())) {
                handler = e.getValue();
            }
        }
        if (handler == null) {
            for (Map.Entry<String, Handler> e : httpApis.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("*") && call.path.startsWith(key.substring(0, key.length() - 1))) {
                    handler = e.getValue();
                    break;
                }
            }
        }
        if (handler == null) {
            send(ex, 404, "text/plain", "no such API: " + call.path);
            return;
        }
        try {
            Object result = handler.handle(call);
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                ex.getResponseHeaders().set("Content-Type", raw.contentType);
                raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
                if (raw.body.length > 0) {
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(raw.body);
                    }
                }
            } else {
                send(ex, 200, "application/json", result instanceof String ? (String) result : JSON.toJSONString(result));
            }
        } catch (Fail f) {
            JSONObject body = new JSONObject();
            body.put("code", f.code);
            body.put("message", f.getMessage());
            send(ex, f.status, "application/json", body.toJSONString());
        }
    }

    private static JSONArray ret(String code, String message) {
        JSONArray ret = new JSONArray();
        ret.add(code + "::" + message);
        return ret;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (Exception ignored) {
                // a broken pair is skipped, as a server would
            }
        }
        return map;
    }
}
