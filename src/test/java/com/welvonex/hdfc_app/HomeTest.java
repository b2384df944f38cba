/*
 * Drives MainActivity after a login: the menu grid, the drawer list, the welcome video dialog and
 * logout. A click either starts an activity, read back with getNextStartedActivity, or swaps a
 * fragment into content_frame, so the tests compare class names taken from whichever happened.
 * grid waits until the menu holds tiles, and videoDialogs picks out shown dialogs that contain a
 * video view.
 */
package com.welvonex.hdfc_app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.welvonex.hdfc_app.data.MenuList;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.fragments.ContestFragment;
import com.welvonex.hdfc_app.fragments.ExhibitorFragment;
import com.welvonex.hdfc_app.fragments.MainFragment;
import com.welvonex.hdfc_app.fragments.WallFragment_POST_old;
import com.welvonex.hdfc_app.utility.SessionManagement;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the menu tiles, the drawer rows, the welcome video and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static MainActivity home() {
        // The intent from loggedIn becomes the launch intent.
        return Robolectric.buildActivity(MainActivity.class, TestSupport.loggedIn()).setup().get();
    }

    private static GridView grid(MainActivity m) {
        // Waits for the grid to exist and hold at least one tile before returning it.
        TestSupport.await(() -> m.findViewById(R.id.menu_grid) != null
                && ((GridView) m.findViewById(R.id.menu_grid)).getCount() > 0);
        return m.findViewById(R.id.menu_grid);
    }

    @Test
    public void eachMenuTileOpensItsScreen() {
        Map<String, Class<?>> want = new LinkedHashMap<>();
        // Targets are listed in tile order, and their count must equal the number of tiles.
        Class<?>[] targets = {WallFragment_POST_old.class, ExhibitorFragment.class, AttendeeActivity.class,
                EngageListActivity.class, ContestListActivity.class, GalleryListActivity.class, DocumentListActivity.class,
                DownloadsActivity.class, FeedbackListActivity.class, SurveyListActivity.class, LeaderboardActivity.class,
                BirthdayActivity.class, BookmarkActivity.class, ExtrasActivity.class, ContactUsActivity.class,
                TravelFragment.class, SurveyActivity.class, ContestFragment.class, VideosActivity.class};
        MainActivity m = home();
        GridView g = grid(m);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < g.getCount(); i++) names.add(((MenuList) g.getAdapter().getItem(i)).getName());
        assertEquals(targets.length, names.size());
        for (int i = 0; i < names.size(); i++) {
            // Looked up again each time, because the previous tile may have shown a fragment
            // before the drawer went back home.
            g = grid(m);
            g.performItemClick(null, i, i);
            TestSupport.await(() -> true);
            Intent started = shadowOf(m).getNextStartedActivity();
            Object opened = started != null ? started.getComponent().getClassName()
                    : m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getName();
            // The tile's name serves as the failure message.
            assertEquals(names.get(i), targets[i].getName(), opened);
            // The survey tile passes its survey address as the surveyUrl extra.
            if (targets[i] == SurveyActivity.class) assertEquals("https://survey.example/summit", started.getStringExtra("surveyUrl"));
            if (started == null) { // a fragment: let its fetch finish, as a user waits for it, then go home
                long t = System.currentTimeMillis() + 1500;
                TestSupport.await(() -> System.currentTimeMillis() > t);
                ((ListView) m.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
            }
        }
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // Drawer row i opens rows[i-1]; position 0 is never clicked.
        Class<?>[] rows = {MainFragment.class, EventInfoActivity.class, NotificationActivity.class, GeneralInfoActivity.class,
                MyTravelListActivity.class, QuestionActivity.class, LivePollNewActivity.class, SurveyActivity.class};
        MainActivity m = home();
        ListView drawer = m.findViewById(R.id.left_drawer);
        for (int i = 1; i <= rows.length; i++) {
            drawer.performItemClick(null, i, i);
            TestSupport.await(() -> true);
            Intent started = shadowOf(m).getNextStartedActivity();
            String opened = started != null ? started.getComponent().getClassName()
                    : m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getName();
            assertEquals(rows[i - 1].getName(), opened);
        }
    }

    @Test
    public void welcomeVideoShowsOnceOnTheFirstLaunchAfterLogin() {
        MainActivity m = home();
        List<Dialog> videos = videoDialogs();
        assertEquals(1, videos.size());
        videos.get(0).findViewById(R.id.full_image).performClick();
        Intent v = shadowOf(m).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), v.getComponent().getClassName());
        assertEquals("https://media.example/summit-welcome.mp4 main", v.getStringExtra("specificImageName") + " " + v.getStringExtra("flag"));
        // A second launch without the login intent must not show the video again, so the count
        // stays at one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, videoDialogs().size());
    }

    @Test
    public void firstLaunchWithNoStoredEventOpensHomeWithoutTheVideo() {
        Intent home = TestSupport.loggedIn();
        // Removes the stored event before launch; home must still open, with no video.
        new DBHelper(RuntimeEnvironment.getApplication()).clearEventInfoTable();
        MainActivity m = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(0, videoDialogs().size());
        assertFalse(m.isFinishing());
    }

    @Test
    public void launchWithExtrasButNotFromANotificationFinishes() {
        // Any extras not coming from a notification, such as page=other, make home finish at once.
        Intent home = TestSupport.loggedIn().putExtra("page", "other");
        assertTrue(Robolectric.buildActivity(MainActivity.class, home).setup().get().isFinishing());
    }

    private static List<Dialog> videoDialogs() {
        List<Dialog> out = new ArrayList<>();
        // Tells the welcome video dialog apart by its video view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.video) != null) out.add(d);
        return out;
    }

    @Test
    public void logoutClearsTheSessionAndAsksToLogInAgain() {
        MainActivity m = home();
        ((ListView) m.findViewById(R.id.left_drawer)).performItemClick(null, 11, 11);
        // Drawer row 11 is logout, and it finishes home.
        assertTrue(m.isFinishing());
        // Login is started through the application, so its intent is read from the application's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new SessionManagement(m).isLoggedIn());
        assertFalse(SharedPrefsManager.checkString("login"));
        // The stored profile is cleared, leaving its id null.
        assertNull(new DBHelper(m).getUserProfile().getAttendee_id());
        // The login screen then stays open and does not send the user back to home.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void logoutStartsLoginInAClearedTask() {
        MainActivity m = home();
        ((ListView) m.findViewById(R.id.left_drawer)).performItemClick(null, 11, 11);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks the two flags so any other flags on the intent don't matter.
        assertEquals(flags, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getFlags() & flags);
    }
}
