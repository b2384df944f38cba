// Stand-in (test code): one request to the stub event server (see StubServer), with its form fields, files and path segments.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.*;

/** Fields of the query string and of a urlencoded or multipart body; file parts; trailing path segments. */
public class Req {
    public final String endpoint;
    public final List<String> segments;
    private final Map<String, String> fields = new HashMap<>(), names = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Req(HttpExchange x, String endpoint, List<String> segments) throws IOException {
        this.endpoint = endpoint;
        this.segments = segments;
        form(x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(new String(body, ISO_8859_1), b.group(1));
        else form(new String(body, UTF_8));
    }

    /** A text field, or null when it was not sent. */
    public String p(String name) { return fields.get(name); }
    public byte[] file(String name) { return files.get(name); }
    public String fileName(String name) { return names.get(name); }
    /** Trailing path segment i (comment_data_list/<i=0>), or null. */
    public String seg(int i) { return i < segments.size() ? segments.get(i) : null; }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            fields.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = attr(head, "(?<![a-z])name"), fn = attr(head, "filename");
            if (name == null) continue;
            if (fn == null) fields.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
            else { files.put(name, val.getBytes(ISO_8859_1)); names.put(name, fn); }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }
}
