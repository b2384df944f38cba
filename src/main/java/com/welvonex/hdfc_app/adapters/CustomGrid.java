/*
 * Feeds a grid of gallery images where each tile is a square image half the screen width with a
 * caption under a shared font. getView inflates and sizes a tile only when there is no recycled
 * view, then on each bind sets the caption and loads the image from a URL joined from constants
 * and the item's file name. getItem and getItemId return null and 0, so callers take entries from
 * getImageFromList.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Gallery;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class CustomGrid extends BaseAdapter{
    Constants constant = new Constants();
    Activity activity;
    List<Gallery> galleryList;
    private Context mContext;
    private LayoutInflater inflater;

    public CustomGrid(Activity c, List<Gallery> galleryList) {
        activity = c;
        this.galleryList = galleryList;
    }
    public int getCount() {
        return galleryList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Typed accessor; it throws IndexOutOfBoundsException outside 0..getCount()-1.
     */
    public Gallery getImageFromList(int position) {
        return galleryList.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sizing, the font and view lookups happen once per inflated tile; a recycled tile's
        // holder comes back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_single_new, null);
            holder = new ViewHolder();

            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display dispDefault = wm.getDefaultDisplay();
            // Width of the default display in pixels, e.g. 1080 gives 540 by 540 image tiles.
            int totalwidth = dispDefault.getWidth();
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"fonts/NotoSans-Light.ttf");

            holder.image_title_txt = (TextView) convertView.findViewById(R.id.grid_text);
            holder.image_title_txt.setTypeface(typeFace);
            holder.image_preview_img = (ImageView) convertView.findViewById(R.id.grid_image);
            // two square tiles per screen width
            holder.image_preview_img.setLayoutParams(new LinearLayout.LayoutParams(totalwidth/2,totalwidth/2));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // An empty name clears the caption so a recycled tile does not keep its old text.
        if (!TextUtils.isEmpty(galleryList.get(position).getName())) {

            holder.image_title_txt.setText(galleryList.get(position).getName());
        } else {
            holder.image_title_txt.setText("");
        }

        holder.image_url = constant.WEBSERVICE_URL + constant.GALLERY_IMAGE + galleryList.get(position).getFile_name();
        // The gray colour resource fills the tile until the image arrives.
        PicassoTrustAll.getInstance(activity).load(holder.image_url).placeholder(R.color.gray).into(holder.image_preview_img);

        return convertView;
    }

    /**
     * Caches the tile's views so recycled tiles skip findViewById.
     */
    static class ViewHolder {
        TextView image_title_txt;
        ImageView image_preview_img;
        String image_url;




    }

}
