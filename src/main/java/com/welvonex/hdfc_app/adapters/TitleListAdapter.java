/*
 * Base for adapters whose rows are one title_list_row text view. Subclasses supply the text
 * through title(), and the icon given to the constructor is drawn left of every title. Rows are
 * recycled through a ViewHolder in the view's tag, so the font and the icon are set only when a
 * row is first inflated.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;

import java.util.List;

/** Rows of one title (with an optional icon on its left); the base of the documents, extras and surveys lists. */
public abstract class TitleListAdapter<T> extends BaseAdapter {

    private Activity activity;
    /**
     * Package-private so that subclasses in this package can read items with their own type.
     */
    List<T> list;
    /**
     * A drawable resource id; 0 shows no icon.
     */
    private int icon;

    TitleListAdapter(Activity activity, List<T> list, int icon) {
        this.activity = activity;
        this.list = list;
        this.icon = icon;
    }

    /**
     * Returns the text for one item; it is called on every bind, recycled rows included.
     */
    abstract String title(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout parameters from
            // XML take effect.
            convertView = activity.getLayoutInflater().inflate(R.layout.title_list_row, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.row_title_txt);
            holder.title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf"));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the text changes on a recycled row, because every row of one adapter shares the
        // same icon.
        holder.title.setText(title(list.get(position)));
        return convertView;
    }

    static class ViewHolder {
        TextView title;
    }
}
