/*
 * Robolectric tests for the contest screens: the menus that open them, the selfie, audio and video
 * grids filled from the stub server, likes, posting through the post screens, and playback. Shared
 * helpers click a view and read the intent it started, wait until a grid holds a given number of
 * rows, and run a whole post from file pick to upload to passing the result back to the contest
 * screen. Likes and uploads are checked against the stub server's tables and stored files as well
 * as the screen. Playback works offline because ShadowMediaPlayer is given the clip's length for
 * each URL beforehand.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvonex.hdfc_app.fragments.ContestFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    /**
     * Returns the next started intent, or null if the click started nothing.
     */
    static Intent started(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertOpens(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /**
     * Waits for an adapter with exactly count rows, so that a reload after posting is seen before
     * any row is read.
     */
    static GridView grid(Activity a, int count) {
        GridView g = a.findViewById(R.id.gridview);
        TestSupport.await(() -> g.getAdapter() != null && g.getAdapter().getCount() == count);
        return g;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the post action, picks the file in the post screen, names it, uploads and hands the result back; returns the request. */
    static Intent post(Activity contest, Class<?> postClass, String mime, File file, String name) {
        // The post button has the txtSelfie id in each contest screen tested here.
        Intent req = started(contest, R.id.txtSelfie);
        assertOpens(postClass, req);
        // The post screen is built from the request intent, so extras the contest put on it reach
        // that screen.
        Activity p = Robolectric.buildActivity(postClass.asSubclass(Activity.class), req).setup().get();
        Intent pick = started(p, R.id.btnPick);
        // Joins the action and the mime type, so one assertion checks that the picker is a content
        // pick for this type.
        assertEquals(Intent.ACTION_GET_CONTENT + " " + mime, pick.getAction() + " " + pick.getType());
        // The picker never runs; the file's URI comes back as if the user had chosen it.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.type(p, R.id.edtName, name);
        p.findViewById(R.id.btnUpload).performClick();
        TestSupport.await(p::isFinishing);
        ShadowActivity s = shadowOf(p);
        // The post screen must finish with RESULT_OK and a true "result" extra, which is what
        // makes the contest screen reload.
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertTrue(s.getResultIntent().getBooleanExtra("result", false));
        // Passing that same result to the contest screen starts its reload, which callers then
        // wait for with grid.
        shadowOf(contest).receiveResult(req, s.getResultCode(), s.getResultIntent());
        // The request is returned so callers can check the extras the contest put on it.
        return req;
    }

    /** The stored likes of an entry. */
    static int likes(String entry) {
        // Counts the rows of contest_likes that belong to the entry.
        try {
            return TestSupport.server.db.where("contest_likes", "entry_id", entry).size();
        } catch (org.json.JSONException e) {
            // The checked exception is wrapped so that callers, including lambdas given to await,
            // need not handle it.
            throw new IllegalStateException(e);
        }
    }

    static File file(String name, byte[] bytes) throws Exception {
        // The name is passed as the suffix, so the extension marks the file type.
        File f = File.createTempFile("entry", name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void menusOpenTheContestsAndTheGame() {
        TestSupport.loggedIn();
        Activity e = Robolectric.buildActivity(EngageListActivity.class).setup().get();
        // Tile ids are shared with another layout, so on this menu feedback_img opens the video
        // contest.
        assertOpens(VideoContest.class, started(e, R.id.feedback_img));
        assertOpens(SelfieContest.class, started(e, R.id.compliments_img));
        assertOpens(MainActivityGame.class, started(e, R.id.suggestions_img));
        Activity c = Robolectric.buildActivity(ContestListActivity.class).setup().get();
        assertOpens(SelfieContest.class, started(c, R.id.feedback_img));
        assertOpens(MainActivityGame.class, started(c, R.id.compliments_img));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is committed synchronously, so its views exist before the wait below.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ContestFragment()).commitNow();
        // Waits for the fetched label on txtVideo before reading the other label.
        TestSupport.await(() -> "Vegetarian".equals(text(m.findViewById(R.id.content_frame), R.id.txtVideo)));
        // txtAudio reads "M" here and also after the failed fetch in the next test.
        assertEquals("M", text(m.findViewById(R.id.content_frame), R.id.txtAudio));
        // Intents started while MainActivity was set up are dropped, so each check below reads the
        // intent its own click started.
        shadowOf(m).clearNextStartedActivities();
        assertOpens(AudioContest.class, started(m, R.id.llAudio));
        assertOpens(VideoContest.class, started(m, R.id.llVideo));
        assertOpens(SelfieContest.class, started(m, R.id.llCamera));
        assertOpens(MainActivityGame.class, started(m, R.id.llPuzzle));
    }

    @Test
    public void contestZoneKeepsItsLabelsWhenTheFetchFails() {
        TestSupport.loggedIn();
        // Every request to this endpoint throws on the server, so the fragment's fetch fails.
        TestSupport.server.on("edit_profile_seprate", r -> { throw new IllegalStateException("down"); });
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ContestFragment()).commitNow();
        // Lets the failed fetch finish before the label is read.
        PeopleTest.awaitTasks();
        assertEquals("M", text(m.findViewById(R.id.content_frame), R.id.txtAudio));
    }

    @Test
    public void selfieContestListsOpensAndPostsEntries() throws Exception {
        TestSupport.loggedIn();
        SelfieContest a = Robolectric.buildActivity(SelfieContest.class).setup().get();
        // The selfie grid starts with the two entries of the stub data.
        GridView g = grid(a, 2);
        assertEquals("Post your best summit selfie. The most liked one wins.", text(a.getWindow().getDecorView(), R.id.txtMessage));
        View row = g.getAdapter().getView(1, null, g);
        // Row 1 shows "Team lunch" with one like.
        assertEquals("Team lunch 1", text(row, R.id.txtName) + " " + text(row, R.id.txtLike));
        Intent open = clickImage(a, row);
        assertOpens(GalleryDetailActivity.class, open);
        // The image name, title and Checkflag extras are checked together in one string.
        assertEquals("team_lunch.png Team lunch selfie", open.getStringExtra("specificImageName") + " "
                + open.getStringExtra("specificImageTitle") + " " + open.getStringExtra("Checkflag"));
        // Posts a fixture image from the stub uploads folder; after the reload the new entry is
        // first, with no likes.
        post(a, SelfiePost.class, "image/*", new File("stubs/server/uploads/selfie/stage.png"), "Keynote row");
        g = grid(a, 3);
        assertEquals("Keynote row 0", text(g.getAdapter().getView(0, null, g), R.id.txtName) + " "
                + text(g.getAdapter().getView(0, null, g), R.id.txtLike));
    }

    @Test
    public void entryNamesWithBackslashesAreShownAsTyped() throws Exception {
        TestSupport.loggedIn();
        // The value contains real backslash characters, one of them before u12, so any unescaping
        // on the way to the screen would change it.
        String name = "C:\\users\\x \\u12";
        // Renames selfie entry 1 in place and adds a video entry with the same name, so both grids
        // are checked.
        TestSupport.server.db.one("contest_entries", "id", "1").put("name", name);
        TestSupport.server.db.insert("contest_entries", new JSONObject().put("id", "9").put("contest", "video").put("event_id", "1")
                .put("attendee_id", "2").put("name", name).put("file_name", "clip.mp4").put("thumb_name", "clip.png").put("created", "2024-11-14 13:05:00"));
        GridView g = grid(Robolectric.buildActivity(SelfieContest.class).setup().get(), 2);
        // Entry 1 is row 1 of the selfie grid.
        assertEquals(name, text(g.getAdapter().getView(1, null, g), R.id.txtName));
        g = grid(Robolectric.buildActivity(VideoContest.class).setup().get(), 1);
        assertEquals(name, text(g.getAdapter().getView(0, null, g), R.id.txtName));
    }

    static Intent clickImage(Activity a, View row) {
        row.findViewById(R.id.grid_image).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void oneLikePerAttendeePerEntry() {
        TestSupport.loggedIn();
        // Each pass opens a new screen and taps like on entry 1. The count goes from 1 to 2, back
        // to 1, then to 2 again, so a second like by the same attendee removes the first.
        for (String expected : new String[]{"2", "1", "2"}) {
            SelfieContest a = Robolectric.buildActivity(SelfieContest.class).setup().get();
            GridView g = grid(a, 2);
            View row = g.getAdapter().getView(1, null, g);
            row.findViewById(R.id.imgLike).performClick();
            // Checked with no wait, so the screen updates the count itself; the wait after it
            // makes sure the stored likes agree.
            assertEquals(expected, text(g.getAdapter().getView(1, null, g), R.id.txtLike));
            TestSupport.await(() -> likes("1") == Integer.parseInt(expected));
        }
    }

    @Test
    public void postScreenAndCallerKeepTheResultContract() {
        TestSupport.loggedIn();
        Activity p = Robolectric.buildActivity(AudioPost.class).setup().get();
        // Uploading without a picked file is refused, and the screen stays open.
        p.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please choose a file first", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        Intent capture = started(p, R.id.btnCapture);
        // The capture button asks for the system sound recorder.
        assertEquals(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION, capture.getAction());
        AudioContest a = Robolectric.buildActivity(AudioContest.class).setup().get();
        // Waits for the first load to finish, so its dialog is settled before the latest dialog is
        // taken.
        grid(a, 1);
        Intent req = started(a, R.id.txtSelfie);
        // Any reload shows a new dialog, so this reference tells a reload apart from none.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null);
        // A cancel with no data and an OK whose "result" is false both leave the screen without
        // reloading.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("result", false));
        assertSame("no reload", loading, ShadowDialog.getLatestDialog());
        // Only OK with "result" true reloads, which shows a new latest dialog.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertNotSame("reload", loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoContestPostsWithThumbnailAndPlays() throws Exception {
        TestSupport.loggedIn();
        VideoContest a = Robolectric.buildActivity(VideoContest.class).setup().get();
        // The video grid starts empty.
        grid(a, 0);
        // Robolectric cannot decode these bytes; the frame registered next is what a frame grab of
        // this file's URI returns.
        File f = file(".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Registers the bitmap as the frame at time 1 for this URI, so the post screen can make
        // the thumbnail it uploads.
        ShadowMediaMetadataRetriever.addFrame(a, Uri.fromFile(f), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent req = post(a, VideoPost.class, "video/*", f, "Opening night");
        // The video contest tags its request with actionFlag "image".
        assertEquals("image", req.getStringExtra("actionFlag"));
        GridView g = grid(a, 1);
        String thumb = TestSupport.server.db.one("contest_entries", "name", "Opening night").getString("thumb_name");
        // The thumbnail named in the new row must exist as a stored file under video_context.
        assertNotNull(TestSupport.server.db.file("video_context/" + thumb));
        play(a, g.getAdapter().getView(0, null, g), "uploads/video_context/");
    }

    @Test
    public void audioContestLikesPlaysAndPostsEntries() throws Exception {
        TestSupport.loggedIn();
        AudioContest a = Robolectric.buildActivity(AudioContest.class).setup().get();
        GridView g = grid(a, 1);
        assertEquals("Audio Contest", text(a.getWindow().getDecorView(), R.id.txtTitle));
        View row = g.getAdapter().getView(0, null, g);
        // The single entry is "Summit jingle" with one like.
        assertEquals("Summit jingle 1", text(row, R.id.txtName) + " " + text(row, R.id.txtLike));
        row.findViewById(R.id.imgLike).performClick();
        // Tapping like raises the stored likes of entry 4 to two.
        TestSupport.await(() -> likes("4") == 2);
        play(a, row, "uploads/contest_audio/jingle.wav");
        post(a, AudioPost.class, "audio/*", file(".wav", new byte[]{'R', 'I', 'F', 'F'}), "My jingle");
        g = grid(a, 2);
        assertEquals("My jingle", text(g.getAdapter().getView(0, null, g), R.id.txtName));
    }

    @Test
    public void audioPlayerIsFreedWhenTheScreenEnds() {
        String url = "http://127.0.0.1:1/clip.mp3";
        // The URL is never fetched: ShadowMediaPlayer gets a 3000 ms length for it with no
        // preparation delay, so playback can start offline.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<AudioPlay> c = Robolectric.buildActivity(AudioPlay.class, new Intent().putExtra("videoUrl", url)).setup();
        // The player is read straight from the activity's mp field.
        MediaPlayer mp = c.get().mp;
        TestSupport.await(mp::isPlaying);
        c.pause().stop().destroy();
        // Pause, stop and destroy must release the player, which ShadowMediaPlayer reports as the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    /** Taps the entry's picture and plays what the player is given. */
    static void play(Activity a, View row, String urlPart) {
        Intent i = clickImage(a, row);
        assertOpens(ExoVideoActivity.class, i);
        String url = i.getStringExtra("videoUrl");
        // The URL must point at the stub server and contain the expected path piece; the URL is
        // also the failure message.
        assertTrue(url, url.startsWith(TestSupport.server.url()) && url.contains(urlPart));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ExoVideoActivity p = Robolectric.buildActivity(ExoVideoActivity.class, i).setup().get();
        TestSupport.await(() -> p.isPlaying());
        // The reported duration is the 3000 ms registered for the URL.
        assertEquals(3000, p.getDuration());
    }
}
