/*
 * Renders wall posts as rows of a list and wires each row's like, comment, like-count, delete and
 * media taps either to other screens or to background server calls. getView inflates one row
 * layout, caches its child views in a ViewHolder, and fills the row from the WallNotifications at
 * that position, choosing image, status or video display by notification type. Like and delete
 * taps write the target post id and related values into shared fields before starting updateLike
 * or DeleteWallPostNotification, which read those fields on a worker thread. After a like,
 * updateLike starts FetchWallNotification; both the fetch and the delete rewrite the local wall
 * table, point wallNotificationList at the newly parsed list and call notifyDataSetChanged. Most
 * interactive actions run only when the session skip flag held in topMgmtFlag equals "1";
 * otherwise they show a toast.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.ScaledImageView;
import com.welvonex.hdfc_app.ViewVideoActivity;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.image.CirclePicassoTransform;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter over a list of WallNotifications. Many fields below are mutable state shared between
 * the click handlers and the AsyncTask subclasses, and each task reads them when it runs, not when
 * it is created.
 */
public class WallNotificationListAdapter_old extends BaseAdapter
{

    int loader = R.drawable.ic_launcher;
    private static int RESULT_LOAD_IMAGE = 1;
    String postMsg = "";
    String userType;
    String likeUpdateUrl = "";
    String postUrl = "";
    String notifiUrl = "";
    /**
     * noty_id is set by the like and delete handlers just before they start updateLike or
     * DeleteWallPostNotification, which send it as the noty_id request parameter.
     */
    String noty_id,notificationId;
    /**
     * Row position stored by the comment-count and like-count taps; LikeActivity receives it as a
     * string extra.
     */
    int positionComment = 0;

    private String EventName = "";
    /**
     * Copied once from the session's skip flag in the constructor. "1" enables posting, liking and
     * commenting, and "0" also hides the like and comment controls when a row view is first built.
     */
    private String topMgmtFlag = "0";
    String notifiDeleteUrl = "";
    String wallImageName = "";

    private static final int ACTION_REQUEST_CAMERA = 1;
    private static final int ACTION_REQUEST_GALLERY = 2;

    URL url = null;
    Bitmap bm1 = null;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Backing list for getCount, getItem and getView. The fetch and delete tasks clear it and then
     * point this field at the newly parsed list.
     */
    List<WallNotifications> wallNotificationList;
    Date date;
    // wall notification
    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    private WallNotificationsParser wallNotificationParser;
    private ListView wallNotificationListView;
    /**
     * Result of the last server parse. It is filled on a worker thread and consumed in
     * onPostExecute of the same task.
     */
    ArrayList<WallNotifications> wallNotificationListData;
    private WallNotificationListAdapter_old WallNotificationAdapter;
    private List<WallNotifications> wallNotificationDBList;
    MyApplication appDelegate;
    /**
     * Shared progress dialog. updateLike and DeleteWallPostNotification create it in onPreExecute,
     * and the fetch and delete tasks dismiss it and set it back to null.
     */
    ProgressDialog pDialog;
    MixpanelAPI mixpanel;
    private Constants constant;
    private String accessToken, attendeeId;
    String apiAccessToken;
    SessionManagement session;
    private ConnectionDetector cd;
    String eventId;
    String picturePath;
    UserProfile userData;

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated. The
     * holder is stored as the row's tag and recovered when the view is reused.
     */
    static class ViewHolder {
        TextView wallNotificationSenderName,wall_notification_sender_desig,pull_to_refresh,like_count_text,wallNotificationText;
        String image_url,image_post_url="";
        ImageView wall_thumbnail,userImage,image2,post_delete_btn;
        ScaledImageView post_thumbnail;
        TextView wall_notification_sender_company,wall_notification_date,comment_count_text;
        RelativeLayout post_layout;
        EditText post_status;
        Button post_submit_btn,select_img_btn,like_btn,comment_btn;
        LinearLayout main_wall_layout,post_inner_layout;
    }


