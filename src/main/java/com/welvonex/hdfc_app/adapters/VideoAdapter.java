/*
 * Binds a list of Contest_Video records to cells that reuse the selfie_list_item layout, keeping
 * each cell's views in a ViewHolder stored in the view tag. Each cell shows the decoded name, the
 * like count, a thumbnail that PicassoTrustAll loads from the video upload path, and a like or
 * liked icon. Tapping the icon flips the record's like flag and count, redraws the list and sends
 * the video id to the VideoContest singleton. Tapping the thumbnail starts ExoVideoActivity with
 * the full video URL that was saved in the thumbnail's tag when the row was bound.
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
import android.widget.TextView;

import com.welvonex.hdfc_app.ExoVideoActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.VideoContest;
import com.welvonex.hdfc_app.data.Contest_Video;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    Activity activity;
    private LayoutInflater inflater;
    /**
     * The constructor stores this reference without copying the list, so like toggles change the
     * caller's Contest_Video objects.
     */
    List<Contest_Video> videoContestList = null;
    Constants constant=new Constants();

    public VideoAdapter(Activity activity, List<Contest_Video> videoContestList ) {
        this.activity = activity;
        this.videoContestList=videoContestList;
    }

    @Override
    public int getCount() {
        return videoContestList.size();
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
     * Returns the Contest_Video at a position, since getItem returns null; a position outside
     * 0..getCount()-1 makes List.get throw.
     */
    public Contest_Video getImageFromList(int position) {
        return videoContestList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Looked up once, on the first getView call, and reused afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Only a newly inflated row gets its views looked up and the font applied; a recycled row
        // takes its holder from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.selfie_list_item, null);
            holder = new ViewHolder();

            WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int totalwidth = display.getWidth();

            // The font is loaded from assets for each new row, not for recycled ones.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");

            holder.txtName= (TextView) convertView.findViewById(R.id.txtName);
            holder.txtName.setTypeface(typeFace);

            holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.imgLike=(ImageView) convertView.findViewById(R.id.imgLike);
            holder.txtLike= (TextView) convertView.findViewById(R.id.txtLike);
            holder.txtLike.setTypeface(typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty or null name sets empty text so a reused row does not keep an earlier name; any
        // other name is decoded by getEmojiFromString.
        if (!TextUtils.isEmpty(videoContestList.get(position).getName()))
        {
            holder.txtName.setText(getEmojiFromString(videoContestList.get(position).getName()));
        }
        else
        {
            holder.txtName.setText("");
        }

        // The thumbnail URL joins the base address, VIDEO_UPLOAD and the thumbnail file name.
        String Url= constant.WEBSERVICE_URL+constant.VIDEO_UPLOAD+videoContestList.get(position).getThumb_name();

        if(!TextUtils.isEmpty(Url)) {
            PicassoTrustAll.getInstance(activity)
                    .load(Url)
                    .placeholder(R.color.gray)
                    .into(holder.grid_image);
        }

        // A like value of "0", in any case, shows the like drawable; any other value shows liked.
        if(videoContestList.get(position).getLike().equalsIgnoreCase("0"))
        {
            holder.imgLike.setImageResource(R.drawable.like);
        }
        else {
            holder.imgLike.setImageResource(R.drawable.liked);
        }


        if (!TextUtils.isEmpty(videoContestList.get(position).getTotal_likes()))
        {
            holder.txtLike.setText(videoContestList.get(position).getTotal_likes());
        }

        // Built from the video file name rather than the thumbnail name and kept in the image tag,
        // which the thumbnail click handler reads back.
        final  String videoUrl= constant.WEBSERVICE_URL+constant.VIDEO_UPLOAD+videoContestList.get(position).getFile_name();
        holder.grid_image.setTag(videoUrl);

        holder.imgLike.setTag("" + position);
        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This local position is parsed from the tag set above and takes the place of
                    // the captured one inside the handler.
                    int position=Integer.parseInt(v.getTag().toString());
                   Contest_Video video= videoContestList.get(position);

                    // Unliked with count "7" becomes liked with "8"; liked with "8" goes back to
                    // "7" and "0".
                    if(video.getLike().equalsIgnoreCase("0"))
                    {
                        video.setLike("1");
                        // A count that is not an integer throws NumberFormatException here; it is
                        // logged, and neither the redraw nor the VideoContest call runs.
                        int likeCount= Integer.valueOf(video.getTotal_likes());
                        likeCount++;
                        video.setTotal_likes(""+likeCount);
                    }
                    else
                    {
                        int likeCount= Integer.valueOf(video.getTotal_likes());
                        likeCount--;
                        video.setTotal_likes(""+likeCount);
                        video.setLike("0");
                    }
                    // Redraws the list from the edited record, then reports the video id to
                    // VideoContest.
                    notifyDataSetChanged();
                    VideoContest.getInstance().setLike(video.getId());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.grid_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag holds the video URL built when the row was bound, so no list
                        // lookup is needed.
                        String videoUrl = (v.getTag().toString());

                        Intent fullImage = new Intent(activity, ExoVideoActivity.class);
                        fullImage.putExtra("videoUrl", videoUrl);
                        activity.startActivity(fullImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        return convertView;
    }

    static class ViewHolder {
        ImageView grid_image, imgLike;
        TextView txtName,txtLike;
    }
    // Turns literal "\\uXXXX" sequences in the text into their characters
    public static String getEmojiFromString(String str)
    {
        // Input that contains no backslash-u pair comes back unchanged.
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
            // The text after the last escape is appended before the result is returned.
            decoded = decoded + remaining;
            remaining = decoded;
        }
        return remaining;
    }
}
