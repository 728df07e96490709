/*
 * Stand-in for the tracking upload server that the tracker (com.vivo.vcodeimpl, upload.UploadManager
 * through md.BaseRequest) posts stored events to. The tracker builds its URLs as https://{host}/...
 * from the hosts of its remote config, the settings (system properties) com.vivo.vcode_single_delay_key,
 * com.vivo.vcode_single_imd_key, com.vivo.vcode_trace_delay_key, com.vivo.vcode_trace_imd_key and
 * com.vivo.vcode_config_key, which it reads on an overseas device (ro.vivo.product.overseas=yes):
 * hostAndPort() is the value to set them to. A plain HTTPS server on loopback with a certificate made
 * at start (keytool, for "localhost" and the loopback address) in a trust store at trustStore();
 * the JVM's javax.net.ssl.trustStore must name that store for the tracker to trust it.
 *
 * It keeps every report it receives (path, query and body, unzipped when sent gzip'd) and answers
 * the report endpoints (/api/v1/data/report..) with {"code":200}; other paths (config, file upload)
 * it doesn't serve (404).
 */
package standin.tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TrackingServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static HttpsServer server;
    private static File trustStore;
    private static final List<Report> REPORTS = Collections.synchronizedList(new ArrayList<>());

    /** One received report. */
    public static final class Report {
        public final String path;
        public final String query;
        public final String body;

        Report(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private TrackingServer() {
    }

    public static synchronized void start() throws Exception {
        stop();
        REPORTS.clear();
        File dir = Files.createTempDirectory("tracking-standin").toFile();
        File keyStoreFile = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", new String(PASSWORD));
        File cert = new File(dir, "server.cer");
        run(keytool, "-exportcert", "-alias", "server", "-keystore", keyStoreFile.getPath(),
                "-storepass", new String(PASSWORD), "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trustStore.getPath(), "-storepass", new String(PASSWORD));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", TrackingServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The host the tracker's host settings take: "localhost:port". */
    public static String hostAndPort() {
        return "localhost:" + server.getAddress().getPort();
    }

    /** The trust store (PKCS12, password "standin") holding the server's certificate. */
    public static String trustStore() {
        return trustStore.getPath();
    }

    public static String trustStorePassword() {
        return new String(PASSWORD);
    }

    /** The reports received so far, in order. */
    public static List<Report> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (!path.startsWith("/api/v1/data/report")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        REPORTS.add(new Report(path, exchange.getRequestURI().getRawQuery(), new String(unzip(raw), StandardCharsets.UTF_8)));
        byte[] answer = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] unzip(byte[] raw) throws IOException {
        if (raw.length < 2 || (raw[0] & 0xff) != 0x1f || (raw[1] & 0xff) != 0x8b) {
            return raw;
        }
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(raw))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }
}
