/*
 * Keeps one private preferences file, app_prefs, behind static methods. init must run before any
 * other call, because prefs stays null until then. Writes use commit, so they reach storage before
 * returning.
 */
package com.welvonex.hdfc_app.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide key/value settings; MyApplication.onCreate calls init. */
public class SharedPrefsManager {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean checkString(String key) {
        return prefs.contains(key);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Removes every key in the file, including keys that were not written through putString.
     */
    public static void clerAllData() {
        prefs.edit().clear().commit();
    }
}
