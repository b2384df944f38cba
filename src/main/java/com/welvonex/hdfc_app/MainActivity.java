/*
 * Hosts the app's home screen. onCreate loads the stored user profile and events from the local
 * database, builds a navigation drawer and a custom action bar, reports the user to Mixpanel and
 * shows the home fragment. Drawer taps go through DrawerItemClickListener to selectItem, which
 * either swaps the home fragment into content_frame or starts another activity; one position logs
 * the user out instead. A welcome video dialog opens on launch while the user session's video flag
 * reads "first" and the first event has a video URL. onResume rebuilds the drawer adapter so the
 * drawer reflects the profile as currently stored.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.CustomDrawerAdapterNav;
import com.welvonex.hdfc_app.data.DrawerItemNav;
import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.fragments.MainFragment;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionForUser;
import com.welvonex.hdfc_app.utility.SessionManagement;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private SQLiteDatabase db;
    /**
     * Static, so these profile strings are shared by every instance and outlive any one of them;
     * onCreate fills them, and both the page-load event and the logout branch of selectItem send
     * them as tracking properties.
     */
    static public String sname, sdesig, semail, scity;
    private UserProfile userData;
    private DrawerLayout mDrawerLayout;
    private List<DrawerItemNav> dataList;
    private ListView mDrawerList;

    private DBHelper welvonexDB;
    private List<Events> eventsDBList;

    private SessionManagement session;

    String api_access_token;

    private MixpanelAPI mixpanel;

    /**
     * Attendance service address, joined in onCreate from the web service base URL, the service
     * folder and the attendance path.
     */
    private String attendBeaconUrl;

    private String uuid;

    private String room;

    /**
     * Drawer adapter; initializeGUI creates it, and onResume replaces it with one holding a
     * freshly read profile.
     */
    private CustomDrawerAdapterNav adapterNav;

    MyApplication appDelegate;

    SessionForUser userSession;
    private String topMgmtFlag;
    Constants constant;

    ProgressDialog pDialogDownload;

    VideoView videoView;

    /**
     * Welcome video dialog, kept as a field so the close text's listener can cancel it.
     */
    Dialog myDialog;

    /**
     * Besides gating the dialog, this address is passed to ViewVideoActivity when the dialog's
     * image or video is tapped.
     */
    private String video_final_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        session = new SessionManagement(getApplicationContext());
        // session for user login only
        userSession = new SessionForUser(getApplicationContext());
        System.out.println("tttttttttttt5555555");

        constant = new Constants();

        appDelegate = (MyApplication) getApplicationContext();

        api_access_token = session.getAccessToken();

        // Mixpanel Intilization
        String projectToken = Constants.PROJECT_TOKEN;
        // The same Mixpanel instance serves the tracking below, the logout branch and the flush in
        // onDestroy.
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

        // BeaconIn Url
        attendBeaconUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.ADD_ATTENDANCE;

        // Welvonex SQLITE DB
        welvonexDB = new DBHelper(this);
        // The profile and the event list are read once here; the drawer reads the profile again in
        // initializeGUI and onResume.
        db = welvonexDB.getReadableDatabase();
        userData = welvonexDB.getUserProfile();
        eventsDBList = welvonexDB.getEventInfo();

        userData.getEdit_profile();
        // Only the first stored event supplies the welcome video URL. With no events,
        // video_final_url stays null and no welcome video is shown.
        if (eventsDBList.size() > 0) {
            video_final_url = eventsDBList.get(0).getXtra2();
        }

        // First and last name are joined with no separator, and this combined string is what the
        // tracking properties carry as Name.
        sname = userData.getFirst_name() + userData.getLast_name();
        sdesig = userData.getDesignation();
        semail = userData.getEmail();
        scity = userData.getCity();
        topMgmtFlag = "0";
        // Must run before selectItem at the end of onCreate, because selectItem closes the drawer
        // through mDrawerLayout and mDrawerList, which are set up here.
        initializeGUI();

        // The flag becomes "second" right after the dialog opens, so the video appears only on the
        // launch that still reads "first" and has a video URL.
        if (userSession.getVideoFlag().equalsIgnoreCase("first") && video_final_url != null) {
            videoDialog();
            userSession.storeVideoFlag("second");
        }

        // If building the properties throws, only the page-load event is skipped; the identify and
        // people calls below still run.
        try {
            JSONObject props = new JSONObject();
            props.put("Name", sname);
            props.put("Designation", sdesig);
            props.put("Email", semail);
            props.put("City", scity);
            mixpanel.track("Main Page Loading", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
        // The email becomes the distinct id for events and for the people profile, so the name,
        // designation and email set next attach to that profile.
        mixpanel.identify(userData.getEmail());
        mixpanel.getPeople().identify(userData.getEmail());
        mixpanel.identify(userData.getEmail());
        mixpanel.getPeople().set("$name", userData.getFirst_name());
        mixpanel.getPeople().set("Designation", userData.getDesignation());
        mixpanel.getPeople().set("$email", userData.getEmail());


        // Any launch with extras closes this activity unless the extras mark it as opened from a
        // notification while the user is logged in; in that case NotificationActivity is started
        // on top.
        if (getIntent().getExtras() != null) {
            if ("fromNotification".equalsIgnoreCase(getIntent().getExtras().getString("fromNotification"))
                    && session.isLoggedIn()) {

                // Posting to a Handler defers the start until the main thread has finished the
                // current onCreate work.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent notificationIntent = new Intent(
                                MainActivity.this,
                                NotificationActivity.class);
                        startActivity(notificationIntent);

                    }
                });

            } else {

                // finish() only schedules the close, so the rest of onCreate, including
                // selectItem(1), still runs.
                this.finish();
            }
        }

        // On recreation the fragment manager restores the existing fragment, so the home fragment
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            selectItem(1);
        }

    }

    @SuppressLint("NewApi")
    private void initializeGUI() {

        // Creates the helper and database again; these new instances replace the ones onCreate
        // already set.
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getReadableDatabase();

        dataList = new ArrayList<>();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // The header entry at index 0 shifts every menu entry so that its list position equals the
        // case number in selectItem: Home is 1 and Logout is 11. The header and the last entry, at
        // 12, fall to the default case, which only closes the drawer.
        dataList.add(new DrawerItemNav(true));
        dataList.add(new DrawerItemNav("Home", R.drawable.ic_action_labels));
        dataList.add(new DrawerItemNav("Event info", R.drawable.info_icon));
        dataList.add(new DrawerItemNav("Notifications", R.drawable.notification_icon));
        dataList.add(new DrawerItemNav("General Info", R.drawable.generalinfo));
        dataList.add(new DrawerItemNav("Travel Ticket", R.drawable.travel_icon));
        dataList.add(new DrawerItemNav("Q&A", R.drawable.ask_hr1));
        dataList.add(new DrawerItemNav("Live Polling", R.drawable.live_poll));
        dataList.add(new DrawerItemNav("Emergency Contact", R.drawable.contact_us));
        dataList.add(new DrawerItemNav("EULA", R.drawable.eula));
        dataList.add(new DrawerItemNav("Privacy Policy", R.drawable.privacy));
        dataList.add(new DrawerItemNav("Logout", R.drawable.logout_icon1));
        dataList.add(new DrawerItemNav("Version : 1.0.4", R.drawable.app_logo));


        userData = welvonexDB.getUserProfile();
        adapterNav = new CustomDrawerAdapterNav(this, R.layout.custom_drawer_item_nav, dataList, userData);

        mDrawerList.setAdapter(adapterNav);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Replaces the standard title with the inflated custom layout; home, up and title displays
        // are turned off so only that layout shows.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customNav = inflater.inflate(R.layout.custom_title_linear,
                null);
        ab.setCustomView(customNav);

        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        // The custom view's parent Toolbar has its insets zeroed and the view is stretched to
        // match its parent, so the layout fills the whole bar.
        Toolbar parent = (Toolbar) customNav.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        View v = getSupportActionBar().getCustomView();
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(lp);

        if (parent != null) {

            // Tapping the title bar toggles the navigation drawer
            parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {

                        mDrawerLayout.closeDrawer(mDrawerList);

                    } else {
                        mDrawerLayout.openDrawer(mDrawerList);
                    }

                }

            });
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Acts on a drawer position: 1 builds the home fragment, 2 to 10 start other screens with a
     * slide animation, and 11 logs out. Only case 1 sets fragment, so only it changes
     * content_frame; every position, unknown ones included, ends by closing the drawer after 200
     * ms.
     */
    private void selectItem(int position) {

        Fragment fragment = null;
        switch (position) {

            case 1:
                fragment = new MainFragment();
                break;

            case 2:
                Intent eventInfoIntent = new Intent(MainActivity.this, EventInfoActivity.class);
                startActivity(eventInfoIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 3:
                Intent notificationIntent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(notificationIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 4:
                Intent generalinfoIntent = new Intent(MainActivity.this, GeneralInfoActivity.class);
                startActivity(generalinfoIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 5:
                Intent travelactivity = new Intent(MainActivity.this, MyTravelListActivity.class);
                startActivity(travelactivity);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 6:
                Intent quizIntent = new Intent(MainActivity.this, QuestionActivity.class);
                startActivity(quizIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 7:
                Intent pollintent = new Intent(MainActivity.this, LivePollNewActivity.class);
                startActivity(pollintent);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            // Positions 8 to 10 all open SurveyActivity, each passing a different page address
            // under surveyUrl and the same page value main.
            case 8:
                Intent contactIntent = new Intent(MainActivity.this, SurveyActivity.class);
                contactIntent.putExtra("surveyUrl", "https://www.eventapp.example/client/contact_us.html");
                contactIntent.putExtra("page", "main");
                startActivity(contactIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                break;

            case 9:
                Intent eulaIntent = new Intent(MainActivity.this, SurveyActivity.class);
                eulaIntent.putExtra("surveyUrl", "https://www.eventapp.example/client/eula.html");
                eulaIntent.putExtra("page", "main");
                startActivity(eulaIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case 10:
                Intent privacyIntent = new Intent(MainActivity.this, SurveyActivity.class);
                privacyIntent.putExtra("surveyUrl", "https://www.eventapp.example/client/privacypolicy.html");
                privacyIntent.putExtra("page", "main");
                startActivity(privacyIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            // Logout clears stored preferences and every table, marks the user type as second and
            // empties the cached edit image before reporting the logout and ending the session.
            case 11:
                // logout code
                SharedPrefsManager.clerAllData();
                // Clearning
                welvonexDB.clearAllTables();
                userSession.storeUserTyp("second");

                appDelegate.setEditImage("");

                try {
                    JSONObject props = new JSONObject();
                    props.put("Name", sname);
                    props.put("Designation", sdesig);
                    props.put("Email", semail);
                    props.put("City", scity);
                    mixpanel.track("Logout User", props);
                } catch (JSONException e) {
                    Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                }
                // A second event with no properties is tracked right after the logout event.
                mixpanel.track("LogIn Time Tracking");
                session = new SessionManagement(getApplicationContext());
                // logoutUser runs on a fresh SessionManagement instance; this activity then
                // finishes, so the user leaves the home screen.
                session.logoutUser();
                Toast.makeText(getBaseContext(), "Logout Successfully.", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
                break;

            default:
                break;
        }

        // Only the home case reaches this; replace swaps out whatever fragment currently sits in
        // content_frame.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();

        }

        // The delayed close runs for every position, including after the logout branch has called
        // finish.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }, 200);

    }

    /**
     * Forwards the tapped list position straight to selectItem, so the list order built in
     * initializeGUI decides which action runs.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh session object is read on each resume, and the drawer is rebuilt only while the
        // user is logged in.
        session = new SessionManagement(getApplicationContext());

        if (session.isLoggedIn()) {

            try {

                // A new adapter holding the profile read again from the database replaces the old
                // one, so profile edits made in other screens show when the user returns; any
                // exception here is only printed.
                adapterNav = new CustomDrawerAdapterNav(this, R.layout.custom_drawer_item_nav, dataList, welvonexDB.getUserProfile());

                adapterNav.notifyDataSetChanged();
                mDrawerLayout.invalidate();
                mDrawerList.setAdapter(adapterNav);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds and shows the welcome video dialog. The video streams from video_final_url with a
     * media controller, and tapping either the video or the image opens ViewVideoActivity with the
     * same URL and flag main. The close text cancels the dialog; because it is cancelable, back
     * also dismisses it. onCreate calls this only when video_final_url is non-null.
     */
    public void videoDialog() {

        myDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog);
        myDialog.setContentView(R.layout.main_video_dialog_new);
        myDialog.setTitle("Welcome Video");

        myDialog.setCancelable(true);

        // set up widget
        videoView = (VideoView) myDialog.findViewById(R.id.video);
        ImageView full_image = (ImageView) myDialog.findViewById(R.id.full_image);
        full_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("yyyyyyyyyyy  :");
                Intent galleryDetail = new Intent(MainActivity.this,
                        ViewVideoActivity.class);
                galleryDetail.putExtra("specificImageName", video_final_url);
                galleryDetail.putExtra("flag", "main");
                startActivity(galleryDetail);
            }
        });

        TextView textClose = (TextView) myDialog.findViewById(R.id.textClose);
        textClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });


        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("yyyyyyyyyyy  :");
                Intent galleryDetail = new Intent(MainActivity.this,
                        ViewVideoActivity.class);
                galleryDetail.putExtra("specificImageName", video_final_url);
                galleryDetail.putExtra("flag", "main");
                startActivity(galleryDetail);
            }
        });
        // The URL is the first event's getXtra2 value read in onCreate.
        Uri video = Uri.parse(video_final_url);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);

        // Playback is requested before the dialog is shown.
        videoView.start();

        myDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any queued tracking events when the activity is destroyed.
        mixpanel.flush();
        System.out
                .print("Logout destroy call =========================");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
