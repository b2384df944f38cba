package com.welvonex.hdfc_app.utility;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/** Shared Picasso whose downloader keeps the platform's certificate and host name checks. */
public class PicassoTrustAll {

    private static Picasso picasso;

    public static synchronized Picasso getInstance(Context context) {
        if (picasso == null) {
            final Context app = context.getApplicationContext();
            picasso = new Picasso.Builder(app).downloader(new UrlConnectionDownloader(app)).build();
        }
        return picasso;
    }
}
