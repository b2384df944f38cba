/*
 * Drives the drawer's screens under Robolectric against the stub server shared through
 * TestSupport. Each test logs in, seeds or checks server rows through server.db, builds the
 * activity, and waits with await until the asynchronous fetch fills the list, then reads rows back
 * through the adapter. asVikram posts as a second attendee so the logged-in attendee 1 receives
 * messages and meeting requests. rowOf finds rows by notification type and sender, so tests don't
 * depend on row order. Assertions cover both what the views show and what the server stored after
 * the clicks.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.welvonex.hdfc_app.adapters.MyTravelAdapter;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.UserNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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

import java.util.ArrayList;
import java.util.List;

import static com.welvonex.hdfc_app.TestSupport.await;
import static com.welvonex.hdfc_app.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's screens (notifications, travel tickets, live polls, Q&A, video) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Posts to the stub server as attendee 2 (Vikram), who is not the logged-in user. */
    static void asVikram(String endpoint, String... kv) throws Exception {
        // Stores token t2 on attendee 2's row in the stub's table, so the token posted below
        // matches a stored attendee.
        server.db.one("attendees", "attendee_id", "2").put("api_access_token", "t2");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("api_access_token", "t2"));
        p.add(new BasicNameValuePair("event_id", "1"));
        // kv is read as key/value pairs: ("target_id", "1", "message", "Hi") adds target_id=1 and
        // message=Hi. An odd length throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        // Uses the same method argument 2 that FoundationTest passes for its form posts.
        String reply = new ServiceHandler().makeServiceCall(server.url() + "API/event_api_call/" + endpoint, 2, p);
        // Fails right here if the reply's status isn't "success", so a seeding error shows at its
        // source and not later as a wrong row count.
        assertEquals("success", new JSONObject(reply).getString("status"));
    }

    /**
     * Works on a list row or on a window's decor view. A missing id gives a NullPointerException,
     * and a non-TextView gives a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Wraps the lookup's checked exception so the helper can be called inside await lambdas and
     * plain assertions.
     */
    static int count(String table, String key, String value) {
        try {
            return server.db.where(table, key, value).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits for an adapter holding exactly rows items, not at least that many. list(a, id, 0)
     * therefore waits for an adapter that is present but empty.
     */
    static AbsListView list(Activity a, int id, int rows) {
        AbsListView l = a.findViewById(id);
        await(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
        return l;
    }

    /**
     * Returns the same dialog, so callers can then await its dismissal.
     */
    static Dialog send(Dialog d, String message) {
        ((EditText) d.findViewById(R.id.message_edt_send__dialog)).setText(message);
        d.findViewById(R.id.btn_send_dialog).performClick();
        return d;
    }

    /**
     * Returns the first position whose type matches and, when from is non-null, whose sender id
     * equals from; a null from matches any sender. With no match it throws an AssertionError
     * naming the pair, e.g. "MSG from 2".
     */
    static int rowOf(ListAdapter a, String type, String from) {
        for (int i = 0; i < a.getCount(); i++) {
            UserNotifications n = (UserNotifications) a.getItem(i);
            if (n.getNotification_type().equals(type) && (from == null || from.equals(n.getAttendee_id()))) return i;
        }
        throw new AssertionError(type + " from " + from);
    }

    @Test
    public void notificationsListMessagesAndReplyOpensTheSender() throws Exception {
        TestSupport.loggedIn();
        asVikram("send_message", "target_id", "1", "message", "Hello Asha");
        Activity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Three rows are expected once the new message is added to what the stub already holds.
        AbsListView l = list(a, R.id.notification_list, 3);
        int fromVikram = rowOf(l.getAdapter(), "MSG", "2");
        View row = l.getAdapter().getView(fromVikram, null, l);
        assertEquals("Vikram Mehta", text(row, R.id.content));
        assertEquals("Hello Asha", text(row, R.id.message));

        // a row first made for the organizer's notice (no reply link), then reused, opens this row's sender
        View reused = l.getAdapter().getView(fromVikram, l.getAdapter().getView(rowOf(l.getAdapter(), "N", null), null, l), l);
        reused.findViewById(R.id.reply_txt).performClick();
        // Pops the intent that the reply click asked to start.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AttendeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The attendee travels as a Serializable extra. Its id must be the sender's, 2, and not
        // belong to the notice that the reused view was first bound to.
        assertEquals("2", ((Attendees) detail.getSerializableExtra("SpecificAttendee")).getAttendee_id());
    }

    @Test
    public void notificationRowsShowTheirOwnMessageText() throws Exception {
        TestSupport.loggedIn();
        // The text holds backslashes, one of them followed by u and digits, and must come back
        // character for character.
        asVikram("send_message", "target_id", "1", "message", "C:\\users\\x \\u12");
        asVikram("set_meeting", "target_id", "1", "message", "Coffee?", "start_time", "2024-11-15 10:00", "end_time", "2024-11-15 10:30");
        // Marks the meeting approved directly in the stub store, so the list shows the approved
        // wording without going through the request screen.
        server.db.one("notifications", "notification_type", "MTG").put("approve", "1");
        Activity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Four rows, one more than the first test, because both a message and a meeting were sent.
        AbsListView l = list(a, R.id.notification_list, 4);
        View msg = l.getAdapter().getView(rowOf(l.getAdapter(), "MSG", "2"), null, l);
        assertEquals("C:\\users\\x \\u12", text(msg, R.id.message));
        // Passing msg as the convertView checks that a recycled message row is fully rebound with
        // the meeting's texts.
        View mtg = l.getAdapter().getView(rowOf(l.getAdapter(), "MTG", "2"), msg, l);   // the message row reused
        // Joins the two fields with a space so one assertion covers both sub_content and message.
        assertEquals("your meeting request is approved Coffee?", text(mtg, R.id.sub_content) + " " + text(mtg, R.id.message));
    }

    @Test
    public void pendingMeetingDeclinedShowsDeclined() throws Exception {
        TestSupport.loggedIn();
        asVikram("set_meeting", "target_id", "1", "message", "Coffee?", "start_time", "2024-11-15 10:00", "end_time", "2024-11-15 10:30");
        // Keeps the controller so the list activity can be paused and resumed after the request
        // screen closes.
        ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class).setup();
        Activity a = c.get();
        AbsListView l = list(a, R.id.notification_list, 3);
        int mtg = rowOf(l.getAdapter(), "MTG", "2");
        View row = l.getAdapter().getView(mtg, null, l);
        assertEquals("your meeting request is pending", text(row, R.id.sub_content));
        // Clicking a pending meeting row opens the request screen, with the meeting's times passed
        // as extras.
        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("2024-11-15 10:00", open.getStringExtra("RStartTime"));

        // Replays the captured intent to build the request screen, as the system would.
        Activity m = Robolectric.buildActivity(MeetingRequestActivity.class, open).setup().get();
        assertEquals("Coffee?", text(m.getWindow().getDecorView(), R.id.meeting_content));
        m.findViewById(R.id.decline_btn).performClick();
        await(m::isFinishing);
        assertEquals("Meeting declined", ShadowToast.getTextOfLatestToast());
        // The decline is stored on the server as approve "2", the value the list later renders as
        // declined.
        assertEquals("2", server.db.where("notifications", "to_id", "2").get(0).getString("approve"));

        // Pause then resume drives the list's refresh. The await below polls the same position
        // until the adapter reports the new state.
        c.pause().resume();   // back on the list, which refreshes
        // Reuses position mtg, so this relies on the refresh keeping the rows in the same order.
        await(() -> "2".equals(((UserNotifications) l.getAdapter().getItem(mtg)).getApprove()));
        assertEquals("your meeting request is declined", text(l.getAdapter().getView(mtg, null, l), R.id.sub_content));
    }

    @Test
    public void attendeeDetailSendsMessageAndMeetingRequest() throws Exception {
        TestSupport.loggedIn();
        Attendees vikram = null;
        // Takes attendee 2 from the local table that loggedIn filled. If that id is absent, vikram
        // stays null.
        for (Attendees x : new DBHelper(RuntimeEnvironment.getApplication()).getAttendeeDetails()) if (x.getAttendee_id().equals("2")) vikram = x;
        Activity a = Robolectric.buildActivity(AttendeeDetailActivity.class,
                new Intent().putExtra("fromActivity", "AttendeesList").putExtra("SpecificAttendee", vikram)).setup().get();
        assertEquals("Vikram Mehta", text(a.getWindow().getDecorView(), R.id.attendee_detail_name));

        a.findViewById(R.id.send_message_btn).performClick();
        // A message of only a space is rejected with a toast and the dialog stays up, so the next
        // send reuses the latest dialog.
        send(ShadowDialog.getLatestDialog(), " ");
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        Dialog d = send(ShadowDialog.getLatestDialog(), "See you at lunch");
        // The dialog closing marks the end of the server call, so the stored row can be checked
        // right after.
        await(() -> !d.isShowing());
        assertEquals("MSG", server.db.where("notifications", "to_id", "2").get(0).getString("notification_type"));

        a.findViewById(R.id.meeting_btn).performClick();
        // The meeting button first opens a time AlertDialog. Its positive button accepts the
        // preset time and leads on to the message dialog.
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog m = send(ShadowDialog.getLatestDialog(), "Quick chat?");
        await(() -> !m.isShowing());
        // Index 1 is the meeting, because the message above was stored first for to_id 2.
        JSONObject mtg = server.db.where("notifications", "to_id", "2").get(1);
        // A new request is stored with approve 0, the pending state.
        assertEquals("MTG 0 Quick chat?", mtg.getString("notification_type") + " " + mtg.getString("approve") + " " + mtg.getString("notification_content"));
    }

    @Test
    public void notifiedPostShowsItsCommentsAndTakesOne() throws Exception {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(Notification_CommentDetailActivity.class,
                new Intent().putExtra("Noty_post_id", "1").putExtra("NotificationType", "LIKE")).setup().get();
        // The notification entry screen is a subclass of the comment detail screen and uses its
        // views.
        assertTrue(a instanceof CommentDetailActivity);
        list(a, R.id.comment_comment_list, 2);
        // The count label is updated apart from the list, so it is awaited on its own.
        await(() -> text(a.getWindow().getDecorView(), R.id.comment_count_text_comment).equals("2 Comments"));
        TestSupport.type(a, R.id.comment_box_edt, "Great news");
        a.findViewById(R.id.comment_btn).performClick();
        // The posted comment becomes a third row, at index 2.
        AbsListView l = list(a, R.id.comment_comment_list, 3);
        assertEquals("Great news", text(l.getAdapter().getView(2, null, l), R.id.comment_text));
    }

    @Test
    public void unreadableCommentsLeaveTheCacheForOfflineViews() throws Exception {
        TestSupport.loggedIn();
        Intent post = new Intent().putExtra("Noty_post_id", "1").putExtra("NotificationType", "LIKE");
        Activity a = Robolectric.buildActivity(Notification_CommentDetailActivity.class, post).setup().get();
        list(a, R.id.comment_comment_list, 2);
        // Records how many comments the first successful load left in the local cache.
        int cached = new DBHelper(a).getCommentList().size();
        assertTrue(cached >= 2);
        // From here on, every comment_data_list request gets a body that isn't JSON.
        server.on("comment_data_list", r -> "not json");
        Activity b = Robolectric.buildActivity(Notification_CommentDetailActivity.class, post).setup().get();
        // The unreadable reply yields an empty list, yet the cache size below stays the same, so a
        // failed parse leaves stored comments in place.
        list(b, R.id.comment_comment_list, 0);
        assertEquals(cached, new DBHelper(b).getCommentList().size());
    }

    @Test
    public void commentsWithBackslashesAreShownAsTyped() {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(Notification_CommentDetailActivity.class,
                new Intent().putExtra("Noty_post_id", "1").putExtra("NotificationType", "LIKE")).setup().get();
        list(a, R.id.comment_comment_list, 2);
        // Uses the same backslash text as the notification test, this time typed into the comment
        // box.
        TestSupport.type(a, R.id.comment_box_edt, "C:\\users\\x \\u12");
        a.findViewById(R.id.comment_btn).performClick();
        AbsListView l = list(a, R.id.comment_comment_list, 3);
        assertEquals("C:\\users\\x \\u12", text(l.getAdapter().getView(2, null, l), R.id.comment_text));
    }

    @Test
    public void travelTicketsListedAndOpened() {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(MyTravelListActivity.class).setup().get();
        AbsListView l = list(a, R.id.gridview, 2);
        assertTrue(l.getAdapter() instanceof MyTravelAdapter);
        assertEquals("Flight BOM-SIN, 13 Nov", text(l.getAdapter().getView(0, null, l), R.id.video_title_txt));
        // Clicks position 1, the second ticket.
        l.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        // The ticket opens the gallery detail screen with Checkflag "gallery" and the ticket's
        // image file name.
        assertEquals("gallery ticket_2.png", open.getStringExtra("Checkflag") + " " + open.getStringExtra("specificImageName"));

        // Building the screen from that intent checks that it shows the second ticket's title.
        Activity g = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        assertEquals("Return flight SIN-BOM, 17 Nov", text(g.getWindow().getDecorView(), R.id.gallery_detail_title));
    }

    @Test
    public void travelTicketsShowTheirPictures() {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(MyTravelListActivity.class).setup().get();
        AbsListView l = list(a, R.id.gridview, 2);
        // Checks only that a drawable was set on the first row's image, not which one.
        assertNotNull(((ImageView) l.getAdapter().getView(0, null, l).findViewById(R.id.video_preview_img)).getDrawable());
    }

    @Test
    public void livePollTakesOneVotePerAttendee() throws Exception {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(LivePollNewActivity.class).setup().get();
        AbsListView l = list(a, R.id.live_poll_list, 2);
        // Casts the same vote twice. The first gets the thanks toast and the second the
        // already-voted toast, each awaited by its text.
        for (String reply : new String[]{"Thank you for voting", "You have already voted"}) {
            // Position 1 is the second poll, and clickOnItem(1) picks the second answer in its
            // choice dialog.
            l.performItemClick(null, 1, 1);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(2, count("live_poll_votes", "poll_id", "2"));
        // The logged-in attendee's stored answer is the one picked, "No".
        assertEquals("No", server.db.where("live_poll_votes", "attendee_id", "1").get(0).getString("answer"));
    }

    @Test
    public void questionsToSpeakerAskedAndLiked() throws Exception {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        AbsListView l = list(a, R.id.question_list, 1);
        View row = l.getAdapter().getView(0, null, l);
        // The first question starts with one like, read together with its text.
        assertEquals("How will distribution change next year? 1", text(row, R.id.question_text) + " " + text(row, R.id.question_like_count));
        row.findViewById(R.id.question_like_img).performClick();
        // The row shows the new count at once. The await then waits for the server to hold the
        // second like row.
        assertEquals("2", text(l.getAdapter().getView(0, null, l), R.id.question_like_count));
        await(() -> count("speaker_question_likes", "question_id", "1") == 2);

        a.findViewById(R.id.send_btn).performClick();
        // An empty question is rejected with a toast and the dialog stays up for the next send.
        send(ShadowDialog.getLatestDialog(), "");
        assertEquals("Please post a question", ShadowToast.getTextOfLatestToast());
        send(ShadowDialog.getLatestDialog(), "Will the slides be shared?");
        list(a, R.id.question_list, 2);
        // Exactly one stored row with this text, so the question was sent only once.
        assertEquals(1, count("speaker_questions", "question", "Will the slides be shared?"));
    }

    @Test
    public void pullingTheQuestionsStopsTheSpinnerOnceLoaded() throws Exception {
        TestSupport.loggedIn();
        Activity a = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        list(a, R.id.question_list, 1);
        SwipeRefreshLayout s = a.findViewById(R.id.swipe_container);
        // Mirrors the layout's own state during a pull, so the test can see the activity turn it
        // off.
        s.setRefreshing(true);                                    // as the layout does on a pull
        PeopleTest.pull(s);
        await(() -> !s.isRefreshing());
        // After the reload the list still holds its one question, with no duplicate added.
        list(a, R.id.question_list, 1);
    }

    @Test
    public void videoViewerPlaysWallVideoOrGivenUrl() {
        // freshServer instead of loggedIn: the viewer needs the server URL but no session.
        TestSupport.freshServer();
        VideoView v = Robolectric.buildActivity(ViewVideoActivity.class,
                new Intent().putExtra("specificImageName", "clip.mp4").putExtra("flag", "Video")).setup().get().findViewById(R.id.view_video);
        // With flag Video, a bare file name is resolved under the server's uploads/wall_image
        // path.
        assertEquals(server.url() + "uploads/wall_image/clip.mp4", shadowOf(v).getVideoURIString());
        // With flag main, the given URL is used as it stands.
        v = Robolectric.buildActivity(ViewVideoActivity.class,
                new Intent().putExtra("specificImageName", "https://videos.example/welcome.mp4").putExtra("flag", "main")).setup().get().findViewById(R.id.view_video);
        assertEquals("https://videos.example/welcome.mp4", shadowOf(v).getVideoURIString());
    }
}