    /**
     * Reads the session token, event id and skip flag, plus the stored user profile, and builds
     * the three endpoint URLs the tasks call. The attendeeId taken from appDelegate is then
     * replaced by the one in the database profile, and getView compares that value with each
     * post's object id.
     */
    public WallNotificationListAdapter_old(MyApplication appDelegate, Activity activity,
                                           List<WallNotifications> wallNotificationList, String apiAccessToken) {
        this.activity = activity;
        this.wallNotificationList = wallNotificationList;
        this.appDelegate = appDelegate;
        this.attendeeId = appDelegate.getAttendeeId();

        session = new SessionManagement(appDelegate);
        cd = new ConnectionDetector(appDelegate);
        accessToken = session.getAccessToken();
        eventId = session.getEventId();
        welvonexDB = DBHelper.getInstance(activity);
        if (welvonexDB != null) {
            db = welvonexDB.getReadableDatabase();
        }
        userData = welvonexDB.getUserProfile();
        attendeeId = userData.getAttendee_id();
        // Read only once, so a session change takes effect only in a newly built adapter.
        topMgmtFlag=session.getSkipFlag();
        constant = new Constants();

        String projectToken = constant.PROJECT_TOKEN;
        mixpanel = MixpanelAPI.getInstance(appDelegate, projectToken);
        // Each endpoint is the base URL, the folder and a path constant joined together. The
        // values themselves come from Constants.
        likeUpdateUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.LIKE_URL;
        notifiDeleteUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.POST_DELETE_URL;
        notifiUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.INDEPENDENT_WALL_NOTIFICATION_URL;
    }

    @Override
    public int getCount() {
        // Counts whichever list the field currently points to, which the background tasks may have
        // swapped for a new one.
        return wallNotificationList.size();
    }

