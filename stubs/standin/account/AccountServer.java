/*
 * Stand-in for the sign-in service of the account SDK (com/evmerel/account): the servers behind
 * https://usrsys.../login/validateVivoToken, .../auth/user/validateToken, .../login/user/validateSDKToken
 * and https://accountinfo.../userplatform/sdk/category/userinfo, which the SDK's RequestAsyncTask posts
 * to (form-encoded, over HTTPS). A plain HTTPS server on loopback: start() points the setting
 * account.server.url at it (RequestAsyncTask keeps each request's path and replaces scheme and host).
 * Its certificate (made at start with keytool, for "localhost" and the loopback address) is in a
 * PKCS12 store at trustStore(); the JVM's javax.net.ssl.trustStore must name that store (password
 * trustStorePassword()) for the SDK's HttpsURLConnection to trust it.
 *
 * It keeps the accounts signed up on it (signUp: openid, token, name, phone number) in memory and
 * answers from them: a token is valid when it is the one of the account whose openid the request
 * names; a valid token gets the account's fields (stat 200), any other gets stat 20002 (new token)
 * or 441 (access_token). The user info answers the categories asked for with the account's fields.
 */
package standin.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AccountServer {
    private static final char[] STORE_PASSWORD = "standin-account".toCharArray();
    /** The SDK's codes: a vivotoken the server no longer knows, an access_token it refuses. */
    private static final int TOKEN_INVALID = 20002;
    private static final int ACCESS_TOKEN_INVALID = 441;

    private static HttpsServer server;
    private static File keyStore;
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();

    private static final class Account {
        String openId;
        String token;
        String name;
        String phone;
    }

    private AccountServer() {
    }

    /** Starts the server on an ephemeral loopback port, sets account.server.url and returns it. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            keyStore = makeKeyStore();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", AccountServer::handle);
            server.start();
        }
        String url = "https://localhost:" + server.getAddress().getPort();
        System.setProperty("account.server.url", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        ACCOUNTS.clear();
        System.clearProperty("account.server.url");
    }

    /** The store holding the server's certificate (PKCS12; its key entry's certificate is trusted). */
    public static String trustStore() {
        return keyStore.getPath();
    }

    public static String trustStorePassword() {
        return new String(STORE_PASSWORD);
    }

    /** Creates an account (or replaces the one under this openid) that signs in with this token. */
    public static synchronized void signUp(String openId, String token, String name, String phone) {
        Account account = new Account();
        account.openId = openId;
        account.token = token;
        account.name = name;
        account.phone = phone;
        ACCOUNTS.put(openId, account);
    }

    private static File makeKeyStore() throws IOException, InterruptedException {
        File store = new File(Files.createTempDirectory("account-standin").toFile(), "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        List<String> command = Arrays.asList(keytool, "-genkeypair", "-alias", "account", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        return store;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            synchronized (AccountServer.class) {
                answer = route(path, form);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject route(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/login/validateVivoToken":
                return validate(form.get("openid"), form.get("vivotoken"), TOKEN_INVALID);
            case "/auth/user/validateToken":
            case "/login/user/validateSDKToken":
                return validate(form.get("openid"), form.get("access_token"), ACCESS_TOKEN_INVALID);
            case "/userplatform/sdk/category/userinfo":
                return userInfo(form);
            default:
                return null;
        }
    }

    /** The account's fields with stat 200 when the token is the account's, else the refusal. */
    private static JSONObject validate(String openId, String token, int refusal) throws JSONException {
        Account account = signedIn(openId, token);
        JSONObject answer = new JSONObject();
        if (account == null) {
            answer.put("stat", refusal);
            answer.put("msg", "token invalid");
            return answer;
        }
        answer.put("stat", 200);
        answer.put("msg", "success");
        answer.put("openid", account.openId);
        answer.put("name", account.name);
        answer.put("phonenum", account.phone);
        return answer;
    }

    /**
     * The signed-in account's info, one object per category asked for (baseInfoCategory,
     * extendInfoCategory), each holding the account's fields, nested as the SDK reads it.
     */
    private static JSONObject userInfo(Map<String, String> form) throws JSONException {
        Account account = signedIn(form.get("openid"), form.get("vivotoken"));
        JSONObject answer = new JSONObject();
        if (account == null) {
            answer.put("code", TOKEN_INVALID);
            answer.put("msg", "token invalid");
            return answer;
        }
        JSONObject fields = new JSONObject();
        fields.put("openid", account.openId);
        fields.put("nickname", account.name);
        fields.put("userName", account.phone);
        JSONObject categories = new JSONObject();
        for (String key : new String[]{"baseInfoCategory", "extendInfoCategory"}) {
            String category = form.get(key);
            if (category != null && !category.isEmpty()) {
                categories.put(category, fields);
            }
        }
        JSONObject data = new JSONObject();
        data.put("code", 0);
        data.put("msg", "success");
        data.put("data", categories);
        answer.put("code", 0);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    /** Whether this token is the one of the account signed up under this openid (the backend stand-in asks). */
    public static synchronized boolean knowsToken(String openId, String token) {
        return signedIn(openId, token) != null;
    }

    private static Account signedIn(String openId, String token) {
        Account account = openId == null ? null : ACCOUNTS.get(openId);
        return account != null && account.token.equals(token) ? account : null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
