/*
 * Feeds a ListView with leaderboard rows, each showing a circular picture, the full name, the city
 * and a points total. getView gets the inflater once, then builds a row with a ViewHolder kept in
 * its tag or reuses one. It fills the row from the Leaderboard_model at that position. Every field
 * has a fallback for empty data, so a reused row does not keep text or a picture from the entry it
 * showed earlier.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Leaderboard_model;
import com.welvonex.hdfc_app.image.CirclePicassoTransform;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class LeaderBoardListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Leaderboard_model> leaderboard_models;

    Constants constant = new Constants();
    /**
     * Keeps the given list; getCount, getItem and getLeaderboardFromList all read it, so positions
     * must lie below its size.
     */
    public LeaderBoardListAdapter(Activity activity,
                                  List<Leaderboard_model> leaderboard_models) {
        this.activity = activity;
        this.leaderboard_models = leaderboard_models;
    }

    @Override
    public int getCount() {
        return leaderboard_models.size();
    }

    @Override
    public Object getItem(int location) {
        return leaderboard_models.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not tied to the entry itself.
        return position;
    }

    public Leaderboard_model getLeaderboardFromList(int position) {
        return leaderboard_models.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a new row is inflated, has its views looked up and gets the font; the holder is
        // stored as the tag and read back for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leaderboard_list_item, null);
            holder = new ViewHolder();
            holder.attendee_thumbnail = (ImageView) convertView
                    .findViewById(R.id.thumbnail);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtPoint = (TextView) convertView.findViewById(R.id.txtPoint);

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.txtName.setTypeface(typeFace);
            holder.txtLocation.setTypeface(typeFace);
            holder.txtPoint.setTypeface(typeFace);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Leaderboard_model leaderboard_model = leaderboard_models.get(position);

        // TextUtils.isEmpty treats null and "" alike. A missing image name loads the default
        // drawable instead of a URL, which also replaces any picture left from the row's earlier
        // entry.
        if(!TextUtils.isEmpty(leaderboard_model.getAttendee_image())){
            holder.image_url = constant.WEBSERVICE_URL+constant.SPEAKER_IMAGE_URL + leaderboard_model.getAttendee_image();

            PicassoTrustAll.getInstance(activity)
                    .load(holder.image_url)
                    .placeholder(R.drawable.user_pic_w)
                    .transform(new CirclePicassoTransform())
                    .into(holder.attendee_thumbnail);
        }else{
            PicassoTrustAll.getInstance(activity)
                    .load(R.drawable.user_pic_w)
                    .placeholder(R.drawable.user_pic_w)
                    .transform(new CirclePicassoTransform())
                    .into(holder.attendee_thumbnail);
        }




        // With a last name the row joins first and last with a space, so first "A" and last "B"
        // give "A B". Without one only the first name shows, avoiding a trailing space.
        if(!TextUtils.isEmpty(leaderboard_model.getLast_name())){
            holder.txtName.setText(leaderboard_model.getFirst_name()+" "+leaderboard_model.getLast_name());
        }else{
            holder.txtName.setText(leaderboard_model.getFirst_name());
        }

        if(!TextUtils.isEmpty(leaderboard_model.getAttendee_city())){
            holder.txtLocation.setText(leaderboard_model.getAttendee_city());
        }else{
            holder.txtLocation.setText("");
        }

        // A count of "12" shows as "Total Points: 12"; an empty or null count clears the text so
        // nothing stale remains from a recycled row.
        if(!TextUtils.isEmpty(leaderboard_model.getTotal_count())){
            holder.txtPoint.setText("Total Points: "+leaderboard_model.getTotal_count());
        }else{
            holder.txtPoint.setText("");
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView attendee_thumbnail;
        TextView txtName , txtLocation,txtPoint;
        String image_url;

    }


}
