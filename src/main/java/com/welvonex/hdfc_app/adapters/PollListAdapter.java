/*
 * Lists live polls by name, one text row per poll, in the order of the list the caller passes in.
 * Each row is inflated once with the light font, and recycled rows reuse the text view held in the
 * row's tag.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.LivePoll;
import com.welvonex.hdfc_app.utility.Constants;

import java.util.List;

public class PollListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<LivePoll> pollList;
    Constants constant = new Constants();

    public PollListAdapter(Activity activity, List<LivePoll> pollList) {
        this.activity = activity;
        this.pollList = pollList;
    }



    @Override
    public int getCount() {
        return pollList.size();
    }

    @Override
    public Object getItem(int location) {
        // getItem and getPollFromList return the same entry. Like List.get, both throw
        // IndexOutOfBoundsException for a position outside the list.
        return pollList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LivePoll getPollFromList(int position){

        return pollList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The inflater is fetched on first use and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only newly inflated rows get the font, since recycled rows still carry it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poll_list_row, null);

            holder = new ViewHolder();

            holder.poll_title_txt = (TextView) convertView.findViewById(R.id.poll_title_txt);
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.poll_title_txt.setTypeface(typeFace);




            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind rewrites the title, so a recycled row never shows its previous poll's name.
        holder.poll_title_txt.setText(pollList.get(position).getName());


        return convertView;
    }



    static class ViewHolder {

        TextView poll_title_txt;
        String pollUrl;

    }

}
