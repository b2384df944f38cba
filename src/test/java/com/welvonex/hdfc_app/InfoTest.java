/*
 * Robolectric tests for the event-information screens, run against the stub server after
 * TestSupport logs a user in (all but the date-suffix test). Several tests edit rows in the
 * server's database, or swap an endpoint's handler, before building an activity, so each assertion
 * shows that the screen reflects what the fetch returned. Results arrive off the main thread, so
 * assertions come after await has seen a condition hold. Failure paths are driven by pointing
 * webservice.url at an unreachable port or by making a handler answer with non-JSON or throw.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static com.welvonex.hdfc_app.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: event info, floor plan, the general info hub and its screens, the drawer's web pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * Reads the current text of the view with this id; a ClassCastException follows if that view
     * is not a TextView.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void eventInfoShowsServerEventMapAndFloorPlan() throws Exception {
        TestSupport.loggedIn();
        // Renaming event 1 on the server before the screen opens makes the next assertion prove
        // the name comes from the fetch, not from earlier stored data.
        TestSupport.server.db.one("events", "event_id", "1").put("event_name", "Summit Renamed");
        EventInfoActivity a = Robolectric.buildActivity(EventInfoActivity.class).setup().get();
        // The fetch finishes asynchronously, so the fields are only checked once the name is
        // non-empty.
        await(() -> text(a, R.id.nameTv).length() > 0);
        assertEquals("Summit Renamed", text(a, R.id.nameTv));
        // Start and end dates are both written with ordinal day suffixes and joined with " - ".
        assertEquals("November 14th 2024 - November 16th 2024", text(a, R.id.dateTv));
        assertEquals("Singapore", text(a, R.id.cityTv));
        assertEquals("Venue:- Marina Bay Convention Centre", text(a, R.id.eventvenu));
        // Takes the first marker placed on the map fragment; get(0) throws if the screen added no
        // marker.
        Marker m = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals("Venue", m.getTitle());
        // The 1e-9 tolerance means the stored longitude must reach the marker unchanged.
        assertEquals(103.8607, m.getPosition().longitude, 1e-9);
        a.findViewById(R.id.btnFlourPlan).performClick();
        // Clicking the floor-plan button starts an activity; getNextStartedActivity removes that
        // intent from the shadow's queue.
        Intent i = shadowOf(a).getNextStartedActivity();
        // The expected URL is the server base plus the floor-plan upload folder, so the app must
        // prefix the stored file name with that folder.
        String plan = TestSupport.server.url() + "uploads/events/floorplan/summit_floor.png";
        assertEquals(plan, i.getStringExtra("mapUrl"));
        FloorPlanActivity f = Robolectric.buildActivity(FloorPlanActivity.class, i).setup().get();
        // FloorPlanActivity loads the mapUrl extra directly into its WebView.
        assertEquals(plan, shadowOf((WebView) f.findViewById(R.id.webview_livepoll)).getLastLoadedUrl());
        // A real HTTP request confirms that the stub server serves the file, so the URL is
        // reachable as well as well formed.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(plan).openConnection()).getResponseCode());
    }

    @Test
    public void dateSuffixTeensTakeTh() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The activity is created with new and never set up, so getFormattedDate must work without
        // views or a lifecycle.
        EventInfoActivity a = new EventInfoActivity();
        // Teens take "th" even though they end in 1, 2 or 3, so 11 gives "11th" while 21 gives
        // "21st"; 1-4, 21-23 and 31 cover the other branches.
        String[][] cases = {{"01", "1st"}, {"02", "2nd"}, {"03", "3rd"}, {"04", "4th"}, {"11", "11th"}, {"12", "12th"},
                {"13", "13th"}, {"21", "21st"}, {"22", "22nd"}, {"23", "23rd"}, {"31", "31st"}};
        for (String[] c : cases) assertEquals("March " + c[1] + " 2018", a.getFormattedDate(f.parse("2018-03-" + c[0])));
    }

    @Test
    public void generalInfoOpensEachScreen() {
        TestSupport.loggedIn();
        GeneralInfoActivity a = Robolectric.buildActivity(GeneralInfoActivity.class).setup().get();
        // Each pair maps a tappable view id on the hub to the activity class it must start.
        Object[][] entries = {{R.id.hdfc_tv, InfoHdfcTrivia.class}, {R.id.depbrief_tv, InfoDepartureActivity.class},
                {R.id.abthtl_tv, HotelInfoActivity.class}, {R.id.abtcity_tv, InfoAboutLocationActivity.class},
                {R.id.weather_tv, WeatherActivity.class}, {R.id.do_tv, DoDontActivity.class}, {R.id.pack_tv, WhatToPackActivity.class},
                {R.id.phrase_tv, InfoLocalPhrases.class}, {R.id.abtcurency_tv, InfoCurrencyCnvtrActivity.class}};
        for (Object[] e : entries) {
            // A click that starts nothing makes getNextStartedActivity return null, and
            // getComponent then throws; because each intent is consumed, every iteration sees only
            // its own click.
            a.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void infoPagesShowTheEventsContent() throws Exception {
        TestSupport.loggedIn();
        // Each triple holds the activity, its expected header and a fragment of text the fetched
        // content must contain.
        Object[][] pages = {{InfoAboutLocationActivity.class, "About City", "garden city"}, {HotelInfoActivity.class, "About Hotel", "Bayfront"},
                {DoDontActivity.class, "DO'S & DON'TS", "carry your badge"}, {WhatToPackActivity.class, "What To Pack", "umbrella"},
                {InfoLocalPhrases.class, "Local Phrases", "Makan"}, {InfoDepartureActivity.class, "DEPARTURE BRIEFING", "Changi"},
                {InfoHdfcTrivia.class, "HDFC Life Trivia", "first branch"}};
        for (Object[] p : pages) {
            // The cast is unchecked because buildActivity needs a Class of an Activity subtype,
            // and the array only holds Object.
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) p[0]).setup().get();
            WebView w = a.findViewById(R.id.webviewSponsors);
            // The content reaches the WebView through loadDataWithBaseURL only after the fetch
            // completes.
            await(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
            assertEquals(p[1], text(a, R.id.InfoHeader));
            assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains((String) p[2]));
        }
        // The table is a JSONArray, so this drops the row at position 2; the check below shows
        // that row backs the do's and don'ts page, which then falls back to a fixed message.
        TestSupport.server.db.table("info_pages").remove(2);
        DoDontActivity d = Robolectric.buildActivity(DoDontActivity.class).setup().get();
        // On this screen the fallback message appears in txtDepartureinfo, not in the WebView.
        await(() -> text(d, R.id.txtDepartureinfo).length() > 0);
        assertEquals("Do's & don'ts detail not available", text(d, R.id.txtDepartureinfo));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void infoPagesCloseTheirDialogWhenTheServerIsDown() {
        TestSupport.loggedIn();
        // Port 1 on loopback refuses connections, so each screen's fetch fails quickly.
        System.setProperty("webservice.url", "http://127.0.0.1:1/app/");
        for (Class<?> c : new Class<?>[]{InfoAboutLocationActivity.class, HotelInfoActivity.class, DoDontActivity.class,
                WhatToPackActivity.class, InfoLocalPhrases.class, InfoDepartureActivity.class, InfoHdfcTrivia.class}) {
            Robolectric.buildActivity((Class<Activity>) c).setup();
            // Right after setup the most recent dialog is the screen's loading dialog; the test
            // passes only if the failed fetch dismisses it.
            Dialog d = ShadowDialog.getLatestDialog();
            await(() -> !d.isShowing());
        }
    }

    @Test
    public void pageTurnedWhileLoadingShowsItsContent() {
        TestSupport.loggedIn();
        TestSupport.server.on("local_phrases", r -> {
            // The 500 ms delay keeps the fetch running while the activity is recreated below.
            Thread.sleep(500);
            return "{status:'success',msg:'Details',local_phrases_list:[{local_phrases:'Makan'}]}";
        });
        ActivityController<InfoLocalPhrases> c = Robolectric.buildActivity(InfoLocalPhrases.class).setup();
        WebView before = c.get().findViewById(R.id.webviewSponsors);
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys the first instance and builds a new one, taking the first window, and
        // so the loading dialog, down with it.
        c.recreate();
        assertFalse("the dialog goes with its screen's window", loading.isShowing());
        WebView after = c.get().findViewById(R.id.webviewSponsors);
        // Both the destroyed instance's WebView and the new one must receive data; only the new
        // one's content is checked for the phrase.
        await(() -> shadowOf(before).getLastLoadDataWithBaseURL() != null && shadowOf(after).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(after).getLastLoadDataWithBaseURL().data.contains("Makan"));
    }

    @Test
    public void weatherShowsStoredReading() {
        TestSupport.loggedIn();
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(() -> text(a, R.id.txtCity).length() > 0);
        assertEquals("Singapore", text(a, R.id.txtCity));
        // The temperature is shown with a degree sign appended; the minimum has none.
        assertEquals("32\u00b0", text(a, R.id.temp));
        assertEquals("26", text(a, R.id.min));
        assertEquals("14 Nov 2024", text(a, R.id.txtdate));
    }

    @Test
    public void currencyConverterConvertsWithStoredRates() {
        TestSupport.loggedIn();
        InfoCurrencyCnvtrActivity a = Robolectric.buildActivity(InfoCurrencyCnvtrActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.secondans_list_spinner)).setSelection(2);
        // Non-numeric input must be rejected with a toast before any conversion runs.
        TestSupport.type(a, R.id.edtAmount, "abc");
        a.findViewById(R.id.btnConverter).performClick();
        await(() -> "Please enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.type(a, R.id.edtAmount, "1000");
        a.findViewById(R.id.btnConverter).performClick();
        await(() -> text(a, R.id.txtValue).length() > 0);
        // Compared as text, so both the stored rate and the two-decimal formatting must match.
        assertEquals("12.02", text(a, R.id.txtValue));
    }

    @Test
    public void currencyConverterReportsAFailedConversion() {
        TestSupport.loggedIn();
        InfoCurrencyCnvtrActivity a = Robolectric.buildActivity(InfoCurrencyCnvtrActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.secondans_list_spinner)).setSelection(2);
        TestSupport.type(a, R.id.edtAmount, "1000");
        a.findViewById(R.id.btnConverter).performClick();
        // A first successful conversion is done before the handler is swapped, so the failure
        // paths run on a screen that has already converted once.
        await(() -> text(a, R.id.txtValue).length() > 0);
        // A body that is not JSON must produce the same toast as a server that fails.
        TestSupport.server.on("currency_converter", r -> "not json");
        a.findViewById(R.id.btnConverter).performClick();
        await(() -> "Could not convert, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record stops the next await from passing on the earlier identical
        // message.
        ShadowToast.reset();
        // The throwing handler makes the request fail on the server side.
        TestSupport.server.on("currency_converter", r -> { throw new IllegalStateException("down"); });
        a.findViewById(R.id.btnConverter).performClick();
        await(() -> "Could not convert, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerPageLoadsAndReportsView() throws Exception {
        TestSupport.loggedIn();
        // Robolectric's WebView records the URL without fetching it, so this address is never
        // contacted.
        String url = "https://www.eventapp.example/client/contact_us.html";
        SurveyActivity a = Robolectric.buildActivity(SurveyActivity.class,
                new Intent().putExtra("surveyUrl", url).putExtra("page", "main")).setup().get();
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webviewSponsors)).getLastLoadedUrl());
        // The view is reported asynchronously; the server's data object gains a score_card_views
        // table only once the first report arrives.
        await(() -> TestSupport.server.db.data.has("score_card_views"));
        // Attendee id 1 is the user that TestSupport.loggedIn signs in.
        assertEquals("1", TestSupport.server.db.table("score_card_views").getJSONObject(0).getString("attendee_id"));
    }
}
