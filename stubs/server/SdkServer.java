/*
 * STAND-IN for the channel SDK server that the multi-SDK adapters (com.melteren.multisdk) post to,
 * which cannot be had here. A plain HTTP server on this machine, at the base URL of the setting
 * multisdk.server (com.melteren.multisdk.net.HttpClient.SERVER_PROPERTY, set for the tests in
 * pom.xml), that answers /sdk/user/verify.php with the local test user of com.fgwansdk.FGwan and
 * /sdk/order/create.php with a new order, in the replies' form the adapters read:
 * {"state":1,"data":...} or {"state":0,"message":...}.
 */
package server;

import com.fgwansdk.FGwan;
import com.google.gson.Gson;
import com.melteren.multisdk.net.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkServer {
    /** A request the server got: its path and form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private static SdkServer running;

    /** The requests so far, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** Test hook: refuse verify and order requests (state 0). */
    public volatile boolean refuse;
    /** Test hook: the type of new orders (0: pay in the channel SDK, else in the 5gwan SDK). */
    public volatile int orderType;
    private final String base;
    private int orders;

    private SdkServer(String base) throws IOException {
        this.base = base;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server at the address of the setting; once. */
    public static synchronized SdkServer start() throws IOException {
        if (running == null) {
            running = new SdkServer(System.getProperty(HttpClient.SERVER_PROPERTY));
        }
        return running;
    }

    /** The last request to that path (verify.php, create.php), or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(form);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(path, fields));
        Map<String, Object> reply = answer(path, fields);
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> fields) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if (!path.equals("/sdk/user/verify.php") && !path.equals("/sdk/order/create.php")) {
            return null;
        }
        if (refuse) {
            reply.put("state", 0);
            reply.put("message", "refused");
            return reply;
        }
        if (path.equals("/sdk/user/verify.php")) {
            data.put("token", FGwan.TOKEN);
            data.put("userid", FGwan.USER_ID);
            data.put("username", FGwan.USER_NAME);
        } else {
            String object = fields.get("object");
            data.put("type", orderType);
            data.put("money", Integer.parseInt(fields.get("money")));
            data.put("productName", object);
            data.put("change_id", "order-" + ++orders);
            data.put("productDescription", object);
            data.put("rate", "1");
            data.put("productId", "1");
            data.put("notifyUrl", base + "/sdk/order/notify.php");
            data.put("object", object);
            data.put("serverId", fields.containsKey("sid") ? fields.get("sid") : "1");
            data.put("refresh_token", fields.get("token"));
        }
        reply.put("state", 1);
        reply.put("data", data);
        return reply;
    }
}
