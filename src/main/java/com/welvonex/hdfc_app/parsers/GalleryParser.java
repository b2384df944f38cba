/*
 * Reads the "gallery_list" array from a JSON response string into Gallery objects carrying an
 * optional id, a name and a file_name. A null input is logged and gives an empty list. Parse
 * failures are caught, and the entries built before the failure are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryParser {
	Gallery gallery;
	ArrayList<Gallery> galleryList;

	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray gallery_list = null;

	// Parsing Objects

	private static final String TAG_GALLERY_LIST = "gallery_list";

	public ArrayList<Gallery> Gallery_Parser(String jsonStr) {
		galleryList = new ArrayList<Gallery>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				gallery_list = jsonObj.getJSONArray(TAG_GALLERY_LIST);
				// looping through all gallery images
				for (int i = 0; i < gallery_list.length(); i++) {

					JSONObject jsonAgenda = gallery_list.getJSONObject(i);

					gallery = new Gallery();
					// Only "id" is checked with has(), so it may be absent; "name" and "file_name"
					// below are required and throw when missing.
					if (jsonAgenda.has("id")) {
						String id = jsonAgenda.getString("id");

						if (id != null && id.length() > 0)
							gallery.setId(id);
					}
					String imageTitle = jsonAgenda.getString("name");
					// An empty name becomes a single space, while an empty file_name leaves its
					// setter uncalled. For {"name":"","file_name":""} the gallery gets name " "
					// and no file name.
					if (imageTitle != null && imageTitle.length() > 0)
						gallery.setName(imageTitle);
					else
						gallery.setName(" ");
					String image_url = jsonAgenda.getString("file_name");
					if (image_url != null && image_url.length() > 0)
						gallery.setFile_name(image_url);

					galleryList.add(gallery);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return galleryList;
	}

}