    @Override
    public Object getItem(int location) {
        return wallNotificationList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refreshes that reorder the
        // list.
        return position;
    }
    /**
     * Same lookup as getItem but typed. It throws IndexOutOfBoundsException for a position outside
     * the list.
     */
    public WallNotifications getWallNotificationFromList(int position) {
        return wallNotificationList.get(position);

    }
    /**
     * Builds or reuses a row and binds it to the post at position. Row 0 also wires the
     * post-composer controls. Every row rebinds its click listeners on each call, because a
     * recycled view may earlier have shown another position and the listeners capture both
     * position and holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Looked up on each call and kept in a field; it is needed only when a row has to be
        // inflated.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // from a parent ViewGroup.
            convertView = inflater.inflate(R.layout.wall_list_row_for_image, null);
            holder = new ViewHolder();
            WallNotifications wallNotification = new WallNotifications();

            holder.pull_to_refresh = (TextView) convertView.findViewById(R.id.pulltorefresh);
            holder.post_layout = (RelativeLayout) convertView.findViewById(R.id.post_layout);
            holder.main_wall_layout = (LinearLayout) convertView.findViewById(R.id.main_wall_layout);
            holder.post_status = (EditText) convertView.findViewById(R.id.post_status);
            holder.post_submit_btn = (Button) convertView.findViewById(R.id.post_submit_btn);
            holder.post_delete_btn = (ImageView) convertView.findViewById(R.id.post_delete_btn);
            holder.select_img_btn = (Button)convertView.findViewById(R.id.select_img_btn);
            holder.select_img_btn = (Button) convertView.findViewById(R.id.select_img_btn);
            holder.wall_thumbnail = (ImageView) convertView.findViewById(R.id.wall_sender_thumbnail);
            holder.wallNotificationSenderName = (TextView) convertView
                    .findViewById(R.id.wall_notification_sender_name);
            holder.wall_notification_date = (TextView) convertView
                    .findViewById(R.id.wall_notification_date);
            holder.wall_notification_sender_desig = (TextView) convertView
                    .findViewById(R.id.wall_notification_sender_desig);
            holder.wall_notification_sender_company = (TextView) convertView
                    .findViewById(R.id.wall_notification_sender_company);
            holder.wallNotificationText = (TextView) convertView
                    .findViewById(R.id.wall_notification_text);

            holder.post_thumbnail = (ScaledImageView) convertView
                    .findViewById(R.id.post_thumbnail);

            holder.like_count_text=(TextView) convertView
                    .findViewById(R.id.like_count_text);
            holder.comment_count_text=(TextView) convertView
                    .findViewById(R.id.comment_count_text);
            holder.image2=(ImageView) convertView
                    .findViewById(R.id.image2);

            holder.post_inner_layout = (LinearLayout) convertView
                    .findViewById(R.id.post_inner_layout);
            holder.like_btn=(Button) convertView
                    .findViewById(R.id.like_btn);
            holder.comment_btn=(Button) convertView
                    .findViewById(R.id.comment_btn);
            holder.userImage = (ImageView) convertView.findViewById(R.id.imgProfile);





            // Controls hidden here stay hidden for the whole life of the recycled view. Running
            // this only at inflation is enough because topMgmtFlag does not change within one
            // adapter.
            if (topMgmtFlag.equalsIgnoreCase("0")){
                holder.like_count_text.setVisibility(View.GONE);
                holder.comment_count_text.setVisibility(View.GONE);
                holder.like_btn.setVisibility(View.GONE);
                holder.comment_btn.setVisibility(View.GONE);
            }

            // The font is loaded from assets for each newly inflated row and applied to every text
            // view in the holder.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/NotoSans-Light.ttf");

            holder.wall_notification_date.setTypeface(typeFace);
            holder.post_status.setTypeface(typeFace);
            holder.wallNotificationSenderName.setTypeface(typeFace);
            holder.wall_notification_sender_desig
                    .setTypeface(typeFace);
            holder.wall_notification_sender_company
                    .setTypeface(typeFace);
            holder.wallNotificationText.setTypeface(typeFace);
            holder.like_count_text.setTypeface(typeFace);
            holder.comment_count_text.setTypeface(typeFace);
            holder.pull_to_refresh.setTypeface(typeFace);

            // The composer avatar shows the logged-in user's photo from the stored profile,
            // cropped to a circle, with a placeholder while it loads. It is set only at inflation
            // because it is the same for every row.
            PicassoTrustAll.getInstance(activity).load(constant.WEBSERVICE_URL
                    + constant.ATTENDEE_IMAGE_URL + userData.getPhoto())
                    .placeholder(R.drawable.user_pic_f)
                    .transform(new CirclePicassoTransform()).into(holder.userImage);

            // Storing the holder as the tag lets the else branch below recover it when the
            // ListView hands this view back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // post_layout ends up VISIBLE on every path, including the else branch used for other
        // rows. Only the composer handlers below depend on topMgmtFlag.
        if (position == 0) {
            if (topMgmtFlag.equalsIgnoreCase("1")){
                holder.post_layout.setVisibility(View.VISIBLE);
            }else
                holder.post_layout.setVisibility(View.VISIBLE);

            // Tapping the status field opens PostActivity in status mode rather than editing
            // inline. The submit button below does the same.
            holder.post_status.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (topMgmtFlag.equalsIgnoreCase("1")){
                        Intent postIntent=new Intent(activity,PostActivity.class);
                        postIntent.putExtra("actionFlag", "status");
                        activity.startActivity(postIntent);
                    }else{
                        Toast.makeText(activity, "Only for Top Management", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            holder.post_submit_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (topMgmtFlag.equalsIgnoreCase("1")){
                        Intent postIntent=new Intent(activity,PostActivity.class);
                        postIntent.putExtra("actionFlag", "status");
                        activity.startActivity(postIntent);
                    }else{
                        Toast.makeText(activity, "Only for Top Management", Toast.LENGTH_SHORT).show();

                    }
                }
            });



            // Image selection is also handed to PostActivity, which gets actionFlag "image".
            holder.select_img_btn.setOnClickListener(new
                                                             OnClickListener () {
                                                                 public void onClick(View v) {
                                                                     if (topMgmtFlag.equalsIgnoreCase("1")) {
                                                                         Intent uploadIntent = new Intent(activity, PostActivity.class);
                                                                         uploadIntent.putExtra("actionFlag", "image");
                                                                         activity.startActivity(uploadIntent);


                                                                     } else {
                                                                         Toast.makeText(activity, "Only for Top Mangement", Toast.LENGTH_SHORT).show();

                                                                     }
                                                                 }
                                                             }
            );
        } else {
            holder.post_layout.setVisibility(View.VISIBLE);
        }
        // Per-row binding starts here and runs for both fresh and recycled views.
        WallNotifications wallNotifications = wallNotificationList.get(position);
        wallImageName=wallNotifications.getNotification_content();
        // The delete button shows only on the viewer's own posts: the post's object id is
        // compared, ignoring case, with the attendee id from the stored profile. INVISIBLE keeps
        // the button's space in the layout.
        if (wallNotifications.getObject_id().equalsIgnoreCase(attendeeId)){
            holder.post_delete_btn.setVisibility(View.VISIBLE);
        }else{
            holder.post_delete_btn.setVisibility(View.INVISIBLE);
        }
        // Rebuilds the full likes list from every item's total on each getView call and hands it
        // to the application object. Integer.parseInt throws NumberFormatException if any total is
        // not a decimal integer.
        ArrayList<Integer> tempLikeList = new ArrayList<Integer>();
        for (int i = 0; i < wallNotificationList.size(); i++) {
            tempLikeList.add( Integer.parseInt(wallNotificationList.get(i)
                    .getTotalLikes()));
        }
        appDelegate.setLikeList(tempLikeList);

        // Counts are shown as the raw strings from the item; for example, a total of "3" becomes
        // "3 Likes".
        holder.like_count_text.setText(wallNotifications.getTotalLikes()+" Likes");

        holder.comment_count_text.setText(wallNotifications.getTotalComment()+" Comments");

        // A like value of "0" means this user has not liked the post; any other value shows the
        // liked drawable.
        if (wallNotifications.getLike().equalsIgnoreCase("0")){
            holder.like_btn.setBackgroundResource(R.drawable.like);
        }else {
            holder.like_btn.setBackgroundResource(R.drawable.liked);
        }


        // Logs a Mixpanel event carrying the user fields from MainActivity. When the flag is "1",
        // it then changes the button drawable and the count text on screen before the server call.
        // The stored item is not changed, so the refresh started by updateLike supplies the final
        // values.
        holder.like_btn.setOnClickListener(new
                                                    OnClickListener () {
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

                                                            if (topMgmtFlag.equalsIgnoreCase("1")){
                                                                int likeCount;
                                                                // Example: total "4" with like "0" shows the liked
                                                                // drawable and "5 Likes". Total "4" with like "1"
                                                                // shows "3 Likes", and a total of "0" stays at 0
                                                                // rather than going negative.
                                                                if (wallNotificationList.get(position)
                                                                        .getLike().equalsIgnoreCase("0")){
                                                                    holder.like_btn.setBackgroundResource(R.drawable.liked);
                                                                    likeCount = Integer.parseInt(wallNotificationList.get(position)
                                                                            .getTotalLikes());
                                                                    likeCount=likeCount+1;
                                                                    holder.like_count_text.setText(likeCount+" Likes");
                                                                }else{
                                                                    holder.like_btn.setBackgroundResource(R.drawable.like);
                                                                    likeCount = Integer.parseInt(wallNotificationList.get(position)
                                                                            .getTotalLikes());
                                                                    if (likeCount>0){
                                                                        likeCount=likeCount-1;
                                                                    }else{
                                                                        likeCount=0;
                                                                    }

                                                                    holder.like_count_text.setText(likeCount+" Likes");
                                                                }
                                                                int likeNo = Integer.parseInt(wallNotificationList.get(position)
                                                                        .getTotalLikes()) + 1;

                                                                // userType and noty_id go into shared fields because
                                                                // updateLike takes no parameters and reads them in
                                                                // doInBackground.
                                                                userType = wallNotificationList.get(position)
                                                                        .getType_of_user();

                                                                noty_id = wallNotificationList.get(position)
                                                                        .getNotification_id();
                                                                // Without a connection, no request is sent and only
                                                                // a toast is shown.
                                                                if (cd.isConnectingToInternet()) {
                                                                    new updateLike().execute();
                                                                } else {
                                                                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }else{
                                                                Toast.makeText(activity, "Only for Top Management", Toast.LENGTH_SHORT).show();

                                                            }
                                                        }
                                                    }
        );


        // Opens the comment detail screen for this post, passing the post id and notification
        // type, when the flag is "1". The Mixpanel event is logged either way.
        holder.comment_count_text.setOnClickListener( new
                                                              OnClickListener () {
                                                                  public void onClick(View v) {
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


                                                                      if (topMgmtFlag.equalsIgnoreCase("1")) {

                                                                          // positionComment and notificationId are updated as
                                                                          // shared fields in addition to being passed in the
                                                                          // intent.
                                                                          positionComment = position;
                                                                          WallNotifications specificWallData = wallNotificationList.get(positionComment);
                                                                          notificationId = specificWallData.getNotification_id();


                                                                          Intent msgDetail = new Intent(activity, Notification_CommentDetailActivity.class);
                                                                          msgDetail.putExtra("Noty_post_id", specificWallData.getNotification_id());
                                                                          msgDetail.putExtra("NotificationType", specificWallData.getNotification_type());
                                                                          activity.startActivity(msgDetail);
                                                                      } else {
                                                                          Toast.makeText(activity, "Only for Top Management", Toast.LENGTH_SHORT).show();

                                                                      }
                                                                  }
                                                              }
        );

        // Opens LikeActivity with the position as a string, the post id, the event id and the
        // whole WallNotifications item. putExtra accepts the item only because it is Serializable
        // or Parcelable.
        holder.like_count_text.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {

                        mixpanel.track("Like Count");
                        if (topMgmtFlag.equalsIgnoreCase("1")) {

                            positionComment = position;
                            WallNotifications specificWallData = wallNotificationList
                                    .get(positionComment);
                            notificationId = specificWallData.getNotification_id();


                            Intent commentIntent = new Intent(activity, LikeActivity.class);

                            commentIntent.putExtra("positionComment", "" + positionComment);
                            commentIntent.putExtra("notificationId", notificationId);
                            commentIntent.putExtra("eventId", eventId);
                            commentIntent.putExtra("SpecificWallData", specificWallData);
                            activity.startActivity(commentIntent);
                        } else {
                            Toast.makeText(activity, "Only for Top Management", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
        );




        // Asks for confirmation first. Only the positive button records noty_id and starts
        // DeleteWallPostNotification, and this handler does not check topMgmtFlag.
        holder.post_delete_btn.setOnClickListener(new OnClickListener () {
            public void onClick(View v) {

                new AlertDialog.Builder(activity)
                        .setTitle("Delete Post")
                        .setMessage("Are you sure you want to delete this post?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                noty_id = wallNotificationList.get(position)
                                        .getNotification_id();
                                new DeleteWallPostNotification().execute();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }



        });



        // Opens the full image in GalleryDetailActivity for type "image", or ViewVideoActivity for
        // type "video", passing notification_content as the name in both cases. Any other type
        // does nothing.
        holder.post_thumbnail.setOnClickListener(new OnClickListener () {
            public void onClick(View v) {

                positionComment = position;
                WallNotifications specificWallData = wallNotificationList
                        .get(positionComment);

                if (specificWallData.getNotification_type()
                        .equalsIgnoreCase("image")) {
                    String imageURLName = specificWallData.getNotification_content();
                    Intent galleryDetail = new Intent(activity,
                            GalleryDetailActivity.class);
                    galleryDetail.putExtra("specificImageName", imageURLName);
                    galleryDetail.putExtra("specificImageTitle", "Image");
                    galleryDetail.putExtra("Checkflag", "wall");

                    activity.startActivity(galleryDetail);
                } else if (specificWallData.getNotification_type()
                        .equalsIgnoreCase("video")) {

                    String imageURLName = specificWallData.getNotification_content();
                    Intent galleryDetail = new Intent(activity, ViewVideoActivity.class);
                    galleryDetail.putExtra("specificImageName", imageURLName);
                    galleryDetail.putExtra("flag", "Video");

                    activity.startActivity(galleryDetail);
                }
            }
        });

        holder.wallNotificationSenderName.setOnClickListener(new OnClickListener () {
            public void onClick(View v) {
            }
        });


        // The sender avatar URL is the base URL, the attendee image path and the post's photo name
        // joined together. It is kept on the holder only for this bind.
        holder.image_url = constant.WEBSERVICE_URL
                + constant.ATTENDEE_IMAGE_URL
                + wallNotifications.getPhoto();

        PicassoTrustAll.getInstance(activity).load(holder.image_url)
                .placeholder(R.drawable.user_pic_f)
                .transform(new CirclePicassoTransform()).into(holder.wall_thumbnail);

        String senderFullName = wallNotifications.getAttendee_name();
        String senderDesignation = wallNotifications.getDesignation();
        String senderCompanyName = wallNotifications.getCompany_name();
        String postedDate = wallNotifications.getNotification_date();
        holder.wallNotificationSenderName.setText(senderFullName);
        holder.wall_notification_sender_desig.setText(senderDesignation);
        holder.wall_notification_sender_company.setText(senderCompanyName);

        // Server dates are parsed with this pattern and redisplayed as day, short month name, two
        // spaces, then 24-hour time. Both formatters use the device's default time zone, so the
        // clock time shown matches the server string.
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = f1.parse(postedDate);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        long millisecondsStart = date.getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  HH:mm");
        String finalStartTime = formatter.format(new Date(millisecondsStart));
        holder.wall_notification_date.setText(finalStartTime);

        // The type decides the media area. "image" shows post_thumbnail from the status image path
        // with image_status as the caption. "status" hides both media views and shows the content
        // as text. "video" shows post_thumbnail and image2, loading thumb_image. Other types leave
        // the views as the recycled row had them.
        if (wallNotifications.getNotification_type().equalsIgnoreCase(
                "image")) {

            holder.post_thumbnail.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.GONE);

            String notificationImageStatus = wallNotifications
                    .getImage_status();
            holder.wallNotificationText
                    .setText(notificationImageStatus);

            // The caption is hidden only when image_status is null.
            if (notificationImageStatus != null) {
                holder.wallNotificationText.setVisibility(View.VISIBLE);
            } else {
                holder.wallNotificationText.setVisibility(View.GONE);
            }

            // Image posts load notification_content from the status image path, with no
            // placeholder, asynchronously into the ScaledImageView.
            PicassoTrustAll.getInstance(activity).load(
                    constant.WEBSERVICE_URL
                            + constant.STATUS_IMAGE_URL
                            + wallNotifications.getNotification_content()).into(holder.post_thumbnail);

    } else if (wallNotifications.getNotification_type().equalsIgnoreCase(
                "status")) {

        // Status posts hide both image views, and the post text fills the row.
        holder.post_thumbnail.setVisibility(View.GONE);
        holder.image2.setVisibility(View.GONE);
        String notificationContent = wallNotifications
                .getNotification_content();

        holder.wallNotificationText.setText(notificationContent);

    }
    else if (wallNotifications.getNotification_type().equalsIgnoreCase(
            "video")) {

        holder.image2.setVisibility(View.VISIBLE);
        holder.post_thumbnail.setVisibility(View.VISIBLE);

        String notificationImageStatus = wallNotifications
                .getImage_status();
        holder.wallNotificationText
                .setText(notificationImageStatus);

        if (notificationImageStatus != null) {
            holder.wallNotificationText.setVisibility(View.VISIBLE);
        } else {
            holder.wallNotificationText.setVisibility(View.GONE);
        }

        // Video thumbnails are loaded through Glide, while image posts go through PicassoTrustAll;
        // both load asynchronously.
        Glide.with(activity).load(constant.WEBSERVICE_URL
                + constant.STATUS_IMAGE_URL + wallNotifications.getThumb_image()).into(holder.post_thumbnail);

    }

        return convertView;
    }

    // Draws the semi-transparent play button over bm1
    private Bitmap ProcessingBitmap()
    {
        Bitmap bm2 = BitmapFactory.decodeResource(appDelegate.getResources(),
                R.drawable.play_button_white);
        Bitmap bmOverlay;
        int w, h;
        // The canvas is as large as the bigger of the two bitmaps in each dimension; for example,
        // 200x100 and 64x64 give 200x100. Both bitmaps are drawn at the top-left corner.
        w = bm1.getWidth() >= bm2.getWidth() ? bm1.getWidth() : bm2.getWidth();
        h = bm1.getHeight() >= bm2.getHeight() ? bm1.getHeight() : bm2
                .getHeight();
        Bitmap.Config config = bm1.getConfig();

        // getConfig can return null for some bitmaps; ARGB_8888 then keeps an alpha channel for
        // the overlay.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        bmOverlay = Bitmap.createBitmap(w, h, config);
        Canvas newCanvas = new Canvas(bmOverlay);

        newCanvas.drawBitmap(bm1, 0, 0, null);

        Paint paint = new Paint();
        // An alpha of 128 out of 255 draws the play button at about half opacity.
        paint.setAlpha(128);

        newCanvas.drawBitmap(bm2, 0, 0, paint);
        return bmOverlay;
    }

    /**
     * Turns a past epoch-millisecond timestamp into a relative phrase and returns null for a
     * timestamp that is not before now. Months count as 31 days and years as 365. Example:
     * 3,000,000 ms ago is 3000 seconds, past the 2700 cutoff, so the result is "an hour ago".
     */
    public static String getDisplayableTime(long delta){

        String value = null;
        Long mDate = System.currentTimeMillis();
        if(mDate > delta){

            long seconds = (mDate - delta)/1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            long months = days / 31;
            long years = days / 365;

            if (seconds < 0) {
                value = "not yet";
            } else if (seconds < 60) {
                value = seconds == 1 ? "one second ago" : seconds + " seconds ago";
            } else if (seconds < 120) {
                value = "a minute ago";
            } else if (seconds < 2700) {
                value = minutes + " minutes ago";
            } else if (seconds < 5400) {
                value = "an hour ago";
            } else if (seconds < 86400) {
                value = hours + " hours ago";
            } else if (seconds < 172800) {
                value = "yesterday";
            } else if (seconds < 2592000) {
                value = days + " days ago";
            } else if (seconds < 31104000) {
                value = months <= 1 ? "one month ago" : months + " months ago";
            } else {
                // Past 360 days the year count is days divided by 365, so 362 days gives 0, which
                // still reads "one year ago".
                value = years <= 1 ? "one year ago" : years + " years ago";
            }
        }
        return value;
    }



