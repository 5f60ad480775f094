/*
 * Stand-in for the maker's web services (connectivity probe, config files, pictures, firmware files
 * and the data service data.php), on the JDK's own HTTPS server at 127.0.0.1:443.
 * Run: java stubs/services/ServicesStandIn.java [data folder] [state folder]
 * (defaults stubs/services and target/services). At its start it makes a self-signed certificate for
 * the four host names (kept in the state folder) and writes <state folder>/truststore.p12 (password
 * "changeit") holding it, then prints "services stand-in listening".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServicesStandIn {

  static final String HOSTS = "services.vendor.example,services.pridavan.com,services.studio-vendor.example,updates.example";
  static final char[] PASSWORD = "changeit".toCharArray();
  static final Pattern FILE_PATH = Pattern.compile("/(config|image|firmware)/([^/]+)");

  static Path data;

  public static void main(String[] args) throws Exception {
    data = Path.of(args.length > 0 ? args[0] : "stubs/services").toAbsolutePath().normalize();
    Path state = Path.of(args.length > 1 ? args[1] : "target/services");
    Files.createDirectories(state);
    Path keyStoreFile = state.resolve("services.p12");
    if (!Files.exists(keyStoreFile)) {
      makeCertificate(keyStoreFile);
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(keyStoreFile.toFile())) {
      keyStore.load(in, PASSWORD);
    }
    KeyStore trustStore = KeyStore.getInstance("PKCS12");
    trustStore.load(null, null);
    trustStore.setCertificateEntry("services", keyStore.getCertificate("services"));
    try (FileOutputStream out = new FileOutputStream(state.resolve("truststore.p12").toFile())) {
      trustStore.store(out, PASSWORD);
    }

    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, PASSWORD);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", ServicesStandIn::handle);
    server.start();
    System.out.println("services stand-in listening");
  }

  static void makeCertificate(Path keyStoreFile) throws Exception {
    String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
    Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "services", "-keyalg", "RSA",
        "-keysize", "2048", "-validity", "3650", "-dname", "CN=services stand-in",
        "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12",
        "-keystore", keyStoreFile.toString(), "-storepass", "changeit", "-keypass", "changeit")
        .redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    if (process.waitFor() != 0) {
      throw new IOException("keytool failed: " + output);
    }
  }

  static void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      Matcher file = FILE_PATH.matcher(path);
      if (path.equals("/data.php") && method.equals("POST")) {
        dataService(exchange);
      } else if (!method.equals("GET") && !method.equals("HEAD")) {
        send(exchange, 405, "text/plain", new byte[0]);
      } else if (path.equals("/")) {
        send(exchange, 200, "text/plain", "services stand-in\n".getBytes(StandardCharsets.UTF_8));
      } else if (file.matches()) {
        Path folder = data.resolve(file.group(1));
        Path target = folder.resolve(file.group(2)).normalize();
        if (target.getParent().equals(folder) && Files.isRegularFile(target)) {
          String type = URLConnection.guessContentTypeFromName(target.toString());
          send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(target));
        } else {
          send(exchange, 404, "text/plain", new byte[0]);
        }
      } else {
        send(exchange, 404, "text/plain", new byte[0]);
      }
    }
  }

  /**
   * The request is a form: service_version and data, whose value is encrypted with a key nobody here
   * has and is not read. Only plain fields are used: a request without an install_id is a
   * registration and gets a fresh one; agree is echoed when the request carries it, else -1 (unknown).
   */
  static void dataService(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
      int equals = pair.indexOf('=');
      if (equals > 0) {
        form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
      }
    }
    String json;
    if (!form.containsKey("service_version") || !form.containsKey("data")) {
      json = "{\"install_id\":\"\",\"agree\":-1,\"error\":1}";
    } else {
      String installId = form.getOrDefault("install_id", "");
      if (installId.isEmpty()) {
        installId = UUID.randomUUID().toString();
      }
      String agree = form.getOrDefault("agree", "-1");
      json = "{\"install_id\":\"" + installId.replace("\\", "\\\\").replace("\"", "\\\"")
          + "\",\"agree\":" + (agree.matches("-?\\d{1,9}") ? agree : "-1") + ",\"error\":0}";
    }
    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    boolean empty = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
    exchange.sendResponseHeaders(code, empty ? -1 : body.length);
    if (!empty) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }
}
