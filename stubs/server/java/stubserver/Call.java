/*
 * Part of the stand-in for the app's back end (see StubServer): one request, with its fields read from the
 * query, a JSON body, a url-encoded form or a multipart form (file parts kept apart).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    public final StubServer server;
    public final String method;
    public final String path;
    /** All fields: query, then JSON body or form fields. */
    public final JSONObject body = new JSONObject(true);
    /** File parts of a multipart form: field name to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final String rawBody;
    public final Headers headers;
    /** The reply's status and extra headers, for a route that answers other than 200. */
    public int status = 200;
    public final Map<String, String> replyHeaders = new LinkedHashMap<>();

    Call(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        headers = exchange.getRequestHeaders();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] raw = StubServer.readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        rawBody = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(rawBody);
        } else if (rawBody.trim().startsWith("{")) {
            body.putAll(JSON.parseObject(rawBody));
        }
    }

    public String str(String key) {
        return body.getString(key);
    }

    public int num(String key, int defaultValue) {
        String value = body.getString(key);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The user whose token the request carries (field "token"), or null. */
    public JSONObject user() {
        String token = str("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        return server.store.find("users", "token", token.replace("#21", ""));
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            body.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] raw, String boundary) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else {
                body.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
