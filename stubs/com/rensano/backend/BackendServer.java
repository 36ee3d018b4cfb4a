/* Stand-in for the app's API server (the *.service.example hosts: API_DOMAIN, STATIC_RESOURCE_DOMAIN
 * and the others in com.cq.lib.env.constants.UrlDomainConstants), which can't be had here. A plain
 * HTTP server on loopback (a free port) that tests and the start command run in-process. It reads
 * the app's requests (Wire), answers API paths under /proxy/ from what they carry and what it has
 * stored in this run (Store), and serves the files put on it at any other path. start() sets the
 * system property "rensano.backend" to its base URL; AppEnvironment.standInHost reads it and
 * UrlDomainConstants then points every host at this server. The app's socket.io links (room,
 * voice, legion, IM, game) are served on the same port under /socket.io/ (SocketHub). */
package com.rensano.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** System property holding the base URL ("http://127.0.0.1:port") the app's hosts point at. */
    public static final String HOST_PROPERTY = "rensano.backend";
    /** System property a run may set to give the RC4 key of the wrap (ISecurity.getRc4Key). */
    public static final String RC4_KEY_PROPERTY = "rensano.backend.rc4Key";
    /** System property a run may set to give the RSA private key (base64 PKCS#8) of the encrypted layer. */
    public static final String RSA_KEY_PROPERTY = "rensano.backend.rsaPrivateKey";
    /** System property a run may set to give the public half (base64 X.509) of the app's sign key. */
    public static final String SIGN_KEY_PROPERTY = "rensano.backend.signPublicKey";
    /** System property start() fills with the public key (base64 X.509) matching the server's private key. */
    public static final String RSA_PUBLIC_PROPERTY = "rensano.backend.rsaPublicKey";

    private final Store store = new Store();
    private final Wire wire = new Wire();
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final MessageApis messages;
    private final MediaApis media;
    /** The gifts, goods and cards this server sells and records, the last registered (read by the week stars and the stop-live summary). */
    volatile UserMarketApis market;
    /** The games and businesses this server runs, the last registered (whose guards the room's noble list marks). */
    volatile GameBusinessApis business;
    private final SocketHub sockets = new SocketHub(wire, store);
    /** Broadcasters' link mic and PK (its settings: invite and PK seconds). */
    public final PkApis pk;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        wire.rc4Key = System.getProperty(RC4_KEY_PROPERTY, manifestMeta("XIU8_RC4_KEY"));
        String rsa = System.getProperty(RSA_KEY_PROPERTY);
        if (rsa != null && !rsa.isEmpty()) wire.setPrivateKey(rsa);
        String sign = System.getProperty(SIGN_KEY_PROPERTY);
        if (sign != null && !sign.isEmpty()) wire.setSignPublicKey(sign);
        StartApis.register(this);
        AccountApis.register(this);
        messages = MessageApis.register(this);
        media = MediaApis.register(this);
        UserMarketApis.register(this);
        ScreensSocialApis.register(this);
        GameBusinessApis.register(this);
        RoomApis.register(this);
        RoomManage.register(this);
        GameResourceApis.register(this);
        MiscGameApis.register(this);
        pk = PkApis.register(this);
        RoomPlayApis.register(this, sockets);
    }

    /** Path of the app's manifest, whose meta-data give the keys the app reads (Xiu8Config). */
    public static final String MANIFEST_PROPERTY = "rensano.backend.manifest";

    /**
     * The value of a meta-data entry of the app's manifest (src/main/AndroidManifest.xml, or the
     * MANIFEST_PROPERTY path), so the stand-in shares the keys the app reads from there; null when
     * there is none.
     */
    static String manifestMeta(String name) {
        java.io.File file = new java.io.File(System.getProperty(MANIFEST_PROPERTY, "src/main/AndroidManifest.xml"));
        if (!file.isFile()) return null;
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            org.w3c.dom.NodeList metas = f.newDocumentBuilder().parse(file).getElementsByTagName("meta-data");
            String ns = "http://schemas.android.com/apk/res/android";
            for (int i = 0; i < metas.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) metas.item(i);
                if (name.equals(e.getAttributeNS(ns, "name"))) return e.getAttributeNS(ns, "value");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** The message-centre and IM state this server answers from (MessageApis). */
    public MessageApis messages() {
        return messages;
    }

    /** The notices this server answers from (MediaApis). */
    public MediaApis media() {
        return media;
    }

    private static BackendServer shared;

    /**
     * One server for the whole process, started on first use and not stopped: the app reads its
     * hosts (UrlDomainConstants, UrlConstants) once per process, so every test and run in the
     * process should talk to this one.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer().start();
        }
        System.setProperty(HOST_PROPERTY, shared.baseUrl());
        return shared;
    }

    /** Binds a free loopback port, serves, and points the app's hosts here (HOST_PROPERTY). */
    public synchronized BackendServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(HOST_PROPERTY, baseUrl());
        System.setProperty(RSA_PUBLIC_PROPERTY, getRsaPublicKey());
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        String url = baseUrl();
        sockets.stop();
        server.stop(0);
        executor.shutdownNow();
        server = null;
        if (url.equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
            System.clearProperty(RSA_PUBLIC_PROPERTY);
        }
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    SocketHub sockets() {
        return sockets;
    }

    /** Adds or replaces the answer of an API path (written without "/proxy/", e.g. "auth/time"). */
    public BackendServer route(String path, Api api) {
        routes.put(trim(path), api);
        return this;
    }

    /**
     * Adds or replaces the answer of a socket request (event "req" with this "fc", or IM "action");
     * what it returns becomes the "result" of the "message" sent to the sender's room.
     */
    public BackendServer socketEvent(String fc, Api api) {
        sockets.events.put(fc, api);
        return this;
    }

    /** The answer of a socket request now (null where it is echoed), which a test that replaces it puts back. */
    public Api socketEvent(String fc) {
        return sockets.events.get(fc);
    }

    /**
     * What a game server says unasked (round stages, balances): a "message" with this "fc" and
     * result on every open link of the user, in the default namespace. Returns how many got it.
     */
    public int push(long userId, String fc, Object result) {
        return sockets.push(userId, fc, result);
    }

    /** The RC4 key the app wraps its parameters with (ISecurity.getRc4Key). */
    public BackendServer setRc4Key(String key) {
        wire.rc4Key = key;
        return this;
    }

    public String getRc4Key() {
        return wire.rc4Key;
    }

    /** Public key (base64 X.509) the app should encrypt with (ISecurity.getPublicKey), unless setRsaPrivateKey gave another pair. */
    public String getRsaPublicKey() {
        return wire.publicKeyBase64();
    }

    /** The private half (base64 PKCS#8) of the public key the app encrypts with. */
    public BackendServer setRsaPrivateKey(String base64Pkcs8) {
        wire.setPrivateKey(base64Pkcs8);
        return this;
    }

    /** Public half (base64 X.509) of the app's sign key (ISecurity.getSignKey); once set, signed requests must verify. */
    public BackendServer setSignPublicKey(String base64X509) {
        wire.setSignPublicKey(base64X509);
        return this;
    }

    /** Serves bytes at a path outside /proxy/ (static JSON, images), e.g. "/img/interface/system/conf/android.json". */
    public BackendServer putFile(String path, byte[] content) {
        store.files.put(path.startsWith("/") ? path : "/" + path, content);
        return this;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/socket.io/") || path.equals("/socket.io")) {
                sockets.handle(ex);
            } else if (path.equals(LOG_UPLOAD_PATH)) {
                logUpload(ex);
            } else if (path.startsWith("/proxy/")) {
                answerApi(ex, trim(path.substring("/proxy/".length())));
            } else if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && routes.containsKey(trim(path))) {
                // forms posted to the static-resource host (/img/upload/report) are read like API calls
                answerApi(ex, trim(path));
            } else {
                answerFile(ex, path);
            }
        } catch (Throwable t) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answerApi(HttpExchange ex, String path) throws IOException {
        Map<String, String> outer = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Wire.readForm(ex.getRequestURI().getRawQuery(), outer);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/") && type.contains("boundary=")) {
                String boundary = ex.getRequestHeaders().getFirst("Content-Type");
                boundary = boundary.substring(boundary.toLowerCase().indexOf("boundary=") + 9).replace("\"", "");
                int semi = boundary.indexOf(';');
                Wire.readMultipart(body, semi < 0 ? boundary : boundary.substring(0, semi), outer, files);
            } else if (type.contains("json")) {
                Wire.readJsonObject(new String(body, StandardCharsets.UTF_8), outer);
            } else {
                Wire.readForm(new String(body, StandardCharsets.UTF_8), outer);
            }
        }
        Wire.Unwrapped u = wire.unwrap(outer);
        Call call = new Call(path, ex.getRequestMethod(), u.params, files, store, u.wrapped, u.encrypted);
        store.record(ex.getRequestMethod() + " " + path + " user=" + (call.session == null ? "-" : call.session.userId));

        Map<String, Object> reply = new LinkedHashMap<>();
        Api api = routes.get(path);
        try {
            if (u.failure != null) throw new ApiError(ApiError.BAD_PARAMS, "数据读取失败：" + u.failure);
            if (api == null) throw new ApiError(ApiError.NOT_FOUND, "暂不支持该请求：" + path);
            Object result = api.answer(call);
            if (result instanceof byte[]) { // a picture (the captcha of login/vcode)
                send(ex, 200, "image/png", (byte[]) result);
                return;
            }
            reply.put("status", 1);
            reply.put("errorCode", 0);
            reply.put("errorMsg", "");
            if (result != Call.NO_RESULT) reply.put("result", result);
        } catch (ApiError e) {
            reply.put("status", 0);
            reply.put("errorCode", e.code);
            reply.put("errorMsg", e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Path the monitoring SDK posts its log files to (LogFileSender, via LogTrackDataProcess's url). */
    public static final String LOG_UPLOAD_PATH = "/apm/logtrack/upload";

    /**
     * One log file from the monitoring SDK: kept in Store.logUploads when it names its task and its
     * Abstract header is the SHA-256 of the body (upper-case hex, "" for no body); else 400.
     */
    private void logUpload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> query = Wire.readForm(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        String task = ex.getRequestHeaders().getFirst("X-Task-Id");
        String digest = "";
        if (body.length > 0) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(body)) hex.append(String.format("%02X", b));
                digest = hex.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
        if (task == null || task.isEmpty() || !digest.equals(ex.getRequestHeaders().getFirst("Abstract"))) {
            send(ex, 400, "text/plain; charset=utf-8", "no task id or body digest mismatch".getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.logUploads.add(Store.map("taskId", task, "fileDate", ex.getRequestHeaders().getFirst("X-File-Date"),
                "completed", query.get("completed"), "body", body));
        send(ex, 200, "application/json; charset=utf-8",
                gson.toJson(Store.map("result", Store.map("errorCode", 0, "received", body.length))).getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange ex, String path) throws IOException {
        byte[] content = store.files.get(path);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) || "PUT".equalsIgnoreCase(ex.getRequestMethod())) {
            // uploads without an API route (/img/upload/avatar…) are kept at their path
            store.files.put(path, readAll(ex.getRequestBody()));
            send(ex, 200, "application/json; charset=utf-8", "{\"status\":1,\"errorCode\":0,\"errorMsg\":\"\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (content == null) content = Placeholders.forPath(path);
        if (content == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not on the stand-in: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(path), content);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".html") || p.endsWith(".htm") || p.endsWith("/")) return "text/html; charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** Runs the stand-in until the process ends and prints where it listens. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start();
        System.out.println("backend stand-in at " + server.baseUrl() + " (RSA public key " + server.getRsaPublicKey() + ")");
        Thread.currentThread().join();
    }
}
