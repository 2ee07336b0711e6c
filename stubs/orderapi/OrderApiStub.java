package orderapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in of the shop's order API, which can't be had here. It answers the two calls of
 * Services.CategoryApiService: POST /orders keeps the order in memory (id, UTC creation time,
 * status Pending, each line's product named from stubs/catalogue.properties; an unknown product
 * id is refused with 400), and GET /orders/{device key} answers that key's orders, or 404 when
 * there are none. The device key is the lines' checkoutAttributesXml.
 */
public class OrderApiStub {
    private final HttpServer server;
    private final Properties catalogue = new Properties();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private int lastId;

    public OrderApiStub(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "catalogue.properties"))) {
            catalogue.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/orders", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> ordersOf(String deviceKey) {
        return orders.get(deviceKey);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement answer = null;
        int status = 404;
        if (exchange.getRequestMethod().equals("POST") && path.equals("/orders")) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                answer = place(new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("order_root"));
            }
            status = answer == null ? 400 : 200;
        } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/orders/")) {
            List<JsonObject> found = orders.get(path.substring("/orders/".length()));
            if (found != null) {
                JsonObject all = new JsonObject();
                all.add("orders", new Gson().toJsonTree(found));
                answer = all;
                status = 200;
            }
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Keeps the order and returns it, or null when a line names a product not in the catalogue.
     */
    private JsonObject place(JsonObject root) {
        JsonArray items = new JsonArray();
        String deviceKey = null;
        for (JsonElement element : root.getAsJsonArray("order_item_list")) {
            JsonObject line = element.getAsJsonObject();
            String name = catalogue.getProperty(line.get("product_id").getAsString());
            if (name == null) {
                return null;
            }
            JsonObject product = new JsonObject();
            product.add("id", line.get("product_id"));
            product.addProperty("name", name);
            JsonObject item = new JsonObject();
            item.add("quantity", line.get("quantity"));
            item.add("product", product);
            items.add(item);
            deviceKey = line.get("checkoutAttributesXml").getAsString();
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", ++lastId);
        order.addProperty("created_on_utc",
                LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        order.addProperty("order_status", "Pending");
        order.add("order_total", root.get("order_total"));
        order.add("order_items", items);
        orders.computeIfAbsent(deviceKey, key -> new ArrayList<>()).add(order);
        return order;
    }

    public static void main(String[] args) throws IOException {
        OrderApiStub stub = new OrderApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Order API stand-in on http://localhost:" + stub.port() + "/");
    }
}
