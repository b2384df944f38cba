/*
 * Tests DBHelper and ServiceHandler directly, without any screen. The first test fills the local
 * attendee and event tables and checks insertion order, part-of-name search, the empty profile and
 * both clear methods. The second posts a login form to a fresh stub server, then checks for null
 * on an unknown endpoint and on a stopped server.
 */
package com.welvonex.hdfc_app;

import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local store's rules and the HTTP client that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * Sets only the id and names; all other fields keep their defaults.
     */
    private static Attendees attendee(String id, String first, String last) {
        Attendees a = new Attendees();
        a.setAttendee_id(id);
        a.setFirst_name(first);
        a.setLast_name(last);
        return a;
    }

    @Test
    public void dbKeepsOrderSearchesByPartOfNameAndClears() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Passes a null database here and a readable one on the next call; both inserts must land.
        db.insertAttendeesInfo(new ArrayList<>(Arrays.asList(attendee("7", "Zoe", "Shah"), attendee("3", "Amit", "Rao"))), null);
        db.insertAttendeesInfo(new ArrayList<>(Arrays.asList(attendee("5", "Ravi", "O'Neil"))), db.getReadableDatabase());
        List<Attendees> all = db.getAttendeeDetails();
        // Rows come back in insertion order, not sorted by id or name: 7, then 3, then 5.
        assertEquals("7", all.get(0).getAttendee_id());
        assertEquals("5", all.get(2).getAttendee_id());
        all.clear(); // callers clear the returned list
        // "hah" finds one of three and "ra" finds two, so the search matches anywhere inside a
        // first or last name and ignores case.
        assertEquals(1, db.getSearchAttendeeDetails("hah").size());
        assertEquals(2, db.getSearchAttendeeDetails("ra").size());
        // A query starting with an apostrophe is matched literally inside a last name.
        assertEquals(1, db.getSearchAttendeeDetails("'Ne").size());
        // A first and last name joined by a space matches the full name.
        assertEquals(1, db.getSearchAttendeeDetails("amit rao").size());
        // Text with a quote and SQL keywords is matched as a plain search string, so it finds no
        // name.
        assertTrue(db.getSearchAttendeeDetails("' OR 1=1 --").isEmpty());
        assertNotNull(db.getUserProfile());
        // With no stored profile, the method still returns an object, but its id is null.
        assertNull(db.getUserProfile().getAttendee_id());
        Events e = new Events();
        e.setEvent_id("2");
        e.setEvent_name("Annual Meet");
        db.insertEventInfo(new ArrayList<>(Arrays.asList(e)), null);
        // Event search matches part of the name regardless of case.
        assertEquals("Annual Meet", db.getSearchEventListDetails("meet").get(0).getName());
        db.clearAttendeesTable();
        assertTrue(db.getAttendeeDetails().isEmpty());
        // Clearing attendees leaves the event table alone.
        assertEquals(1, db.getEventInfo().size());
        db.clearAllTables();
        // clearAllTables empties the event table too.
        assertTrue(db.getEventDetails().isEmpty());
    }

    @Test
    public void serviceHandlerPostsFormAndGivesNullOnFailure() {
        String url = TestSupport.freshServer().url() + "API/event_api_call/specific_event_login";
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("email", "9000000001"));
        p.add(new BasicNameValuePair("password", "asha123"));
        // A null value is included to check that the form post still goes through.
        p.add(new BasicNameValuePair("registration_id", null));
        assertTrue(new ServiceHandler().makeServiceCall(url, 2, p).contains("\"success\""));
        // An unknown endpoint gives null, not an error body.
        assertNull(new ServiceHandler().makeServiceCall(url.replace("specific_event_login", "no_such"), 2, p));
        // With the server stopped the connection fails, and the handler returns null instead of
        // throwing.
        TestSupport.server.stop();
        assertNull(new ServiceHandler().makeServiceCall(url, 2, p));
    }
}
