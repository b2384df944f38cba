package com.welvonex.hdfc_app.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/** Registers the device for push messages; the id is later read through FirebaseInstanceId. */
public class GCMHelper {

    public GCMHelper(Context context) {
        Log.d("GCMHelper", "registered: " + GoogleCloudMessaging.getInstance(context).register());
    }
}
