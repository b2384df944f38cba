/*
 * Shows audio contest entries as rows with a preview image, a name and a like count, and lets the
 * user toggle a like or open the file in a player. Each bind builds the file URL from constants,
 * loads it into the preview with a placeholder, and stores the URL and the row position as view
 * tags that the click listeners read back. Tapping the like icon flips the entry's like flag and
 * adjusts its total in memory, redraws the list, then passes the entry id to
 * AudioContest.getInstance().setLike. Tapping the preview starts ExoVideoActivity with the URL as
 * the "videoUrl" extra.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.welvonex.hdfc_app.AudioContest;
import com.welvonex.hdfc_app.ExoVideoActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Contest_Audio;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class AudioAdapter extends BaseAdapter{
    Constants constant = new Constants();
    Activity activity;
    List<Contest_Audio> contest_audios;
    private LayoutInflater inflater;

    public AudioAdapter(Activity c, List<Contest_Audio> contest_audios) {
        activity = c;
        this.contest_audios = contest_audios;
    }
    public int getCount() {
        return contest_audios.size();
    }

    /**
     * Returns null rather than the entry; getImageFromList is the accessor that returns one.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Typed accessor for the entry at position; it throws IndexOutOfBoundsException outside
     * 0..getCount()-1.
     */
    public Contest_Audio getImageFromList(int position) {
        return contest_audios.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // The inflater is fetched on the first bind and reused afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row gets its views looked up and its font set once; a recycled row brings its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_list_item, null);
            holder = new ViewHolder();

            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display dispDefault = wm.getDefaultDisplay();
            int totalwidth = dispDefault.getWidth();
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"fonts/NotoSans-Light.ttf");

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtName.setTypeface(typeFace);
            holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);

            holder.imgLike = (ImageView) convertView.findViewById(R.id.imgLike);
            holder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
            holder.txtLike.setTypeface(typeFace);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        if (!TextUtils.isEmpty(contest_audios.get(position).getName())) {

            holder.txtName.setText(contest_audios.get(position).getName());
        }

        // Joined from the service base, the audio upload path and the entry's file name, with no
        // separator added.
        String url = constant.WEBSERVICE_URL + constant.AUDIO_UPLOAD + contest_audios.get(position).getFile_name();
        if (!TextUtils.isEmpty(url)) {

            PicassoTrustAll.getInstance(activity).load(url).placeholder(R.drawable.audio_preview).into(holder.grid_image);

        }
        // A like value of "0" shows the plain icon and any other value shows the liked icon;
        // getLike() must not return null or this call throws.
        if (contest_audios.get(position).getLike().equalsIgnoreCase("0")) {

            holder.imgLike.setImageResource(R.drawable.like);
        } else {

            holder.imgLike.setImageResource(R.drawable.liked);
        }

        if (!TextUtils.isEmpty(contest_audios.get(position).getTotal_likes())) {

            holder.txtLike.setText(contest_audios.get(position).getTotal_likes());
        }

        // Stored as the preview's tag so the player listener reads the URL of the entry this row
        // currently shows.
        final String videoUrl = constant.WEBSERVICE_URL + constant.AUDIO_UPLOAD + contest_audios.get(position).getFile_name();
        holder.grid_image.setTag(videoUrl);
        // The position is kept as a string tag and overwritten on each bind, so the like listener
        // always acts on the entry currently shown in a recycled row.
        holder.imgLike.setTag("" + position);
        // A new listener replaces the previous one on every bind.
        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    int pos = Integer.valueOf(view.getTag().toString());
                    Contest_Audio audio = contest_audios.get(pos);
                    // Example: like "0" with total "4" becomes like "1" and total "5"; tapping
                    // again turns "5" back into "4" and sets like to "0".
                    if (audio.getLike().equalsIgnoreCase("0")) {

                        audio.setLike("1");
                        // A total that is not a plain integer throws NumberFormatException, which
                        // the catch below logs, skipping the redraw and the setLike call.
                        int totallike = Integer.valueOf(audio.getTotal_likes());
                        totallike = totallike + 1;

                        audio.setTotal_likes("" + totallike);
                    } else {

                        int totallike = Integer.valueOf(audio.getTotal_likes());
                        totallike = totallike - 1;
                        audio.setTotal_likes("" + totallike);
                        audio.setLike("0");
                    }

                    // The list is redrawn from the updated entry before setLike is called, so the
                    // icon and count change on screen right away.
                    notifyDataSetChanged();
                    AudioContest.getInstance().setLike(audio.getId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });


        holder.grid_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // open the player for the tapped item
                try
                {
                    // Any failure here, such as a missing tag, is caught and logged so the tap
                    // cannot crash the list.
                    String url = view.getTag().toString();

                    Intent intent = new Intent(activity, ExoVideoActivity.class);

                    intent.putExtra("videoUrl",url);
                    activity.startActivity(intent);
                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtName,txtLike;
        ImageView imgLike;
        ImageView grid_image;




    }

}
