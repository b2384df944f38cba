/*
 * Maps the JSON array under TAG_ATTENDEES_LIST to Attendees objects, one per element, in array
 * order. Unlike a plain copy, it fills defaults for many empty values. Name, location, company,
 * designation, phone, description and ar_number become a single space, and the image and
 * gcm_reg_id become the text "null". Every key read must exist in each element, or parsing stops
 * and the attendees parsed so far are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendeesParser {
	private static final String TAG_ATTENDEES_LIST = "attendee_list";

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray attendees_list = null;

	Attendees attendees;
	Events events;
	ArrayList<Attendees> attendeesList;


	public ArrayList<Attendees> Attendee_Parser(String jsonStr) {

		// A new list per call; null input logs an error and returns it empty.
		attendeesList = new ArrayList<Attendees>();
		
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node
				
				attendees_list = jsonObj.getJSONArray(TAG_ATTENDEES_LIST);
				
				for (int j = 0; j < attendees_list.length(); j++) {
					
					JSONObject jsonAttendee = attendees_list.getJSONObject(j);
					
					
					attendees = new Attendees();
				
					String attendeeId=jsonAttendee.getString("attendee_id");
					if(attendeeId != null && attendeeId.length() > 0){
						
						// attendee_id, passcode, status, type, mobile_os and email have no
						// fallback, so when their values are empty they stay unset.
						attendees.setAttendee_id(attendeeId);				}
					
					String passcode=jsonAttendee.getString("passcode");
					if(passcode != null && passcode.length() > 0){
						
						attendees.setPasscode(passcode);				}
					
					
					String attendee_image=jsonAttendee.getString("attendee_image");
					if(attendee_image != null && attendee_image.length() > 0){
						
						// An empty image is stored as the text "null". That is the same text
						// getString yields for a JSON null, so both cases end up identical.
						attendees.setAttendee_image(attendee_image);				}
					else{
						attendees.setAttendee_image("null");
					}
					
					String attendee_status=jsonAttendee.getString("attendee_status");
					if(attendee_status != null && attendee_status.length() > 0){
						
						attendees.setAttendee_status(attendee_status);				}
					
					String attendee_location=jsonAttendee.getString("attendee_location");
					if(attendee_location != null && attendee_location.length() > 0){
						
						attendees.setAttendee_location(attendee_location);				}
					else{
						// Empty display fields get a single space rather than staying unset.
						attendees.setAttendee_location(" ");
					}
					String attendee_city=jsonAttendee.getString("attendee_city");
					if(attendee_city != null && attendee_city.length() > 0){
						
						attendees.setAttendee_city(attendee_city);				}
					else{
						attendees.setAttendee_city(" ");
					}
					String attendee_country=jsonAttendee.getString("attendee_country");
					if(attendee_country != null && attendee_country.length() > 0){
						
						attendees.setAttendee_country(attendee_country);				}
					else{
						attendees.setAttendee_country(" ");
					}
					String attendee_description=jsonAttendee.getString("attendee_description");
					if(attendee_description != null && attendee_description.length() > 0){
						
						attendees.setAttendee_description(attendee_description);				}
					else{
						attendees.setAttendee_description(" ");
					}
					
					String attendee_type=jsonAttendee.getString("attendee_type");
					if(attendee_type != null && attendee_type.length() > 0){
						
						attendees.setAttendee_type(attendee_type);				}
					
					
					String first_name=jsonAttendee.getString("first_name");
					if(first_name != null && first_name.length() > 0){
						
						attendees.setFirst_name(first_name);				}
					else{
						attendees.setFirst_name(" ");
					}
					
					String last_name=jsonAttendee.getString("last_name");
					if(last_name != null && last_name.length() > 0){
						
						attendees.setLast_name(last_name);				}
				else{
					attendees.setLast_name(" ");
				}
					String gcm_reg_id=jsonAttendee.getString("gcm_reg_id");
					if(gcm_reg_id != null && gcm_reg_id.length() > 0){
						
						attendees.setGcm_reg_id(gcm_reg_id);				}
					else{
						// An empty gcm_reg_id is stored as the text "null", like the image.
						attendees.setGcm_reg_id("null");
					}
					String mobile_os=jsonAttendee.getString("mobile_os");
					if(mobile_os != null && mobile_os.length() > 0){
						
						attendees.setMobile_os(mobile_os);				}
					
					
					String attendee_email=jsonAttendee.getString("attendee_email");
					if(attendee_email != null && attendee_email.length() > 0){
						
						attendees.setAttendee_email(attendee_email);				}
					
					
					String attendee_company=jsonAttendee.getString("attendee_company");
					if(attendee_company != null && attendee_company.length() > 0){
						
						attendees.setAttendee_company(attendee_company);				}
					else{
						attendees.setAttendee_company(" ");
					}
					
					String attendee_designation=jsonAttendee.getString("attendee_designation");
					if(attendee_designation != null && attendee_designation.length() > 0){
						
						attendees.setAttendee_designation(attendee_designation);				}
					else{
						attendees.setAttendee_designation(" ");
					}
					
					String attendee_phone=jsonAttendee.getString("attendee_phone");
					if(attendee_phone != null && attendee_phone.length() > 0){
						
						attendees.setAttendee_phone(attendee_phone);				}
					else{
						attendees.setAttendee_phone(" ");
					}
					
					
					// Trace: "null" becomes " ", "" becomes " " through the outer else, and "AR12"
					// is kept as is.
					String ar_number=jsonAttendee.getString("ar_number");
					if(ar_number != null && ar_number.length() > 0){
						
						if(ar_number.equals("null")){
							
							attendees.setAr_number(" ");	
						}else if(ar_number.isEmpty()){
							attendees.setAr_number(" ");	
						}else{
							attendees.setAr_number(ar_number);	
						}
											
					}else{
						
						attendees.setAr_number(" ");	
					}
				
					
				
					
					// An attendee is added only after all its keys were read; one missing key
					// drops this attendee and every later one.
					attendeesList.add(attendees);

				}
			} catch (JSONException e) {
				// On a JSONException the attendees parsed before the failure are still returned.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return attendeesList;

	}

}
