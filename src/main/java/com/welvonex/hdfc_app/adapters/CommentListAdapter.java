/*
 * Lists wall comments with the commenter's photo, name, comment text and a short timestamp,
 * reusing rows through a holder kept in the view's tag. Each bind loads the photo from a URL
 * joined from constants and the comment's photo name, turns escaped backslash-u sequences in the
 * comment back into characters with getEmojiFromString, and reformats the server time from
 * "yyyy-MM-dd HH:mm:ss" to "dd MMM HH:mm". The date field is shared across binds and holds the
 * most recently parsed time.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.WallCommentNotifications;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    Constants constant = new Constants();
    /**
     * Overwritten each time getView parses a comment's time.
     */
    Date date;
    private Activity activity;
    private LayoutInflater inflater;
    private List<WallCommentNotifications> commentList;

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView attendee_thumbnail;
        TextView attendee_name, time, attendee_comments;
        String image_url;
        Bitmap bitmap;

    }

    public CommentListAdapter(Activity activity, List<WallCommentNotifications> commentList) {
        this.activity = activity;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int location) {
        return commentList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public WallCommentNotifications getCommentFromList(int position) {
        return commentList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (inflater == null) {
            inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Only a new row is inflated and given the font; a recycled row's holder comes back from
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_row, null);
            holder = new ViewHolder();
            holder.attendee_thumbnail = (ImageView) convertView.findViewById(R.id.comment_thumbnail);
            holder.attendee_name = (TextView) convertView.findViewById(R.id.name);
            holder.attendee_comments = (TextView) convertView.findViewById(R.id.comment_text);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.attendee_name.setTypeface(typeFace);
            holder.attendee_comments.setTypeface(typeFace);
            holder.time.setTypeface(typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        WallCommentNotifications comment = commentList.get(position);
        // Photo URL is the service base, the image path and the comment's photo name joined as
        // given.
        holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + comment.getPhoto();

        PicassoTrustAll.getInstance(activity).load(holder.image_url).placeholder(R.drawable.profile_default_pic).into(holder.attendee_thumbnail);

        // user name
        holder.attendee_name.setText(comment.getName());

        //commments
        holder.attendee_comments.setText(getEmojiFromString(comment.getComment()));

        // time
        //original date from web service
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parsed with the device's default time zone and locale, since the format is built
            // without either.
            date = f1.parse(comment.getCreated());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millisecondsStart = date.getTime();

        // new formatted date
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm");
        // Keeps the day, a short month name in the default locale, and hours and minutes; the year
        // and seconds are dropped.
        String finalStartTime = formatter.format(new Date(millisecondsStart));

        holder.time.setText(finalStartTime);

        return convertView;
    }

    public static String getEmojiFromString(String emojiString) {
        // Text with no escape is returned unchanged; a null argument throws NullPointerException.
        if (emojiString.contains("\\u")) {
            String EmojiEncodedString = "";
            int position = emojiString.indexOf("\\u");
            while (position != -1) {
                if (position != 0) {
                    EmojiEncodedString += emojiString.substring(0, position);
                }
                // Math.min caps the token for an escape near the end, and a token shorter than
                // four chars fails the hex test.
                String token = emojiString.substring(position + 2, Math.min(position + 6, emojiString.length()));
                boolean hex = token.matches("[0-9a-fA-F]{4}");
                // Drops the text before the escape, the escape and, when valid, its four digits,
                // so the next indexOf searches only what remains.
                emojiString = emojiString.substring(position + (hex ? 6 : 2));
                EmojiEncodedString += hex ? String.valueOf((char) Integer.parseInt(token, 16)) : "\\u";
                position = emojiString.indexOf("\\u");
            }
            // Appends whatever follows the last escape.
            EmojiEncodedString += emojiString;
            return EmojiEncodedString;
        } else {
            return emojiString;
        }
    }
}
