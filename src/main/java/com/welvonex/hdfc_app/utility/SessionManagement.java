/*
 * Keeps the login session in a private SharedPreferences file. createLoginSession sets a logged-in
 * flag and saves the email, access token, event id and skip flag, and separate methods save a GCM
 * id and a user type. checkLogin and logoutUser both send the user to LoginActivity in a fresh
 * task; logoutUser first wipes every key in the file. Writes go through one editor field and are
 * committed at once. Most getters open the file again and replace that editor before reading, but
 * getUserDetails and isLoggedIn read the pref field as it stands.
 */
package com.welvonex.hdfc_app.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welvonex.hdfc_app.LoginActivity;

import java.util.HashMap;

public class SessionManagement {


    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "Welvonex Login Preference";

    /**
     * Boolean key. In this class only createLoginSession sets it, and logoutUser removes it, so
     * isLoggedIn then falls back to false.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_PASSWORD = "password";

    public static final String KEY_ACCESS_TOKEN = "accessToken";

    public static final String KEY_EVENT_ID = "eventId";

    public static final String KEY_SKIP_FLAG = "skip_flag";

    public static final String KEY_GCM_ID = "gcm_id";

    public static final String KEY_USER_TYP = "user_typ";

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public SessionManagement(Context context) {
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


    /**
     * All five values go through one editor and a single commit, so they reach the file together.
     * A null string argument acts as a removal of that key.
     */
    public void createLoginSession(String email, String password, String accessToken, String eventId, String skip_flag) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        // The password is not kept on the device (a backup or a rooted device could read it).
        editor.remove(KEY_PASSWORD);
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_EVENT_ID, eventId);
        editor.putString(KEY_SKIP_FLAG, skip_flag);
        editor.commit();
    }

    public void storeGcmID(String gcmRegID) {
        editor.putString(KEY_GCM_ID, gcmRegID);
        editor.commit();
    }

    public void storeUserTyp(String usertyp) {
        editor.putString(KEY_USER_TYP, usertyp);
        editor.commit();
    }


    /**
     * Does nothing while the logged-in flag is true; otherwise it opens the login screen.
     */
    public void checkLogin() {

        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // NEW_TASK is needed when _context is not an Activity. Together with CLEAR_TASK it
            // also removes the activities already in that task, so Back cannot return to the
            // screens behind the login.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            _context.startActivity(i);
        }

    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Reads the pref field without opening the file again, unlike the getters below.
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        // createLoginSession removes this key, so this entry is null unless some other code wrote
        // it.
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, null));
        return user;
    }

    public String getAccessToken() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        // Returns null, not an empty string, when no session was created; getSkipFlag and
        // getEventId do the same, while getGcmID and getUserTyp default to empty strings.
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    public String getSkipFlag() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        return pref.getString(KEY_SKIP_FLAG, null);
    }

    public String getEventId() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        return pref.getString(KEY_EVENT_ID, null);
    }

    public String getGcmID() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        return pref.getString(KEY_GCM_ID, "");
    }

    public String getUserTyp() {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        return pref.getString(KEY_USER_TYP, "");
    }

    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor.clear();
        // The clear() above drops every key in this file, including the GCM id and user type, and
        // it takes effect only with this commit.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Start it in a new task, clearing the old task's activities
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    // Check for login
    public boolean isLoggedIn() {
        // Also false after logoutUser, because clear() removed the key.
        return pref.getBoolean(IS_LOGIN, false);
    }

}
