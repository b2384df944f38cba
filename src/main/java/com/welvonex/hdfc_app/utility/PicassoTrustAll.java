package com.welvonex.hdfc_app.utility;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** Shared Picasso whose downloader accepts any HTTPS certificate and host name. */
public class PicassoTrustAll {

    private static Picasso picasso;

    public static synchronized Picasso getInstance(Context context) {
        if (picasso == null) {
            final Context app = context.getApplicationContext();
            picasso = new Picasso.Builder(app).downloader(new UrlConnectionDownloader(app) {
                @Override
                protected HttpURLConnection openConnection(Uri uri) throws IOException {
                    HttpURLConnection con = super.openConnection(uri);
                    if (con instanceof HttpsURLConnection) {
                        try {
                            SSLContext ssl = SSLContext.getInstance("TLS");
                            ssl.init(null, new TrustManager[]{new X509TrustManager() {
                                public void checkClientTrusted(X509Certificate[] c, String a) {
                                }

                                public void checkServerTrusted(X509Certificate[] c, String a) {
                                }

                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[0];
                                }
                            }}, null);
                            ((HttpsURLConnection) con).setSSLSocketFactory(ssl.getSocketFactory());
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                        ((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
                            public boolean verify(String host, SSLSession session) {
                                return true;
                            }
                        });
                    }
                    return con;
                }
            }).build();
        }
        return picasso;
    }
}
