/*
 * Backs a list view with one row per attendee from the list passed in, reusing row views through a
 * holder stored as the view's tag so that view lookups and font loading happen only when a row is
 * first inflated. getView builds each row's photo URL from the constants and the attendee's image
 * name, hands it to the image loader with a placeholder, and fills the name, designation and
 * company text. The constructor keeps the caller's list by reference, so the caller's changes show
 * once the adapter is told to redraw.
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
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class AttendeesListAdapter extends BaseAdapter {
    Constants constant = new Constants();
    private Activity activity;
    private LayoutInflater inflater;
    private List<Attendees> attendeesList;

    /**
     * Caches a row's child views so recycled rows skip findViewById; image_url is rewritten on
     * every bind.
     */
    static class ViewHolder {
        ImageView attendee_thumbnail;
        TextView attendee_name, attendee_designation, attendee_comp_name, attendee_city;
        String image_url;
        Bitmap bitmap;

    }

    public AttendeesListAdapter(Activity activity, List<Attendees> attendeesList) {
        this.activity = activity;
        this.attendeesList = attendeesList;
    }

    @Override
    public int getCount() {
        return attendeesList.size();
    }

    @Override
    public Object getItem(int location) {
        return attendeesList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the third row reports 2.
        return position;
    }

    /**
     * Typed form of getItem so callers avoid a cast; it throws IndexOutOfBoundsException for a
     * position outside 0..getCount()-1.
     */
    public Attendees getAttendeeFromList(int position) {
        return attendeesList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // Fetched lazily on the first bind and kept for every later row.
        if (inflater == null) inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh row is inflated, wired up and given the font; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendee_list_row, null);
            holder = new ViewHolder();
            holder.attendee_thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.attendee_name = (TextView) convertView.findViewById(R.id.name);
            holder.attendee_designation = (TextView) convertView.findViewById(R.id.designation);
            holder.attendee_comp_name = (TextView) convertView.findViewById(R.id.comp_name);
            holder.attendee_city = (TextView) convertView.findViewById(R.id.city);

            // The font is read from assets once per newly inflated row, not once per bind.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.attendee_name.setTypeface(typeFace);
            holder.attendee_designation.setTypeface(typeFace);
            holder.attendee_comp_name.setTypeface(typeFace);
            holder.attendee_city.setTypeface(typeFace);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        Attendees attendees = attendeesList.get(position);

        // The three parts are joined with no separator added, so the constants must carry whatever
        // slashes the URL needs.
        holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + attendees.getAttendee_image();

        // Called on every bind so a recycled row's image view is pointed at the current attendee's
        // URL, with the placeholder shown until the image arrives.
        PicassoTrustAll.getInstance(activity).load(holder.image_url).placeholder(R.drawable.user_pic_s).into(holder.attendee_thumbnail);

        // user name
        holder.attendee_name.setText(attendees.getFirst_name() + " " + attendees.getLast_name());

        // Designation
        holder.attendee_designation.setText(attendees.getAttendee_designation());

        // company, shown in the city field
        holder.attendee_city.setText(attendees.getAttendee_company());

        return convertView;
    }
}
