// Stand-in for the config server behind MainActivity.apiBaseUrl, which can't be had here. It listens
// on this machine only. A POST with command "config" gets the entry of its package in the data file,
// with result "success", or result "error" with a body for an unknown package; each "err_ip" report
// is recorded; a GET serves a file that sits beside the data file, such as a language image.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ConfigServer {
    private final HttpServer server;
    private final Path dataFile;
    /** The form fields of every err_ip report received. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public ConfigServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                Path file = dataFile.resolveSibling(Paths.get(exchange.getRequestURI().getPath()).getFileName());
                send(exchange, Files.exists(file) ? 200 : 404, Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            JSONObject answer = new JSONObject();
            if ("err_ip".equals(form.get("command"))) {
                reports.add(form);
                answer.put("result", "success");
            } else if ("config".equals(form.get("command"))) {
                JSONObject packages = new JSONObject(Files.readString(dataFile)).getJSONObject("packages");
                if (packages.has(form.get("package"))) {
                    answer = packages.getJSONObject(form.get("package")).put("result", "success");
                } else {
                    answer.put("result", "error").put("body", "Unknown package " + form.get("package"));
                }
            } else {
                answer.put("result", "error").put("body", "Unknown command " + form.get("command"));
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
