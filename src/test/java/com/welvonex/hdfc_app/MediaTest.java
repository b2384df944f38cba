/*
 * Robolectric tests for the gallery hub, photo grid, video list and travel screen, each run after
 * TestSupport logs in, and reusing PeopleTest's list helpers and await. Besides checking what the
 * lists show and which intents a tap starts, they read the stub server's database through views to
 * confirm that opening an item increases its view count. post sends an authenticated request
 * straight to an endpoint, letting a test compare the screen against the server's own reply.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.SessionManagement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.welvonex.hdfc_app.PeopleTest.count;
import static com.welvonex.hdfc_app.PeopleTest.next;
import static com.welvonex.hdfc_app.PeopleTest.row;
import static com.welvonex.hdfc_app.PeopleTest.tap;
import static com.welvonex.hdfc_app.PeopleTest.text;
import static com.welvonex.hdfc_app.TestSupport.await;
import static org.junit.Assert.assertEquals;

/** Gallery hub, photos, videos and the travel gallery, each started after a login. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Posts to an endpoint as the logged-in app does. */
    static String post(String endpoint, String... more) {
        // The token and event id come from the session that login saved, so post only works after
        // TestSupport.loggedIn.
        SessionManagement s = new SessionManagement(RuntimeEnvironment.getApplication());
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("api_access_token", s.getAccessToken()));
        p.add(new BasicNameValuePair("event_id", s.getEventId()));
        // Extra arguments are read as name/value pairs, so post("x", "page", "2") adds page=2; an
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < more.length; i += 2) p.add(new BasicNameValuePair(more[i], more[i + 1]));
        // The reply body comes back as a string and can be null, which callers must handle as
        // travelShowsHotelAndPictures does.
        return new ServiceHandler().makeServiceCall(TestSupport.server.url() + "API/event_api_call/" + endpoint, 2, p);
    }

    static String views(String table, String id) {
        try {
            // optString yields "" when the row has no views field, so an await on "1" keeps
            // waiting instead of throwing.
            return TestSupport.server.db.one(table, "id", id).optString("views");
        } catch (org.json.JSONException e) {
            // Wrapping the checked JSONException lets views be called inside await lambdas.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void galleryHubOpensPhotosAndVideos() {
        TestSupport.loggedIn();
        GalleryListActivity a = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
        a.findViewById(R.id.feedback_img).performClick();
        // next consumes each started intent, so the second assertion sees only the second click.
        assertEquals(GalleryActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.compliments_img).performClick();
        assertEquals(VideosActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void photosGridStoredAndOpened() throws Exception {
        TestSupport.loggedIn();
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        await(() -> count(grid) == 3);
        assertEquals("Main stage", text(row(grid, 0), R.id.grid_text));
        // The fetched items are also stored locally, three rows matching the grid.
        assertEquals(3, new DBHelper(a).getGalleryList().size());
        // Position 1 is the second photo, the one with id "2" checked below.
        tap(grid, 1);
        Intent i = next(a);
        assertEquals(GalleryDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("summit_awards.png", i.getStringExtra("specificImageName"));
        assertEquals("Awards night", i.getStringExtra("specificImageTitle"));
        assertEquals("2", i.getStringExtra("imageID"));
        assertEquals("gallery", i.getStringExtra("Checkflag"));
        // Opening the detail screen reports a view, which raises the server-side count for photo 2
        // from nothing to "1".
        Robolectric.buildActivity(GalleryDetailActivity.class, i).setup();
        await(() -> "1".equals(views("gallery", "2")));
    }

    @Test
    public void videosListedOpenedAndCounted() throws Exception {
        TestSupport.loggedIn();
        VideosActivity a = Robolectric.buildActivity(VideosActivity.class).setup().get();
        ListView list = a.findViewById(R.id.video_list);
        await(() -> count(list) == 2);
        assertEquals("Welcome message", text(row(list, 0), R.id.video_title_txt));
        tap(list, 1);                                             // .../watch?v=Kx7pQ2mZ9aB&index=2
        // Only the v value, without the trailing index parameter, goes into the vnd.youtube URI.
        assertEquals("vnd.youtube:Kx7pQ2mZ9aB", next(a).getDataString());
        // The second row is the video with id 3, whose server-side view count must reach "1".
        await(() -> "1".equals(views("videos", "3")));
        tap(list, 0);
        Intent i = next(a);
        assertEquals("https://video.example/welcome.mp4", i.getDataString());
        assertEquals("video/*", i.getType());
    }

    @Test
    public void shortYoutubeLinkOpensAndAFailedFetchKeepsTheStoredVideos() throws Exception {
        TestSupport.loggedIn();
        // For the short link form the video id is taken from the path instead of a v parameter.
        TestSupport.server.db.one("videos", "id", "1").put("video_url", "https://youtu.be/Ab3dE6gH9jK");
        VideosActivity a = Robolectric.buildActivity(VideosActivity.class).setup().get();
        ListView list = a.findViewById(R.id.video_list);
        await(() -> count(list) == 2);
        tap(list, 0);
        assertEquals("vnd.youtube:Ab3dE6gH9jK", next(a).getDataString());
        // From here the list endpoint answers with non-JSON, so a new screen can only show videos
        // stored by the earlier fetch.
        TestSupport.server.on("video_list", r -> "not json");
        ListView again = Robolectric.buildActivity(VideosActivity.class).setup().get().findViewById(R.id.video_list);
        // count returns -1 until an adapter is set, so this waits for the list to be bound before
        // expecting the two stored videos.
        await(() -> count(again) != -1);
        assertEquals(2, count(again));
    }

    @Test
    public void travelShowsHotelAndPictures() throws Exception {
        TestSupport.loggedIn();
        TravelFragment a = Robolectric.buildActivity(TravelFragment.class).setup().get();
        // The room detail is shown behind a "Hotel Name: " prefix.
        assertEquals("Hotel Name: Room 1204", ((TextView) a.findViewById(R.id.room_detail_txt)).getText().toString());
        // travel_gallery is served by the drawer's group; the grid shows whatever it answers
        String reply = post("travel_gallery");
        // A null reply counts as no pictures, so the grid is then expected to be empty.
        JSONArray pics = reply == null ? new JSONArray() : new JSONObject(reply).getJSONArray("travel_list");
        GridView grid = a.findViewById(R.id.gridview);
        await(() -> count(grid) == pics.length());
        // The tap is made only when the server returned at least one picture, since the grid may
        // validly be empty.
        if (pics.length() > 0) {
            tap(grid, 0);
            Intent i = next(a);
            assertEquals(pics.getJSONObject(0).getString("file_name"), i.getStringExtra("specificImageName"));
            assertEquals("gallery", i.getStringExtra("Checkflag"));
        }
    }

    @Test
    public void reusedTileOfAnUnnamedTicketShowsNoTitle() throws Exception {
        TestSupport.loggedIn();
        // Blanking the second ticket's name sets up the reuse check below.
        TestSupport.server.db.one("travel", "id", "2").put("name", "");
        TravelFragment a = Robolectric.buildActivity(TravelFragment.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        await(() -> count(grid) == 2);
        // Passing row 0's view as convertView makes the adapter reuse it; the title must be
        // cleared to "" rather than keep row 0's text.
        assertEquals("", text(grid.getAdapter().getView(1, row(grid, 0), grid), R.id.grid_text));
    }
}
