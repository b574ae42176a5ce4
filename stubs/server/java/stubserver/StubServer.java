/*
 * Stand-in for the app's back end (not to be had here): one small HTTP server on this machine that serves
 * every path the app and its modules call, with the request and reply fields their code writes and reads,
 * doing the work over an in-memory Store seeded from the JSON files in stubserver/ (resources).
 * Each area of the app registers its paths in its own *Routes class (see AREAS below).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A path's work: returns a JSONObject/JSONArray (sent as JSON), a String, byte[] (a file) or null (404). */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** An area of the app whose paths this server serves. */
    interface Area {
        void register(StubServer server);
    }

    /** The areas whose paths this server serves (one line each). */
    private static final Area[] AREAS = {
            SplashRoutes::register,
            IntercomRoutes::register,
            SipRoutes::register,
            HomeRoutes::register,
            ServiceRoutes::register,
            LoginRoutes::register,
            DoorRoutes::register,
            WebRoutes::register,
            CommunityRoutes::register,
            MineRoutes::register,
            QCloudRoutes::register,
            OldRoutes::register,
    };

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        store = new Store(this);
        prefix("/files/", call -> store.file(call.path.substring("/files/".length())));
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** The base URL, e.g. http://127.0.0.1:40123 (no trailing "/"). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves every path that starts with the given prefix. */
    public void prefix(String pathPrefix, Route route) {
        prefixRoutes.put(pathPrefix, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String best = null;
        if (route == null) {
            for (String p : prefixRoutes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            route = best == null ? null : prefixRoutes.get(best);
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            Call call = new Call(this, exchange);
            Route route = find(call.path);
            Object reply = route == null ? null : route.handle(call);
            status = call.status;
            call.replyHeaders.forEach(exchange.getResponseHeaders()::set);
            if (reply == null) {
                status = 404;
                out = ("no such path: " + call.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = ((String) reply).startsWith("<?xml") ? "text/xml;charset=utf-8"
                        : ((String) reply).startsWith("<!DOCTYPE html>") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
            } else {
                out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A success reply: result_code "1000". */
    public static JSONObject ok() {
        JSONObject reply = new JSONObject();
        reply.put("result_code", "1000");
        reply.put("result_msg", "成功");
        return reply;
    }

    /** A business error reply: result_code "2000" with the message the app shows. */
    public static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject();
        reply.put("result_code", "2000");
        reply.put("result_msg", msg);
        return reply;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in == null ? new byte[0] : in.readAllBytes();
    }

    /** Runs the server alone: java stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server replacement at " + server.url());
        Thread.currentThread().join();
    }
}
