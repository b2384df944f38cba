/*
 * Shows each ScoreCard in the platform's built-in two-line list row, recycling rows through a
 * ViewHolder stored in the view's tag. The first line is the card's link text. The second line is
 * its date, turned from year-month-day into day and English month name, or left as given when it
 * does not parse.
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

import com.welvonex.hdfc_app.data.ScoreCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Birthday rows: the person's name (kept in the card's link) and the day, e.g. "15 November". */
public class ScoreListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Created lazily on the first getView call, then reused.
     */
    private LayoutInflater inflater;
    private List<ScoreCard> scoreList;

    static class ViewHolder {
        TextView name, date;
    }

    public ScoreListAdapter(Activity activity, List<ScoreCard> scoreList) {
        this.activity = activity;
        this.scoreList = scoreList;
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // This layout comes with the platform, so its text ids come from android.R and not
            // from the app's R.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(android.R.id.text1);
            holder.date = (TextView) convertView.findViewById(android.R.id.text2);
            // The font asset is read once for each new row, not on every bind.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.name.setTypeface(typeFace);
            holder.date.setTypeface(typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreCard card = scoreList.get(position);
        holder.name.setText(card.getLink());
        try {
            // Parses with the default locale and formats with English month names, so the year is
            // dropped, e.g. "2017-03-04" becomes "4 March".
            holder.date.setText(new SimpleDateFormat("d MMMM", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd").parse(card.getDate())));
        } catch (ParseException e) {
            // A date that cannot be parsed is shown as its raw text.
            holder.date.setText(card.getDate());
        }
        return convertView;
    }
}
