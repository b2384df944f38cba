/*
 * Robolectric tests for the document, download, extras, contact, survey and feedback screens. Base
 * URLs for documents and downloads are set as system properties that point at the stub server, so
 * the screens fetch fixture files whose bytes are compared with the server's stored copies.
 * Helpers tap a tile or a list row and return the intent it started, or read a list's rows as the
 * text of each row view. Some tests leave a screen while its work is still running and then check
 * that its dialog closes and the work still ends.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.welvonex.hdfc_app.TestSupport.await;
import static com.welvonex.hdfc_app.TestSupport.server;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Documents, downloads, extras, contact us, surveys and feedback, each started after a login. */
@RunWith(RobolectricTestRunner.class)
public class DocsTest {
    @Before
    public void login() {
        TestSupport.loggedIn();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Clicks a tile of a menu screen and returns the intent it started. */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The row titles the list shows once its fetch is done. */
    static List<String> rows(Activity a, int id) {
        ListView l = a.findViewById(id);
        // Waits only until an adapter exists, not for any number of rows.
        await(() -> l.getAdapter() != null);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            t.add(((TextView) l.getAdapter().getView(i, null, l)).getText().toString());
        return t;
    }

    static Intent click(Activity a, int id, int position) {
        // Clicks through the ListView shadow, which runs the screen's item click listener.
        shadowOf((ListView) a.findViewById(id)).performItemClick(position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void documentOpensInViewerAndViewIsReported() throws Exception {
        // For this test, documents are served from the floorplan folder of the stub uploads.
        System.setProperty("documents.url", server.url() + "uploads/events/floorplan/");
        Intent list = tap(start(DocumentListActivity.class, null), R.id.compliments_img);
        // The HR tile passes "HR Matters" as the flag.
        assertEquals("HR Matters", list.getStringExtra("flag"));
        DownloadPdfActivity a = start(DownloadPdfActivity.class, list);
        assertEquals(asList("Summit guide", "HR policy"), rows(a, R.id.download_list));
        Intent view = click(a, R.id.download_list, 1);
        // Row 1, the HR policy, opens with the file's full URL as "path".
        assertEquals(server.url() + "uploads/events/floorplan/hr_policy.pdf", view.getStringExtra("path"));
        // Only create runs, so the viewer starts its download and report but is never resumed.
        ActivityController<PdfViewerActivity> c = Robolectric.buildActivity(PdfViewerActivity.class, view).create();
        long end = System.currentTimeMillis() + 10000;
        while (!server.db.data.has("document_reports") && System.currentTimeMillis() < end) Thread.sleep(20);
        JSONObject report = server.db.rows("document_reports").get(0);
        // Joins document, attendee and event: hr_policy.pdf was viewed by attendee 1 in event 1.
        assertEquals("hr_policy.pdf 1 1", report.getString("document_id") + " " + report.getString("attendee_id") + " " + report.getString("event_id"));
        // The copy in the viewer's cache must match the server file byte for byte.
        assertArrayEquals(server.db.file("events/floorplan/hr_policy.pdf"), Files.readAllBytes(new File(c.get().getCacheDir(), "document.pdf").toPath()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The page rendering that follows (PdfRenderer, in onPostExecute) has no Robolectric support: the main looper
        // was not idled since create(); leaving the screen now cancels it.
        c.destroy();
        // After destroy, the fetch task must still reach FINISHED.
        await(() -> c.get().getDocument.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void downloadsButtonSavesItsSessionPdf() throws Exception {
        System.setProperty("downloads.url", server.url() + "uploads/sessions/");
        start(DownloadsActivity.class, null).findViewById(R.id.btn_pdf3).performClick();
        await(() -> "Download completed- check folder EventDocs/Downloads".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "EventDocs/Downloads/test3.pdf");
        // The third button saves test3.pdf under EventDocs/Downloads on external storage, holding
        // the bytes of session_learning.pdf.
        assertArrayEquals(server.db.file("sessions/session_learning.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadsReportFailureAndOutliveTheScreen() {
        // A folder with no such file makes the download fail and report it.
        System.setProperty("downloads.url", server.url() + "uploads/missing/");
        start(DownloadsActivity.class, null).findViewById(R.id.btn_pdf3).performClick();
        await(() -> "Download failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("downloads.url", server.url() + "uploads/sessions/");
        ActivityController<DownloadsActivity> c = Robolectric.buildActivity(DownloadsActivity.class).setup();
        c.get().findViewById(R.id.btn_pdf3).performClick();
        // The screen is destroyed straight after the click, yet the completion toast still
        // appears, so the download outlives it.
        c.pause().stop().destroy();
        await(() -> "Download completed- check folder EventDocs/Downloads".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void extrasListOpensDetail() {
        ExtrasActivity a = start(ExtrasActivity.class, null);
        assertEquals(asList("Dress code", "Wi-Fi"), rows(a, R.id.download_list));
        // Row 1 opens its detail, which shows that entry's title and description.
        ExtrasDetailActivity d = start(ExtrasDetailActivity.class, click(a, R.id.download_list, 1));
        assertEquals("Wi-Fi", ((TextView) d.findViewById(R.id.calender_title_txt)).getText().toString());
        assertEquals("Network Summit, password welcome2024.", ((TextView) d.findViewById(R.id.calender_desc_txt)).getText().toString());
    }

    @Test
    public void contactUsShowsContactsAndDialsNumber() {
        ContactUsActivity a = start(ContactUsActivity.class, null);
        WebView web = a.findViewById(R.id.webview);
        // Waits until the contact HTML has been loaded into the web view.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Event desk: Priya Nair"));
        // The screen's WebViewClient intercepts a tel: link and starts a dial intent in place of a
        // page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+6561234567");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+6561234567", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void surveyListOpensSurvey() {
        SurveyListActivity a = start(SurveyListActivity.class, null);
        assertEquals(asList("Day one survey", "Venue survey"), rows(a, R.id.video_list));
        Intent survey = click(a, R.id.video_list, 1);
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        // The surveyUrl and page extras of row 1 are checked together.
        assertEquals("https://survey.example/venue survey", survey.getStringExtra("surveyUrl") + " " + survey.getStringExtra("page"));
    }

    @Test
    public void surveyListKeepsTheStoredSurveysWhenTheFetchFails() {
        // The first visit loads and stores the surveys; the second, after the endpoint starts
        // returning text that is not JSON, still lists them.
        rows(start(SurveyListActivity.class, null), R.id.video_list);
        server.on("survey_seprate", r -> "not json");
        assertEquals(asList("Day one survey", "Venue survey"), rows(start(SurveyListActivity.class, null), R.id.video_list));
    }

    @Test
    public void surveyListLeftDuringItsFetchClosesItsDialog() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // The latch holds back the server's reply until the screen has been destroyed.
        server.on("survey_seprate", r -> { gate.await(); return "{status:'success',msg:'Survey list',survey_list:[]}"; });
        ActivityController<SurveyListActivity> c = Robolectric.buildActivity(SurveyListActivity.class).setup();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        c.pause().stop().destroy();
        // Destroying the screen closes the loader while the fetch is still blocked.
        assertFalse(loader.isShowing());
        // Releasing the reply lets the fetch complete while the test is still running.
        gate.countDown();
        long t = System.currentTimeMillis() + 500;                // the fetch ends on the destroyed screen
        await(() -> System.currentTimeMillis() > t);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackTilesSendToTheirEndpoints() throws Exception {
        FeedbackListActivity menu = start(FeedbackListActivity.class, null);
        int[] tiles = {R.id.feedback_img, R.id.compliments_img, R.id.suggestions_img};
        // Tiles and expected feedback types are paired by index.
        String[] types = {"feedback", "compliments", "suggestion"};
        for (int i = 0; i < 3; i++) {
            Intent next = tap(menu, tiles[i]);
            // Each tile may open a different activity class, so the class is loaded by the name in
            // the intent.
            Activity a = start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            TestSupport.type(a, R.id.message_edt_send__dialog, "Great \"event\"");
            // The counter shows the characters left: the text is 13 characters, so 250 - 13 = 237.
            assertEquals("237", ((TextView) a.findViewById(R.id.txt_count)).getText().toString());
            a.findViewById(R.id.btn_send_dialog).performClick();
            await(a::isFinishing);
            assertEquals("Thank you for your " + types[i], ShadowToast.getTextOfLatestToast());
            JSONObject row = server.db.rows("feedback").get(i);
            // The i-th server row holds the type, attendee 1, and the text with its quotes stored
            // backslash-escaped.
            assertEquals(types[i] + " 1 Great \\\"event\\\"", row.getString("type") + " " + row.getString("attendee_id") + " " + row.getString("feedback"));
        }
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity a = start(FeedbackActivity.class, null);
        TestSupport.type(a, R.id.message_edt_send__dialog, "   ");
        a.findViewById(R.id.btn_send_dialog).performClick();
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Text of only spaces counts as empty: it is refused locally, the screen stays open, and
        // no feedback table is created on the server.
        assertFalse(server.db.data.has("feedback"));
    }
}
