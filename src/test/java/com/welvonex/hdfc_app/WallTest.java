/*
 * Tests the event wall end to end under Robolectric against the stub server. Before each test the
 * seeded attendee logs in against a fresh server, and a new WallFragment_POST_old is hosted in
 * MainActivity until its list shows the four seeded posts. Tests click on row views built from the
 * adapter and on the dialogs and activities they open, then check started Intents, toasts, row
 * texts and the server's tables and files. Rows put straight into server.db only appear after a
 * refetch, started by wall.onRefresh() or by back(). AsyncTasks run on real threads, so each wait
 * polls through TestSupport.await.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.fragments.WallFragment_POST_old;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import static com.welvonex.hdfc_app.TestSupport.await;
import static com.welvonex.hdfc_app.TestSupport.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wall (WallFragment_POST_old in MainActivity's content_frame) and the screens it opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
    /**
     * Kept so back() can pause and resume the same host activity, which makes the wall fetch
     * again.
     */
    ActivityController<MainActivity> main;
    WallFragment_POST_old wall;
    /**
     * Found once in open(); later fetches set new adapters on this same ListView, so the helpers
     * read list.getAdapter() again on each call.
     */
    ListView list;

    /** Seeded event 1 wall, newest first: 5 video (Asha), 4 image (Vikram), 2 status (Vikram), 1 status (Asha). */
    @Before
    public void openWall() {
        // Resets the server to its seed data and clears the DB helper singleton before logging in,
        // so every test starts from the same wall.
        TestSupport.loggedIn();
        open(4);
    }

    void open(int count) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        wall = new WallFragment_POST_old();
        // commitNow attaches the fragment synchronously, so wall_list can be found on the next
        // line; a plain commit would stay pending until the main looper runs.
        main.get().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, wall).commitNow();
        list = main.get().findViewById(R.id.wall_list);
        awaitFetch(list.getAdapter(), count);
    }

    void awaitFetch(ListAdapter old, int count) {
        // Requiring a different adapter object stops the old list, which may already have count
        // rows, from ending the wait before the refetch is in; the count then checks what the new
        // adapter holds.
        await(() -> list.getAdapter() != old && list.getAdapter().getCount() == count);
    }

    /** Pauses and resumes the host, as coming back from another screen does: the wall refetches. */
    void back() {
        ListAdapter old = list.getAdapter();
        main.pause().resume();
        // Unlike awaitFetch, this waits only for a new adapter and leaves the row count to the
        // caller's assertions.
        await(() -> list.getAdapter() != old);
    }

    /**
     * Each call builds a fresh row view with no convertView, so it shows the adapter's current
     * data; a view built earlier keeps its old content unless its own listeners change it.
     */
    View row(int i) { return list.getAdapter().getView(i, null, list); }
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    WallNotifications post(int i) { return (WallNotifications) list.getAdapter().getItem(i); }
    /**
     * Robolectric hands out each started Intent once, so every click() or next() call consumes
     * one; null means nothing new was started.
     */
    Intent next() { return shadowOf(main.get()).getNextStartedActivity(); }
    Intent click(View row, int id) { row.findViewById(id).performClick(); return next(); }

    /**
     * Success means the activity finishes; if the send fails and the screen stays open, await
     * times out after 10 s and fails the test.
     */
    static <T extends Activity> T submit(Class<T> c, Intent i, String text) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.type(a, R.id.post_text_edt, text);
        a.findViewById(R.id.post_send_btn).performClick();
        await(a::isFinishing);
        return a;
    }

    @Test
    public void readsTheWallAndRefreshesOnPull() throws Exception {
        View video = row(0), image = row(1), status = row(3);
        // Visibility depends on the type: the video row shows post_layout and image2, and the
        // image row hides both but shows post_thumbnail. The status row hides the thumbnail.
        assertEquals(View.VISIBLE, video.findViewById(R.id.post_layout).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.post_layout).getVisibility());
        assertEquals("Panel highlights", text(video, R.id.wall_notification_text));
        assertEquals(View.VISIBLE, video.findViewById(R.id.image2).getVisibility());
        assertEquals("The main hall", text(image, R.id.wall_notification_text));
        assertEquals(View.GONE, image.findViewById(R.id.image2).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.post_thumbnail).getVisibility());
        assertEquals("Ready for day one!", text(status, R.id.wall_notification_text));
        assertEquals(View.GONE, status.findViewById(R.id.post_thumbnail).getVisibility());
        assertTrue(text(status, R.id.wall_notification_sender_name).startsWith("Asha"));
        assertEquals("14 Nov  08:10", text(status, R.id.wall_notification_date));
        assertEquals("1 Likes", text(status, R.id.like_count_text));
        assertEquals("2 Comments", text(status, R.id.comment_count_text));

        // Inserted straight into the server table, so it can only appear after the refetch that
        // onRefresh starts; post 9 then comes ahead of the seeded posts as row 0.
        server.db.insert("wall_posts", new JSONObject("{notification_id:'9',event_id:'1',attendee_id:'2',object_id:'2',type_of_user:'attendee',"
                + "notification_type:'status',notification_content:'Coffee is served',notification_date:'2024-11-14 15:00:00',image_status:'',thumb_image:''}"));
        ListAdapter old = list.getAdapter();
        wall.onRefresh();
        awaitFetch(old, 5);
        assertEquals("Coffee is served", text(row(0), R.id.wall_notification_text));
    }

    @Test
    public void failedRefreshKeepsTheStoredWall() {
        // From here the server fails the wall list request, so the refresh gets no list.
        server.on("wall_notification_list", r -> { throw new IllegalStateException("down"); });
        ListAdapter old = list.getAdapter();
        wall.onRefresh();
        // The wait still sees a new adapter with 4 rows: after a failed fetch the list is rebuilt
        // from the posts it already held, not left empty.
        awaitFetch(old, 4);
        assertEquals("Panel highlights", text(row(0), R.id.wall_notification_text));
    }

    @Test
    public void refreshEndingAfterTheWallIsLeft() {
        // There is no assertion: the test passes if a refresh still running when the fragment is
        // removed ends without throwing.
        wall.onRefresh();
        main.get().getSupportFragmentManager().beginTransaction().remove(wall).commitNow();
        PeopleTest.awaitTasks();
    }

    @Test
    public void postWithBackslashesIsShownAsTyped() throws Exception {
        server.db.insert("wall_posts", new JSONObject("{notification_id:'9',event_id:'1',attendee_id:'2',object_id:'2',type_of_user:'attendee',"
                + "notification_type:'status',notification_content:'C:\\\\users\\\\x \\\\u12',notification_date:'2024-11-14 15:00:00',image_status:'',thumb_image:''}"));
        ListAdapter old = list.getAdapter();
        wall.onRefresh();
        awaitFetch(old, 5);
        assertEquals("C:\\users\\x \\u12", text(row(0), R.id.wall_notification_text));
    }

    @Test
    public void likesAndUnlikesAndListsWhoLiked() {
        // Row 2 is another attendee's post 2. The click changes the count on this same view at
        // once, and the post's like flag is then awaited separately.
        View row = row(2);
        row.findViewById(R.id.like_btn).performClick();
        assertEquals("1 Likes", text(row, R.id.like_count_text));
        await(() -> "1".equals(post(2).getLike()));
        back();
        assertEquals("1 Likes", text(row(2), R.id.like_count_text));
        // After the refetch the like must show both in the count and in the liked background
        // drawable.
        assertEquals(R.drawable.liked, shadowOf(row(2).findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());
        row(2).findViewById(R.id.like_btn).performClick();
        await(() -> "0".equals(post(2).getLike()));
        assertEquals("0 Likes", text(row(2), R.id.like_count_text));
        assertEquals(R.drawable.like, shadowOf(row(2).findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());

        // Post 1 (row 3) has one seeded like. Tapping its count opens LikeActivity for
        // notification 1, whose list shows the one user who liked it.
        Intent likes = click(row(3), R.id.like_count_text);
        assertEquals(LikeActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals("1", likes.getStringExtra("notificationId"));
        ListView who = Robolectric.buildActivity(LikeActivity.class, likes).setup().get().findViewById(R.id.like_list);
        await(() -> who.getAdapter() != null);
        assertEquals(1, who.getAdapter().getCount());
        assertTrue(text(who.getAdapter().getView(0, null, who), R.id.name).startsWith("Vikram"));
    }

    @Test
    public void commentsOpenTheCommentScreenAndCount() throws Exception {
        for (int id : new int[]{R.id.comment_btn, R.id.comment_count_text}) {
            Intent i = click(row(3), id);
            assertEquals(Notification_CommentDetailActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("1", i.getStringExtra("Noty_post_id"));
            assertEquals("status", i.getStringExtra("NotificationType"));
        }
        // as the comment screen's post_comments stores it
        server.db.insert("wall_comments", new JSONObject("{comment_id:'3',notification_id:'1',event_id:'1',attendee_id:'1',user_type:'A',comment:'Hi',created:''}"));
        // The row built after this refetch must count the inserted comment on post 1, taking the
        // seeded 2 up to 3.
        back();
        assertEquals("3 Comments", text(row(3), R.id.comment_count_text));
    }

    @Test
    public void postsStatusImageAndVideo() throws Exception {
        Intent i = click(row(0), R.id.post_submit_btn);
        assertEquals("status", i.getStringExtra("actionFlag"));
        PostActivity p = Robolectric.buildActivity(PostActivity.class, i).setup().get();
        p.findViewById(R.id.post_send_btn).performClick();
        assertEquals("Please enter status", ShadowToast.getTextOfLatestToast());
        // submit builds a second PostActivity from the same Intent, because the first one stays
        // open after the empty send.
        submit(PostActivity.class, i, "Hello wall");
        back();
        assertEquals("Hello wall", text(row(0), R.id.wall_notification_text));

        i = click(row(0), R.id.select_img_btn);
        assertEquals("image", i.getStringExtra("actionFlag"));
        p = Robolectric.buildActivity(PostActivity.class, i).setup().get();
        p.findViewById(R.id.post_send_btn).performClick();
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.post_camera_btn).performClick();
        Intent cam = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // Robolectric delivers the camera result directly, with an 8x6 bitmap in the data extra,
        // which is how the capture action returns a thumbnail.
        shadowOf(p).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        p.findViewById(R.id.post_send_btn).performClick(); // no caption
        await(p::isFinishing);
        back();
        assertEquals("image", post(0).getNotification_type());
        assertNotNull(((ImageView) row(0).findViewById(R.id.post_thumbnail)).getDrawable());
        // For image posts, notification_content holds the uploaded file name. Opening the URL
        // throws if the server does not serve that file, so this line checks that the upload
        // arrived.
        assertNotNull(new URL(server.url() + "uploads/wall_image/" + post(0).getNotification_content()).openStream().read());

        i = click(row(0), R.id.select_video_btn);
        assertEquals(PostVideoActivity.class.getName(), i.getComponent().getClassName());
        p = Robolectric.buildActivity(PostVideoActivity.class, i).setup().get();
        p.findViewById(R.id.post_gallery_btn).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals("video/*", pick.getType());
        Uri uri = Uri.parse("content://media/video/1");
        shadowOf(p.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.type(p, R.id.post_text_edt, "Clip");
        p.findViewById(R.id.post_send_btn).performClick();
        await(p::isFinishing);
        back();
        assertEquals("video", post(0).getNotification_type());
        assertEquals("Clip", text(row(0), R.id.wall_notification_text));
        // A stored length of 3 matches the three bytes registered behind the picked content URI.
        assertEquals(3, server.db.file("wall_image/" + post(0).getNotification_content()).length);
    }

    @Test
    public void editsAndDeletesOnlyOwnPosts() {
        // Row 3 is the user's own post 1 and shows the edit button; row 2, another attendee's
        // post, shows neither edit nor delete.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.post_edit_btn).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.post_edit_btn).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.post_delete_btn).getVisibility());

        Intent i = click(row(3), R.id.post_edit_btn);
        assertEquals(PostEditActivity.class.getName(), i.getComponent().getClassName());
        PostEditActivity e = Robolectric.buildActivity(PostEditActivity.class, i).setup().get();
        assertEquals("Ready for day one!", ((EditText) e.findViewById(R.id.post_text_edt)).getText().toString());
        submit(PostEditActivity.class, i, "Ready for day two!");
        // Row 0 is the user's own video post 5, which opens the video edit screen with the name of
        // its thumbnail.
        i = click(row(0), R.id.post_edit_btn);
        assertEquals(PostVideoEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("clip_thumb.png", i.getStringExtra("WallStatus"));
        submit(PostVideoEditActivity.class, i, "Best panel");
        back();
        assertEquals("Ready for day two!", text(row(3), R.id.wall_notification_text));
        assertEquals("Best panel", text(row(0), R.id.wall_notification_text));

        // the server refuses another's post
        i.putExtra("Noty_post_id", "2").putExtra("actionFlag", "status");
        // Reuses the last Intent with post 2 and status mode, so PostEditActivity tries to change
        // another attendee's post; the server's refusal shows a toast and the screen stays open.
        PostEditActivity other = Robolectric.buildActivity(PostEditActivity.class, i).setup().get();
        other.findViewById(R.id.post_send_btn).performClick();
        await(() -> "You can only change your own post".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());

        row(3).findViewById(R.id.linReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        // Delete goes through the row menu and then a confirming AlertDialog. Afterwards post 1 is
        // gone, leaving posts 5, 4 and 2 in that order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", post(2).getNotification_id());
    }

    @Test
    public void hidesPostsAndUsersAndReports() throws Exception {
        row(3).findViewById(R.id.linReport).performClick(); // own post: edit menu
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtEdit));

        row(1).findViewById(R.id.linReport).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.txtReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_send_dialog).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.message_edt_send__dialog)).setText("Spam");
        // The counter reads 246 once the four characters of Spam are in, so the dialog updates it
        // as the text changes.
        assertEquals("246", ((TextView) report.findViewById(R.id.txt_count)).getText().toString());
        report.findViewById(R.id.btn_send_dialog).performClick();
        await(() -> !report.isShowing());
        assertEquals(1, server.db.where("wall_reports", "text", "Spam").size());

        row(2).findViewById(R.id.linReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textHide).performClick();
        // Hiding post 2 drops only that row, leaving posts 5, 4 and 1.
        await(() -> list.getAdapter().getCount() == 3);
        // Row 1 is now post 4 by attendee 2. Blocking that user removes all of their posts, which
        // leaves attendee 1's posts 5 and 1, and the refetch after back() keeps them out.
        row(1).findViewById(R.id.linReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.texBUser).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        back();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", post(0).getAttendee_id());
        assertEquals("1", post(1).getAttendee_id());
    }

    @Test
    public void opensMediaAndShares() {
        // Image thumbnails open GalleryDetailActivity and video thumbnails open ViewVideoActivity,
        // each given the file name stored in the post.
        Intent i = click(row(1), R.id.post_thumbnail);
        assertEquals(GalleryDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("wall1.png", i.getStringExtra("specificImageName"));
        assertEquals("Image", i.getStringExtra("specificImageTitle"));
        assertEquals("wall", i.getStringExtra("Checkflag"));
        i = click(row(0), R.id.post_thumbnail);
        assertEquals(ViewVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("clip.mp4", i.getStringExtra("specificImageName"));
        assertEquals("Video", i.getStringExtra("flag"));

        // Sharing goes through a chooser. The inner send Intent carries the video's server URL for
        // a video post and the plain text for a status post.
        Intent share = click(row(0), R.id.sharebtn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "uploads/wall_image/clip.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
        share = click(row(2), R.id.sharebtn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Great keynote this morning.", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image share starts its activity after the click returns, so next() is polled until
        // it yields the chooser.
        row(1).findViewById(R.id.sharebtn).performClick();
        Intent[] img = new Intent[1];
        await(() -> (img[0] = next()) != null);
        assertEquals("image/*", ((Intent) img[0].getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void scaledImageViewKeepsAspectRatio() {
        ScaledImageView v = new ScaledImageView(RuntimeEnvironment.getApplication(), null);
        v.setImageDrawable(new BitmapDrawable(v.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Width is fixed at 300 and height left open; with the bitmap's 200x100 shape the height
        // should be 300 * 100 / 200 = 150.
        v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, v.getMeasuredWidth());
        assertEquals(150, v.getMeasuredHeight());
    }
}
