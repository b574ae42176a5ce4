/*
 * Part of the stand-in for the app's back end (see StubServer): the data it works on, in memory, seeded from
 * JSON files under stubserver/ (resources). Each top-level key of a seed file is a table (an array of rows)
 * or one object. "{host}" in a seeded string becomes the server's own URL, so seeded links point here.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    private final StubServer server;
    private final JSONObject db = new JSONObject(true);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    Store(StubServer server) {
        this.server = server;
    }

    /** Adds the tables of a seed file (a resource under stubserver/) to the store. */
    public synchronized void seed(String resource) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + resource)) {
            String text = new String(StubServer.readAll(in), StandardCharsets.UTF_8)
                    .replace("{host}", server.url());
            JSONObject seed = JSON.parseObject(text);
            for (String key : seed.keySet()) {
                Object value = seed.get(key);
                if (value instanceof JSONArray && db.get(key) instanceof JSONArray) {
                    db.getJSONArray(key).addAll((JSONArray) value);
                } else {
                    db.put(key, value);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("seed " + resource, e);
        }
    }

    /** A table, created empty when it does not exist. */
    public synchronized JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    /** A seeded object (not a table), created empty when it does not exist. */
    public synchronized JSONObject object(String name) {
        JSONObject object = db.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            db.put(name, object);
        }
        return object;
    }

    /** The first row whose field equals the value (compared as strings), or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose field equals the value (compared as strings). */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row; gives it a new "id" when it has none. */
    public synchronized JSONObject add(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** One page (from 1) of the rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return server.url() + "/files/" + name;
    }

    /** An uploaded file, or a file shipped under stubserver/files/, or null. */
    byte[] file(String name) throws IOException {
        byte[] data = files.get(name);
        if (data != null || name.contains("..")) {
            return data;
        }
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/files/" + name)) {
            return in == null ? null : StubServer.readAll(in);
        }
    }
}
