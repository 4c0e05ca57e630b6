/*
 * Stand-in for Wikipedia's search service, which this machine can't reach: a small HTTP server
 * that answers MediaWiki's api.php?action=opensearch&search=... at /<language>/w/api.php in the
 * same JSON form, [query, [titles], [descriptions], [links]], with the titles of its own small
 * list for the language that begin with the query, ignoring case.
 * Start: java stubs/WikipediaStub.java <port>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WikipediaStub {

    static final Map<String, String[]> TITLES = new HashMap<>();

    static {
        TITLES.put("en", new String[] {"Berlin", "Bern", "Bernard Shaw", "Berry", "Berber languages", "Bergen", "Paris", "Zürich"});
        TITLES.put("de", new String[] {"Berlin", "Bern", "Berg", "Bergbau", "Berlin-Köpenick", "Paris", "Zürich"});
        TITLES.put("fr", new String[] {"Berlin", "Berne", "Berger", "Bergerac", "Paris", "Zurich"});
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length == 2 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            String[] titles = path.length == 4 && path[2].equals("w") && path[3].equals("api.php") ? TITLES.get(path[1]) : null;
            String search = query.get("search");
            if (titles == null || !"opensearch".equals(query.get("action")) || search == null) {
                // An unknown action, a missing search or an unknown language gets a bare 404 in
                // this stub, whereas MediaWiki's api.php answers a bad action or missing search
                // with status 200 and a JSON error object.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            StringBuilder found = new StringBuilder();
            StringBuilder descriptions = new StringBuilder();
            StringBuilder links = new StringBuilder();
            for (String title : titles) {
                if (title.toLowerCase().startsWith(search.toLowerCase())) {
                    String comma = found.length() > 0 ? "," : "";
                    found.append(comma).append(json(title));
                    descriptions.append(comma).append("\"\"");
                    // Links here are paths on this server, such as /en/wiki/Bernard_Shaw, whereas
                    // Wikipedia gives full URLs on its own host.
                    links.append(comma).append(json("/" + path[1] + "/wiki/" + title.replace(' ', '_')));
                }
            }
            byte[] body = ("[" + json(search) + ",[" + found + "],[" + descriptions + "],[" + links + "]]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Wikipedia search stand-in on port " + args[0]);
    }
}