    /**
     * Downloads the wall again for the current event, replaces the local table with the result,
     * and swaps the adapter's list for the parsed one. It is started from updateLike's
     * onPostExecute.
     */
    private class FetchWallNotification extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // The second setThreadPriority call replaces the first, so only the last priority set
            // stays in effect for this worker.
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

            ServiceHandler sh = new ServiceHandler();
            // The request carries only the session access token and event id.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // get params to call API
            nameValuePair.add(new BasicNameValuePair("api_access_token",
                    accessToken));

            nameValuePair.add(new BasicNameValuePair("event_id", eventId));

            String jsonStr = sh.makeServiceCall(notifiUrl,
                    2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            // Parsing runs on the worker thread, and the result is held in
            // wallNotificationListData for onPostExecute.
            wallNotificationParser = new WallNotificationsParser();
            wallNotificationListData = wallNotificationParser
                    .wallNotification_Parser(jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // The table is cleared before inserting so it mirrors the latest server list without
            // duplicate rows, and the rows are then read back from the database.
            welvonexDB.clearWallNotifcationTable();
            welvonexDB.insertWallNotificationData(wallNotificationListData,
                    db);
            wallNotificationDBList = welvonexDB.getWallNotifications();
            WallNotificationAdapter = new WallNotificationListAdapter_old(
                    appDelegate, activity, wallNotificationDBList,
                    accessToken);
            // Clearing in place also empties any list the caller passed into the constructor. The
            // field is then pointed at the parsed list, which getCount and getView use afterwards.
            wallNotificationList.clear();
            wallNotificationList = wallNotificationListData;
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the notify
            // immediately instead of posting it.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

    }



    /**
     * Sends a like toggle for noty_id, with the user type and event id, to the like endpoint, then
     * starts FetchWallNotification so the rows take their values from the refreshed list.
     */
    private class updateLike extends AsyncTask<Void, Void, Void> {

        String error = "", message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes into the shared field, so FetchWallNotification's onPostExecute
            // later dismisses it and sets it back to null.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // get params to call API
            nameValuePair.add(new BasicNameValuePair("api_access_token",
                    accessToken));
            nameValuePair.add(new BasicNameValuePair("user_type",
                    userType));
            nameValuePair.add(new BasicNameValuePair("noty_id",
                    noty_id));

            nameValuePair.add(new BasicNameValuePair("event_id",
                    eventId));

            String jsonStr = sh.makeServiceCall(likeUpdateUrl,
                    2, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    // status and message are read into the task's fields. A missing key or
                    // malformed JSON lands in the catch and leaves both at their initial values.
                    JSONObject jsonResult = new JSONObject(jsonStr);
                    error = jsonResult.getString("status");
                    message = jsonResult.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The refresh starts only after the like request has finished, so the reloaded list
            // reflects the server's updated counts.
            new FetchWallNotification().execute();
        }

    }

    /**
     * Deletes the post noty_id on the server. Like FetchWallNotification, it then rebuilds the
     * local table and the list from the response, which is parsed with the same wall parser.
     */
    private class DeleteWallPostNotification extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // The dialog is shown and cannot be cancelled, so it blocks taps until onPostExecute
            // dismisses it.
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // get params to call API
            nameValuePair.add(new BasicNameValuePair("api_access_token",
                    accessToken));
            nameValuePair.add(new BasicNameValuePair("noty_id",
                    noty_id));

            nameValuePair.add(new BasicNameValuePair("event_id",
                    eventId));

            String jsonStr = sh.makeServiceCall(notifiDeleteUrl,
                    2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            wallNotificationParser = new WallNotificationsParser();
            wallNotificationListData = wallNotificationParser
                    .wallNotification_Parser(jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // Same refresh sequence as FetchWallNotification: clear the table, insert the parsed
            // rows, read them back, swap the list, then notify the ListView.
            welvonexDB.clearWallNotifcationTable();
            welvonexDB.insertWallNotificationData(wallNotificationListData,
                    db);
            wallNotificationDBList = welvonexDB.getWallNotifications();
            WallNotificationAdapter = new WallNotificationListAdapter_old(
                    appDelegate, activity, wallNotificationDBList,
                    accessToken);
            wallNotificationList.clear();
            wallNotificationList = wallNotificationListData;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

    }

}
