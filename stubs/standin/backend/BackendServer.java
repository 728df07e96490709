/*
 * Stand-in for the app's backend server (the remote-desk service that remote/api's
 * RemoteDeviceService and StatReportService call). It is a plain HTTP server on loopback that keeps
 * its state in memory: registered devices, accounts and their bound computers, the connection
 * history, the received monitoring reports and the feedback records with their uploaded log
 * archives (the app's ui/account/feedback through com/vivo/remotecontrol/a). Every answer is a
 * BaseResponse {code, msg, data} computed from the request and that state; a computer counts as
 * online (deviceStatus 1) while its stand-in (standin.computer.RemoteComputer) serves. An
 * account's requests carry its openId and authToken; a token that the sign-in service stand-in
 * (standin.account.AccountServer) doesn't give that openId is refused with 1001.
 *
 * The fields the app sends through the security SDK (the controlled computer's password and the
 * timeSign) are decrypted, and the ones the server sends that way (sipPasswd, aad, cipherKey, iv)
 * encrypted, with the SDK's keys of this process (standin.seckey.SecKeys, the stand-in for the
 * native key library), in the SDK's Base64 form (URL-safe, no padding).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.seckeysdk.utils.SDKCipherNative;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.account.AccountServer;
import standin.computer.RemoteComputer;
import standin.seckey.SecKeys;

public final class BackendServer {
    /** Wrong passwords a computer takes before it is locked, and how long the lock lasts. */
    private static final int MAX_PASSWORD_FAILURES = 5;
    private static final int LOCK_SECONDS = 300;
    /** How far a request's timeSign may be from the server's clock. */
    private static final long TIME_SIGN_WINDOW_MS = 5 * 60 * 1000L;
    /** The limits device/configV2 hands out, in MB and files (the app's own defaults). */
    private static final long MAX_TRANSFER_MB = 2048;
    private static final long MAX_DELETE_FILES = 50;
    /** The app whose SDK keys the server shares (the real server knows it by the app's access id). */
    private static final String APP_PACKAGE = "com.vivo.remotecontrol";

    private static HttpServer server;
    private static ExecutorService executor;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Registered devices by device number, and device numbers by registering identity. */
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<String, String> deviceNoByIdentity = new LinkedHashMap<>();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final List<Connection> connections = new ArrayList<>();
    private static final Set<String> usedNonces = new HashSet<>();
    private static final List<JsonObject> reports = new ArrayList<>();
    /** Uploaded feedback log archives by file name, and the submitted feedback records. */
    private static final Map<String, byte[]> feedbackLogs = new LinkedHashMap<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static long nextDeviceNo = 100000001L;

    private static final class Device {
        String deviceNo;
        String identity;
        int type;
        String name;
        String version;
        String password;
        int passwordType;
        String sipPassword;
        int failedTimes;
        long lockedUntil;
    }

    private static final class Account {
        String openId;
        String groupId;
        String authToken;
        String loginDeviceNo;
        /** Bound computers: device number to the name the user gave it. */
        final Map<String, String> bound = new LinkedHashMap<>();
    }

    private static final class Connection {
        String controllerNo;
        String targetNo;
        String openId;
        String deviceToken;
        long time;
    }

    private static final class Answer {
        final int code;
        final String msg;
        final Object data;

        Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** The port of the first start in this process; 0 (any free port) before it. */
    private static int port;

    private BackendServer() {
    }

    /**
     * Starts the server on a loopback port (ephemeral, then the same one on each later start), points remotecontrol.backend.url and
     * remotecontrol.stat.url at it and returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // A later start in the same process takes the port of the first again: the app builds
            // its backend client once, from the URL it read first.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            port = server.getAddress().getPort();
            server.createContext("/", BackendServer::handle);
            executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "standin-backend");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("remotecontrol.backend.url", url);
        System.setProperty("remotecontrol.stat.url", url);
        return url;
    }

    /**
     * Whether device/safe/auth opened a connection of this phone to this computer under this
     * device token (the signalling stand-in admits only such a phone).
     */
    public static synchronized boolean hasConnection(String controllerNo, String targetNo, String deviceToken) {
        for (Connection connection : connections) {
            if (connection.controllerNo.equals(controllerNo) && connection.targetNo.equals(targetNo)
                    && connection.deviceToken.equals(deviceToken)) {
                return true;
            }
        }
        return false;
    }

    /** The SIP password issued to this device at its registration (the SIP server stand-in checks against it), or null. */
    public static synchronized String sipPassword(String deviceNo) {
        Device device = devices.get(deviceNo);
        return device == null ? null : device.sipPassword;
    }

    /** Issues this device a new SIP password, as the server does when it renews credentials: the old one no longer registers. */
    public static synchronized void renewSipPassword(String deviceNo) {
        devices.get(deviceNo).sipPassword = randomHex(16);
    }

    /** The feedback records received so far (content, contact, logUrl). */
    public static synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The log archive uploaded under this name, or null. */
    public static synchronized byte[] feedbackLog(String name) {
        return feedbackLogs.get(name);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        System.clearProperty("remotecontrol.backend.url");
        System.clearProperty("remotecontrol.stat.url");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        int status = 200;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String token = exchange.getRequestHeaders().getFirst("authToken");
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.equals("feedback/log")) {
                synchronized (BackendServer.class) {
                    answer = receiveLog(exchange.getRequestHeaders().getFirst("Content-Type"), bytes);
                }
            } else {
                String text = new String(bytes, StandardCharsets.UTF_8).trim();
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                synchronized (BackendServer.class) {
                    answer = route(method, path, token, body, query(exchange.getRequestURI()));
                }
            }
            if (answer == null) {
                status = 404;
                answer = new Answer(404, "no such endpoint: " + method + " " + path, null);
            }
        } catch (RefusedToken e) {
            answer = error(1001, "INVALID AUTH TOKEN");
        } catch (RuntimeException e) {
            answer = new Answer(1101, "PARAMETERS ERROR: " + e.getMessage(), null);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", answer.code);
        json.put("msg", answer.msg);
        json.put("data", answer.data);
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Answer route(String method, String path, String token, JsonObject body, Map<String, String> query) {
        switch (method + " " + path) {
            case "POST device/regist":
                return register(body);
            case "POST user/login":
                return login(token, body);
            case "GET device/configV2":
                return deviceConfig(query.get("deviceNo"));
            case "POST group/deviceSafe":
                return bindToAccount(token, body);
            case "POST device":
                return queryDevice(token, body);
            case "PUT device":
                return renameDevice(token, body);
            case "DELETE device":
                return unbindDevice(token, body);
            case "POST group/device2":
                return groupDevices(token, body);
            case "POST vivo-auth/connection/device":
                return recentConnections(token, body);
            case "DELETE connection/device":
                return deleteConnections(body);
            case "POST device/safe/auth":
                return authorize(body);
            case "POST feedback":
                return feedback(body);
            case "POST monitor/report":
                reports.add(body);
                return ok(reports.size());
            default:
                return null;
        }
    }

    // ---- device/regist -------------------------------------------------------------------

    /**
     * A phone sends deviceType "2", its identity, default name and version and gets a device
     * number. A computer sends deviceType "1" (Windows) or "3" (Mac), its identity and name, and
     * may name its own deviceNo and give its devicePassWord (and passwordType). The same identity
     * always gets its own number back.
     */
    private static Answer register(JsonObject body) {
        String type = str(body, "deviceType");
        String identity = str(body, "identity");
        if (empty(type) || empty(identity)) {
            return error(1100, "PARAMETERS MISSING");
        }
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return error(11001, "REGISTER TYPE ERROR");
        }
        String wanted = str(body, "deviceNo");
        if (!empty(wanted) && !wanted.matches("[0-9]+")) {
            return error(1101, "PARAMETERS ERROR");
        }
        String known = deviceNoByIdentity.get(identity);
        if (!empty(wanted) && devices.containsKey(wanted) && !wanted.equals(known)) {
            return error(10016, "DEVICE ALLREADY EXIST");
        }
        if (known != null && !empty(wanted) && !wanted.equals(known)) {
            return error(11003, "DEVICE IDENTITY WRONG");
        }
        Device device = known != null ? devices.get(known) : new Device();
        if (known == null) {
            device.deviceNo = !empty(wanted) ? wanted : allocateDeviceNo();
            device.identity = identity;
            device.sipPassword = randomHex(16);
            devices.put(device.deviceNo, device);
            deviceNoByIdentity.put(identity, device.deviceNo);
        }
        device.type = Integer.parseInt(type);
        device.name = str(body, "deviceDefaultName");
        device.version = str(body, "version");
        if (body.has("devicePassWord")) {
            device.password = str(body, "devicePassWord");
            device.failedTimes = 0;
            device.lockedUntil = 0;
        }
        if (body.has("passwordType")) {
            device.passwordType = body.get("passwordType").getAsInt();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceNo", device.deviceNo);
        return ok(data);
    }

    // ---- feedback/log and feedback --------------------------------------------------------

    /**
     * A multipart upload of a feedback log archive: the part named "file" holds the archive and
     * the part named "name" (else the file part's filename) the name it is kept under.
     */
    private static Answer receiveLog(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return error(1101, "PARAMETERS ERROR");
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String name = null;
        String fileName = null;
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            if (headers.contains("name=\"file\"")) {
                file = content;
                int fn = headers.indexOf("filename=\"");
                if (fn >= 0) {
                    fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                }
            } else if (headers.contains("name=\"name\"")) {
                name = new String(content, StandardCharsets.UTF_8);
            }
            start = next;
        }
        if (empty(name)) {
            name = fileName;
        }
        if (file == null || empty(name)) {
            return error(1100, "PARAMETERS MISSING");
        }
        feedbackLogs.put(name, file);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", name);
        data.put("size", file.length);
        return ok(data);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A feedback record: its text, a contact and the URL of a log archive; the URL's last path
     * segment must name an archive uploaded before.
     */
    private static Answer feedback(JsonObject body) {
        String logUrl = str(body, "logUrl");
        if (empty(logUrl)) {
            return error(1100, "PARAMETERS MISSING");
        }
        String logName = logUrl.substring(logUrl.lastIndexOf('/') + 1);
        if (!feedbackLogs.containsKey(logName)) {
            return error(1101, "LOG FILE NOT FOUND");
        }
        feedbacks.add(body);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("feedbackId", feedbacks.size());
        return ok(data);
    }

    private static String allocateDeviceNo() {
        while (devices.containsKey(String.valueOf(nextDeviceNo))) {
            nextDeviceNo++;
        }
        return String.valueOf(nextDeviceNo++);
    }

    // ---- user/login and device/configV2 --------------------------------------------------

    private static Answer login(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String openId = str(body, "openId");
        String deviceNo = str(body, "deviceNo");
        if (empty(openId) || empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        Device device = devices.get(deviceNo);
        if (device == null) {
            return error(10005, "ASSIST NO MISS");
        }
        Account account = account(openId, token);
        account.loginDeviceNo = deviceNo;
        if (!empty(str(body, "deviceName"))) {
            device.name = str(body, "deviceName");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openId", openId);
        data.put("deviceNo", deviceNo);
        data.put("deviceName", device.name);
        data.put("groupId", account.groupId);
        return ok(data);
    }

    private static Answer deviceConfig(String deviceNo) {
        if (empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        if (!devices.containsKey(deviceNo)) {
            return error(10005, "ASSIST NO MISS");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("maxUploadSize", MAX_TRANSFER_MB);
        data.put("maxDownloadSize", MAX_TRANSFER_MB);
        data.put("maxDelMumber", MAX_DELETE_FILES);
        return ok(data);
    }

    // ---- the account's computers ---------------------------------------------------------

    /** group/deviceSafe: binds a registered computer to the account after checking its password. */
    private static Answer bindToAccount(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String openId = str(body, "openId");
        String deviceNo = str(body, "deviceNo");
        if (empty(openId) || empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        if (!validTimeSign(str(body, "timeSign"))) {
            return error(1513, "Time sign error");
        }
        Device device = devices.get(deviceNo);
        if (device == null || device.type == 2) {
            return error(10009, "TARGET DEVICE NO MISS");
        }
        Account account = account(openId, token);
        if (account.bound.containsKey(deviceNo)) {
            return new Answer(10023, "Add device limitation", remoteDevice(device, account));
        }
        Answer refused = checkPassword(device, str(body, "devicePassWord"));
        if (refused != null) {
            return new Answer(refused.code, refused.msg, remoteDevice(device, account));
        }
        String name = str(body, "deviceName");
        account.bound.put(deviceNo, empty(name) ? device.name : name);
        return ok(remoteDevice(device, account));
    }

    /** POST device: the computer as this account sees it, with its lock state. */
    private static Answer queryDevice(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String deviceNo = str(body, "deviceNo");
        if (empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        Device device = devices.get(deviceNo);
        if (device == null) {
            return error(10009, "TARGET DEVICE NO MISS");
        }
        String openId = str(body, "openId");
        return ok(remoteDevice(device, empty(openId) ? null : account(openId, token)));
    }

    private static Answer renameDevice(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String openId = str(body, "openId");
        String deviceNo = str(body, "deviceNo");
        String name = str(body, "deviceName");
        if (empty(openId) || empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        Account account = account(openId, token);
        if (!account.bound.containsKey(deviceNo) || !devices.containsKey(deviceNo)) {
            return error(1307, "DB DATA NOT EXIST");
        }
        // An empty name keeps the name the computer is bound under.
        if (!empty(name)) {
            account.bound.put(deviceNo, name);
        }
        return ok(remoteDevice(devices.get(deviceNo), account));
    }

    private static Answer unbindDevice(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String openId = str(body, "openId");
        String deviceNo = str(body, "deviceNo");
        if (empty(openId) || empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        Account account = account(openId, token);
        if (account.bound.remove(deviceNo) == null) {
            return error(1307, "DB DATA NOT EXIST");
        }
        return ok(account.bound.size());
    }

    /** group/device2: one page (currentPage from 1) of the account's bound computers. */
    private static Answer groupDevices(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String openId = str(body, "openId");
        if (empty(openId)) {
            return error(1100, "PARAMETERS MISSING");
        }
        Account account = account(openId, token);
        List<Map<String, Object>> all = new ArrayList<>();
        for (String deviceNo : account.bound.keySet()) {
            if (devices.containsKey(deviceNo)) {
                all.add(remoteDevice(devices.get(deviceNo), account));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupId", account.groupId);
        data.put("deviceList", page(all, intOf(body, "currentPage", 1), intOf(body, "pageSize", all.size())));
        return ok(data);
    }

    // ---- connection history --------------------------------------------------------------

    /**
     * The computers the requesting phone connected to within |day| days, newest first, one entry
     * per computer, paged by currentPage (from 1) and pageSize.
     */
    private static Answer recentConnections(String token, JsonObject body) {
        if (empty(token)) {
            return error(1001, "INVALID AUTH TOKEN");
        }
        String deviceNo = str(body, "deviceNo");
        if (empty(str(body, "openId")) || empty(deviceNo)) {
            return error(1100, "PARAMETERS MISSING");
        }
        account(str(body, "openId"), token);
        long since = System.currentTimeMillis() - Math.abs(intOf(body, "day", 0)) * 86400000L;
        Map<String, Connection> latest = new LinkedHashMap<>();
        for (int i = connections.size() - 1; i >= 0; i--) {
            Connection connection = connections.get(i);
            if (connection.controllerNo.equals(deviceNo) && connection.time >= since
                    && !latest.containsKey(connection.targetNo)) {
                latest.put(connection.targetNo, connection);
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Connection connection : latest.values()) {
            Device target = devices.get(connection.targetNo);
            Account account = accounts.get(connection.openId);
            String boundName = account == null ? null : account.bound.get(connection.targetNo);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("deviceNo", connection.targetNo);
            record.put("deviceName", boundName != null ? boundName : target == null ? null : target.name);
            record.put("deviceType", target == null ? 2 : target.type);
            records.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", page(records, intOf(body, "currentPage", 1), intOf(body, "pageSize", records.size())));
        return ok(data);
    }

    private static Answer deleteConnections(JsonObject body) {
        String deviceNo = str(body, "deviceNo");
        JsonElement targets = body.get("deleteDeviceNos");
        if (empty(deviceNo) || targets == null || !targets.isJsonArray()) {
            return error(1100, "PARAMETERS MISSING");
        }
        Set<String> remove = new HashSet<>();
        for (JsonElement element : (JsonArray) targets) {
            remove.add(element.getAsString());
        }
        int before = connections.size();
        connections.removeIf(c -> c.controllerNo.equals(deviceNo) && remove.contains(c.targetNo));
        if (before == connections.size()) {
            return error(10004, "CONNECTION NO RECORD");
        }
        return ok(before - connections.size());
    }

    // ---- device/safe/auth ----------------------------------------------------------------

    /**
     * Checks the computer's password for the controlling phone and, when it matches, opens a
     * connection: a device token, the SIP accounts of both sides, fresh media key material and
     * the signalling address (system property remotecontrol.signal.url).
     */
    private static Answer authorize(JsonObject body) {
        String targetNo = str(body, "beControledDeviceNo");
        String deviceNo = str(body, "deviceNo");
        String nonce = str(body, "nonce");
        if (empty(targetNo) || empty(deviceNo) || empty(nonce)) {
            return error(1100, "PARAMETERS MISSING");
        }
        if (!validTimeSign(str(body, "timeSign"))) {
            return error(1513, "Time sign error");
        }
        if (!usedNonces.add(nonce)) {
            return error(1101, "PARAMETERS ERROR");
        }
        Device self = devices.get(deviceNo);
        if (self == null) {
            return error(10005, "ASSIST NO MISS");
        }
        Device target = devices.get(targetNo);
        if (target == null || target.type == 2 || targetNo.equals(deviceNo)) {
            return error(10009, "TARGET DEVICE NO MISS");
        }
        String password = openField(str(body, "beControledDevicePassWord"));
        Answer refused = checkPassword(target, password);
        if (refused != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("failedTimes", target.failedTimes);
            data.put("remainTimes", Math.max(0, MAX_PASSWORD_FAILURES - target.failedTimes));
            return new Answer(refused.code, refused.msg, data);
        }
        String openId = str(body, "openId");
        Connection connection = new Connection();
        connection.controllerNo = deviceNo;
        connection.targetNo = targetNo;
        connection.openId = openId;
        connection.deviceToken = randomHex(16);
        connection.time = System.currentTimeMillis();
        connections.add(connection);

        String signal = System.getProperty("remotecontrol.signal.url");
        // the SIP server stand-in (standin.sip.SipServer) by its setting, tcp://host:port
        String sipServer = System.getProperty("remotecontrol.sip.url");
        URI sipUri = empty(sipServer) ? null : URI.create(sipServer);
        String sipHost = sipUri == null ? null : sipUri.getHost() + ":" + sipUri.getPort();
        Map<String, Object> sip = new LinkedHashMap<>();
        sip.put("sipUserName", self.deviceNo);
        sip.put("sipPasswd", sdkBase64(self.sipPassword));
        sip.put("sipDomain", sipHost);
        sip.put("sipDomainProxy", sipHost);
        sip.put("sipProtocol", sipUri == null ? null : sipUri.getScheme());
        sip.put("beControlledSipAccount", target.deviceNo);
        Map<String, Object> aes = new LinkedHashMap<>();
        aes.put("cipherKey", sdkBase64(randomHex(16)));
        aes.put("iv", sdkBase64(randomHex(12)));
        aes.put("aad", sdkBase64(randomHex(16)));
        aes.put("version", "1");
        Account account = empty(openId) ? null : accounts.get(openId);
        String boundName = account == null ? null : account.bound.get(targetNo);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceToken", connection.deviceToken);
        data.put("targetDeviceName", boundName != null ? boundName : target.name);
        data.put("sipInfo", sip);
        data.put("aesInfo", aes);
        data.put("deviceStatus", online(target) ? 1 : 0);
        data.put("deviceType", typeName(target.type));
        data.put("passwordType", target.passwordType);
        data.put("failedTimes", target.failedTimes);
        data.put("remainTimes", MAX_PASSWORD_FAILURES - target.failedTimes);
        data.put("websocketDomain", signal);
        return ok(data);
    }

    /**
     * Null when the password matches; otherwise counts the failure and answers 1004, or 1007
     * once the computer is locked (the code the app's connect, detail, edit and list screens
     * treat as the lock; 15001/15002/15005 are its IP-authority refusals).
     */
    private static Answer checkPassword(Device device, String password) {
        long now = System.currentTimeMillis();
        if (device.lockedUntil != 0 && device.lockedUntil <= now) {
            device.lockedUntil = 0;
            device.failedTimes = 0;
        }
        if (device.lockedUntil > now) {
            return error(1007, "device locked");
        }
        if (device.password != null && device.password.equals(password)) {
            device.failedTimes = 0;
            return null;
        }
        device.failedTimes++;
        if (device.failedTimes >= MAX_PASSWORD_FAILURES) {
            device.lockedUntil = now + LOCK_SECONDS * 1000L;
            return error(1007, "device locked");
        }
        return error(1004, "INVALID PASSWORD OR DEVICE CODE");
    }

    /**
     * A field the app sends through the security SDK (aesEncrypt, then Base64 with the SDK's
     * flags), decrypted with the SDK's key; null when it is missing or doesn't decrypt.
     */
    private static String openField(String field) {
        if (empty(field)) {
            return null;
        }
        try {
            byte[] packet = Base64.getUrlDecoder().decode(field);
            return new String(SecKeys.open(SDKCipherNative.EncryptType.AES, APP_PACKAGE, packet), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | SecurityKeyException e) {
            return null;
        }
    }

    /**
     * A timeSign is the app's clock in milliseconds, sent through the security SDK; it is valid
     * within TIME_SIGN_WINDOW_MS of the server's clock.
     */
    private static boolean validTimeSign(String field) {
        String time = openField(field);
        if (time == null) {
            return false;
        }
        try {
            return Math.abs(System.currentTimeMillis() - Long.parseLong(time)) <= TIME_SIGN_WINDOW_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Text for the app's aesDecryptData: encrypted with the SDK's fixed key, in Base64 with the
     * SDK's flags (URL-safe, no padding).
     */
    private static String sdkBase64(String text) {
        try {
            byte[] packet = SecKeys.seal(SDKCipherNative.EncryptType.AES_FIXED, APP_PACKAGE,
                    text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(packet);
        } catch (SecurityKeyException e) {
            throw new IllegalStateException("aes encrypt error", e);
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    private static Map<String, Object> remoteDevice(Device device, Account account) {
        long now = System.currentTimeMillis();
        String boundName = account == null ? null : account.bound.get(device.deviceNo);
        Map<String, Object> lock = new LinkedHashMap<>();
        lock.put("ifLock", device.lockedUntil > now ? 1 : 0);
        lock.put("totalLockTime", device.lockedUntil > now ? LOCK_SECONDS : 0);
        lock.put("remainLockTime", device.lockedUntil > now ? (int) ((device.lockedUntil - now + 999) / 1000) : 0);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("deviceNo", device.deviceNo);
        json.put("deviceType", typeName(device.type));
        json.put("group", account == null || boundName == null ? null : account.groupId);
        json.put("deviceName", boundName != null ? boundName : device.name);
        json.put("deviceStatus", online(device) ? 1 : 0);
        json.put("lockStatus", lock);
        json.put("remainTimes", Math.max(0, MAX_PASSWORD_FAILURES - device.failedTimes));
        return json;
    }

    /** A computer is online while its stand-in serves (RemoteComputer, from start until stop); a phone while registered. */
    private static boolean online(Device device) {
        return device.type == 2 || RemoteComputer.forDeviceNo(device.deviceNo) != null;
    }

    private static String typeName(int type) {
        return type == 1 ? "Windows" : type == 3 ? "Mac" : "Android";
    }

    /** A token the sign-in service doesn't know for this openid: the request is answered 1001. */
    private static final class RefusedToken extends RuntimeException {
    }

    /** The account of a token that the sign-in service (AccountServer) gives this openid; others are refused. */
    private static Account account(String openId, String token) {
        if (!AccountServer.knowsToken(openId, token)) {
            throw new RefusedToken();
        }
        Account account = accounts.get(openId);
        if (account == null) {
            account = new Account();
            account.openId = openId;
            account.groupId = String.valueOf(accounts.size() + 1);
            accounts.put(openId, account);
        }
        account.authToken = token;
        return account;
    }

    private static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
        int from = Math.max(0, currentPage - 1) * Math.max(0, pageSize);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(java.net.URLDecoder.decode(key, StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int intOf(JsonObject body, String name, int fallback) {
        String value = str(body, name);
        return empty(value) ? fallback : Integer.parseInt(value.trim());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        StringBuilder builder = new StringBuilder();
        for (byte b : buffer) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static Answer ok(Object data) {
        return new Answer(0, "success", data);
    }

    private static Answer error(int code, String msg) {
        return new Answer(code, msg, null);
    }
}
