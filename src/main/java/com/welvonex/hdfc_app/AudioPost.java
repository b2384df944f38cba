package com.welvonex.hdfc_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/** SelfiePost for an audio clip: multipart upload_contest_audio ("file"), same result contract. */
public class AudioPost extends SelfiePost {
    {
        mime = "audio/*";
        captureAction = MediaStore.Audio.Media.RECORD_SOUND_ACTION;
        endpoint = constant.POST_AUDIO;
        title = R.string.post_audio;
    }

    @Override
    Bitmap preview() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.audio_preview);
    }
}
