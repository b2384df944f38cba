/*
 * Binds a list of Selfie records to grid cells inflated from selfie_list_item, recycling each
 * cell's child views through a ViewHolder kept in the view tag. Each cell shows the decoded name,
 * the like count, a thumbnail that PicassoTrustAll loads from a URL built from Constants, and a
 * like or liked icon. Tapping the icon flips the record's like flag and count in place, redraws
 * the list and passes the gallery id to the SelfieContest singleton. Tapping the thumbnail opens
 * GalleryDetailActivity for that selfie.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Intent;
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

import com.welvonex.hdfc_app.GalleryDetailActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.SelfieContest;
import com.welvonex.hdfc_app.data.Selfie;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class SelfieAdapter extends BaseAdapter {
    Activity activity;
    private LayoutInflater inflater;
    /**
     * The constructor stores this reference without copying the list, so the like handler's edits
     * land in the caller's Selfie objects; getCount, getImageFromList and getView all index into
     * it.
     */
    List<Selfie> selfieList = null;
    /**
     * Supplies WEBSERVICE_URL and SELFIE_UPLOAD when each thumbnail URL is built.
     */
    Constants constant=new Constants();

    public SelfieAdapter(Activity activity, List<Selfie> selfieList) {
        this.activity = activity;
        this.selfieList = selfieList;
    }

    @Override
    public int getCount() {
        return selfieList.size();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Gives callers the Selfie at a position, since getItem returns null; a position outside
     * 0..getCount()-1 makes List.get throw IndexOutOfBoundsException.
     */
    public Selfie getImageFromList(int position) {
        return selfieList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first call and then reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        final ViewHolder holder;
        // With no recycled row, a new one is inflated and its views, font and image size are set
        // up once; a recycled row gets the same holder back from its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.selfie_list_item, null);
            holder = new ViewHolder();

            WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int totalwidth = display.getWidth();

            // The font is loaded from assets for each newly inflated row, never for recycled ones.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.txtName= (TextView) convertView.findViewById(R.id.txtName);
            holder.txtName.setTypeface(typeFace);

            holder.txtLike= (TextView) convertView.findViewById(R.id.txtLike);
            holder.txtLike.setTypeface(typeFace);

            holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.imgLike=(ImageView) convertView.findViewById(R.id.imgLike);
            // Makes the thumbnail square at half the display width; a 1080-pixel-wide display
            // gives 540 by 540.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(totalwidth/2,totalwidth/2);
            holder.grid_image.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Names go through getEmojiFromString, and an empty or null name sets empty text so the
        // row does not keep a previous row's name.
        if (!TextUtils.isEmpty(selfieList.get(position).getName()))
        {
            holder.txtName.setText(getEmojiFromString(selfieList.get(position).getName()));
        }
        else
        {
            holder.txtName.setText("");
        }
        if (!TextUtils.isEmpty(selfieList.get(position).getTotal_likes()))
        {
            holder.txtLike.setText(selfieList.get(position).getTotal_likes());
        }

        // The URL is the base address, then the selfie upload path, then this record's file name.
        String Url= constant.WEBSERVICE_URL+constant.SELFIE_UPLOAD+selfieList.get(position).getFile_name();
        if(!TextUtils.isEmpty(Url)) {
            PicassoTrustAll.getInstance(activity)
                    .load(Url)
                    .placeholder(R.color.gray)
                    .into(holder.grid_image);
        }

        // "0" in any case means not liked and shows the like drawable; every other value shows
        // liked.
        if(selfieList.get(position).getLike().equalsIgnoreCase("0"))
        {
            holder.imgLike.setImageResource(R.drawable.like);
        }
        else {
            holder.imgLike.setImageResource(R.drawable.liked);
        }
        holder.imgLike.setTag("" + position);
        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the record through the position captured when this row was bound, not
                    // through the view tag.
                    Selfie selfiee= selfieList.get(position);

                    // A record with like "0" and count "4" becomes like "1" and count "5"; a liked
                    // record with "5" becomes "4" and like "0".
                    if(selfiee.getLike().equalsIgnoreCase("0"))
                    {
                        selfiee.setLike("1");
                        // Integer.valueOf throws NumberFormatException on an empty or non-numeric
                        // count; the catch below logs it, so the redraw and the SelfieContest call
                        // are skipped.
                        int likeCount= Integer.valueOf(selfiee.getTotal_likes());
                        likeCount++;
                        selfiee.setTotal_likes(""+likeCount);
                    }
                    else
                    {
                        int likeCount= Integer.valueOf(selfiee.getTotal_likes());
                        likeCount--;
                        selfiee.setTotal_likes(""+likeCount);
                        selfiee.setLike("0");
                    }
                    // Redraws from the changed record first, then passes the gallery id on to
                    // SelfieContest.
                    notifyDataSetChanged();
                    SelfieContest.getInstance().setLike(selfiee.getSelfie_gallery_id());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Stores the position as a string; the click handler parses it back to find the record.
        holder.grid_image.setTag("" + position);
        holder.grid_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position=Integer.parseInt(v.getTag().toString());
                    Selfie selfie=selfieList.get(position);

                    // Sends the file name, the name and the "selfie" flag to
                    // GalleryDetailActivity, then applies the slide animations.
                    Intent fullImage=new Intent(activity,GalleryDetailActivity.class);
                    fullImage.putExtra("specificImageName",selfie.getFile_name());
                    fullImage.putExtra("specificImageTitle",selfie.getName());
                    fullImage.putExtra("Checkflag","selfie");
                    activity.startActivity(fullImage);
                    activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView grid_image, imgLike;
        TextView txtName, txtLike;
    }

    // Turns literal "\\uXXXX" sequences in the text into their characters
    public static String getEmojiFromString(String str)
    {

        // Text without a backslash-u pair is returned unchanged.
        String remaining = str;
        if(str.contains("\\u"))
        {
            String decoded = "";
            int index = remaining.indexOf("\\u");
            while(index != -1)
            {

                if(index != 0)
                    decoded = decoded + remaining.substring(0, index);
                String hexCode = remaining.substring(index + 2, Math.min(index + 6, remaining.length()));
                boolean hex = hexCode.matches("[0-9a-fA-F]{4}");
                remaining = remaining.substring(index + (hex ? 6 : 2));
                decoded = decoded + (hex ? String.valueOf((char)Integer.parseInt(hexCode, 16)) : "\\u");
                index = remaining.indexOf("\\u");

            }
            // Appends the text after the last escape.
            decoded = decoded + remaining;
            remaining = decoded;
        }
        return remaining;
    }
}
