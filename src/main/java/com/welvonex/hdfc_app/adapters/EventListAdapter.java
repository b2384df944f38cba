/*
 * Lists events with their name, start date and location in rows reused through a holder kept in
 * the view's tag. The start value is shown exactly as the event object returns it, with no date
 * reformatting. Each bind also builds a URL from the constants and the event's logo name and
 * stores it in the holder.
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
import com.welvonex.hdfc_app.data.EventList;
import com.welvonex.hdfc_app.utility.Constants;

import java.util.List;

public class EventListAdapter extends BaseAdapter{
    Constants constant = new Constants();
    private Activity activity;
    private LayoutInflater inflater;
    private List<EventList> eventList;

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView thumbnail_select;
        TextView event_name_select, event_date_select, event_location_select;
        String image_url;
        Bitmap bitmap;

    }

    public EventListAdapter(Activity activity, List<EventList> eventList) {
        this.activity = activity;
        this.eventList = eventList;
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int location) {
        return eventList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the first row reports 0.
        return position;
    }

    /**
     * Typed form of getItem; it throws IndexOutOfBoundsException outside 0..getCount()-1.
     */
    public EventList getEventFromList(int position){
        return eventList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // Fetched on the first bind and kept for later rows.
        if (inflater == null) inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh row is inflated and given the font; a recycled row's holder comes back from
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_event_list_row, null);
            holder = new ViewHolder();
            holder.thumbnail_select = (ImageView) convertView.findViewById(R.id.thumbnail_select);
            holder.event_name_select = (TextView) convertView.findViewById(R.id.event_name_select);
            holder.event_date_select = (TextView) convertView.findViewById(R.id.event_date_select);
            holder.event_location_select = (TextView) convertView.findViewById(R.id.event_location_select);

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"fonts/NotoSans-Light.ttf");
            holder.event_name_select.setTypeface(typeFace);
            holder.event_date_select.setTypeface(typeFace);
            holder.event_location_select.setTypeface(typeFace);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventList event = eventList.get(position);

        // Joined as given from the service base, the image path and the logo name, with no
        // separator added.
        holder.image_url = constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + event.getLogo();

        // name
        holder.event_name_select.setText(event.getName());

        // start date
       holder.event_date_select.setText(event.getEvent_start());

         // location
        holder.event_location_select.setText(event.getLocation());

        return convertView;
    }
}
