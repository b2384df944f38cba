/*
 * Reads the "exhibitor_list" array from a JSON response string and returns one Exhibitors object
 * per element, copying each exhibitor's profile, contact, media and company fields through
 * setters. Most empty values are replaced by a single space so the field is never left unset. A
 * few empty values are simply skipped. A null input is logged and gives an empty list. A
 * JSONException ends the loop, and the exhibitors built before it are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Exhibitors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorParser {

	Events events;
	Exhibitors exhibitors;
	ArrayList<Exhibitors> exhibitorsList;

	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray exhibitors_list = null;

	// Parsing Objects

	private static final String TAG_EXHIBITOR_LIST = "exhibitor_list";

	/**
	 * Returns a new list on every call, but it also stores that list and the current exhibitor in
	 * fields, so two overlapping calls on one instance would overwrite each other's working state.
	 */
	public ArrayList<Exhibitors> Exhibitor_Parser(String jsonStr) {
		exhibitorsList = new ArrayList<Exhibitors>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				// getJSONArray throws when "exhibitor_list" is missing or is not an array; the
				// catch then returns the still-empty list.
				exhibitors_list = jsonObj.getJSONArray(TAG_EXHIBITOR_LIST);
				// looping through all exhibitors
				for (int j = 0; j < exhibitors_list.length(); j++) {

					// Every key read below is fetched with getString, which throws if the key is
					// absent. An element lacking any one of them aborts the remaining loop, so the
					// result holds only the exhibitors before it.
					JSONObject jsonExhibitor = exhibitors_list.getJSONObject(j);

					exhibitors = new Exhibitors();

					// attendee_featured has no fallback: when empty, its setter is not called,
					// unlike stall_number below.
					String attendee_featured = jsonExhibitor.getString("attendee_featured");
					if (attendee_featured != null && attendee_featured.length() > 0)
						exhibitors.setAttendee_featured(attendee_featured);

					// Fallback rule used for most fields: for "stall_number": "" the exhibitor
					// gets " ", and for "stall_number": "B12" it gets "B12".
					String stall_number = jsonExhibitor.getString("stall_number");
					if (stall_number != null && stall_number.length() > 0)
						exhibitors.setStall_number(stall_number);
					else
						exhibitors.setStall_number(" ");

					String attendee_description = jsonExhibitor.getString("attendee_description");
					if (attendee_description != null && attendee_description.length() > 0)
						exhibitors.setAttendee_description(attendee_description);
					else
						exhibitors.setAttendee_description(" ");

					// Like attendee_featured, an empty attendee_status leaves the setter uncalled;
					// the same holds for attendee_email, mobile_os and attendee_type further down.
					String attendee_status = jsonExhibitor.getString("attendee_status");
					if (attendee_status != null && attendee_status.length() > 0)
						exhibitors.setAttendee_status(attendee_status);

					String exhibitor_website = jsonExhibitor.getString("exhibitor_website");
					if (exhibitor_website != null && exhibitor_website.length() > 0)
						exhibitors.setExhibitor_website(exhibitor_website);
					else
						exhibitors.setExhibitor_website(" ");

					String attendee_facebook = jsonExhibitor.getString("attendee_facebook");
					if (attendee_facebook != null && attendee_facebook.length() > 0)
						exhibitors.setAttendee_facebook(attendee_facebook);
					else
						exhibitors.setAttendee_facebook(" ");

					String attendee_linkdin = jsonExhibitor.getString("attendee_linkdin");
					if (attendee_linkdin != null && attendee_linkdin.length() > 0)
						exhibitors.setAttendee_linkdin(attendee_linkdin);
					else
						exhibitors.setAttendee_linkdin(" ");

					String attendee_city = jsonExhibitor.getString("attendee_city");
					if (attendee_city != null && attendee_city.length() > 0)
						exhibitors.setAttendee_city(attendee_city);
					else
						exhibitors.setAttendee_city(" ");

					String attendee_country = jsonExhibitor.getString("attendee_country");
					if (attendee_country != null && attendee_country.length() > 0)
						exhibitors.setAttendee_country(attendee_country);
					else
						exhibitors.setAttendee_country(" ");

					String attendee_location = jsonExhibitor.getString("attendee_location");
					if (attendee_location != null && attendee_location.length() > 0)
						exhibitors.setAttendee_location(attendee_location);
					else
						exhibitors.setAttendee_location(" ");

					String attendee_image = jsonExhibitor.getString("attendee_image");
					if (attendee_image != null && attendee_image.length() > 0)
						exhibitors.setAttendee_image(attendee_image);
					else
						exhibitors.setAttendee_image(" ");

					String image1 = jsonExhibitor.getString("image1");
					if (image1 != null && image1.length() > 0)
						exhibitors.setImage1(image1);
					else
						exhibitors.setImage1(" ");

					String image2 = jsonExhibitor.getString("image2");
					if (image2 != null && image2.length() > 0)
						exhibitors.setImage2(image2);
					else
						exhibitors.setImage2(" ");

					String brochure = jsonExhibitor.getString("brochure");
					if (brochure != null && brochure.length() > 0)
						exhibitors.setBrochure(brochure);
					else
						exhibitors.setBrochure(" ");

					String first_name = jsonExhibitor.getString("first_name");
					if (first_name != null && first_name.length() > 0)
						exhibitors.setFirst_name(first_name);
					else
						exhibitors.setFirst_name(" ");

					String last_name = jsonExhibitor.getString("last_name");
					if (last_name != null && last_name.length() > 0)
						exhibitors.setLast_name(last_name);
					else
						exhibitors.setLast_name(" ");

					// Contrast with attendee_phone next: an empty email is skipped, while an empty
					// phone becomes " ".
					String attendee_email = jsonExhibitor.getString("attendee_email");
					if (attendee_email != null && attendee_email.length() > 0)
						exhibitors.setAttendee_email(attendee_email);

					String attendee_phone = jsonExhibitor.getString("attendee_phone");
					if (attendee_phone != null && attendee_phone.length() > 0)
						exhibitors.setAttendee_phone(attendee_phone);
					else
						exhibitors.setAttendee_phone(" ");

					String mobile = jsonExhibitor.getString("mobile");
					if (mobile != null && mobile.length() > 0)
						exhibitors.setMobile(mobile);
					else
						exhibitors.setMobile(" ");

					String gcm_reg_id = jsonExhibitor.getString("gcm_reg_id");
					if (gcm_reg_id != null && gcm_reg_id.length() > 0)
						exhibitors.setGcm_reg_id(gcm_reg_id);
					else
						exhibitors.setGcm_reg_id(" ");

					String mobile_os = jsonExhibitor.getString("mobile_os");
					if (mobile_os != null && mobile_os.length() > 0)
						exhibitors.setMobile_os(mobile_os);

					String attendee_id = jsonExhibitor.getString("attendee_id");
					if (attendee_id != null && attendee_id.length() > 0)
						exhibitors.setAttendee_id(attendee_id);
					else
						exhibitors.setAttendee_id(" ");

					String attendee_type = jsonExhibitor.getString("attendee_type");
					if (attendee_type != null && attendee_type.length() > 0)
						exhibitors.setAttendee_type(attendee_type);

					String attendee_industry = jsonExhibitor.getString("attendee_industry");
					if (attendee_industry != null && attendee_industry.length() > 0)
						exhibitors.setAttendee_industry(attendee_industry);
					else
						exhibitors.setAttendee_industry(" ");

					String attendee_company = jsonExhibitor.getString("attendee_company");
					if (attendee_company != null && attendee_company.length() > 0)
						exhibitors.setAttendee_company(attendee_company);
					else
						exhibitors.setAttendee_company(" ");

					String attendee_designation = jsonExhibitor.getString("attendee_designation");
					if (attendee_designation != null && attendee_designation.length() > 0)
						exhibitors.setAttendee_designation(attendee_designation);
					else
						exhibitors.setAttendee_designation(" ");

					String attendee_functionality = jsonExhibitor.getString("attendee_functionality");
					if (attendee_functionality != null && attendee_functionality.length() > 0)
						exhibitors.setAttendee_functionality(attendee_functionality);
					else
						exhibitors.setAttendee_functionality(" ");

					// A fresh Exhibitors object is created per element before this add, so list
					// entries never share one instance.
					exhibitorsList.add(exhibitors);

				}
			} catch (JSONException e) {
				// The exception is only printed; the caller gets no signal beyond a shorter or
				// empty list.
				e.printStackTrace();
			}
		} else {
			// Logged under the tag "ServiceHandler", which all these parsers use when their input
			// string is null.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return exhibitorsList;
	}

}
