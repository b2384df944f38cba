// Stand-in for the Mixpanel analytics client (the served 7.x lacks getInstance(Context, String)):
// logs what it is given and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MixpanelAPI {
    private static final String TAG = "MixpanelAPI";
    private final People people = new People();

    /**
     * Makes a new object on each call, unlike Mixpanel, which reuses one instance per token;
     * tracking here only logs.
     */
    public static MixpanelAPI getInstance(Context context, String token) {
        return new MixpanelAPI();
    }

    public void track(String event) {
        Log.d(TAG, "track " + event);
    }

    public void track(String event, JSONObject props) {
        Log.d(TAG, "track " + event + " " + props);
    }

    public void timeEvent(String event) {
        Log.d(TAG, "timeEvent " + event);
    }

    public void identify(String id) {
        Log.d(TAG, "identify " + id);
    }

    public People getPeople() {
        return people;
    }

    public void flush() {
        Log.d(TAG, "flush");
    }

    public static class People {
        public void identify(String id) {
            Log.d(TAG, "people.identify " + id);
        }

        public void set(String property, Object value) {
            Log.d(TAG, "people.set " + property + "=" + value);
        }
    }
}
