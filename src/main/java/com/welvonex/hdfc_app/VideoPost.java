/*
 * Turns SelfiePost into a video upload by resetting its type fields and overriding its hooks. The
 * instance initializer runs after SelfiePost's field initializers and before onCreate, so the
 * title and endpoint are in place when the form is built.
 */
package com.welvonex.hdfc_app;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * SelfiePost for a video: multipart video_context_add with the video ("file") and a thumbnail
 * made from its first frame ("thumb"), same result contract.
 */
public class VideoPost extends SelfiePost {
    Bitmap thumb;

    {
        mime = "video/*";
        captureAction = MediaStore.ACTION_VIDEO_CAPTURE;
        endpoint = constant.POST_VIDEO;
        title = R.string.post_video;
    }

    @Override
    Bitmap preview() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, uri);
        // Kept in a field because addParts needs it; it is set only when a file is chosen.
        thumb = retriever.getFrameAtTime();
        return thumb;
    }

    @Override
    void addParts(MultipartBody.Builder multi) {
        super.addParts(multi);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The thumbnail's file name appends .jpg to the video's, so clip.mp4 becomes clip.mp4.jpg.
        multi.addFormDataPart("thumb", fileName + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
    }
}
