/*
 * Reads the poll_list array of a JSON response into LivePoll objects, each holding a name and a
 * poll URL. A null input logs an error and returns an empty list. A parse error or an element
 * lacking either key stops the loop and returns the polls read before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.LivePoll;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<LivePoll> pollList;
    private static final String TAG_POLL_LIST = "poll_list";
    LivePoll livePoll;
    JSONArray poll_list = null;


    public ArrayList<LivePoll> LivePoll_Parser(String jsonStr) {
        pollList = new ArrayList<LivePoll>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                poll_list = jsonObj.getJSONArray(TAG_POLL_LIST);


                for (int i = 0; i < poll_list.length(); i++) {
                    JSONObject jsonAgenda = poll_list.getJSONObject(i);

                    livePoll = new LivePoll();
                    // The element's name key fills the poll name; only an empty value is skipped,
                    // so a JSON null is stored as the text "null".
                    String pollTitle = jsonAgenda.getString("name");
                    if (pollTitle != null && pollTitle.length() > 0) {
                        livePoll.setName(pollTitle);
                    }

                    String poll_url = jsonAgenda.getString("poll_url");
                    if (poll_url != null && poll_url.length() > 0) {
                        livePoll.setPoll_url(poll_url);
                    }

                    // One poll is appended for each element, in array order.
                    pollList.add(livePoll);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return pollList;
    }

}
