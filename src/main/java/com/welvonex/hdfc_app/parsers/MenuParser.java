/*
 * Builds a list of MenuList items from the menu_list array of a JSON response, copying id, name,
 * url and event_id from each element. A null input logs an error and returns an empty list. A
 * JSONException, including any element that lacks one of the four keys, ends the loop, and the
 * returned list holds only the elements before the failing one.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.MenuList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<MenuList> menusList;
    private static final String TAG_MENU_LIST = "menu_list";
    MenuList menus;
    JSONArray menu_list = null;


    public ArrayList<MenuList> Menu_Parser(String jsonStr) {
        menusList = new ArrayList<MenuList>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                menu_list = jsonObj.getJSONArray(TAG_MENU_LIST);


                // Example: with three elements where the second has no url key, getString throws
                // on it and the method returns a list of one item.
                for (int i = 0; i < menu_list.length(); i++) {
                    JSONObject jsonEvent = menu_list.getJSONObject(i);

                    menus = new MenuList();
                    // All four keys are required in every element; an empty value leaves that
                    // field unset, while a JSON null arrives as the text "null" and is stored.
                    String id = jsonEvent.getString("id");
                    if (id != null && id.length() > 0) {
                        menus.setId(id);
                    }

                    String name = jsonEvent.getString("name");
                    if (name != null && name.length() > 0) {
                        menus.setName(name);
                    }

                    String url = jsonEvent.getString("url");
                    if (url != null && url.length() > 0) {
                        menus.setUrl(url);
                    }

                    String event_id = jsonEvent.getString("event_id");
                    if (event_id != null && event_id.length() > 0) {
                        menus.setEvent_id(event_id);
                    }

                    // The item is appended only after all four keys were read, so a failing
                    // element is never half-added.
                    menusList.add(menus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return menusList;
    }

}
