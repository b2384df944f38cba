/*
 * Robolectric tests for the attendee, exhibitor, bookmark, birthday and leaderboard screens, each
 * run after TestSupport logs in, plus the small list and refresh helpers that MediaTest imports
 * statically. Tests drive the screens the way a user would, typing through TestSupport.type,
 * pulling to refresh via pull and tapping rows via tap, then read what the adapters show. They
 * change server rows, the session's skip flag or the network state partway through to reach other
 * branches. Fetches run as AsyncTasks, so results are read after await or awaitTasks.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Exhibitors;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.fragments.ExhibitorFragment;
import com.welvonex.hdfc_app.utility.SessionManagement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.welvonex.hdfc_app.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendees, exhibitors, bookmarks, birthdays and the leaderboard, each started after a login. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** The row the user sees at position i of a list or grid. */
    static View row(AdapterView<?> list, int i) {
        // With a null convertView the adapter builds a fresh view on each call, so its view-reuse
        // path is not exercised here.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> list, int i) {
        // The position is passed as both position and row id, so listeners that read the id
        // receive the position.
        list.performItemClick(row(list, i), i, i);
    }

    static int count(AdapterView<?> list) {
        // -1 separates a list with no adapter yet from a bound but empty one, which gives 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** What a pull on the layout does: calls its refresh listener. */
    static void pull(SwipeRefreshLayout s) throws Exception {
        // Reflection reads the layout's private listener field; NoSuchFieldException follows if
        // the field name differs, and a NullPointerException if no listener was set.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Idles until the AsyncTasks started so far have ended and their onPostExecute has run. */
    static void awaitTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after tasks already queued on it; tasks started on another executor are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        await(done::get);
    }

    @Test
    public void attendeesSearchRefreshAndOpen() throws Exception {
        TestSupport.loggedIn();
        AttendeeActivity a = Robolectric.buildActivity(AttendeeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.wall_list);
        // Checked without await, so the list is filled by the time setup returns.
        assertEquals(2, count(list));
        assertEquals("Asha Rao", text(row(list, 0), R.id.name));
        assertEquals("Branch Manager", text(row(list, 0), R.id.designation));

        TestSupport.type(a, R.id.search_edit, "ikr");           // part of "Vikram"
        // Filtering happens synchronously as the text changes and matches anywhere inside the
        // name.
        assertEquals(1, count(list));
        assertEquals("Vikram Mehta", text(row(list, 0), R.id.name));
        TestSupport.type(a, R.id.search_edit, "zz");
        assertEquals(0, count(list));
        assertEquals("No Attendee found", ShadowToast.getTextOfLatestToast());
        // Clearing the search restores the full list, so the count after the refresh covers all
        // attendees.
        TestSupport.type(a, R.id.search_edit, "");

        // The new attendee belongs to event 1 through its events array, so the refresh includes it
        // and the list grows from 2 to 3.
        TestSupport.server.db.insert("attendees", new JSONObject().put("attendee_id", "9").put("events", new JSONArray().put("1"))
                .put("first_name", "Zoya").put("last_name", "Bano"));
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_container_walloffame));
        await(() -> count(list) == 3);

        tap(list, 1);
        Intent i = next(a);
        assertEquals(AttendeeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("AttendeesList", i.getStringExtra("fromActivity"));
        // Position 1 is attendee 2, passed whole as a serializable extra.
        assertEquals("2", ((Attendees) i.getSerializableExtra("SpecificAttendee")).getAttendee_id());
    }

    @Test
    public void unregisteredUserGetsTheRegisterMessage() {
        TestSupport.loggedIn();
        // A skip flag of "0" after login makes the list treat the user as unregistered; commit
        // writes at once, before the activity reads it.
        new SessionManagement(RuntimeEnvironment.getApplication()).userCredentials().edit()
                .putString(SessionManagement.KEY_SKIP_FLAG, "0").commit();
        AttendeeActivity a = Robolectric.buildActivity(AttendeeActivity.class).setup().get();
        tap((ListView) a.findViewById(R.id.wall_list), 0);
        // No screen opens for an unregistered user; an alert shows instead.
        assertEquals(null, next(a));
        assertEquals("Register to access more.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void exhibitorsInHomeFrameRefreshSearchAndDetail() throws Exception {
        TestSupport.loggedIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExhibitorFragment f = new ExhibitorFragment();
        // commitNow attaches the fragment synchronously, so its views can be found straight away.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        ListView list = home.findViewById(R.id.exhibitor_list);
        // Before the first pull nothing is loaded, so the empty view shows.
        assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());

        pull((SwipeRefreshLayout) home.findViewById(R.id.swipe_container_exhibitor));
        await(() -> count(list) == 2);
        assertEquals("Apex Insurtech", text(row(list, 0), R.id.comp_name));
        // "imbu" matches inside a company name, leaving one of the two exhibitors.
        TestSupport.type(home, R.id.search_edit, "imbu");
        assertEquals(1, count(list));
        assertEquals("Nimbus Analytics", text(row(list, 0), R.id.comp_name));
        TestSupport.type(home, R.id.search_edit, "");

        tap(list, 0);
        Intent i = next(home);
        assertEquals(ExhibitorDetailActivity.class.getName(), i.getComponent().getClassName());
        Exhibitors e = (Exhibitors) i.getSerializableExtra("SpecificExhibitor");
        assertEquals("A12", e.getStall_number());

        ExhibitorDetailActivity d = Robolectric.buildActivity(ExhibitorDetailActivity.class, i).setup().get();
        // The detail views are read through the decor view because text takes a View.
        assertEquals("Technology", text(d.getWindow().getDecorView(), R.id.exhibitor_industry));
        assertEquals("Stall: A12", text(d.getWindow().getDecorView(), R.id.exhibitor_stall));
        assertEquals("https://apex.example", text(d.getWindow().getDecorView(), R.id.exhibitor_website));
        // The social link is hidden when the exhibitor has none.
        assertEquals(View.GONE, d.findViewById(R.id.exhibitor_facebook).getVisibility());
        d.findViewById(R.id.exhibitor_brochure).performClick();
        String url = next(d).getDataString();
        assertEquals(TestSupport.server.url() + "uploads/exhibitor/brochure/apex_brochure.pdf", url);
        // Downloads the brochure from the stub server and checks the file starts with the PDF
        // header.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes()).startsWith("%PDF"));
    }

    @Test
    public void exhibitorsLeftDuringRefreshKeepTheFetch() throws Exception {
        TestSupport.loggedIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExhibitorFragment f = new ExhibitorFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        pull((SwipeRefreshLayout) home.findViewById(R.id.swipe_container_exhibitor));
        // Removing the fragment while the refreshed fetch is still running checks that the fetch
        // still completes.
        home.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        awaitTasks();
        // The fetched exhibitors are saved locally even though their fragment is gone.
        assertEquals(2, new DBHelper(home).getExhibitorDetails().size());
    }

    @Test
    public void bookmarksFromServerOpenTheAttendee() {
        TestSupport.loggedIn();
        BookmarkActivity a = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = a.findViewById(R.id.bookmark_list);
        await(() -> count(list) == 1);
        assertEquals("Vikram Mehta", text(row(list, 0), R.id.name));
        assertEquals("Regional Head", text(row(list, 0), R.id.designation));
        tap(list, 0);
        // The bookmark row carries the full attendee, including its company.
        Attendees saved = (Attendees) next(a).getSerializableExtra("SpecificAttendee");
        assertEquals("2", saved.getAttendee_id());
        assertEquals("HDFC Life", saved.getAttendee_company());
    }

    @Test
    public void birthdaysOfThePickedMonth() throws Exception {
        TestSupport.loggedIn();
        // The inserted birthday belongs to event 1 in November, so it joins the November list once
        // fetched.
        TestSupport.server.db.insert("birthdays", new JSONObject().put("id", "9").put("event_id", "1")
                .put("date", "1990-11-03").put("name", "Zoya Bano"));
        BirthdayActivity a = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        ListView list = a.findViewById(R.id.attendees_list);
        Spinner month = a.findViewById(R.id.month_list_spinner);
        // Spinner positions equal month numbers here, 11 being November and 2 February.
        month.setSelection(11);                                   // November, picked before the fetch ends
        await(() -> count(list) == 2);                           // the fetched birthday shows without a new pick
        assertEquals("Asha Rao", text(row(list, 0), android.R.id.text1));
        assertEquals("15 November", text(row(list, 0), android.R.id.text2));
        month.setSelection(2);                                    // February: Neha's is in event 2 only
        await(() -> count(list) == 0);
        // An empty month shows the list's empty view.
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void leaderboardPagesAndRefreshes() throws Exception {
        TestSupport.loggedIn();
        LeaderboardActivity a = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The first page holds at least 10 rows.
        await(() -> count(list) >= 10);
        list.setSelection(9);                                     // scrolling near the end asks for the next page
        // The whole board has 13 rows, so the next page adds the remainder; an exact 13 also rules
        // out duplicated rows.
        await(() -> count(list) == 13);
        assertEquals("Asha Rao", text(row(list, 0), R.id.txtName));
        // Points are shown behind a "Total Points: " prefix.
        assertEquals("Total Points: 420", text(row(list, 0), R.id.txtPoint));
        assertEquals("Karan Shah", text(row(list, 1), R.id.txtName));
        assertEquals("Sunil Rao", text(row(list, 12), R.id.txtName));

        // Refreshing starts again from the first page, so paging is repeated to reach all 13 rows.
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_container));
        await(() -> count(list) >= 10);
        list.setSelection(9);
        await(() -> count(list) == 13);                          // paging still works after a refresh
        // 13 stored rows, not 26, shows the refresh replaced the stored board instead of appending
        // to it.
        assertEquals(13, new DBHelper(a).getLeaderboardDetail().size());
    }

    @Test
    public void leaderboardOpenedOfflineShowsTheFetchedRowsAfterAPull() throws Exception {
        TestSupport.loggedIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the screen starts offline and does not fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        LeaderboardActivity a = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(0, count(list));                             // nothing cached yet
        shadowOf(cm).setActiveNetworkInfo(net);
        // Back online, the pull fetches the first page into the list that opened empty.
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_container));
        await(() -> count(list) >= 10);
        assertEquals("Asha Rao", text(row(list, 0), R.id.txtName));
    }
}
