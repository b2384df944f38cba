/*
 * Feeds a ListView with one row per Exhibitors entry, reusing row views through a ViewHolder kept
 * in each row's tag. getView fills a row from the entry at its position. It loads a circular
 * thumbnail from a URL built from Constants and the entry's image name, and sets the company and
 * city texts.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Exhibitors;
import com.welvonex.hdfc_app.image.CirclePicassoTransform;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class ExhibitorListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Exhibitors> exhibitorsList;
    Constants constant = new Constants();
    /**
     * Keeps the caller's list itself and every accessor reads it, so positions must lie below its
     * size.
     */
    public ExhibitorListAdapter(Activity activity,
                                 List<Exhibitors> exhibitorsList) {
        this.activity = activity;
        this.exhibitorsList = exhibitorsList;
    }

    @Override
    public int getCount() {
        return exhibitorsList.size();
    }

    @Override
    public Object getItem(int location) {
        return exhibitorsList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it shifts if entries move.
        return position;
    }

    public Exhibitors getExhibitorFromList(int position) {
        return exhibitorsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a new row is inflated, has its views looked up and gets the font; the holder is
        // then stored as the tag so recycled rows skip this work.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exhibitor_list_row, null);
            holder = new ViewHolder();
            holder.attendee_thumbnail = (ImageView) convertView
                    .findViewById(R.id.thumbnail);

            holder.attendee_name = (TextView) convertView
                    .findViewById(R.id.name);

            holder.attendee_designation = (TextView) convertView
                    .findViewById(R.id.designation);

            holder.attendee_comp_name = (TextView) convertView
                    .findViewById(R.id.comp_name);

            holder.attendee_city = (TextView) convertView
                    .findViewById(R.id.city);

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.attendee_name.setTypeface(typeFace);
            holder.attendee_designation.setTypeface(typeFace);
            holder.attendee_comp_name.setTypeface(typeFace);
            holder.attendee_city.setTypeface(typeFace);
            convertView.setTag(holder);

        } else {
            // A recycled row still holds the previous entry's data, so each field below is set
            // again on every call.
            holder = (ViewHolder) convertView.getTag();
        }
        Exhibitors exhibitors = exhibitorsList.get(position);


        // This is plain concatenation, so a null image name would append the text "null" to the
        // URL.
        holder.image_url = constant.WEBSERVICE_URL+constant.EXHIBITOR_IMAGE_URL + exhibitors.getAttendee_image();

        // Picasso shows the placeholder while loading and crops the result to a circle; a new load
        // into the same ImageView replaces the recycled row's earlier request.
        PicassoTrustAll.getInstance(activity)
                .load(holder.image_url)
                .placeholder(R.drawable.user_pic_f)
                .transform(new CirclePicassoTransform())
                .into(holder.attendee_thumbnail);
        // Name and industry are filled but their views are GONE, so a row shows only picture,
        // company and city.
        holder.attendee_name.setText(exhibitors.getFirst_name()+" "+exhibitors.getLast_name());
        holder.attendee_name.setVisibility(View.GONE);
        holder.attendee_designation.setText(exhibitors.getAttendee_industry());
        holder.attendee_designation.setVisibility(View.GONE);
        holder.attendee_comp_name.setText(exhibitors.getAttendee_company());
        holder.attendee_city.setText(exhibitors.getAttendee_city());


        return convertView;
    }

    static class ViewHolder {
        ImageView attendee_thumbnail;
        TextView attendee_name , attendee_designation , attendee_comp_name, attendee_city;
        String image_url;

    }


}
