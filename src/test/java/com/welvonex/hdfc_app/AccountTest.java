/*
 * Robolectric tests that drive the login, sign-up, event choice, wall and profile screens through
 * their views. They check the toasts, the started intents, the local database and the stub
 * server's rows that result. Each test begins by resetting the server or logging in through
 * TestSupport. Work that finishes later is waited for with TestSupport.await on a condition.
 * Several assertions join values into one string so that a single comparison checks them together.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.utility.SessionManagement;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen errors and links, sign-up, event choice and profile editing, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A new helper is made on each call, so the polling lambdas below read the database again on
     * every try.
     */
    private static DBHelper db() { return new DBHelper(RuntimeEnvironment.getApplication()); }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        TestSupport.freshServer();
        TestSupport.submitLogin("9000000001", "");
        // The empty password is checked at once with no wait, so it is refused without a server
        // reply. The wrong password needs await because its toast comes back from the server.
        assertEquals("Please enter a valid credentials", ShadowToast.getTextOfLatestToast());
        TestSupport.submitLogin("9000000001", "wrong");
        TestSupport.await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void secondLaunchAfterLoginGoesHome() {
        TestSupport.loggedIn();
        // With a stored session, LoginActivity forwards to MainActivity and finishes during setup,
        // before any input.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionKeepsNoPassword() {
        TestSupport.loggedIn();
        // Only the stored credentials map is checked: after login it must have no entry under
        // KEY_PASSWORD.
        assertFalse(new SessionManagement(RuntimeEnvironment.getApplication()).userCredentials().contains(SessionManagement.KEY_PASSWORD));
    }

    @Test
    public void forgotPasswordOpensTheNewPasswordDialog() {
        TestSupport.freshServer();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_forgot_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_send_dialog).performClick();
        assertEquals("Please enter a new password", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.message_edt_send__dialog)).setText("new1");
        d.findViewById(R.id.btn_send_dialog).performClick(); // no session yet: the reply is unreadable
        // Waits for any toast other than the earlier prompt, which marks the reply as handled.
        // Then it checks that the dialog stayed open and that no screen was started.
        TestSupport.await(() -> !"Please enter a new password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpCreatesAnAccountThatCanLogIn() throws Exception {
        TestSupport.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_signup_btn).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), i.getComponent().getClassName());
        // The sign-up screen is built from the intent that login started, plus a push id extra,
        // which the server row must later carry as gcm_reg_id.
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, i.putExtra("gcmRegID", "push-1")).setup().get();
        s.findViewById(R.id.signup_submit_btn).performClick();
        // With every field empty, the form is refused locally and the toast is there at once.
        assertEquals("Please enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        TestSupport.type(s, R.id.signup_first_name, "Meera");
        TestSupport.type(s, R.id.signup_mobile, "9000000009");
        TestSupport.type(s, R.id.signup_password, "meera1");
        s.findViewById(R.id.signup_submit_btn).performClick();
        TestSupport.await(s::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        JSONObject row = TestSupport.server.db.one("attendees", "attendee_phone", "9000000009");
        // Joins the first name and the push id, so one assertion checks both: "Meera" + " " +
        // "push-1".
        assertEquals("Meera push-1", row.getString("first_name") + " " + row.getString("gcm_reg_id"));
        // Submitting again on the finishing screen resends the same mobile number, which the
        // server now rejects as taken.
        s.findViewById(R.id.signup_submit_btn).performClick();
        TestSupport.await(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        // The new account can log in and lands on MainActivity.
        Intent next = TestSupport.login("9000000009", "meera1", "meera2");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chosenEventBecomesTheSessionEventAndItsDataIsStored() {
        TestSupport.freshServer();
        Intent next = TestSupport.login("9000000002", "vikram123", "vikram456");
        // This account leads to event choice instead of home, and its list holds two events.
        assertEquals(SelectEventActivity.class.getName(), next.getComponent().getClassName());
        SelectEventActivity a = Robolectric.buildActivity(SelectEventActivity.class, next).setup().get();
        ListView list = a.findViewById(R.id.event_list);
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.type(a, R.id.search_edit_event, "Retreat");
        // Typing in the search field filters the adapter: "Retreat" leaves one of the two events.
        assertEquals(1, list.getAdapter().getCount());
        list = a.findViewById(R.id.event_list);
        // Position 0 of the filtered list is the Retreat event, whose id is "2".
        list.performItemClick(null, 0, 0);
        TestSupport.await(() -> shadowOf(a).getNextStartedActivity() != null);
        // The local event table must end with exactly one row, the chosen event, so no earlier
        // event remains beside it.
        TestSupport.await(() -> db().getEventInfo().size() == 1 && "2".equals(db().getEventInfo().get(0).getEvent_id()));
        assertEquals("2", new SessionManagement(a).getEventId());
        assertEquals("Leadership Retreat", db().getEventInfo().get(0).getEvent_name());
    }

    @Test
    public void homeOpensOnceTheChosenEventIsStoredAndTheLoaderClosed() {
        TestSupport.freshServer();
        SelectEventActivity a = Robolectric.buildActivity(SelectEventActivity.class, TestSupport.login("9000000002", "vikram123", "vikram456")).setup().get();
        TestSupport.type(a, R.id.search_edit_event, "Retreat");
        ((ListView) a.findViewById(R.id.event_list)).performItemClick(null, 0, 0);
        // The latest dialog right after the click is taken to be the loader shown while the chosen
        // event is fetched.
        Dialog loader = ShadowDialog.getLatestDialog();
        String[] seen = new String[1];
        // The assignment inside the condition is never null, so it only records the loader state
        // and the stored event count at the first poll where home has been started.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null
                && (seen[0] = loader.isShowing() + " " + db().getEventInfo().size()) != null);
        // "false 1" means home opened only after the loader had closed and the single event was
        // saved.
        assertEquals("false 1", seen[0]);
        assertTrue(a.isFinishing());
    }

    /** Vikram on his second event: liking, deleting and hiding keep that event's wall (Neha's post 3 and his own). */
    @Test
    public void secondEventsWallStaysThatEventsAfterLikeDeleteAndHide() throws Exception {
        TestSupport.freshServer();
        SelectEventActivity s = Robolectric.buildActivity(SelectEventActivity.class, TestSupport.login("9000000002", "vikram123", "vikram456")).setup().get();
        TestSupport.type(s, R.id.search_edit_event, "Retreat");
        ((ListView) s.findViewById(R.id.event_list)).performItemClick(null, 0, 0);
        TestSupport.await(() -> shadowOf(s).getNextStartedActivity() != null);
        // Added straight to the server's table after the event is chosen, so the wall opened next
        // fetches it together with event 2's posts.
        TestSupport.server.db.insert("wall_posts", new JSONObject("{notification_id:'9',event_id:'2',attendee_id:'2',object_id:'2',type_of_user:'attendee',"
                + "notification_type:'status',notification_content:'At the retreat',notification_date:'2030-01-01 09:00:00',image_status:'',thumb_image:''}"));
        // WallTest is used here only for its helpers; it does not run as a test.
        WallTest w = new WallTest();
        w.open(2);
        w.row(1).findViewById(R.id.like_btn).performClick();
        // The like is checked on the post model of row 1, whose count becomes "1".
        TestSupport.await(() -> "1".equals(w.post(1).getLike()));
        // Liking must not change the number of rows.
        assertEquals(2, w.list.getAdapter().getCount());
        w.row(0).findViewById(R.id.linReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        // Row 0 is deleted through the report menu and the positive button of the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for any change from 2, so the asserts that follow pin down what remained.
        TestSupport.await(() -> w.list.getAdapter().getCount() != 2);
        // The post left is 3, so row 0 was the post inserted above.
        assertEquals("3", w.post(0).getNotification_id());
        w.row(0).findViewById(R.id.linReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textHide).performClick();
        // Hiding the last row is awaited as any change from 1, and the next line requires zero.
        TestSupport.await(() -> w.list.getAdapter().getCount() != 1);
        assertEquals(0, w.list.getAdapter().getCount());
    }

    @Test
    public void editedProfileAndPhotoAreSavedAndShownInTheDrawer() throws Exception {
        Intent home = TestSupport.loggedIn();
        // The main screen is set up first so that its drawer can be refreshed after the profile
        // edit.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The edit screen opens filled from the logged-in user's stored profile.
        assertEquals("Asha", ((TextView) e.findViewById(R.id.edit_first_name)).getText().toString());
        TestSupport.type(e, R.id.edit_city, "Pune");
        e.findViewById(R.id.edit_camera_btn).performClick();
        Intent camera = shadowOf(e).getNextStartedActivityForResult().intent;
        // The camera never runs: its result reaches the screen directly, with an 8x8 bitmap under
        // the "data" extra, the way a capture intent returns a thumbnail.
        shadowOf(e).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        e.findViewById(R.id.edit_submit_btn).performClick();
        TestSupport.await(e::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // City and photo name are checked together; the photo is saved as 1_profile.jpg, where 1
        // is the same attendee id used for the server row below.
        assertEquals("Pune 1_profile.jpg", db().getUserProfile().getCity() + " " + db().getUserProfile().getPhoto());
        assertEquals("Pune", TestSupport.server.db.one("attendees", "attendee_id", "1").getString("attendee_city"));
        // Pausing and resuming main lets it rebuild the drawer from the changed profile.
        main.pause().resume();
        ListView drawer = main.get().findViewById(R.id.left_drawer);
        // The first drawer row is built straight from the adapter, and its company field is
        // expected to show the city.
        TextView company = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.company_drawer_layout);
        assertEquals("Pune", company.getText().toString());
    }
}
