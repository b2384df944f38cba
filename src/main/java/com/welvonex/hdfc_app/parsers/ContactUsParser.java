/*
 * Reads the "contact_us" array of a JSON response into ContactUs objects holding an id and a
 * description. Null input is logged and gives an empty list. A JSON error is printed and returns
 * the entries added so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.ContactUs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsParser {

	// JSON Node names
	private static final String TAG_CONTACT_LIST = "contact_us";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// contact JSONArray
	JSONArray contact_list = null;

	ArrayList<ContactUs> contactList;
	ContactUs contact;
	

	public ContactUsParser() {
	}

	/**
	 * Method to parse ContactUs
	 * 
	 * */
	public ArrayList<ContactUs> Contact_Parser(String jsonStr) {

		
		contactList = new ArrayList<ContactUs>();
		
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);

				// Getting Array of Contact entries
				contact_list = jsonObj.getJSONArray(TAG_CONTACT_LIST);		

				// looping through All Contact entries
				for (int i = 0; i < contact_list.length(); i++) {
					// Each element must be an object with both "id" and "description" keys; a
					// missing key throws and ends parsing at this entry.
					JSONObject jsonContact = contact_list.getJSONObject(i);
					// Storing each json item in variable
					contact = new ContactUs();

					String id = jsonContact.getString("id");
					// Only non-empty values are set; an entry with empty values is still added, so
					// the list length matches the count of entries read.
					if (id != null && id.length() > 0)
						contact.setId(id);
					
					String description = jsonContact.getString("description");
					if (description != null && description.length() > 0)
						contact.setDescription(description);
		
					contactList.add(contact);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Reached for null input; the returned list is empty.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return contactList;
	}

}
