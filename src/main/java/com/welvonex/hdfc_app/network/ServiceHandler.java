/*
 * Builds a URL-encoded query from the pairs. For method 1 it appends the query to the URL; for
 * method 2 it writes the query as the request body. It then reads the whole response body as UTF-8
 * text. Any other method number sends a GET without the parameters. The connection is disconnected
 * in finally on every path, including the early returns.
 */
package com.welvonex.hdfc_app.network;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP calls: method 1 is a GET (params as query), 2 a form POST (UTF-8, null values sent
 * empty). Returns the body, or null on an I/O error or a non-2xx status.
 */
public class ServiceHandler {

    public ServiceHandler() {
    }

    public String makeServiceCall(String url, int method) {
        // Null params means no query and no body are built.
        return makeServiceCall(url, method, null);
    }

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection con = null;
        try {
            StringBuilder q = new StringBuilder();
            if (params != null) {
                for (NameValuePair p : params) {
                    // The separator goes before every pair except the first, so the pairs a=1 and
                    // b="x y" become a=1&b=x+y.
                    if (q.length() > 0) q.append('&');
                    q.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            // Keeps an existing query string: a URL ending p?x=1 with the pair a=1 becomes
            // p?x=1&a=1.
            if (method == 1 && q.length() > 0) url += (url.contains("?") ? "&" : "?") + q;
            con = (HttpURLConnection) new URL(url).openConnection();
            if (method == 2) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = con.getOutputStream();
                // With method 2, an empty or null pair list still posts an empty body.
                out.write(q.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = con.getResponseCode();
            // A status outside 200 to 299 returns null just as an I/O failure does, so callers
            // cannot tell the two apart.
            if (code < 200 || code > 299) {
                Log.e("ServiceHandler", "HTTP " + code + " from " + url);
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until the stream reports end of data.
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "call failed: " + url, e);
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }
}
