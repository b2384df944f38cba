package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.AttendeeDetailActivity;
import com.welvonex.hdfc_app.MeetingRequestActivity;
import com.welvonex.hdfc_app.Notification_CommentDetailActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Speaker;
import com.welvonex.hdfc_app.data.UserNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter holds the caller's list reference rather than a copy, so the caller's edits
     * appear after notifyDataSetChanged.
     */
    private List<UserNotifications> messagesList;
    /**
     * The notification for the row currently being bound, overwritten on each getView call. This
     * is why the click listeners fetch their item by position instead of reading this field.
     */
    private UserNotifications notifications;
    private DBHelper welvonexDB;
    private DBHelper dbHelper;
    private Speaker specificSpeaker;
    Attendees specificAttendee;
    private List<Attendees> attendeesDBList;
    private List<Speaker> speakersDBList;
    /**
     * Approval code, written both while binding an MTG row and when an MTG row is tapped.
     */
    private String status;
    /**
     * Parsed notification time, shared by every branch of getView.
     */
    private Date date;
    private String userType;
    private SQLiteDatabase db;
    Constants constant = new Constants();

    public MessagesListAdapter(Activity activity, List<UserNotifications> userMessagesList, DBHelper welvonexDB) {
        this.activity = activity;
        this.messagesList = userMessagesList;
        this.welvonexDB = welvonexDB;

    }

    @Override
    public int getCount() {
        // An empty list yields no rows.
        return messagesList.size();
    }

    @Override
    public Object getItem(int location) {
        return messagesList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when items are inserted or removed ahead
        // of it.
        return position;
    }

    /**
     * Typed form of getItem, used by both click listeners. Like List.get, it throws
     * IndexOutOfBoundsException for a position outside the list.
     */
    public UserNotifications getMessagesFromList(int position) {
        return messagesList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The inflater is fetched lazily on the first bind and then reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means the ListView has no recycled row to offer, so a new row is
        // inflated and its views are looked up once. Recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_row, null);

            holder = new ViewHolder();

            // The light font is loaded from assets once per inflated row and applied to each text
            // view of that row.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.thumbnail_notification = (ImageView) convertView.findViewById(R.id.thumbnail_notification);

            holder.notification_content = (TextView) convertView.findViewById(R.id.content);
            holder.notification_content.setTypeface(typeFace);

            holder.sub_content = (TextView) convertView.findViewById(R.id.sub_content);
            holder.sub_content.setTypeface(typeFace);

            holder.notification_date = (TextView) convertView.findViewById(R.id.date);
            holder.notification_date.setTypeface(typeFace);

            holder.notification_sender_name = (TextView) convertView.findViewById(R.id.message);
            holder.notification_sender_name.setTypeface(typeFace);

            holder.reply_txt = (TextView) convertView.findViewById(R.id.reply_txt);
            holder.reply_txt.setTypeface(typeFace);

            // Attached once per inflated row, so it cannot capture a position. It reads the
            // position from the tag that every bind rewrites, which keeps a recycled row pointing
            // at its current item.
            holder.reply_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserNotifications item =  getMessagesFromList((Integer) v.getTag());

                    userType = item.getObject_type();

                    // Only object type "A" leads anywhere; for other types the tap does nothing.
                    if(userType.equalsIgnoreCase("A")) {

                        String attendeeId = item.getAttendee_id();


                        dbHelper = new DBHelper(activity);
                        attendeesDBList = new ArrayList<>();
                        // Attendees are reloaded from the database on every tap.
                        attendeesDBList = dbHelper.getAttendeeDetails();

                        // Ids are matched case-insensitively over the whole list, and the last
                        // match wins.
                        for (int i = 0; i < attendeesDBList.size(); i++) {
                            if (attendeesDBList.get(i).getAttendee_id().equalsIgnoreCase(attendeeId)) {

                                specificAttendee = attendeesDBList.get(i);

                            }
                        }

                        // The detail screen gets the chosen attendee as the "SpecificAttendee"
                        // extra and is opened with the slide animation.
                        Intent attendeeDetail = new Intent(activity, AttendeeDetailActivity.class);
                        attendeeDetail.putExtra("fromActivity", "AttendeesList");
                        attendeeDetail.putExtra("SpecificAttendee", specificAttendee);
                        activity.startActivity(attendeeDetail);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }

                    }
            });

            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.single_relative_layout);
            holder.linarrow = (LinearLayout) convertView.findViewById(R.id.linarrow);

            holder.meetingstatus = (TextView) convertView.findViewById(R.id.meetingstatus);

            // The holder is stored in the row's tag so the else branch can recover it when the row
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        notifications = messagesList.get(position);


        // Reused rows keep visibility from their previous item, so the arrow and reply text are
        // hidden before each branch decides again. Rewriting the tag here ties the reply listener
        // to this position.
        holder.linarrow.setVisibility(View.GONE);
        holder.reply_txt.setVisibility(View.GONE);
        holder.reply_txt.setTag(position);

        // The type check ignores case, so "n" or "like" pick the same branch as "N" or "LIKE".
        // Each branch sets the picture URL, name, caption and time, plus the body where it has
        // one.
        if(notifications.getNotification_type().equalsIgnoreCase("N")) {
            // Organizer messages take their picture from the organizer image path; every other
            // branch uses the attendee image path with the sender's photo.
            holder.image_url = constant.WEBSERVICE_URL + constant.ORGANIZER_IMAGE_URL + notifications.getOrganizer_photo();

            // Reply is offered only when the message object type is "A", the one case its listener
            // handles.
            if(notifications.getObject_type().equalsIgnoreCase("A")){
                holder.reply_txt.setVisibility(View.VISIBLE);
            }
            else {
                holder.reply_txt.setVisibility(View.GONE);
            }

            SpannableString contentString = new SpannableString("sent you a message");
            Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            // The span runs from 0 to the caption's full length, 18 for "sent you a message".
            // setSpan throws IndexOutOfBoundsException if the end passes the text length, so each
            // caption's number must match its string (15, 22, 32, 32 and 31 below).
            contentString.setSpan(wfContentFontLight, 0, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.linarrow.setVisibility(View.GONE);
            holder.notification_content.setText(notifications.getOrganizer_name());

            // The stored time is read as "yyyy-MM-dd HH:mm" and shown as day, short month name and
            // time, without the year. The same steps repeat in each branch.
            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = f1.parse(notifications.getNotification_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
            String finalStartTime1 = formatter.format(new Date(millisecondsStart));

            holder.meetingstatus.setVisibility(View.GONE);
            holder.notification_date.setText(finalStartTime1);
            holder.notification_sender_name.setText(notifications.getNotification_content());
            holder.sub_content.setText(contentString);
        }
        else if(notifications.getNotification_type().equalsIgnoreCase("LIKE")){

            holder.reply_txt.setVisibility(View.GONE);
            holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + notifications.getPhoto();

            SpannableString contentString = new SpannableString("Liked your post");
            Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            contentString.setSpan(wfContentFontLight, 0, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Likes and comments show the arrow because tapping these rows opens the comment
            // detail screen.
            holder.linarrow.setVisibility(View.VISIBLE);
            holder.notification_content.setText(notifications.getAttendee_name());

            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = f1.parse(notifications.getNotification_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
            String finalStartTime1 = formatter.format(new Date(millisecondsStart));

            holder.meetingstatus.setVisibility(View.GONE);
            holder.notification_date.setText(finalStartTime1);
            // A like carries no body text, so the body is cleared rather than left from a recycled
            // row.
            holder.notification_sender_name.setText("");
            holder.sub_content.setText(contentString);

        }
        else if(notifications.getNotification_type().equalsIgnoreCase("CMNT")){

            holder.reply_txt.setVisibility(View.GONE);
            holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + notifications.getPhoto();

            SpannableString contentString = new SpannableString("Commented on your post");
            Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            contentString.setSpan(wfContentFontLight, 0, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.linarrow.setVisibility(View.VISIBLE);
            holder.notification_content.setText(notifications.getAttendee_name());

            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = f1.parse(notifications.getNotification_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
            String finalStartTime1 = formatter.format(new Date(millisecondsStart));

            holder.meetingstatus.setVisibility(View.GONE);
            holder.notification_date.setText(finalStartTime1);
            holder.notification_sender_name.setText( getEmojiFromString(notifications.getNotification_content()));
            holder.sub_content.setText(contentString);
        }
        else if(notifications.getNotification_type().equalsIgnoreCase("MTG")){

            holder.reply_txt.setVisibility(View.GONE);
            holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + notifications.getPhoto();

            holder.notification_content.setText(notifications.getAttendee_name());

            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = f1.parse(notifications.getNotification_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
            String finalStartTime1 = formatter.format(new Date(millisecondsStart));

            holder.notification_date.setText(finalStartTime1);

            status = notifications.getApprove();
            // The status label is made visible here, but every handled approval code hides it
            // again below.
            holder.meetingstatus.setVisibility(View.VISIBLE);
            holder.notification_sender_name.setText( getEmojiFromString(notifications.getNotification_content()));

            // Approval codes are "1" approved, "2" declined and "0" pending. Only pending shows
            // the arrow, matching the row click, which opens the meeting request screen only for
            // "0".
            if(status.equalsIgnoreCase("1")){

                SpannableString contentString = new SpannableString("your meeting request is approved");
                Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
                contentString.setSpan(wfContentFontLight, 0, 32, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.linarrow.setVisibility(View.GONE);
                holder.meetingstatus.setVisibility(View.GONE);
                holder.sub_content.setText(contentString);
            }
            else if(status.equalsIgnoreCase("2")){

                SpannableString contentString = new SpannableString("your meeting request is declined");
                Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
                contentString.setSpan(wfContentFontLight, 0, 32, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.linarrow.setVisibility(View.GONE);
                holder.meetingstatus.setVisibility(View.GONE);
                holder.sub_content.setText(contentString);
            }
            else if(status.equalsIgnoreCase("0")){

                SpannableString contentString = new SpannableString("your meeting request is pending");
                Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
                contentString.setSpan(wfContentFontLight, 0, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.linarrow.setVisibility(View.VISIBLE);
                holder.meetingstatus.setVisibility(View.GONE);
                holder.notification_sender_name.setText( getEmojiFromString(notifications.getNotification_content()));
                holder.sub_content.setText(contentString);
            }

        }
        else{

            // The reply text is always shown in this branch, but its listener acts only when the
            // object type is "A".
            holder.reply_txt.setVisibility(View.VISIBLE);

            holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + notifications.getPhoto();
            SpannableString contentString = new SpannableString("sent you a message");
            Typeface wfContentFontLight = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            contentString.setSpan(wfContentFontLight, 0, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.linarrow.setVisibility(View.GONE);

            if (notifications.getDesignation().equalsIgnoreCase(" ")) {
                holder.notification_content.setText(notifications.getAttendee_name());
            } else {
                holder.notification_content.setText(notifications.getAttendee_name() );
            }

            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = f1.parse(notifications.getNotification_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = date.getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
            String finalStartTime2 = formatter.format(new Date(millisecondsStart));

            holder.meetingstatus.setVisibility(View.GONE);
            holder.notification_date.setText(finalStartTime2);
            holder.notification_sender_name.setText( getEmojiFromString(notifications.getNotification_content()));
            holder.sub_content.setText(contentString);
        }

        // The picture is loaded after the branch has chosen the URL, and loading into the same
        // ImageView replaces any request left from the row's previous item.
        PicassoTrustAll.getInstance(activity)
                .load(holder.image_url)
                .into(holder.thumbnail_notification);

        // A new listener is set on each bind, so it captures this bind's final position.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UserNotifications item = getMessagesFromList(position);

                // Likes and comments open the comment detail screen with the post id and the type,
                // so that screen can tell the two cases apart.
                if(item.getNotification_type().equalsIgnoreCase("CMNT")||item.getNotification_type().equalsIgnoreCase("LIKE")){

                    Intent msgDetail = new Intent(activity, Notification_CommentDetailActivity.class);
                    msgDetail.putExtra("Noty_post_id", item.getNotification_post_id());
                    msgDetail.putExtra("NotificationType",item.getNotification_type());
                    activity.startActivity(msgDetail);
                }
                else if(item.getNotification_type().equalsIgnoreCase("MTG")){

                    // Only a pending meeting ("0") opens the request screen. Approved, declined or
                    // unknown codes make the tap do nothing.
                    status = item.getApprove();
                    if(status.equalsIgnoreCase("0")){

                        UserNotifications item1 = messagesList.get(position);

                        // The request screen receives the notification id under "Noty_post_id",
                        // along with the requester's name, designation, message, meeting id,
                        // photo, start and end times, and the target object's id and type.
                        Intent msgDetail = new Intent(activity, MeetingRequestActivity.class);
                        msgDetail.putExtra("Noty_post_id", item1.getNotification_id());
                        msgDetail.putExtra("RName",item1.getAttendee_name());
                        msgDetail.putExtra("RDesi",item1.getDesignation());
                        msgDetail.putExtra("RContent",item1.getNotification_content());
                        msgDetail.putExtra("RMeetId",item1.getMeeting_id());
                        msgDetail.putExtra("RPhoto",item1.getPhoto());
                        msgDetail.putExtra("RStartTime",item1.getStart_time());
                        msgDetail.putExtra("REndTime",item1.getEnd_time());
                        msgDetail.putExtra("RTargetId",item1.getObject_id());
                        msgDetail.putExtra("RTargetType",item1.getObject_type());
                        activity.startActivity(msgDetail);

                    }

                }

            }
        });

        holder.notification_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    //Turns the escaped unicode codes in the text into the emoji characters they stand for,
    //keeping the text around them, so it can be shown in a TextView
    public static String getEmojiFromString(String emojiString) {
        // A null argument throws NullPointerException here. Text without a backslash-u sequence is
        // returned unchanged.
        if (emojiString.contains("\\u")) {

            String EmojiEncodedString = "";
            // Each pass copies the text before the next escape, then decodes or keeps that escape
            // and cuts the consumed part off the front.
            int nextStart = emojiString.indexOf("\\u");
            while (nextStart != -1) {
                if (nextStart != 0) {
                    String intitial = emojiString.substring(0, nextStart);
                    EmojiEncodedString += intitial;
                }
                // Up to four characters after the backslash-u are taken. Math.min stops the
                // substring from running past the end when the escape is cut short.
                String hexCode = emojiString.substring(nextStart + 2, Math.min(nextStart + 6, emojiString.length()));
                boolean hex = hexCode.matches("[0-9a-fA-F]{4}");
                emojiString = emojiString.substring(nextStart + (hex ? 6 : 2));
                // Each escape becomes one UTF-16 char, so an emoji written as two surrogate
                // escapes turns back into a single character.
                EmojiEncodedString += hex ? String.valueOf((char) Integer.parseInt(hexCode, 16)) : "\\u";
                nextStart = emojiString.indexOf("\\u");

            }

            // Text after the last escape is appended at the end.
            EmojiEncodedString += emojiString;
            emojiString = EmojiEncodedString;
        }
        return emojiString;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById. It also keeps the picture URL last
     * chosen for the row.
     */
    static class ViewHolder {
        TextView notification_content, notification_sender_name, notification_date,sub_content,reply_txt,meetingstatus;
        ImageView thumbnail_notification;
        LinearLayout rowLayout,linarrow;
        String image_url;

    }

}
