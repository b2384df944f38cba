/*
 * Streams the URL passed in the "videoUrl" extra through a MediaPlayer. A buffering dialog stays
 * up until the player is prepared, then playback starts, and the screen closes when the audio
 * ends.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

public class AudioPlay extends Activity {
    MediaPlayer mp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);

        String videoUrl = getIntent().getExtras().getString("videoUrl");

        Log.i("android", "videoUrl " + videoUrl);

        try {

            final ProgressDialog pd = new ProgressDialog(AudioPlay.this);
            pd.setMessage("Buffering.....");
            pd.show();
            mp = new MediaPlayer();
            // The stream type must be set before the player is prepared, which happens below.
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Runs once preparation finishes: it closes the buffering dialog and starts playback.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    pd.dismiss();
                    mp.start();

                }
            });

            mp.setDataSource(videoUrl);

            // Returns at once; the prepared listener above fires when enough data has been
            // buffered.
            mp.prepareAsync();


            // When playback ends, the screen closes on its own.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    AudioPlay.this.finish();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped after the default back handling has started finishing the screen.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        // However the screen ends, the player is freed and playback goes with it.
        mp.release();
        super.onDestroy();
    }
}
