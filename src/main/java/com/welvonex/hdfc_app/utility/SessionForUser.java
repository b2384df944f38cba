/*
 * Saves and reads a user type and a video flag in a private SharedPreferences file that is
 * separate from the one SessionManagement uses, so clearing that login file leaves these two
 * values in place. Each store method writes through the current editor field and commits at once.
 * Each getter opens the file again and makes a fresh editor before it reads.
 */
package com.welvonex.hdfc_app.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionForUser {


    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can open the file.
     */
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "Welvonex Login2 Preference";

    private static final String IS_LOGIN = "IsLoggedIn";


    public static final String KEY_EMAIL = "email";

    public static final String KEY_PASSWORD = "password";

    public static final String KEY_GCM_ID = "gcm_id";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_USER_TYP = "user_typ";
    public static final String KEY_SKIP_VIDEO = "skip_video";
    public static final String KEY_ACCESS_TOKEN = "accessToken";

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public SessionForUser(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    @SuppressLint("CommitPrefEdits")
    public SharedPreferences userCredentials() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        return pref;
    }


    public void storeUserTyp(String usertyp) {
        editor.putString(KEY_USER_TYP, usertyp);
        // commit() writes to disk synchronously on the calling thread, and its boolean success
        // result is ignored here.
        editor.commit();
    }


    public void storeVideoFlag(String videoFlag) {
        editor.putString(KEY_SKIP_VIDEO, videoFlag);
        editor.commit();
    }


    public String getUserTyp() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        // Returns an empty string, never null, when no user type has been stored yet; getVideoFlag
        // behaves the same way.
        return pref.getString(KEY_USER_TYP, "");
    }


    public String getVideoFlag() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        return pref.getString(KEY_SKIP_VIDEO, "");
    }


}
