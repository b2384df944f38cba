// Stand-in (test code): the stub event server's state (see StubServer): seed.json's tables as mutable org.json objects.
package stubserver;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import org.json.*;

/** Tables are the seed's top-level arrays of objects; values are strings, an array value lists memberships. */
public class Store {
    public final JSONObject data;
    private final Path uploads;
    private final Map<String, byte[]> files = new HashMap<>();

    Store(String seed) throws IOException, JSONException {
        data = new JSONObject(Files.readString(Path.of(seed)));
        uploads = Path.of(seed).toAbsolutePath().resolveSibling("uploads");
    }

    /** The table's live array (created empty when absent). */
    public JSONArray table(String t) throws JSONException {
        if (!data.has(t)) data.put(t, new JSONArray());
        return data.getJSONArray(t);
    }

    public List<JSONObject> rows(String t) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = table(t);
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    /** Rows whose key equals value, or whose array-valued key contains it. */
    public List<JSONObject> where(String t, String key, String value) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows(t)) {
            Object v = o.opt(key);
            if (v instanceof JSONArray ? strings((JSONArray) v).contains(value) : String.valueOf(v).equals(value)) l.add(o);
        }
        return l;
    }

    public JSONObject one(String t, String key, String value) throws JSONException {
        List<JSONObject> l = where(t, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** One more than the largest numeric key in the table. */
    public String nextId(String t, String key) throws JSONException {
        long max = 0;
        for (JSONObject o : rows(t)) max = Math.max(max, o.optLong(key, 0));
        return String.valueOf(max + 1);
    }

    public static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    public JSONObject insert(String t, JSONObject row) throws JSONException { table(t).put(row); return row; }

    /** The attendee holding the request's api_access_token, else a Reply {"status":"error","msg":"Invalid access token"}. */
    public JSONObject auth(Req r) throws JSONException {
        String tok = r.p("api_access_token");
        JSONObject a = tok == null || tok.isEmpty() ? null : one("attendees", "api_access_token", tok);
        if (a == null) throw fail("Invalid access token");
        return a;
    }

    public static JSONObject status(String status, String msg) { return new JSONObject(Map.of("status", status, "msg", msg)); }

    /** Use as `throw Store.fail("...")`: the reply becomes {"status":"error","msg":...}. */
    public static StubServer.Reply fail(String msg) { return new StubServer.Reply(status("error", msg)); }

    /**
     * A new object with each space-separated key, taken from the first source having it ("" if none).
     * "out:in" writes key out from source key in (e.g. "photo:attendee_image"). Null sources are skipped.
     */
    public static JSONObject pick(String keys, JSONObject... src) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys.split(" ")) {
            String[] kv = k.split(":");
            Object v = "";
            for (JSONObject s : src) if (s != null && s.has(kv[kv.length - 1])) { v = s.get(kv[kv.length - 1]); break; }
            o.put(kv[0], v == JSONObject.NULL ? "" : String.valueOf(v));
        }
        return o;
    }

    public static JSONArray pickAll(String keys, List<JSONObject> rows) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(pick(keys, r));
        return a;
    }

    /** Served at /app/uploads/<folder>/<name>; returns name. */
    public String putFile(String folder, String name, byte[] bytes) { files.put(folder + "/" + name, bytes); return name; }

    /** An uploaded file, else one under stubs/server/uploads/, else null. */
    public byte[] file(String path) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        Path p = uploads.resolve(path).normalize();
        return p.startsWith(uploads) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }
}
