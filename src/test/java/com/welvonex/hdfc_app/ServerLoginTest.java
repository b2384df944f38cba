package com.welvonex.hdfc_app;

import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.AttendeesParser;
import com.welvonex.hdfc_app.parsers.EventInfoParser;
import com.welvonex.hdfc_app.parsers.UserProfileParser;
import com.welvonex.hdfc_app.utility.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stub server's login, read by the app's own client and parsers. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    private static String login(String mobile, String password) {
        Constants c = new Constants();
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("email", mobile));
        p.add(new BasicNameValuePair("password", password));
        p.add(new BasicNameValuePair("event_id", "1"));
        return new ServiceHandler().makeServiceCall(c.WEBSERVICE_URL + c.WEBSERVICE_FOLDER + c.EVENT_LOGIN, 2, p);
    }

    @Test
    public void loginGivesSeededPayloadAndWrongPasswordIsRefused() throws Exception {
        TestSupport.freshServer();
        String reply = login("9000000002", "vikram123");
        UserProfile u = new UserProfileParser().UserData_Parser(reply);
        assertEquals("2", u.getAttendee_id());
        assertEquals("8765", u.getAttendee_passcode());
        assertFalse(u.getApi_access_token().isEmpty());
        assertEquals(2, new EventInfoParser().EventInfo_Parser(reply).size());
        assertTrue(new AttendeesParser().Attendee_Parser(reply).size() > 1);
        assertEquals("error", new JSONObject(login("9000000002", "wrong")).getString("status"));
    }
}
