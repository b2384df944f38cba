/*
 * Renders the event wall as a list in which each row shows one WallNotifications post (image,
 * status or video) with its author, date, counts and action buttons. Row 0 also carries the
 * composer header for starting a new post. getView binds the data and attaches click handlers.
 * Each handler either opens another screen with intent extras, or records the tapped post's id and
 * fields in shared adapter fields that dialogs and AsyncTasks read afterwards, so a handler must
 * set those fields before it opens a dialog or starts a task. The tasks send form parameters to
 * web service URLs built in the constructor; the delete, hide-post and refresh tasks parse a
 * returned list, rewrite the local wall table through DBHelper, swap the adapter's list and call
 * notifyDataSetChanged.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.GalleryDetailActivity;
import com.welvonex.hdfc_app.LikeActivity;
import com.welvonex.hdfc_app.MainActivity;
import com.welvonex.hdfc_app.Notification_CommentDetailActivity;
import com.welvonex.hdfc_app.PostActivity;
import com.welvonex.hdfc_app.PostEditActivity;
import com.welvonex.hdfc_app.PostVideoActivity;
import com.welvonex.hdfc_app.PostVideoEditActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.ScaledImageView;
import com.welvonex.hdfc_app.ViewVideoActivity;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;

import com.welvonex.hdfc_app.utility.SessionManagement;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WallNotificationListAdapter extends BaseAdapter {


    /**
     * Request codes for camera and gallery; RESULT_LOAD_IMAGE below starts out with the camera
     * value, 1.
     */
    private final static int ACTION_REQUEST_CAMERA = 1;
    private final static int ACTION_REQUEST_GALLERY = 2;

    int loader = R.drawable.ic_launcher;
    String postMsg = "";

    /**
     * Dialogs are kept in fields so that their own listeners, and reportPost after a successful
     * report, can hide or dismiss them; each builder method replaces its dialog with a new
     * instance every time it runs.
     */
    Dialog reportDialog;
    Dialog editDialog;
    Dialog myDialog;

    /**
     * One progress dialog is shared by every task, and each onPreExecute overwrites it. updateLike
     * creates one without showing it. The refresh, delete, hide-post and block tasks dismiss it
     * and set it back to null in onPostExecute, while reportPost only dismisses it if it is
     * showing.
     */
    ProgressDialog pDialog;
    private Activity activity;
    MyApplication appDelegate;
    private LayoutInflater inflater;


    /**
     * Backing list read by getCount, getItem and getView. It starts as the caller's list; after a
     * refresh, delete or hide-post task it is first cleared, which empties the caller's list
     * object too, and then pointed at the freshly parsed list.
     */
    List<WallNotifications> wallNotificationList;
    /**
     * Rows read back from the local table right after a task rewrites it; used only to construct
     * WallNotificationAdapter.
     */
    private List<WallNotifications> wallNotificationDBList;
    /**
     * Parsed response list, written in a task's doInBackground on a worker thread and consumed in
     * that task's onPostExecute on the UI thread.
     */
    ArrayList<WallNotifications> wallNotificationListData;
    private ListView wallNotificationListView;
    SessionManagement session;
    /**
     * Endpoint URLs are filled in by the constructor as base URL plus web service folder plus
     * endpoint path, all taken from Constants.
     */
    String sendReportUrl = "";
    String hidePostUrl = "";
    String hideUserUrl = "";
    String notifiUrl = "";
    /**
     * Author id of the post last opened through the report menu; HideUserNotification sends it as
     * the attendee to block.
     */
    private String target_att_id;
    String eventId;
    /**
     * Compared with a post's object id in getView, and with its attendee id in the report menu, to
     * decide whether the current user owns that post.
     */
    private String attendeeId;
    ConnectionDetector cd;
    /**
     * Parse result for the row being bound. Because it is a field, it keeps its value between
     * rows. When parsing a row's date throws, the date from the previously bound row is shown.
     * When nothing has been parsed yet, getTime throws, and the outer catch in getView ends that
     * row's binding.
     */
    Date date;
    /**
     * User type of the liked post, copied just before updateLike runs and sent as its user_type
     * parameter.
     */
    String userType;
    String apiAccessToken;
    String postId;
    UserProfile userData;
    private static int RESULT_LOAD_IMAGE = ACTION_REQUEST_CAMERA;
    private Constants constant;
    private String accessToken;
    private WallNotificationsParser wallNotificationParser;
    /**
     * Readable database handle opened once in the constructor and passed to
     * insertWallNotificationData whenever a task rewrites the wall table.
     */
    private SQLiteDatabase db;
    private DBHelper welvonexDB;


    /**
     * Snapshot of the post last opened in the report menu. EditDialog's Edit action forwards these
     * values to PostEditActivity, because the dialog itself receives only a post id and a message.
     */
    private String WallId;
    private String wallType;
    private String wallStatus;
    private String ImageStatus;
    private String NotifyType;


    /**
     * A second adapter, created over the rows read back from the database after each refresh,
     * delete or hide-post; FetchWallNotification also calls notifyDataSetChanged on it.
     */
    private WallNotificationListAdapter WallNotificationAdapter;
    String notifiDeleteUrl = "";
    /**
     * Report text after Java-style escaping; set by messageDialog's send button and sent by
     * reportPost.
     */
    String sendMsg;
    String picturePath;
    /**
     * Index of the row whose button was last tapped; each handler sets it from its captured
     * position before reading that row.
     */
    int positionComment = 0;
    MixpanelAPI mixpanel;
    LinearLayout share_btn;
    String notificationId;
    /**
     * Every gated action proceeds only when this is "0" and shows a toast otherwise. At "1",
     * getView also hides the composer header, and hides the like and comment counts and buttons
     * when it inflates a new row.
     */
    private String topMgmtFlag = "0";
    /**
     * Post id read by updateLike, reportPost, DeleteWallPostNotification and
     * HideWallPostNotification. The like, report-menu and delete handlers set it before starting
     * the task or dialog that reads it, because the tasks take no arguments.
     */
    String noty_id;
    String postUrl = "";

    /**
     * Stores the activity and list, reads the access token and event id from the session, opens
     * the shared DBHelper and a readable database, loads the stored user profile and builds every
     * endpoint URL used by the tasks.
     */
    public WallNotificationListAdapter(MyApplication appDelegate, Activity activity,
                                       List<WallNotifications> notificationsList, String apiAccessToken) {

        this.activity = activity;
        this.wallNotificationList = notificationsList;
        this.appDelegate = appDelegate;

        this.attendeeId = appDelegate.getAttendeeId();

        // The session wraps the application object; its access token and event id go into every
        // request the tasks send.
        session = new SessionManagement(appDelegate);

        this.accessToken = session.getAccessToken();
        this.eventId = session.getEventId();
        cd = new ConnectionDetector(activity.getApplicationContext());

        welvonexDB = DBHelper.getInstance(activity);

        if (welvonexDB != null) {
            db = welvonexDB.getReadableDatabase();
        }
        userData = welvonexDB.getUserProfile();
        // Replaces the id taken from the application object just above, so ownership checks
        // compare against the stored profile's attendee id.
        attendeeId = userData.getAttendee_id();

        topMgmtFlag = "0";

        constant = new Constants();

        String projectToken = Constants.PROJECT_TOKEN;
        // Analytics client used by the like and comment handlers to record clicks along with the
        // user's name, designation, email and city.
        mixpanel = MixpanelAPI.getInstance(appDelegate, projectToken);

        // likeUpdateUrl is declared further down the class; its empty field initializer runs
        // before this constructor body, so this assignment is the value updateLike uses.
        likeUpdateUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.LIKE_URL;
        sendReportUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.REPORT_URL;
        hidePostUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.HIDE_POST_URL;
        hideUserUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.HIDE_USER;
        notifiDeleteUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.POST_DELETE_URL;
        notifiUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.INDEPENDENT_WALL_NOTIFICATION_URL;

    }

    /**
     * The row count equals the list size; row 0 carries both the composer header and the first
     * post, so there is no separate header row.
     */
    @Override
    public int getCount() {

        return wallNotificationList.size();
    }


    @Override
    public Object getItem(int location) {
        return wallNotificationList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids do not follow a post when the list is
        // replaced or reordered.
        return position;
    }

    /**
     * Typed form of getItem, for callers that need a WallNotifications without casting.
     */
    public WallNotifications getWallNotificationFromList(int position) {
        return wallNotificationList.get(position);
    }

    /**
     * Binds one row. A new view is inflated and its children cached in a ViewHolder only when no
     * recycled view is given; otherwise the holder is taken from the view's tag. Click listeners
     * are attached again on every call, so a recycled view always acts on the position it
     * currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        // Runs once per newly created row view. Everything set in this block (fonts, the hidden
        // pull-to-refresh text, the flag-based hiding) stays with the view through all later
        // recycling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wall_list_row_for_image, null);
            holder = new ViewHolder();

            WallNotifications dbObject = new WallNotifications();

            holder.pull_to_refresh = (TextView) convertView.findViewById(R.id.pulltorefresh);

            holder.post_layout = (RelativeLayout) convertView.findViewById(R.id.post_layout);
            holder.main_wall_layout = (LinearLayout) convertView.findViewById(R.id.main_wall_layout);
            holder.llPost = (LinearLayout) convertView.findViewById(R.id.llPost);
            holder.llImage = (LinearLayout) convertView.findViewById(R.id.llImage);
            holder.llVideo = (LinearLayout) convertView.findViewById(R.id.llVideo);
            holder.select_video_btn = (Button) convertView.findViewById(R.id.select_video_btn);

            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.post_status = (EditText) convertView.findViewById(R.id.post_status);
            holder.post_submit_btn = (Button) convertView.findViewById(R.id.post_submit_btn);
            holder.post_edit_btn = (ImageView) convertView.findViewById(R.id.post_edit_btn);

            holder.linReport = (LinearLayout) convertView.findViewById(R.id.linReport);

            holder.post_delete_btn = (ImageView) convertView.findViewById(R.id.post_delete_btn);

            holder.select_img_btn = (Button) convertView.findViewById(R.id.select_img_btn);

            holder.select_img_btn = (Button) convertView.findViewById(R.id.select_img_btn);

            holder.wall_thumbnail = (ImageView) convertView.findViewById(R.id.wall_sender_thumbnail);
            holder.wall_thumbnail_user = (ImageView) convertView.findViewById(R.id.wall_thumbnail_user);
            holder.wallNotificationSenderName = (TextView) convertView.findViewById(R.id.wall_notification_sender_name);
            holder.wall_notification_date = (TextView) convertView.findViewById(R.id.wall_notification_date);
            holder.wall_notification_sender_desig = (TextView) convertView.findViewById(R.id.wall_notification_sender_desig);
            holder.wall_notification_sender_company = (TextView) convertView.findViewById(R.id.wall_notification_sender_company);
            holder.wallNotificationText = (TextView) convertView.findViewById(R.id.wall_notification_text);
            holder.post_thumbnail = (ScaledImageView) convertView.findViewById(R.id.post_thumbnail);
            holder.like_count_text = (TextView) convertView.findViewById(R.id.like_count_text);
            holder.comment_count_text = (TextView) convertView.findViewById(R.id.comment_count_text);
            holder.like_btn = (Button) convertView.findViewById(R.id.like_btn);
            holder.comment_btn = (Button) convertView.findViewById(R.id.comment_btn);
            holder.share_btn = (Button) convertView.findViewById(R.id.sharebtn);

            holder.pull_to_refresh.setVisibility(View.GONE);

            if (topMgmtFlag.equalsIgnoreCase("1")) {
                holder.like_count_text.setVisibility(View.GONE);
                holder.comment_count_text.setVisibility(View.GONE);
                holder.like_btn.setVisibility(View.GONE);
                holder.comment_btn.setVisibility(View.GONE);
            }

            // The typeface is loaded from the assets for every newly inflated row and applied to
            // all of that row's text fields.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.wall_notification_date.setTypeface(typeFace);
            holder.post_status.setTypeface(typeFace);
            holder.wallNotificationSenderName.setTypeface(typeFace);
            holder.wall_notification_sender_desig.setTypeface(typeFace);
            holder.wall_notification_sender_company.setTypeface(typeFace);
            holder.wallNotificationText.setTypeface(typeFace);
            holder.like_count_text.setTypeface(typeFace);
            holder.comment_count_text.setTypeface(typeFace);
            holder.pull_to_refresh.setTypeface(typeFace);

            // Stores the holder, so a recycled view skips the findViewById lookups above.
            convertView.setTag(holder);
        }//Checking IF Convertview exits
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only row 0 carries the composer header. The else branch must hide it explicitly, because
        // a recycled view that last showed row 0 would otherwise still display it.
        if (position == 0) {
            if (topMgmtFlag.equalsIgnoreCase("0")) {
                holder.post_layout.setVisibility(View.VISIBLE);
            } else {
                holder.post_layout.setVisibility(View.GONE);
            }

            // When the flag is "0", each composer control opens a posting screen. The actionFlag
            // extra, "image" or "status", tells PostActivity which mode to start in; the video
            // button opens PostVideoActivity instead.
            holder.llImage.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {

                                                      if (topMgmtFlag.equalsIgnoreCase("0")) {
                                                          Intent postIntent = new Intent(activity, PostActivity.class);
                                                          postIntent.putExtra("actionFlag", "image");
                                                          activity.startActivity(postIntent);

                                                      } else {
                                                          Toast.makeText(activity, "Only for Top Mangement", Toast.LENGTH_SHORT).show();
                                                      }

                                                  }
                                              }

            );
            holder.llPost.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {

                                                     if (topMgmtFlag.equalsIgnoreCase("0")) {
                                                         Intent postIntent = new Intent(activity, PostActivity.class);
                                                         postIntent.putExtra("actionFlag", "status");

                                                         activity.startActivity(postIntent);

                                                     } else {
                                                         Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                                                     }
                                                 }
                                             }

            );

            // Tapping the status field opens the full posting screen instead of letting the user
            // type in place.
            holder.post_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topMgmtFlag.equalsIgnoreCase("0")) {
                        Intent postIntent = new Intent(activity, PostActivity.class);
                        postIntent.putExtra("actionFlag", "status");
                        activity.startActivity(postIntent);

                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            holder.post_submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        Intent postIntent = new Intent(activity, PostActivity.class);
                        postIntent.putExtra("actionFlag", "status");
                        activity.startActivity(postIntent);
                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.select_video_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        Intent postIntent = new Intent(activity, PostVideoActivity.class);
                        postIntent.putExtra("actionFlag", "image");
                        activity.startActivity(postIntent);
                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.select_img_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (topMgmtFlag.equalsIgnoreCase("0")) {
                        Intent postIntent = new Intent(activity, PostActivity.class);
                        postIntent.putExtra("actionFlag", "image");
                        activity.startActivity(postIntent);
                    } else {
                        Toast.makeText(activity, "Only for Top Mangement", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else {

            holder.post_layout.setVisibility(View.GONE);
        }

        // Any exception while binding the post, such as a null field, a non-numeric total or a
        // missing date, is printed. The view is then returned with whatever was bound before the
        // exception.
        try {
            WallNotifications wallNotifications = wallNotificationList
                    .get(position);

            // Edit and delete icons appear only on posts whose object id equals the current
            // attendee id.
            if (wallNotifications.getObject_id().equalsIgnoreCase(attendeeId)) {
                holder.post_delete_btn.setVisibility(View.VISIBLE);
                holder.post_edit_btn.setVisibility(View.VISIBLE);

            } else {
                holder.post_delete_btn.setVisibility(View.GONE);
                holder.post_edit_btn.setVisibility(View.GONE);
            }

            // Rebuilds the like totals of every post on each getView call and stores them on the
            // application object; totals "3", "0" and "12" give [3, 0, 12]. A non-numeric total
            // throws NumberFormatException, which the catch below handles, and the rest of this
            // row's binding is skipped.
            ArrayList<Integer> tempLikeList = new ArrayList<Integer>();
            int i = 0;
            while (i < wallNotificationList.size()) {
                tempLikeList.add(Integer.parseInt(wallNotificationList.get(i).getTotalLikes()));
                i++;
            }
            appDelegate.setLikeList(tempLikeList);


            holder.like_count_text.setText(wallNotifications.getTotalLikes()
                    + " Likes");

            holder.comment_count_text.setText(wallNotifications.getTotalComment() + " Comments");

            // A like value of "0" means the current user has not liked the post; any other value
            // shows the liked icon.
            if (wallNotifications.getLike().equalsIgnoreCase("0")) {
                holder.like_btn.setBackgroundResource(R.drawable.like);
            } else {
                holder.like_btn.setBackgroundResource(R.drawable.liked);

            }

            // Records an analytics event first. If the action is allowed, it flips the icon and
            // moves the shown count by one from the stored total, without changing the list item.
            // The server's real totals arrive only when updateLike's follow-up refresh replaces
            // the list.
            holder.like_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        JSONObject props = new JSONObject();
                        props.put("Name", MainActivity.sname);
                        props.put("Designation", MainActivity.sdesig);
                        props.put("Email", MainActivity.semail);
                        props.put("City", MainActivity.scity);
                        mixpanel.track("Like Button Clicked", props);
                    } catch (JSONException e) {
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                    }

                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        // Example: a post that is not liked with total "4" shows "5 Likes"; a
                        // liked post with total "4" shows "3 Likes"; a liked post with total "0"
                        // shows "0 Likes", because the count is clamped at zero.
                        if (wallNotificationList.get(position).getLike().equalsIgnoreCase("0")) {

                            holder.like_btn.setBackgroundResource(R.drawable.liked);
                            int likeCount = Integer.parseInt(wallNotificationList.get(position).getTotalLikes());
                            likeCount++;
                            holder.like_count_text.setText(likeCount + " Likes");
                        } else {

                            holder.like_btn.setBackgroundResource(R.drawable.like);
                            int likeCount = Integer.parseInt(wallNotificationList.get(position).getTotalLikes());
                            if (likeCount > 0) {
                                --likeCount;
                            } else {
                                likeCount = 0;
                            }
                            holder.like_count_text.setText(likeCount + " Likes");
                        }

                        int currentLikeCount = Integer.parseInt(wallNotificationList.get(position).getTotalLikes()) + 1;

                        // Set right before execute, because updateLike reads userType and noty_id
                        // from these fields on its worker thread.
                        userType = wallNotificationList.get(position).getType_of_user();
                        noty_id = wallNotificationList.get(position).getNotification_id();
                        new updateLike().execute((Void[]) null);

                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //comment count
            holder.comment_count_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the comment count records the same analytics event as the comment
                    // button and opens the comment screen with the post id and notification type.
                    try {
                        JSONObject props = new JSONObject();
                        props.put("Name", MainActivity.sname);
                        props.put("Designation", MainActivity.sdesig);
                        props.put("Email", MainActivity.semail);
                        props.put("City", MainActivity.scity);
                        mixpanel.track("Comment Button Clicked", props);
                    } catch (JSONException e) {
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                    }

                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        positionComment = position;
                        WallNotifications specificWallData = wallNotificationList.get(positionComment);
                        notificationId = specificWallData.getNotification_id();

                        Intent msgDetail = new Intent(activity, Notification_CommentDetailActivity.class);
                        msgDetail.putExtra("Noty_post_id", specificWallData.getNotification_id());
                        msgDetail.putExtra("NotificationType", specificWallData.getNotification_type());

                        activity.startActivity(msgDetail);

                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.post_thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Tapping the media opens a full-screen viewer chosen by a case-insensitive
                    // type match: image content goes to GalleryDetailActivity and video content to
                    // ViewVideoActivity, while status posts do nothing. This action is not gated
                    // by the flag.
                    positionComment = position;
                    WallNotifications specificWallData = wallNotificationList.get(positionComment);


                    if (specificWallData.getNotification_type().equalsIgnoreCase("image")) {
                        String imageURLName = specificWallData.getNotification_content();
                        Intent galleryDetail = new Intent(activity, GalleryDetailActivity.class);

                        galleryDetail.putExtra("specificImageName", imageURLName);
                        galleryDetail.putExtra("specificImageTitle", "Image");
                        galleryDetail.putExtra("Checkflag", "wall");
                        activity.startActivity(galleryDetail);

                    } else if ((specificWallData.getNotification_type().equalsIgnoreCase("video"))) {

                        String imageURLName = specificWallData.getNotification_content();

                        Intent galleryDetail = new Intent(activity, ViewVideoActivity.class);
                        galleryDetail.putExtra("specificImageName", imageURLName);
                        galleryDetail.putExtra("flag", "Video");
                        activity.startActivity(galleryDetail);

                    }


                }
            });

            //like
            holder.like_count_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded without user properties, unlike the like and comment button events.
                    mixpanel.track("Like Count");
                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        positionComment = position;
                        WallNotifications specificWallData = wallNotificationList.get(positionComment);
                        notificationId = specificWallData.getNotification_id();

                        Intent commentIntent = new Intent(activity, LikeActivity.class);
                        commentIntent.putExtra("positionComment", positionComment + "");
                        commentIntent.putExtra("notificationId", notificationId);
                        commentIntent.putExtra("eventId", eventId);
                        // Passes the whole post object as an extra, which requires
                        // WallNotifications to be Serializable or Parcelable.
                        commentIntent.putExtra("SpecificWallData", specificWallData);
                        activity.startActivity(commentIntent);
                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //-------------------------------------Report------------------------------------

            //Report and Edit Post
            holder.linReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the tapped post's id, type, content, image status and author into
                    // shared fields before any dialog opens, since EditDialog, ReportDialog and
                    // the tasks they start read those fields. Ownership is decided here by the
                    // post's attendee id: the author gets the edit and delete menu, and anyone
                    // else gets the report menu.
                    positionComment = position;
                    noty_id = wallNotificationList.get(position)
                            .getNotification_id();

                    //-------Get Notification ID, Type and Image Status String From WallData List ------
                    WallNotifications specificWallData = wallNotificationList.get(positionComment);
                    notificationId = specificWallData.getNotification_id();
                    wallType = specificWallData.getNotification_type();
                    WallId = specificWallData.getNotification_id();
                    wallStatus = specificWallData.getNotification_content();
                    ImageStatus = specificWallData.getImage_status();
                    NotifyType = specificWallData.getNotification_type();
                    target_att_id = specificWallData.getAttendee_id();

                    String userID = specificWallData.getAttendee_id();

                    if (userID.equalsIgnoreCase(attendeeId)) {
                        EditDialog(noty_id, "", activity);
                    } else {
                        ReportDialog(noty_id, "", activity);
                    }

                }
            });

            holder.post_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first. noty_id is read from the row only when the user
                    // confirms, and DeleteWallPostNotification then reads that field.
                    new AlertDialog.Builder(activity)
                            .setTitle("Delete Post")
                            .setMessage("Are you sure you want to delete this post?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //---Get Post ID From Wall List----
                                    noty_id = wallNotificationList.get(position)
                                            .getNotification_id();
                                    //---Asynctask Call for Delete Post------
                                    new DeleteWallPostNotification().execute((Void[]) null);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });


            //=======================Comment Functionality start==================================
            holder.comment_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Same flow as tapping the comment count: an analytics event, then the comment
                    // screen for this post.
                    try {
                        JSONObject props = new JSONObject();
                        props.put("Name", MainActivity.sname);
                        props.put("Designation", MainActivity.sdesig);
                        props.put("Email", MainActivity.semail);
                        props.put("City", MainActivity.scity);
                        mixpanel.track("Comment Button Clicked", props);
                    } catch (JSONException e) {
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                    }


                    if (topMgmtFlag.equalsIgnoreCase("0")) {

                        positionComment = position;
                        WallNotifications specificWallData = wallNotificationList.get(positionComment);
                        notificationId = specificWallData.getNotification_id();


                        Intent msgDetail = new Intent(activity, Notification_CommentDetailActivity.class);
                        msgDetail.putExtra("Noty_post_id", specificWallData.getNotification_id());
                        msgDetail.putExtra("NotificationType", specificWallData.getNotification_type());

                        activity.startActivity(msgDetail);

                    } else {
                        Toast.makeText(activity, "Only for Registered Users", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            //-----------------------------------------Functionality For Post Edit------------------------------------
            holder.post_edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //-------Get Notification ID, Type and Image Status String From WallData List ------

                    positionComment = position;
                    // Posts whose type matches "Video" in any case go to PostVideoEditActivity,
                    // with the thumbnail file name as WallStatus. Every other type goes to
                    // PostEditActivity, with the post content as WallStatus.
                    WallNotifications specificWallData = wallNotificationList.get(positionComment);
                    notificationId = specificWallData.getNotification_id();
                    if (specificWallData.getNotification_type().equalsIgnoreCase("Video")) {
                        Intent msgDetail = new Intent(activity, PostVideoEditActivity.class);
                        msgDetail.putExtra("actionFlag", specificWallData.getNotification_type());
                        msgDetail.putExtra("Noty_post_id", specificWallData.getNotification_id());
                        msgDetail.putExtra("WallStatus", specificWallData.getThumb_image());
                        msgDetail.putExtra("ImageStatus", specificWallData.getImage_status());
                        msgDetail.putExtra("NotificationType", specificWallData.getNotification_type());
                        activity.startActivity(msgDetail);
                    } else {
                        Intent msgDetail = new Intent(activity, PostEditActivity.class);
                        msgDetail.putExtra("actionFlag", specificWallData.getNotification_type());
                        msgDetail.putExtra("Noty_post_id", specificWallData.getNotification_id());
                        msgDetail.putExtra("WallStatus", specificWallData.getNotification_content());
                        msgDetail.putExtra("ImageStatus", specificWallData.getImage_status());
                        msgDetail.putExtra("NotificationType", specificWallData.getNotification_type());
                        activity.startActivity(msgDetail);
                    }

                }
            });


            holder.share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Images are downloaded and shared as a file through shareItem. Videos share
                    // the media URL as plain text. Any other type shares the post text after
                    // getEmojiFromString decodes its escape sequences.
                    String posttype = wallNotificationList.get(position).getNotification_type();

                    if (posttype.equalsIgnoreCase("Image")) {
                        // The URL is base URL plus status image path plus file name, the same
                        // address getView loads into the thumbnail.
                        String fileName = constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + wallNotificationList
                                .get(position).getNotification_content();
                        shareItem(fileName);
                    } else if (posttype.equalsIgnoreCase("video")) {
                        String fileName = wallNotificationList
                                .get(position).getNotification_content();

                        String url = constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + fileName;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "India Digital Summit 2018");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                        activity.startActivity(Intent.createChooser(sharingIntent, "India Digital Summit 2018"));
                    } else {

                        String shareBody = wallNotificationList
                                .get(position).getNotification_content();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "India Digital Summit 2018");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getEmojiFromString(shareBody));
                        activity.startActivity(Intent.createChooser(sharingIntent, "India Digital Summit 2018"));
                    }
                }
            });

            // The sender photo URL is computed per row; userURL is always the current user's own
            // photo, shown in the composer header of every row view.
            holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + wallNotifications.getPhoto();
            final String userURL = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + userData.getPhoto();


            Log.i("android", "userURL " + holder.image_post_url);

            // Picasso cancels any earlier request for the same ImageView and shows the placeholder
            // until this load completes, so a recycled row does not keep a previous author's
            // photo.
            Picasso.with(activity).load(holder.image_url)
                    .placeholder(R.drawable.profile_default_pic)
                    .into(holder.wall_thumbnail);

            Picasso.with(activity).load(userURL).placeholder(R.drawable.profile_default_pic)
                    .into(holder.wall_thumbnail_user);


            String senderFullName = wallNotifications.getAttendee_name();
            String senderDesignation = wallNotifications.getDesignation();
            String senderCompanyName = wallNotifications.getCompany_name();
            String postedDate = wallNotifications.getNotification_date();

            try {
                // Empty values leave the TextView untouched, so a recycled view keeps the previous
                // post's text there; the literal string "null" is cleared to empty instead.
                if (!TextUtils.isEmpty(senderFullName)) {
                    holder.wallNotificationSenderName.setText(senderFullName);
                }

                if (!TextUtils.isEmpty(senderDesignation)) {
                    if (!senderDesignation.equalsIgnoreCase("null")) {
                        holder.wall_notification_sender_desig.setText(senderDesignation);

                    } else {
                        holder.wall_notification_sender_desig.setText("");
                    }
                }
                if (!TextUtils.isEmpty(senderCompanyName)) {
                    if (!senderCompanyName.equalsIgnoreCase("null")) {
                        holder.wall_notification_sender_company.setText(senderCompanyName);

                    } else {
                        holder.wall_notification_sender_company.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Server dates are parsed as year-month-day with 24-hour time. They are shown as a
            // two-digit day, the short month name, two spaces and the hour and minute, with no
            // year.
            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = f1.parse(postedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  HH:mm");
            String finalStartTime = formatter.format(new Date(millisecondsStart));
            holder.wall_notification_date.setText(finalStartTime);


            //image
            if (wallNotifications.getNotification_type().equalsIgnoreCase("image")) {
                holder.post_thumbnail.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                String notificationImageStatus = wallNotifications.getImage_status();
                // getEmojiFromString is called only for a non-null caption; an empty caption is
                // still shown, as an empty text view.
                holder.wallNotificationText.setText(notificationImageStatus == null ? "" : getEmojiFromString(notificationImageStatus));
                if (notificationImageStatus != null) {
                    holder.wallNotificationText.setVisibility(View.VISIBLE);
                } else {
                    holder.wallNotificationText.setVisibility(View.GONE);

                }

                Picasso.with(activity)
                        .load(constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + wallNotifications.getNotification_content())
                        .placeholder(R.color.gray)
                        .into(holder.post_thumbnail);

            }


            //status
            else if (wallNotifications.getNotification_type().equalsIgnoreCase("status")) {

                // Status posts are text only: both image views are hidden and the content is
                // decoded before display.
                holder.post_thumbnail.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                String notificationContent = wallNotifications.getNotification_content();
                holder.wallNotificationText.setText(getEmojiFromString(notificationContent));
            }

            //video
            else if (wallNotifications.getNotification_type().equalsIgnoreCase("video")) {

                // Video posts show both post_thumbnail and image2, and this is the only branch
                // that makes image2 visible. Glide loads the thumbnail from the thumb image file
                // name rather than from the post content. A type matching none of the branches
                // leaves these views as they were recycled.
                holder.image2.setVisibility(View.VISIBLE);
                holder.post_thumbnail.setVisibility(View.VISIBLE);
                String notificationImageStatus = wallNotifications.getImage_status();
                holder.wallNotificationText.setText(notificationImageStatus == null ? "" : getEmojiFromString(notificationImageStatus));
                if (notificationImageStatus != null) {
                    holder.wallNotificationText.setVisibility(View.VISIBLE);
                } else {
                    holder.wallNotificationText.setVisibility(View.GONE);

                }

                Glide
                        .with(activity)
                        .load(constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + wallNotifications.getThumb_image())
                        .into(holder.post_thumbnail);

                holder.image2.setVisibility(View.VISIBLE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the lookups; image_url holds the
     * sender photo URL computed for the bound post.
     */
    static class ViewHolder {
        ImageView wall_thumbnail;
        ImageView wall_thumbnail_user;
        TextView wallNotificationSenderName;
        TextView wall_notification_date;
        TextView wall_notification_sender_desig;
        TextView wall_notification_sender_company;
        TextView wallNotificationText;
        EditText post_status;
        ScaledImageView post_thumbnail;
        ImageView image2;
        TextView like_count_text;
        ImageView post_report_btn;
        ImageView post_edit_btn;
        ImageView post_delete_btn;
        Button like_btn;
        Button comment_btn;
        Button post_submit_btn;
        Button select_img_btn;
        Button select_video_btn;
        TextView comment_count_text;
        RelativeLayout post_layout;
        LinearLayout main_wall_layout;
        LinearLayout llPost;
        LinearLayout llImage;
        LinearLayout llVideo;
        Button share_btn;
        String image_url;
        ImageView userImage;
        TextView pull_to_refresh;
        LinearLayout linReport;
        String image_post_url = "";

    }


    //=======================================================For Report FUnctionality===========================================

    public void EditDialog(String noty_id, final String msg, final Context activity) {
        // Builds a modal menu for the current user's own post. The noty_id argument shadows the
        // field. The delete path uses the field, which the report-menu handler set to the same id
        // before calling; Edit uses the snapshot fields that the same handler filled.
        editDialog = new Dialog(activity);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.editdelete_dialog);
        // Not cancelable, so the menu closes only through Cancel, Edit or Delete.
        editDialog.setCancelable(false);
        editDialog.show();

        TextView txtEdit = (TextView) editDialog.findViewById(R.id.txtEdit);
        TextView txtDelete = (TextView) editDialog.findViewById(R.id.txtDelete);
        TextView txtCancel = (TextView) editDialog.findViewById(R.id.txtCancel);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editDialog.hide();
            }
        });


        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens PostEditActivity, including for video posts; the row's edit icon is
                // what sends videos to PostVideoEditActivity.
                Intent msgDetail = new Intent(activity, PostEditActivity.class);
                msgDetail.putExtra("actionFlag", wallType);
                msgDetail.putExtra("Noty_post_id", WallId);
                msgDetail.putExtra("WallStatus", wallStatus);
                msgDetail.putExtra("ImageStatus", ImageStatus);
                msgDetail.putExtra("NotificationType", NotifyType);
                activity.startActivity(msgDetail);

                editDialog.hide();
            }
        });


        // Delete shows a confirmation and hides this menu at once; the post is deleted only if the
        // user then confirms.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //---Delete Alert ------------------------
                new AlertDialog.Builder(activity)
                        .setTitle("Delete Post")
                        .setMessage("Are you sure you want to delete this post?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //---Asynctask Call for Delete Post------
                                new DeleteWallPostNotification().execute((Void[]) null);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                editDialog.hide();
            }
        });

        editDialog.show();


    }


    public void ReportDialog(String noty_id, final String msg, final Context activity) {
        // Menu for someone else's post. Report post and Report user both open messageDialog and
        // end in the same reportPost request with the post id; only the dialog title differs. Hide
        // post runs HideWallPostNotification with noty_id, and Block runs HideUserNotification
        // with target_att_id; the row's report handler set both fields.
        reportDialog = new Dialog(activity);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.dialog_report_dialog);
        reportDialog.setCancelable(false);
        reportDialog.show();

        TextView txtReport = (TextView) reportDialog.findViewById(R.id.txtReport);
        TextView textHide = (TextView) reportDialog.findViewById(R.id.textHide);
        TextView textRUser = (TextView) reportDialog.findViewById(R.id.textRUser);
        TextView texBUser = (TextView) reportDialog.findViewById(R.id.texBUser);
        TextView textCancel = (TextView) reportDialog.findViewById(R.id.textCancel);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportDialog.hide();
            }
        });


        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog(" ", "Report this post", activity);
                reportDialog.hide();
            }
        });
        textHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideWallPostNotification().execute((Void[]) null);

                reportDialog.hide();
            }
        });

        textRUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog(" ", "Report this user", activity);
                reportDialog.hide();
            }
        });

        texBUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideUserNotification().execute((Void[]) null);
                reportDialog.hide();
            }
        });

        reportDialog.show();

    }

    public void messageDialog(String title, String message, final Context activity) {
        // Collects report text with a countdown of remaining characters. Send needs a connection
        // and non-empty text, and whitespace alone counts as text. It then escapes the text and
        // starts reportPost. The dialog stays open until the report succeeds or the user closes
        // it.
        myDialog = new Dialog(activity);
        myDialog.setContentView(R.layout.dialog_report_layout);
        myDialog.setTitle(message);
        myDialog.setCancelable(false);
        myDialog.show();
        // Declared final so that the text watcher and the send listener can read them.
        final EditText sendMessage = (EditText) myDialog.findViewById(R.id.message_edt_send__dialog);
        final TextView txtcount1 = (TextView) myDialog.findViewById(R.id.txt_count);
        TextWatcher txwatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                int tick = start + after;
                if (tick < 250) {
                    int remaining = 250 - tick;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows 250 minus the current length after every edit; typing 30 characters shows
                // 220.
                txtcount1.setText(String.valueOf(250 - editable.length()));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                System.out.print("Hello");
            }
        };

        sendMessage.addTextChangedListener(txwatcher);

        Button send = (Button) myDialog.findViewById(R.id.btn_send_dialog);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (sendMessage.length() == 0) {


                        Toast.makeText(activity, "Please enter message", Toast.LENGTH_SHORT).show();
                    } else

                    {
                        // escapeJava turns quotes, backslashes and control characters into
                        // backslash escapes, and non-ASCII characters into backslash-u hex
                        // escapes, the same form getEmojiFromString decodes when text is
                        // displayed.
                        sendMsg = StringEscapeUtils.escapeJava(sendMessage.getText().toString());

                        new reportPost().execute();

                    }
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        Button close = (Button) myDialog.findViewById(R.id.btn_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.hide();
            }
        });
        myDialog.show();
    }


    /**
     * Posts the report text and post id. onPostExecute dismisses the message dialog only when the
     * status is "success", and always shows an alert titled with the status and holding the server
     * message. With no response, or one that cannot be parsed, both strings stay empty and the
     * alert is blank.
     */
    private class reportPost extends AsyncTask<Void, Void, Void> {

        String error = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(activity, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));


            nameValuePair.add(new BasicNameValuePair("text", sendMsg));
            nameValuePair.add(new BasicNameValuePair("post_id", noty_id));


            String jsonStr = sh.makeServiceCall(sendReportUrl, 2,
                    nameValuePair);

            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {

                    JSONObject jsonResult = new JSONObject(jsonStr);
                    // getString throws when a key is absent; the catch then leaves error and
                    // message holding whatever was already assigned.
                    error = jsonResult.getString("status");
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
            // Dismisses only a visible dialog; the field is not cleared here, unlike in the other
            // tasks.
            if (pDialog.isShowing()) {
                pDialog.dismiss();

            }

            if (error.equalsIgnoreCase("success")) {
                myDialog.dismiss();
            }


            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            builder1.setMessage(message);
            builder1.setTitle(error);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }

    }

    //---Asynctask Block For Post Like And Dislike---------------------------------------------------
    String likeUpdateUrl = "";

    /**
     * Sends the like toggle for noty_id with the post's user type. Whatever status comes back,
     * onPostExecute starts FetchWallNotification, whose result replaces the list and with it the
     * counts the like handler showed optimistically.
     */
    private class updateLike extends AsyncTask<Void, Void, Void> {

        String error = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created but not shown here; the FetchWallNotification started
            // afterwards dismisses it and clears the field.
            pDialog = new ProgressDialog(activity, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));

            nameValuePair.add(new BasicNameValuePair("user_type", userType));
            nameValuePair.add(new BasicNameValuePair("noty_id", noty_id));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));

            String jsonStr = sh.makeServiceCall(likeUpdateUrl, 2,
                    nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {

                    JSONObject jsonResult = new JSONObject(jsonStr);
                    error = jsonResult.getString("status");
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

            if (error.equalsIgnoreCase("success")) {
            }


            new FetchWallNotification().execute((Void[]) null);

        }

    }


    //***********************************Fetch Wall Notification list From api and Local ****************************/

    private class FetchWallNotification extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloads the full wall for the event and parses it on the worker thread; no view is
         * touched until onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Each call sets an absolute priority, so only the second value stays in effect for
            // the rest of the task.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>();
            nameValuePair1.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair1.add(new BasicNameValuePair("event_id", eventId));

            String jsonStr = sh.makeServiceCall(notifiUrl, 2,
                    nameValuePair1);

            Log.d("Response: ", "> " + jsonStr);
            // Parsing JSON Response

            wallNotificationParser = new WallNotificationsParser();
            wallNotificationListData = wallNotificationParser.wallNotification_Parser(jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog
            if (pDialog != null) {
                // Clearing the field lets later tasks' null checks see that no loader is pending.
                pDialog.dismiss();
                // Reset the progress dialog back to null
                pDialog = null;
            }

            // Replaces the local wall table with the parsed list and reads it back, so the
            // database mirrors the latest server response before the in-memory list is swapped.
            welvonexDB.clearWallNotifcationTable();

            welvonexDB.insertWallNotificationData(wallNotificationListData, db);
            wallNotificationDBList = welvonexDB.getWallNotifications();

            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, activity,
                    wallNotificationDBList, accessToken);

            // clear() empties the list object this adapter was given, which its creator may still
            // hold; the field then points at the parsed list.
            wallNotificationList.clear();
            wallNotificationList = wallNotificationListData;

            // onPostExecute already runs on the UI thread, so this only defers the two
            // notifications to a later pass of the main loop.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                    WallNotificationAdapter.notifyDataSetChanged();
                }
            });


        }
    }


    /**
     * The delete response is parsed as a full notification list, which replaces both the local
     * table and the adapter data without a separate fetch.
     */
    private class DeleteWallPostNotification extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(activity, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>();
            nameValuePair1.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair1.add(new BasicNameValuePair("event_id", eventId));
            // The delete is keyed by noty_id, which either the row's delete confirmation or the
            // report-menu handler set.
            nameValuePair1.add(new BasicNameValuePair("noty_id", noty_id));


            String jsonStr = sh.makeServiceCall(notifiDeleteUrl, 2,
                    nameValuePair1);

            Log.d("Response: ", "> " + jsonStr);
            // Parsing JSON Response

            wallNotificationParser = new WallNotificationsParser();
            wallNotificationListData = wallNotificationParser.wallNotification_Parser(jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                // Reset the progress dialog back to null
                pDialog = null;
            }

            // The same table rewrite and list swap as the refresh task, but with no follow-up
            // fetch and without notifying WallNotificationAdapter.
            welvonexDB.clearWallNotifcationTable();
            welvonexDB.insertWallNotificationData(wallNotificationListData, db);
            wallNotificationDBList = welvonexDB.getWallNotifications();

            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, activity, wallNotificationDBList, accessToken);

            wallNotificationList.clear();
            wallNotificationList = wallNotificationListData;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Hides post noty_id for this user. The response is parsed as a list and applied as a delete
     * would be; then a toast appears and FetchWallNotification runs, replacing the table and list
     * again with a fresh download.
     */
    private class HideWallPostNotification extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(activity, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>();
            nameValuePair1.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair1.add(new BasicNameValuePair("event_id", eventId));
            nameValuePair1.add(new BasicNameValuePair("post_id", noty_id));


            String jsonStr = sh.makeServiceCall(hidePostUrl, 2,
                    nameValuePair1);

            Log.d("Response: ", "> " + jsonStr);
            // Parsing JSON Response

            wallNotificationParser = new WallNotificationsParser();
            wallNotificationListData = wallNotificationParser.wallNotification_Parser(jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                // Reset the progress dialog back to null
                pDialog = null;
            }

            welvonexDB.clearWallNotifcationTable();

            welvonexDB.insertWallNotificationData(wallNotificationListData, db);
            wallNotificationDBList = welvonexDB.getWallNotifications();

            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, activity,
                    wallNotificationDBList, accessToken);
            wallNotificationList.clear();
            wallNotificationList = wallNotificationListData;

            Toast.makeText(activity, "Post hide successfully", Toast.LENGTH_SHORT).show();

            new FetchWallNotification().execute();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }

            });
        }
    }


    /**
     * Blocks the author stored in target_att_id, sending only the token and that id. The response
     * is logged but not parsed. The success toast is shown whatever the response, and
     * FetchWallNotification then reloads the wall.
     */
    private class HideUserNotification extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(activity, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>();
            nameValuePair1.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair1.add(new BasicNameValuePair("target_attendee_id", target_att_id));


            String jsonStr = sh.makeServiceCall(hideUserUrl, 2,
                    nameValuePair1);

            Log.d("Response: ", "> " + jsonStr);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                // Reset the progress dialog back to null
                pDialog = null;
            }

            Toast.makeText(activity, "Blocked user successfully", Toast.LENGTH_SHORT).show();

            new FetchWallNotification().execute();

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    // Replaces literal "\\uXXXX" escapes in the text with the matching characters
    public static String getEmojiFromString(String emojiString) {
        // Trace: for the text a, backslash, u, 0041, b, the escape sits at index 1, so "a" is
        // copied, the token 0041 is valid hex and adds the character A, and the remaining "b" is
        // appended, giving "aAb". An escape whose next four characters are not all hex, such as
        // backslash, u, 00zz, is copied through as it is. Each escape yields one char, so an emoji
        // sent as two escapes forms its surrogate pair again. The argument must not be null, since
        // contains would throw NullPointerException.
        String EmojiEncodedString = "";
        if (emojiString.contains("\\u")) {
            int position = emojiString.indexOf("\\u");
            while (position != -1) {
                if (position != 0)
                    EmojiEncodedString += emojiString.substring(0, position);
                String token = emojiString.substring(position + 2, Math.min(position + 6, emojiString.length()));
                boolean hex = token.matches("[0-9a-fA-F]{4}");
                // After each escape the working string is cut to begin just past the four hex
                // digits (or just past a "\\u" not followed by four hex digits, which is kept as it is),
                // so the next indexOf searches only text not yet copied.
                emojiString = emojiString.substring(position + (hex ? 6 : 2));
                EmojiEncodedString += hex ? String.valueOf((char) Integer.parseInt(token, 16)) : "\\u";
                position = emojiString.indexOf("\\u");
            }
            EmojiEncodedString += emojiString;
            emojiString = EmojiEncodedString;
        }

        return emojiString;
    }


    // get Post Time
    public static String getDisplayableTime(long delta) {
        // Returns null unless delta, a millisecond timestamp, is earlier than now. The thresholds
        // use elapsed seconds: 100 s gives "a minute ago", 150 s gives "2 minutes ago" (150 / 60 =
        // 2), 3000 s is under 90 minutes and gives "an hour ago", 10000 s gives "2 hours ago",
        // 100000 s gives "yesterday" and 10 days gives "10 days ago".
        String prettyTime = null;
        Long mDate = System.currentTimeMillis();
        if (mDate > delta) {
            long diff = mDate - delta;
            long second = diff / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            long day = hour / 24;
            // Months divide days by 31, while the branch limits use 30-day months: 40 days gives
            // month 1, "one month ago", and 100 days gives 3, "3 months ago". From 360 days on,
            // years divide by 365, so 400 days gives "one year ago" and 800 days gives "2 years
            // ago".
            long month = day / 31;
            long year = day / 365;

            if (second < 0) {
                prettyTime = "not yet";
            } else if (second < 60) {
                if (second == 1) {
                    prettyTime = "one second ago";
                } else {
                    prettyTime = second + " seconds ago";
                }
            } else if (second < 120) {
                prettyTime = "a minute ago";
            } else if (second < 45 * 60) {
                prettyTime = minute + " minutes ago";
            } else if (second < 90 * 60) {
                prettyTime = "an hour ago";
            } else if (second < 24 * 60 * 60) {
                prettyTime = hour + " hours ago";
            } else if (second < 48 * 60 * 60) {
                prettyTime = "yesterday";
            } else if (second < 30 * 24 * 60 * 60) {
                prettyTime = day + " days ago";
            } else if (second < 12 * 30 * 24 * 60 * 60) {

                if (month <= 1) {
                    prettyTime = "one month ago";
                } else {
                    prettyTime = month + " months ago";
                }
            } else {
                if (year <= 1) {
                    prettyTime = "one year ago";
                } else {
                    prettyTime = year + " years ago";
                }
            }
        }
        return prettyTime;
    }

    public void shareItem(final String url) {
        Picasso.with(activity).load(url).into(new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                activity.startActivity(Intent.createChooser(i, "Share Image"));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures folder, under a name stamped
     * with the current milliseconds, so each share creates a new file. Returns a file Uri, or null
     * when writing throws IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
