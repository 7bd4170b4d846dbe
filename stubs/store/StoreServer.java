package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app store, which can't be reached here: answers its detail-page address,
 * /store/apps/details?id=PKG, with a page holding a div "Updated on" followed by the package's
 * date as "MMM dd, yyyy", for the packages and dates it is given, and 404 for any other. It
 * listens on 127.0.0.1; the app's system property "store.url" is pointed at url().
 */
public class StoreServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US);

    private final HttpServer server;

    private StoreServer(Map<String, LocalDate> updatedOn) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/store/apps/details", exchange -> {
            LocalDate date = updatedOn.get(queryParameter(exchange.getRequestURI(), "id"));
            byte[] page = date == null ? new byte[0]
                    : ("<html><body><div><div>Updated on</div><div>" + DATE.format(date)
                    + "</div></div></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(date == null ? 404 : 200, page.length == 0 ? -1 : page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        server.start();
    }

    /**
     * Starts a store on a free port of 127.0.0.1 that knows the given packages' dates.
     */
    public static StoreServer start(Map<String, LocalDate> updatedOn) throws IOException {
        return new StoreServer(updatedOn);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String queryParameter(URI uri, String name) {
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
