// Stand-in for the app's servers (backend.example, poker.backend.example, api.cloud-service.example,
// api.service.example), which can't be had here. JDK only; run with `java Backend.java <this folder>`.
// HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with a self-signed certificate made by keytool at start
// (keystore.p12, which the test JVM trusts). Answers from the request and data.properties; every request
// is logged (method, host, path, body) to requests.log.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final String HOSTS = "backend.example,poker.backend.example,api.cloud-service.example,api.service.example,localhost";
    static final char[] PASSWORD = "klubslot".toCharArray();
    static Path dir;

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
        Path keystore = dir.resolve("keystore.p12");
        if (!Files.exists(keystore)) {
            makeKeystore(keystore);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", Backend::handle);
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        https.start();
        System.out.println("stand-in backend listening on 127.0.0.1:80 and :443");
    }

    static void makeKeystore(Path keystore) throws Exception {
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS.split(",")) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend.example", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", new String(PASSWORD))
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + "\t" + host + "\t" + exchange.getRequestURI() + "\t" + body);
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(dir.resolve("data.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String site = "site." + query.get("id") + ".";
        String answer = null;
        switch (host + path) {
            case "api.cloud-service.example/auth/endpoint_url.php":
                if (data.containsKey(site + "register")) {
                    answer = json("livechat_license", data.getProperty(site + "livechat_license"),
                            "register", data.getProperty(site + "register"),
                            "forgetpass", data.getProperty(site + "forgetpass"));
                }
                break;
            case "backend.example/auth/login_conf.php":
                if (data.containsKey(site + "login")) {
                    answer = json("login", data.getProperty(site + "login"), "logout", data.getProperty(site + "logout"));
                }
                break;
            case "poker.backend.example/apk_poker.php":
                answer = "[\"" + data.getProperty("poker.hosts", "").replace(",", "\",\"") + "\"]";
                break;
            case "backend.example/auth/login.php":
                answer = login(data, parse(body));
                break;
            case "backend.example/report_web.php":
            case "api.service.example/external/device.php":
                answer = "success";
                break;
        }
        byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String login(Properties data, Map<String, String> form) {
        String user = String.valueOf(form.get("userid")).toLowerCase();
        String password = data.getProperty("account." + user);
        if (password == null || !password.equals(form.get("password"))) {
            return "0";
        }
        if (("," + data.getProperty("blocked", "") + ",").contains("," + user + ",")) {
            return "15";
        }
        if (Boolean.parseBoolean(data.getProperty("maintenance"))) {
            return "3";
        }
        return "http://backend.example/auth/masuk.php?id=" + form.get("id") + "&user=" + user;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static String json(String... keyValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            out.append(i > 0 ? "," : "").append('"').append(keyValues[i]).append("\":\"")
                    .append(keyValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    static synchronized void log(String line) throws IOException {
        System.out.println(line);
        try (FileWriter out = new FileWriter(dir.resolve("requests.log").toFile(), true)) {
            out.write(line.replace("\n", " ") + "\n");
        }
    }
}
