/*
 * Stand-in for the update server that the upgrade library (com.vivo.upgradelibrary) queries: a plain
 * HTTP server on loopback. It is given the release it offers (a version code, name, level and the
 * package file) or none, and never invents one. A query (POST, form fields pkgName, versionCode, ...)
 * is answered with that release's fields, its download URL, size and SHA-256 computed from the file;
 * the library itself decides whether the offered version is newer than the installed one. The package
 * file is served at the download URL. start() sets the setting upgrade.server.url to its query URL.
 * refuseDownloads(true) makes the download URL answer 503, as a file server that is away;
 * downloadRequests() counts the download requests received.
 */
package standin.upgrade;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UpdateServer {
    public static final String SETTING = "upgrade.server.url";

    private static HttpServer server;
    private static String baseUrl;
    /** The release offered, or null for none. */
    private static Release release;
    /** Whether the download URL answers 503 (the file server is away) instead of the package. */
    private static boolean refuseDownloads;
    /** Download requests received, refused or served. */
    private static int downloadRequests;
    /** The form fields of each query received, in order. */
    private static final List<Map<String, String>> queries = new ArrayList<>();

    /** A release of the app: what the server offers. */
    public static final class Release {
        final int versionCode;
        final String versionName;
        final int level;
        final String description;
        final File apk;

        public Release(int versionCode, String versionName, int level, String description, File apk) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.level = level;
            this.description = description;
            this.apk = apk;
        }
    }

    private UpdateServer() {
    }

    /** Starts the server offering the given release (null: none) and returns its query URL. */
    public static synchronized String start(Release offered) throws IOException {
        release = offered;
        refuseDownloads = false;
        downloadRequests = 0;
        queries.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/appSelfUpgrade", UpdateServer::query);
            server.createContext("/download/", UpdateServer::download);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty(SETTING, baseUrl + "appSelfUpgrade");
        return baseUrl + "appSelfUpgrade";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(SETTING);
    }

    /** Makes the download URL answer 503 (true) or serve the package again (false). */
    public static synchronized void refuseDownloads(boolean refuse) {
        refuseDownloads = refuse;
    }

    public static synchronized int downloadRequests() {
        return downloadRequests;
    }

    public static synchronized List<Map<String, String>> queries() {
        return new ArrayList<>(queries);
    }

    private static void query(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        Release offered;
        synchronized (UpdateServer.class) {
            queries.add(form);
            offered = release;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || form.get("pkgName") == null) {
            answer.addProperty("stat", 303);
            answer.addProperty("msg", "bad query");
        } else if (offered == null) {
            answer.addProperty("stat", 200);
            answer.addProperty("msg", "no release");
        } else {
            answer.addProperty("stat", 200);
            answer.addProperty("msg", "");
            answer.addProperty("vercode", offered.versionCode);
            answer.addProperty("vername", offered.versionName);
            answer.addProperty("level", offered.level);
            answer.addProperty("description", offered.description);
            answer.addProperty("filename", offered.apk.getName());
            answer.addProperty("durl", baseUrl + "download/" + offered.apk.getName());
            answer.addProperty("size", offered.apk.length());
            answer.addProperty("sha256", sha256(offered.apk));
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void download(HttpExchange exchange) throws IOException {
        Release offered;
        boolean refuse;
        synchronized (UpdateServer.class) {
            offered = release;
            refuse = refuseDownloads;
            downloadRequests++;
        }
        if (refuse) {
            send(exchange, 503, new byte[0], "text/plain");
            return;
        }
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        if (offered == null || !offered.apk.getName().equals(name)) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(offered.apk.toPath()), "application/vnd.android.package-archive");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String sha256(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
