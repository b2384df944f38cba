/*
 * Runs the sign-in screen and, after a successful sign-in, fills the local database before moving
 * on. onCreate checks Google Play Services, fetches a Firebase token in the background when the
 * session has none, and then either jumps straight to MainActivity when the "login" preference is
 * set or builds the form. Tapping login runs LoginMobileDetails, which posts the credentials and
 * parses the one JSON reply into the many list fields. On success it opens the new-password
 * dialog, whose updatePasscode task creates the session and calls login(). SQLiteOperation then
 * clears the tables, writes those lists, and picks the next screen, so the three tasks must run in
 * that order.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.data.Advertisement;
import com.welvonex.hdfc_app.data.Agenda;
import com.welvonex.hdfc_app.data.AgendaQuestions;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Bookmarked;
import com.welvonex.hdfc_app.data.Calender;
import com.welvonex.hdfc_app.data.Downloads;
import com.welvonex.hdfc_app.data.EventList;
import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Exhibitors;
import com.welvonex.hdfc_app.data.Extras;
import com.welvonex.hdfc_app.data.LivePoll;
import com.welvonex.hdfc_app.data.Question;
import com.welvonex.hdfc_app.data.QuestionSpeakerList;
import com.welvonex.hdfc_app.data.ScoreCard;
import com.welvonex.hdfc_app.data.Speaker;
import com.welvonex.hdfc_app.data.UserNotifications;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.Video;
import com.welvonex.hdfc_app.data.WallCommentNotifications;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.data.city;
import com.welvonex.hdfc_app.data.function;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.gcm.GCMHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.AdvertiseParser;
import com.welvonex.hdfc_app.parsers.AgendaParser;
import com.welvonex.hdfc_app.parsers.AgendaQuestionParser;
import com.welvonex.hdfc_app.parsers.AttendeesParser;
import com.welvonex.hdfc_app.parsers.BookmarksParser;
import com.welvonex.hdfc_app.parsers.CalenderParser;
import com.welvonex.hdfc_app.parsers.CityParser;
import com.welvonex.hdfc_app.parsers.DownloadsParser;
import com.welvonex.hdfc_app.parsers.EventInfoParser;
import com.welvonex.hdfc_app.parsers.EventListParser;
import com.welvonex.hdfc_app.parsers.ExhibitorParser;
import com.welvonex.hdfc_app.parsers.ExtrasParser;
import com.welvonex.hdfc_app.parsers.FunctionParser;
import com.welvonex.hdfc_app.parsers.PollParser;
import com.welvonex.hdfc_app.parsers.QuestionParser;
import com.welvonex.hdfc_app.parsers.ScoreCardParser;
import com.welvonex.hdfc_app.parsers.SpeakerParser;
import com.welvonex.hdfc_app.parsers.SpeakerQuestionParser;
import com.welvonex.hdfc_app.parsers.UserNotificationParser;
import com.welvonex.hdfc_app.parsers.UserProfileParser;
import com.welvonex.hdfc_app.parsers.VideoParser;
import com.welvonex.hdfc_app.parsers.WallCommentParser;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionForUser;
import com.welvonex.hdfc_app.utility.SessionManagement;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The activity is its own click listener: onClick tells the login button, signup button and
 * forgot-password text apart by comparing view references, not ids.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private Dialog eventChooserDialog;
    // variable
    private TextView login_welvonex_text, login_forgot_text;
    private Button login_login_btn, login_signup_btn;
    /**
     * The text of login_mobile is sent to the server under the "email" parameter; no separate
     * mobile-number field exists in the request.
     */
    private EditText login_mobile, login_password;
    /**
     * One progress dialog is shared by every task. Each task creates it in onPreExecute and
     * dismisses and nulls it in onPostExecute, and onPause and onDestroy dismiss it so it does not
     * outlive the window.
     */
    private ProgressDialog pDialog;
    private AgendaParser agendaParser;
    private SpeakerParser speakerParser;
    private SpeakerQuestionParser speakerQuestionParser;
    private SessionManagement session;
    private ConnectionDetector cd;
    /**
     * Made visible again by onBackPressed; nothing else in this class changes its visibility.
     */
    LinearLayout mobile_layout;
    private TextView event_name, event_date, event_city;
    private Constants constant;
    private ArrayList<function> functionList = new ArrayList<function>();
    private ArrayList<city> cityList = new ArrayList<city>();
    private FunctionParser functionParser;
    private CityParser cityParser;
    private DownloadsParser downloadParser;
    /**
     * The parsers in LoginMobileDetails replace these list references wholesale rather than adding
     * to them. fireSqliteQueries reads them later, so they must not be swapped out between the
     * two.
     */
    private ArrayList<Downloads> downloadList = new ArrayList<Downloads>();
    private AdvertiseParser advertiseParser;
    private ExtrasParser extraParser;
    private ArrayList<Extras> extrasList = new ArrayList<Extras>();
    private ArrayList<EventList> eventList = new ArrayList<EventList>();
    private ArrayList<ScoreCard> scoreList = new ArrayList<ScoreCard>();
    private ArrayList<Calender> calenderList = new ArrayList<Calender>();
    private ArrayList<Bookmarked> bookmarkList = new ArrayList<Bookmarked>();
    private ArrayList<Events> eventsList = new ArrayList<Events>();
    private ArrayList<Attendees> attendeesList = new ArrayList<Attendees>();
    private ArrayList<Speaker> speakerList = new ArrayList<Speaker>();
    private ArrayList<Exhibitors> exhibitorList = new ArrayList<Exhibitors>();
    private ArrayList<WallNotifications> wallNotificationList = new ArrayList<WallNotifications>();
    private ArrayList<UserNotifications> userNotificationList = new ArrayList<UserNotifications>();
    private ArrayList<WallCommentNotifications> wallCommentList = new ArrayList<WallCommentNotifications>();
    private ArrayList<Agenda> agendaList = new ArrayList<Agenda>();
    private ArrayList<LivePoll> pollList = new ArrayList<LivePoll>();
    private ArrayList<Video> videoList = new ArrayList<Video>();
    private ArrayList<Advertisement> advertiseList = new ArrayList<Advertisement>();
    private ArrayList<AgendaQuestions> agendaQuestionList = new ArrayList<AgendaQuestions>();
    private ArrayList<Question> questionList = new ArrayList<Question>();
    private ArrayList<QuestionSpeakerList> questionSpeakerList = new ArrayList<QuestionSpeakerList>();
    String loginFlag = "0";
    /**
     * Overwritten with Build.MODEL in onCreate and sent to the login endpoint as the "device"
     * parameter.
     */
    String deviceName = "Device not available";
    MyApplication appDelegate;
    // GCM variable
    String SENDER_ID = "Your-Sender-ID";
    /**
     * Log tag for the Play Services and GCM preference messages.
     */
    static final String TAG = "GCMDemo";
    GoogleCloudMessaging gcm;
    /**
     * Read from the session in onCreate and filled by getGCMRegId on a background thread. It is
     * passed to the signup screen, the login request and EditProfileActivity, and it stays null
     * when the Play Services check fails.
     */
    String gcmRegID;
    /**
     * A value of 1 sends onClick down the mobile-and-password branch; any other value takes the
     * email branch. onBackPressed resets it to 1.
     */
    int mobileFlag = 1;
    String temp_password = "";
    String uName = "";
    String ACTION = "action";
    String gcmUpdateURL = "";
    long GCM_DEFAULT_TTL = 172800000;
    SessionForUser userSession;
    // Mixpanel
    MixpanelAPI mixpanel;
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Key under which storeRegistrationId saves the registration ID in the preferences file from
     * getGCMPreferences.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String REG_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Key for the app versionCode saved next to the registration ID, so getRegistrationId can tell
     * whether the stored ID belongs to this build.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog so its result can be recognised when
     * it returns to the activity.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    // DataBase Parsers
    private UserProfileParser userParser;
    private EventInfoParser eventParser;
    private AttendeesParser attendeeParser;
    private ExhibitorParser exhibitorParser;
    private UserNotificationParser userNotificationParser;
    private WallNotificationsParser wallNotificationParser;
    private WallCommentParser wallCommentParser;
    private PollParser pollParser;
    private VideoParser videoParser;
    ScoreCardParser scoreParser;
    private CalenderParser calenderParser;
    private AgendaQuestionParser agendaQuestionParser;
    private BookmarksParser bookmarkParser;
    private EventListParser eventListParser;
    private QuestionParser questionParser;
    /**
     * These URLs are empty until initializeGUI joins them from Constants, so no task may start
     * before the form has been built.
     */
    private String loginURL = "";
    private String loginMobileURL = "";
    private String passcodeURL = "";
    String mobileNumber = "";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    int PRIVATE_MODE = 0;
    private String countryCodeFlag = "65";
    private String countryCode;
    private String storedPasscode;
    private String selectedEventID;
    /**
     * Created in initializeGUI together with db. fireSqliteQueries closes this helper after its
     * last insert, and that ends the db handle as well.
     */
    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    private String email;
    private String password;
    private String accessToken;
    /**
     * Set to "1" once a new password or OTP has been accepted.
     */
    private String fLoginFlag;
    boolean checkFlag;
    private String skip_flag;
    /**
     * Starts as an empty profile, so the forgot-password dialog has an object to read even before
     * any login. A successful login response replaces it.
     */
    private UserProfile userData = new UserProfile();
    String[] code = new String[]{
            "+65",
            "+60"
    };
    private Dialog passcodeDialog;
    private Dialog passcodeMobileDialog;
    /**
     * Set by the new-password dialog and read by updatePasscode on its background thread, so it
     * must be assigned before that task is executed.
     */
    private String passcode;
    private String finalEmail;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to MyApplication, so the manifest must declare that class
        // as the application.
        appDelegate = (MyApplication) getApplicationContext();

        deviceName = Build.MODEL;

        session = new SessionManagement(getApplicationContext());
        userSession = new SessionForUser(getApplicationContext());

        //MixPanel
        String projectToken = Constants.PROJECT_TOKEN;
        // The same instance records login events in LoginMobileDetails and is flushed in
        // onDestroy.
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

        // When the check fails, checkPlayServices has already shown a resolution dialog or
        // finished the activity, and no token work is started.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            gcmRegID = session.getGcmID();
            // The token is fetched only when the session holds none; getGCMRegId writes the new
            // one back into the session.
            if (gcmRegID.isEmpty()) {
                new getGCMRegId().execute();
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

        // A user who has already logged in never gets the layout. setContentView and initializeGUI
        // are skipped in that branch, so the view and database fields stay null.
        if (SharedPrefsManager.checkString("login")) {
            //If login activity is called but has been already logged-in
            Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
            LoginActivity.this.startActivity(mainIntent);
            LoginActivity.this.finish();
            LoginActivity.this.overridePendingTransition(R.anim.slide_in,
                    R.anim.slide_out);
        } else {
            setContentView(R.layout.activity_login);
            initializeGUI();
        }
    }

    private void initializeGUI() {
        welvonexDB = new DBHelper(LoginActivity.this);
        // The handle from this helper is the one every insert in fireSqliteQueries writes through.
        db = welvonexDB.getReadableDatabase();
        cd = new ConnectionDetector(getApplicationContext());

        Typeface typeFace = Typeface
                .createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        constant = new Constants();
        // Each endpoint is base URL plus service folder plus endpoint path. gcmUpdateURL, two
        // lines below, skips the folder part.
        loginURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
                + constant.EVENT_LOGIN;
        loginMobileURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
                + constant.EVENT_MOBILE_SIGNUP;
        gcmUpdateURL = constant.WEBSERVICE_URL + constant.GCM_UPDATE_URL;
        passcodeURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.PASSCODE_UPDATE;

        if (userSession.getUserTyp().equalsIgnoreCase("second")) {
        }


        login_password = (EditText) findViewById(R.id.login_password);
        login_password.setTypeface(typeFace);
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        login_mobile.setTypeface(typeFace);

        mobile_layout = (LinearLayout) findViewById(R.id.mobile_layout);

        login_login_btn = (Button) findViewById(R.id.login_login_btn);
        login_login_btn.setOnClickListener(this);
        login_login_btn.setTypeface(typeFace);
        login_signup_btn = (Button) findViewById(R.id.login_signup_btn);
        login_signup_btn.setOnClickListener(this);
        login_forgot_text = (TextView) findViewById(R.id.login_forgot_text);
        login_forgot_text.setOnClickListener(this);


        login_welvonex_text = (TextView) findViewById(R.id.login_welvonex_text);
        login_welvonex_text.setTypeface(typeFace);
        login_welvonex_text.setOnClickListener(this);
        if (login_welvonex_text != null) {
            login_welvonex_text.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched against the stored references, so a view that was not wired
        // in initializeGUI falls through and does nothing.
        if (v == login_login_btn) {
            // The connectivity check comes before any input check, so with no network the user
            // only sees the connection toast.
            if (cd.isConnectingToInternet()) {
                if (mobileFlag == 1) {
                    // Both fields must be non-empty. The contents are not checked locally; the
                    // server decides whether they are valid.
                    if ((login_mobile.length() == 0) || (login_password.length() == 0)) {
                        Toast.makeText(LoginActivity.this, "Please enter a valid credentials", Toast.LENGTH_SHORT).show();
                    } else {
                        mobileNumber = login_mobile.getText().toString().trim();
                        // The identifier is trimmed but the password is taken exactly as typed, so
                        // leading or trailing spaces become part of it.
                        password = login_password.getText().toString();
                        // The task reads mobileNumber and password from the fields, so they are
                        // assigned just before it starts.
                        new LoginMobileDetails().execute();
                    }

                } else {
                    finalEmail = "";
                    if (finalEmail.contains("@")) {
                        Toast.makeText(LoginActivity.this, "Invalid email", Toast.LENGTH_SHORT).show();
                    } else if (!isValidEmail(finalEmail + "@company.example")) {
                        Toast.makeText(LoginActivity.this, "Not a valid email", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this.getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } else if (v == login_signup_btn) {
            Intent signupIntent = new Intent(LoginActivity.this, SignUpActivity.class);
            // The signup screen gets whatever gcmRegID holds right now, which may still be empty
            // or null if the token task has not finished.
            signupIntent.putExtra("gcmRegID", gcmRegID);
            LoginActivity.this.startActivity(signupIntent);
        } else if (v == login_forgot_text) {
            // The forgot-password link opens the same new-password dialog that follows a
            // successful login, without running the login request first.
            passcodeDialog(LoginActivity.this);
        }
    }

    /**
     * Returns false for null or empty input. Anything else must match Android's EMAIL_ADDRESS
     * pattern over the whole string, not just part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token to use, so the keyboard is left as it
            // is.
            if (LoginActivity.this.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login() {
        // Runs the database refill on a background thread; SQLiteOperation then chooses the next
        // screen once the writes are done.
        new SQLiteOperation().execute();
    }

    private void fireSqliteQueries() {
        // Every table is cleared first so rows from an earlier account or event do not mix with
        // the new login's data.
        welvonexDB.clearAllTables();
        welvonexDB.insertUserData(userData, db);
        welvonexDB.insertExtrasData(extrasList, db);
        welvonexDB.insertEventInfo(eventsList, db);
        welvonexDB.insertAttendeesInfo(attendeesList, db);
        welvonexDB.insertSpeakerInfo(speakerList, db);
        welvonexDB.insertAgendaData(agendaList, db);
        welvonexDB.insertAdvertiseData(advertiseList, db);
        welvonexDB.insertUserNotificationData(userNotificationList, db);
        welvonexDB.insertWallNotificationData(wallNotificationList, db);
        welvonexDB.insertWallCommentData(wallCommentList, db);
        welvonexDB.insertPollData(pollList, db);
        welvonexDB.insertVideoData(videoList, db);
        welvonexDB.insertCalender(calenderList, db);
        welvonexDB.insertScore(scoreList, db);
        welvonexDB.insertFunction(functionList, db);
        welvonexDB.insertCity(cityList, db);
        // Closing the helper also closes db, so the database handle from initializeGUI cannot be
        // used again after this.
        welvonexDB.close();
    }

    /**
     * Collects a new password after login. The value becomes both passcode, which is sent to the
     * server, and password, which is handed to the session on success (the session does not keep
     * it). An empty field is rejected locally.
     */
    public void passcodeDialog(Context activity) {
        passcodeDialog = new Dialog(LoginActivity.this, R.style.MyDialogTheme);
        passcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeDialog.setContentView(R.layout.passcode_dialog);
        passcodeDialog.setTitle("Please wait...");
        passcodeDialog.setCancelable(true);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/NotoSans-Light.ttf");
        passcodeDialog.setCancelable(true);
        final EditText submitPasscode = (EditText) passcodeDialog
                .findViewById(R.id.message_edt_send__dialog);

        submitPasscode.setTypeface(typeFace);

        final Button submit = (Button) passcodeDialog
                .findViewById(R.id.btn_send_dialog);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an empty field with no connection shows only
                // the connection toast.
                if (cd.isConnectingToInternet()) {
                    if ((submitPasscode.length() == 0)) {
                        Toast.makeText(LoginActivity.this, "Please enter a new password", Toast.LENGTH_SHORT).show();
                    } else {
                        passcode = submitPasscode.getText().toString();
                        password = passcode;
                        // Reads the token from the profile the login response produced. When the
                        // dialog was opened from the forgot-password link, this is the initial
                        // empty profile.
                        if (userData != null) {
                            accessToken = userData.getApi_access_token();
                        }
                        // updatePasscode reads passcode and accessToken from the fields, so both
                        // are set before it is executed.
                        new updatePasscode().execute();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        passcodeDialog.show();
    }

    /**
     * Checks an OTP locally. The entered text is compared, ignoring case, with the attendee
     * passcode from the login response, and on a match the session is created and the database
     * refilled without another network call.
     */
    public void passcodeMobileDialog(Context activity) {
        passcodeMobileDialog = new Dialog(LoginActivity.this, R.style.MyDialogTheme);
        passcodeMobileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeMobileDialog.setContentView(R.layout.passcode_mobile_dialog);
        passcodeMobileDialog.setTitle("Please wait...");
        passcodeMobileDialog.setCancelable(true);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/NotoSans-Light.ttf");
        passcodeMobileDialog.setCancelable(true);
        final EditText submitPasscode = (EditText) passcodeMobileDialog
                .findViewById(R.id.message_edt_send__dialog);

        submitPasscode.setTypeface(typeFace);

        final Button submit = (Button) passcodeMobileDialog
                .findViewById(R.id.btn_send_dialog);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if ((submitPasscode.length() == 0)) {
                        Toast.makeText(LoginActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        if (submitPasscode.getText().toString().equalsIgnoreCase(userData.getAttendee_passcode())) {
                            // hide keeps the dialog object alive rather than dismissing it; it is
                            // not reused in this class.
                            passcodeMobileDialog.hide();
                            fLoginFlag = "1";
                            storedPasscode = userData.getAttendee_passcode();
                            if (userData != null) {
                                accessToken = userData.getApi_access_token();
                            }
                            String fStatus = "1";
                            String fLogin = "1";
                            // The literal "12345" is passed as the password argument, and the
                            // stored event value is "1" rather than an id taken from eventsList.
                            session.createLoginSession(email, "12345", accessToken, fStatus, fLogin);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences(
                                    "SkipFlagPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // The flag lives in its own "SkipFlagPreference" file, apart from the session.
                            editor.putString("skip_flag", "1");
                            editor.commit();
                            // Starts the same database refill and routing that the password path
                            // uses once the server accepts the new password.
                            login();
                        } else {
                            Toast.makeText(LoginActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        passcodeMobileDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed but not nulled here, so the task's later onPostExecute finds it
        // and dismisses it again before clearing the field.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private boolean checkPlayServices() {
        // Three outcomes. On SUCCESS it returns true. On a user-recoverable error it shows
        // Google's resolution dialog and returns false. On any other error it finishes the
        // activity and also returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // Returns "" when nothing is stored, and also when the stored ID belongs to an older app
        // version. In both cases the caller has to register again.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // A missing stored version falls back to Integer.MIN_VALUE, which does not match a normal
        // positive versionCode, so an ID saved without a version counts as stale. Stored 3 against
        // current 4 gives "" too.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The file is named after this class's simple name, and the context argument is not used;
        // the activity's own preferences are read.
        return getSharedPreferences(LoginActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // An installed package can always look up its own PackageInfo, so the catch below only
            // turns a checked exception into an unchecked one.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        // The ID and the version are written in one editor and saved with commit, which blocks, so
        // getRegistrationId never sees one without the other.
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any Mixpanel events still queued, such as the login success event, before the
        // activity goes away.
        mixpanel.flush();
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen. It only returns the form to the
        // mobile-login state and clears the identifier.
        mobileFlag = 1;
        login_mobile.setText("");
        mobile_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the new password with the API access token as a multipart form through OkHttp. It
     * turns the reply into text through the Apache entity helpers and, if the server accepts it,
     * finishes the login.
     */
    public class updatePasscode extends AsyncTask<String, String, JSONObject> {

        JSONObject status;
        String json1 = "";
        InputStream is = null;
        JSONObject json = null;
        /**
         * Holds the server's "status" value despite its name. Only "success", in any letter case,
         * counts as accepted.
         */
        String error = "";
        String msg = "";
        String res = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(LoginActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            OkHttpClient client;
            try {
                // The URL object is built only as a check. A malformed passcodeURL throws here and
                // leaves client null.
                new URL(passcodeURL);
                client = getOkHttpClient().newBuilder().build();
            } catch (Exception e) {
                e.printStackTrace();
                client = null;
            }
            HttpResponse httpResponse = null;

            try {
                MultipartBody.Builder multi = new MultipartBody.Builder();
                multi.setType(MultipartBody.FORM);

                multi.addFormDataPart("api_access_token", accessToken);
                multi.addFormDataPart("new_password", passcode);

                RequestBody requestBody = multi.build();

                Request request = new Request.Builder().url(passcodeURL).post(requestBody).build();

                Response response = null;
                try {
                    // An IOException leaves response null. transformResponse then returns null and
                    // getEntity throws inside the outer try, leaving res null.
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                httpResponse = transformResponse(response);
                // The whole body is read into one string, decoded with the charset from the
                // Content-Type header that transformResponse copied onto the entity.
                res = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // When res is null the constructor throws and the catch logs it. error stays "",
                // so onPostExecute takes the failure branch and shows msg, which is also "".
                json = new JSONObject(res);
                error = json.getString("status");
                msg = json.getString("msg");


            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }


            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);


            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Accepted: close the dialog, build the session and skip flag, then refill the
            // database. Anything else only shows the server's message and leaves the dialog open
            // for another try.
            if (error.equalsIgnoreCase("success")) {
                passcodeDialog.cancel();
                Toast.makeText(getBaseContext(), "Thank you - your password has been saved", Toast.LENGTH_SHORT).show();
                fLoginFlag = "1";
                storedPasscode = userData.getAttendee_passcode();

                if (userData != null) {
                    accessToken = userData.getApi_access_token();
                }
                // The session stores the first parsed event's id; for example, events [7, 9] give
                // "7". With no events parsed the value is "1".
                String fStatus = eventsList.isEmpty() ? "1" : eventsList.get(0).getEvent_id();
                String fLogin = "1";
                // Stores the "first" video flag for later screens to read, before the session is
                // created.
                userSession.storeVideoFlag("first");
                // The session is handed the password the user just chose, not the one typed on the
                // login screen; it does not keep it.
                session.createLoginSession(email, password, accessToken, fStatus, fLogin);

                SharedPreferences pref = getApplicationContext().getSharedPreferences(
                        "SkipFlagPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("skip_flag", "1");
                editor.commit();

                // SQLiteOperation writes the lists LoginMobileDetails parsed. After the
                // forgot-password path they are still the initial empty lists.
                login();
                overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);


            } else {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Adapts an OkHttp response to an Apache HttpResponse so EntityUtils can read it. A null
     * response gives null, and an exception partway returns whatever has been built so far.
     */
    private static HttpResponse transformResponse(Response response) {
        BasicHttpResponse basicHttpResponse = null;
        if (response == null) {
            return basicHttpResponse;
        }
        try {

            int statusCode = response.code();

            String reasonPhrase = response.message();
            // The status line always says HTTP/1.1, whatever protocol OkHttp actually used; only
            // the code and reason come from the response.
            basicHttpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, statusCode, reasonPhrase);
            ResponseBody body = response.body();
            // The body stream is wrapped, not buffered, so it can be read once. An unknown length
            // comes through as -1, which the entity takes to mean an unknown length.
            InputStreamEntity entity = new InputStreamEntity(body.byteStream(), body.contentLength());
            basicHttpResponse.setEntity(entity);

            Headers headers = response.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                final String headerName = headers.name(i);
                final String headerValue = headers.value(i);
                basicHttpResponse.addHeader(headerName, headerValue);
                // Content-Type and Content-Encoding are also set on the entity itself, because
                // EntityUtils looks for the charset there and not in the response headers.
                if ("Content-Type".equalsIgnoreCase(headerName)) {
                    entity.setContentType(headerValue);
                } else if ("Content-Encoding".equalsIgnoreCase(headerName)) {
                    entity.setContentEncoding(headerValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return basicHttpResponse;
    }

    /**
     * Fetches the Firebase token on a background thread and stores it in both the session and
     * gcmRegID, the field the UI thread reads later.
     */
    private class getGCMRegId extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            new GCMHelper(getApplicationContext());
            try {
                // getToken can return null while Firebase is still generating the token; that null
                // is then stored in the session and in gcmRegID.
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.d("MYTAG", "This is your Firebase token" + token);
                gcmRegID = token;

                session.storeGcmID(gcmRegID);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Sends the current token, the access token and the OS name to gcmUpdateURL through
     * ServiceHandler. It reads "error" and "msg" from the reply instead of the "status" key the
     * login endpoints use.
     */
    private class updateGCMRegId extends AsyncTask<Void, Void, Void> {

        /**
         * These keep their empty defaults when the call returns null or the reply cannot be
         * parsed.
         */
        String error = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // accessToken must already have been set from a login or password response, or an
            // empty or null token is sent.
            nameValuePair.add(new BasicNameValuePair("api_access_token",
                    accessToken));
            nameValuePair.add(new BasicNameValuePair("registration_id", gcmRegID));
            System.out.println("GCM  :" + gcmRegID);
            nameValuePair.add(new BasicNameValuePair("mobile_os", "android"));
            String jsonStr = sh.makeServiceCall(gcmUpdateURL, 2,
                    nameValuePair);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {

                    JSONObject jsonResult = new JSONObject(jsonStr);

                    error = jsonResult.getString("error");
                    message = jsonResult.getString("msg");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The server's "error" value is used as the title and "msg" as the body.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    LoginActivity.this);

            builder.setMessage(message)
                    .setTitle(error);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.create();
            Log.d("Response Message : ", ">>>>> " + message);

        }

    }

    private static OkHttpClient getOkHttpClient() {
        // Uses the platform's default certificate and hostname verification
        OkHttpClient httpClient = new OkHttpClient();
        // Building from the default client gives a new client with the same default settings; each
        // call to getOkHttpClient creates a new one.
        OkHttpClient.Builder builder = httpClient.newBuilder();

        return builder.build();
    }

    /**
     * Refills the database on a background thread and then, on the UI thread, picks the next
     * screen from the number of events and the user type.
     */
    private class SQLiteOperation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // fireSqliteQueries also closes the helper, so this task can write through this
            // activity's database handle only once.
            fireSqliteQueries();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog left over from the previous task is dismissed here before the next screen
            // starts.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // With more than one event the user goes to SelectEventActivity and this activity is
            // not finished. With one or zero events the user type decides.
            if (eventsList.size() > 1) {
                Intent selectEventIntent = new Intent(LoginActivity.this,
                        SelectEventActivity.class);
                LoginActivity.this.startActivity(selectEventIntent);
                LoginActivity.this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            } else {
                // A "sample_user" is sent to EditProfileActivity with the login marker, token and
                // user id. NO_HISTORY keeps that screen off the back stack once it is left.
                if (userSession.getUserTyp().equalsIgnoreCase("sample_user")) {
                    finish();
                    Intent intent = new Intent(LoginActivity.this, EditProfileActivity.class);
                    intent.putExtra("isLogin", "yes");
                    intent.putExtra("gcmId", gcmRegID);
                    intent.putExtra("userId", userId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    LoginActivity.this.startActivity(intent);
                } else {
                    // The "login" value is written only on this branch, and that is the value
                    // onCreate checks to skip the form on the next launch.
                    SharedPrefsManager.putString("login", "yes");
                    finish();
                    Intent selectEventIntent = new Intent(LoginActivity.this,
                            MainActivity.class);
                    LoginActivity.this.startActivity(selectEventIntent);
                }
                LoginActivity.this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            }
            LoginActivity.this.overridePendingTransition(R.anim.slide_in,
                    R.anim.slide_out);
        }
    }

    /**
     * Posts the typed credentials to the login endpoint and, on "success", parses the one JSON
     * reply into the profile and every list field. On failure it shows the reason.
     */
    private class LoginMobileDetails extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;
        /**
         * Stays "" unless a reply arrives. A status other than "success" or "error" ends the task
         * with no message.
         */
        String status = "";
        String statusMsg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The second call sets the thread priority again, so only its value takes effect.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            Log.e("data", mobileNumber);
            Log.e("data", deviceName);
            nameValuePair.add(new BasicNameValuePair("email", mobileNumber));
            nameValuePair.add(new BasicNameValuePair("password", password));
            // The event id sent is always "1", whatever event the user later picks.
            nameValuePair.add(new BasicNameValuePair("event_id", "1"));
            nameValuePair.add(new BasicNameValuePair("registration_id", gcmRegID));
            nameValuePair.add(new BasicNameValuePair("mobile_os", "android"));
            nameValuePair.add(new BasicNameValuePair("platform", "android"));
            nameValuePair.add(new BasicNameValuePair("device", deviceName));

            Log.e("loginMobileURL", loginURL);
            // The request goes to loginURL; loginMobileURL is built but not used for it.
            String jsonStr = sh.makeServiceCall(loginURL, 2,
                    nameValuePair);
            // A null reply, malformed JSON, or a reply without "status" or "msg" all become status
            // "error" with the message "Invalid Credentials".
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");


                } catch (JSONException e) {
                    status = "error";
                    statusMsg = "Invalid Credentials";
                    e.printStackTrace();
                }

            } else {
                status = "error";
                statusMsg = "Invalid Credentials";
            }
            // Parsing runs here on the background thread, so the field lists are replaced before
            // onPostExecute runs on the UI thread.
            if (status.equalsIgnoreCase("success")) {
                //success
                mixpanel.track("Login Success");
                mixpanel.timeEvent("LogIn Time Tracking");

                // Each parser gets the whole response string and picks out its own section, so one
                // reply fills every list.
                userParser = new UserProfileParser();
                userData = userParser.UserData_Parser(jsonStr);


                extraParser = new ExtrasParser();
                extrasList = extraParser.ExtrasList_Parser(jsonStr);

                eventParser = new EventInfoParser();
                eventsList = eventParser.EventInfo_Parser(jsonStr);

                attendeeParser = new AttendeesParser();
                attendeesList = attendeeParser.Attendee_Parser(jsonStr);

                speakerParser = new SpeakerParser();
                speakerList = speakerParser.Speaker_Parser(jsonStr);

                agendaParser = new AgendaParser();
                agendaList = agendaParser.Agenda_Parser(jsonStr);

                downloadParser = new DownloadsParser();
                downloadList = downloadParser.DownloadsList_Parser(jsonStr);

                userNotificationParser = new UserNotificationParser();
                userNotificationList = userNotificationParser.userNotification_Parser(jsonStr);

                wallNotificationParser = new WallNotificationsParser();
                wallNotificationList = wallNotificationParser.wallNotification_Parser(jsonStr);

                wallCommentParser = new WallCommentParser();
                wallCommentList = wallCommentParser.wallComment_Parser(jsonStr);

                pollParser = new PollParser();
                pollList = pollParser.LivePoll_Parser(jsonStr);

                calenderParser = new CalenderParser();
                calenderList = calenderParser.CalenderList_Parser(jsonStr);

                scoreParser = new ScoreCardParser();
                scoreList = scoreParser.ScoreList_Parser(jsonStr);

                advertiseParser = new AdvertiseParser();
                advertiseList = advertiseParser.Adverisement_Parser(jsonStr);

                videoParser = new VideoParser();
                videoList = videoParser.Video_Parser(jsonStr);

            } else {
                // Clears the stored password after a failed login so the next attempt uses only
                // what is typed then.
                password = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A successful login does not finish on its own. The user must set a new password, and
            // updatePasscode creates the session and fills the database.
            if (status.equalsIgnoreCase("success")) {
                passcodeDialog(LoginActivity.this);
            } else if (status.equalsIgnoreCase("error")) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                // Shows the server's message, or "Invalid Credentials" when the reply was missing
                // or unreadable.
                Toast.makeText(getBaseContext(), ""+statusMsg, Toast.LENGTH_LONG)
                        .show();

            }
        }

    }


}
