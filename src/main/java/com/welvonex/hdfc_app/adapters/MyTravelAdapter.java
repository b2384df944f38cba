/*
 * Shows gallery entries as rows, each with the entry's name and a preview picture loaded with
 * Picasso from the web service's gallery image path plus the entry's file name. Rows are inflated
 * once, their views are cached in a ViewHolder kept in the row's tag, and recycled rows are simply
 * refilled.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Gallery;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class MyTravelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    List<Gallery> galleryList;
    Activity activity;
    Constants constant = new Constants();

    public MyTravelAdapter(Activity c, List<Gallery> galleryList) {
        activity = c;
        this.galleryList = galleryList;
    }

    public int getCount() {
        return galleryList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers read entries through
     * getImageFromList.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public Gallery getImageFromList(int position) {
        return galleryList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyTravelAdapter.ViewHolder holder = null;
        // The inflater is fetched from the activity on the first bind and then kept.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Views and the light font are set up only for a newly inflated row; a recycled row takes
        // its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mytravel_new_row, null);
            holder = new ViewHolder();

            Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getWidth();

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.image_title_txt = (TextView) convertView
                    .findViewById(R.id.video_title_txt);
            holder.image_title_txt.setTypeface(typeFace);

            holder.image_preview_img = (ImageView) convertView.findViewById(R.id.video_preview_img);


            convertView.setTag(holder);

        } else {
            holder = (MyTravelAdapter.ViewHolder) convertView.getTag();
        }

        holder.image_title_txt.setText(galleryList.get(position).getName());
        // The URL is the web service base, then the gallery image path, then the entry's file
        // name.
        holder.image_url = constant.WEBSERVICE_URL + constant.GALLERY_IMAGE + galleryList.get(position).getFile_name();
        // The gray colour fills the preview while the picture loads, so a recycled row does not
        // keep showing its previous item's picture.
        PicassoTrustAll.getInstance(activity).load(holder.image_url).placeholder(R.color.gray).into(holder.image_preview_img);

        return convertView;
    }

    static class ViewHolder {
        TextView image_title_txt;
        ImageView image_preview_img;
        String image_url;


    }
}
