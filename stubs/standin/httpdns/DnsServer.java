/*
 * Stand-in for the HTTP DNS server that com.vivo.httpdns asks (its address is the setting
 * debug.httpdns.server, read by com.vivo.httpdns.config.Config). A plain HTTP server on loopback:
 * GET /resolve?host=..&mode=.. answers {"code":0,"msg":"","ips":[..],"ttl":n,"clientIp":..} with
 * the IPv4 addresses this machine's own resolver gives for the host (code 1 when it has none),
 * the asking client's address and the ttl the server was started with; GET /config?pkg=.. answers
 * {"code":0,"data":{"whiteList":[..],"cacheTime":ttl}} with the hosts the server was started for.
 * It keeps each host it was asked to resolve (resolvedHosts) for the test that drives it.
 */
package standin.httpdns;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one HTTP server at a time, with all state static: start() stops any earlier server, swaps
 * in the new white list and ttl, clears the log of asked hosts, then binds to a free loopback
 * port, so every handler reads the values of the latest start. resolve logs each non-empty host
 * before the lookup and keeps only IPv4 results, so a host with IPv6 addresses alone also answers
 * code 1. Query strings are split on & and =, URL-decoded, and a repeated key keeps its last
 * value. Both handlers reply 200 with a UTF-8 JSON body through send.
 */
public final class DnsServer {
    private static HttpServer server;
    private static List<String> whiteList = Collections.emptyList();
    private static int ttl;
    private static final List<String> RESOLVED = Collections.synchronizedList(new ArrayList<>());

    private DnsServer() {
    }

    /**
     * Starts the server on a free loopback port for the given hosts (the config's white list);
     * answers keep for ttlSeconds. Returns the server's address, "http://127.0.0.1:port".
     */
    public static synchronized String start(int ttlSeconds, String... hosts) throws IOException {
        stop();
        whiteList = List.of(hosts);
        ttl = ttlSeconds;
        RESOLVED.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/resolve", DnsServer::resolve);
        server.createContext("/config", DnsServer::config);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The hosts the server was asked to resolve, in order. */
    public static List<String> resolvedHosts() {
        synchronized (RESOLVED) {
            return new ArrayList<>(RESOLVED);
        }
    }

    private static void resolve(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String host = query.get("host");
        JsonObject answer = new JsonObject();
        JsonArray ips = new JsonArray();
        if (host != null && !host.isEmpty()) {
            RESOLVED.add(host);
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        ips.add(address.getHostAddress());
                    }
                }
            } catch (UnknownHostException e) {
                // no address: answered below
            }
        }
        answer.addProperty("code", ips.size() > 0 ? 0 : 1);
        answer.addProperty("msg", ips.size() > 0 ? "" : "no address for " + host);
        answer.add("ips", ips);
        answer.addProperty("ttl", ttl);
        answer.addProperty("clientIp", exchange.getRemoteAddress().getAddress().getHostAddress());
        send(exchange, answer);
    }

    private static void config(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        JsonArray hosts = new JsonArray();
        for (String host : whiteList) {
            hosts.add(host);
        }
        data.add("whiteList", hosts);
        data.addProperty("cacheTime", ttl);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        send(exchange, answer);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
