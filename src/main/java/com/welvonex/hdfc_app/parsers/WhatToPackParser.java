/*
 * Turns a JSON response text into a list of WhatToPack items, one for each element of its
 * "what_to_pack_list" array, each carrying that element's required "what_to_pack" string.
 * whatToPack_Parser is the only entry point. A null input gives an empty list, and a JSON error
 * returns the items built before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.WhatToPack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatToPackParser {
	 ArrayList<WhatToPack> whatToPackList;
	 WhatToPack whatToPack;
	    JSONObject jsonObj = null;
	    private static final String TAG_WHAT_TO_PACK_DATA = "what_to_pack_list";
	    JSONArray jsonWhatToPackList = null;

	    // constructor
	    public WhatToPackParser() {

	    }

	    /**
	     * Returns a new list on each call. For
	     * {"what_to_pack_list":[{"what_to_pack":"Jacket"},{"what_to_pack":null}]} the result has
	     * two items: the first holds Jacket and the second has its field unset.
	     */
	    public ArrayList<WhatToPack> whatToPack_Parser(String jsonStr) {
	    	whatToPackList = new ArrayList<WhatToPack>();

	        if (jsonStr != null) {
	            try {
	                jsonObj = new JSONObject(jsonStr);

	                // Getting JSON Array node
	                jsonWhatToPackList = jsonObj
	                        .getJSONArray(TAG_WHAT_TO_PACK_DATA);

	                for (int i = 0; i < jsonWhatToPackList.length(); i++) {
	                    JSONObject jsonWhatToPack = jsonWhatToPackList
	                            .getJSONObject(i);
	                    whatToPack = new WhatToPack();
	                   
	                    String what_to_pack = jsonWhatToPack
	                            .getString("what_to_pack");
	                    // Android's getString turns a JSON null into the text null, so this
	                    // case-insensitive check drops it along with the empty string.
	                    if (!what_to_pack.equalsIgnoreCase("")
	                            && !what_to_pack.equalsIgnoreCase("null")) {
	                    	whatToPack.setWhat_to_pack(what_to_pack);
	                    }

	                  
	                    whatToPackList.add(whatToPack);

	                }

	            } catch (JSONException e) {
	                // A missing key or an element that is not an object ends parsing here, and
	                // earlier items are kept.
	                e.printStackTrace();
	            }
	        } else {
	            Log.e("ServiceHandler", "Couldn't get any data from the url");
	        }

	        return whatToPackList;

	    }

}
