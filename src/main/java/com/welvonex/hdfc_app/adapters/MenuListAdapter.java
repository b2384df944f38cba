/*
 * Adapts a list of MenuList entries to grid cells, each inflated from menu_grid_item with its name
 * in a TextView. Recycled cells keep a ViewHolder in their tag, so only new cells are inflated,
 * searched for the TextView and given the font.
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
import com.welvonex.hdfc_app.data.MenuList;

import java.util.List;

/** The home's tiles: one per menu entry, titled with its name. */
public class MenuListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MenuList> menuList;

    static class ViewHolder {
        TextView menu_name;
    }

    public MenuListAdapter(Activity activity, List<MenuList> menuList) {
        this.activity = activity;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int location) {
        return menuList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    public MenuList getMenuFromList(int position) {
        return menuList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched from the activity on first use.
        if (inflater == null) inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_grid_item, parent, false);
            holder = new ViewHolder();
            holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
            // The font asset is loaded only when a cell is first created; recycled cells keep it.
            holder.menu_name.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled cell still shows its previous entry's name.
        holder.menu_name.setText(menuList.get(position).getName());
        return convertView;
    }
}
