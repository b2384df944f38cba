// Stand-in for Google Play services (this machine has no Play services host): always reports SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int code) {
        return false;
    }

    public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
        return new Dialog(activity);
    }
}
