/*
 * Binds each Video to a videos_list_row with its title text and a preview image, recycling rows
 * through a ViewHolder in the view's tag. The preview address is built from the v query parameter
 * of any video URL that contains "youtu", using YouTube's public thumbnail address. Any other URL,
 * or one without a v parameter, gives no address, so only the placeholder image shows.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Video;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

/** Video rows: title and preview (a YouTube link's thumbnail, else a placeholder). */
public class VideosListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Created lazily on the first getView call, then reused.
     */
    private LayoutInflater inflater;
    private List<Video> videoList;

    static class ViewHolder {
        TextView video_title_txt;
        ImageView video_preview_img;
    }

    public VideosListAdapter(Activity activity, List<Video> videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the same object as getItem but already typed, so callers skip the cast.
     */
    public Video getVideoFromList(int position) {
        return videoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row is inflated and has its font set; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.videos_list_row, null);
            holder = new ViewHolder();
            holder.video_title_txt = (TextView) convertView.findViewById(R.id.video_title_txt);
            holder.video_title_txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf"));
            holder.video_preview_img = (ImageView) convertView.findViewById(R.id.video_preview_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Video video = videoList.get(position);
        holder.video_title_txt.setText(video.getVideoTitle());
        // Worked example: a watch address whose query is v=abc123 gives "abc123"; a short address
        // that carries the id in its path has no query, so it gives null, as does any URL without
        // "youtu".
        String youtubeId = video.getVideo_url().contains("youtu") ? Uri.parse(video.getVideo_url()).getQueryParameter("v") : null;
        // A null path shows the placeholder and cancels a load left from the row's earlier video.
        PicassoTrustAll.getInstance(activity).load(youtubeId == null ? null : "https://img.youtube.com/vi/" + youtubeId + "/0.jpg")
                .placeholder(R.drawable.video_preview).into(holder.video_preview_img);
        return convertView;
    }
}
