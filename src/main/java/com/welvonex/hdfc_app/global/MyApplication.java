/*
 * Keeps a static reference to the application instance, set in onCreate, so code without a Context
 * can reach one. It also initialises SharedPrefsManager with that instance before any activity
 * starts.
 */
package com.welvonex.hdfc_app.global;

import android.app.Application;
import android.content.Context;

import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import java.util.ArrayList;

/** Application class: holds the app context and a little shared state. */
public class MyApplication extends Application {

    private static Context context;
    private ArrayList<Integer> likeList;
    private String editImage;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SharedPrefsManager.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public String getAttendeeId() {
        // Looks up the stored user profile in the database on every call. The id is not cached
        // here.
        return DBHelper.getInstance(this).getUserProfile().getAttendee_id();
    }

    public void setLikeList(ArrayList<Integer> likeList) {
        this.likeList = likeList;
    }

    public void setEditImage(String editImage) {
        this.editImage = editImage;
    }
}
