/*
 * Collects the "function_name" of each element in a JSON response's "function_list" array into
 * function objects. It is the only parser here that checks for the array key first, so a response
 * without it gives an empty list instead of an exception. Null input is logged, and a
 * JSONException keeps the items added so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionParser {
	function functionItem;
	ArrayList<function> functionList;
	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray function_list = null;

	// Parsing Objects

	private static final String TAG_FUNCTION_LIST = "function_list";

	public ArrayList<function> functionList_Parser(String jsonStr) {
		functionList = new ArrayList<function>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				// A missing "function_list" key is tolerated, not thrown, and yields an empty list.
				function_list = null;
				if (jsonObj.has(TAG_FUNCTION_LIST))
					function_list = jsonObj.getJSONArray(TAG_FUNCTION_LIST);
				if (function_list != null) {
					for (int i = 0; i < function_list.length(); i++) {
						JSONObject jsonFunction = function_list.getJSONObject(i);
						functionItem = new function();
						// Inside an element the key is still required; getString throws if
						// "function_name" is absent, ending the loop.
						String name = jsonFunction.getString("function_name");
						if (name != null && name.length() > 0)
							functionItem.setFunction_name(name);
						functionList.add(functionItem);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return functionList;
	}

}
