/*
 * Feeds a ListView with one row per WallLikeNotifications entry, showing the liker's picture and
 * name. getView gets the inflater once, then creates a row with a ViewHolder kept in its tag or
 * reuses one. It loads the picture from a URL built from Constants and the entry's image name,
 * then sets the name text. The list passed to the constructor is read directly by every accessor,
 * so positions must lie below its size.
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
import com.welvonex.hdfc_app.data.WallLikeNotifications;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.Date;
import java.util.List;

public class LikeAdapter extends BaseAdapter {

    Date date;
    Constants constant = new Constants();
    private Activity activity;
    private LayoutInflater inflater;
    private List<WallLikeNotifications> likeList;
    public LikeAdapter(Activity activity, List<WallLikeNotifications> likeList) {
        this.activity = activity;
        this.likeList = likeList;
    }

    @Override
    public int getCount() {
        return likeList.size();
    }

    @Override
    public Object getItem(int location) {
        return likeList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the same entry as getItem but typed, so callers need no cast.
     */
    public WallLikeNotifications getAttendeeFromList(int position) {
        return likeList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // New rows are inflated and have their name view styled once; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.like_list_row, null);
            holder = new ViewHolder();
            holder.attendee_thumbnail = (ImageView) convertView
                    .findViewById(R.id.comment_thumbnail);

            holder.attendee_name = (TextView) convertView
                    .findViewById(R.id.name);

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.attendee_name.setTypeface(typeFace);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WallLikeNotifications attendees = likeList.get(position);


        // There is no empty check here, so an entry without an image name still requests a URL,
        // with the placeholder showing while it loads.
        holder.image_url = constant.WEBSERVICE_URL+constant.ATTENDEE_IMAGE_URL + attendees.getAttendee_image();

        // No transform is applied, so this picture keeps its own shape rather than being cropped
        // to a circle.
        PicassoTrustAll.getInstance(activity)
                .load(holder.image_url)
                .placeholder(R.drawable.profile_default_pic)
                .into(holder.attendee_thumbnail);

        holder.attendee_name.setText(attendees.getAttendee_name());

        return convertView;
    }

    static class ViewHolder {
        ImageView attendee_thumbnail;
        TextView attendee_name,attendee_comments,time;
        Bitmap bitmap;
        String image_url;

    }

}
