// Stand-in (test code): a small working replacement of the event portal's API, for tests and the start command.
// JDK com.sun.net.httpserver + org.json, on 127.0.0.1. State comes from stubs/server/seed.json (Store) and lives
// in memory for the server's life. Routes: /app/API/event_api_call/<endpoint>[/<segments>], /app/API/gcm/<endpoint>,
// /exide/API/event_api_call/<endpoint> (one handler table) and GET /app/uploads/<path> (seeded + uploaded files).
// Endpoint groups are classes with `static void register(StubServer s)` calling s.on(endpoint, handler).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.*;
import java.util.concurrent.Executors;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** Returns the reply body: a JSONObject, JSONArray or String. */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown to answer at once with the given body (see Store.fail). */
    public static class Reply extends RuntimeException {
        final Object body;
        public Reply(Object body) { super(String.valueOf(body)); this.body = body; }
    }

    private static final String[] PREFIXES = {"/app/API/event_api_call/", "/app/API/gcm/", "/exide/API/event_api_call/"};
    public final Store db;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws Exception {
        db = new Store(System.getProperty("stub.seed", "stubs/server/seed.json"));
        AccountApi.register(this);
        InfoApi.register(this);
        WallApi.register(this);
        DocsApi.register(this);
        DrawerApi.register(this);
        PeopleApi.register(this);
        ContestApi.register(this);
        GameApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static StubServer start() {
        try { return new StubServer(0); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static void main(String[] a) throws Exception {
        System.out.println(new StubServer(a.length > 0 ? Integer.parseInt(a[0]) : 8080).url());
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/"; }
    public void stop() { http.stop(0); }
    public void on(String endpoint, Handler h) { handlers.put(endpoint, h); }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        Object out = null;
        try {
            if (path.startsWith("/app/uploads/")) {
                out = db.file(path.substring(13));
                type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
            } else for (String p : PREFIXES) if (path.startsWith(p)) {
                List<String> segs = new ArrayList<>(Arrays.asList(path.substring(p.length()).split("/")));
                segs.removeIf(String::isEmpty);
                Handler h = segs.isEmpty() ? null : handlers.get(segs.get(0));
                if (h == null) break;
                Req r = new Req(x, segs.remove(0), segs);
                try { synchronized (db) { out = h.handle(r); } } catch (Reply e) { out = e.body; }
            }
            if (out == null) { code = 404; out = Store.status("error", "Not found: " + path); type = "application/json; charset=utf-8"; }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Store.status("error", String.valueOf(e));
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
