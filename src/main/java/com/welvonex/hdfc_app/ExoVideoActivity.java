/*
 * Extends AudioPlay and reuses its mp player, adding video output and an on-screen controller. mp
 * is used right after super.onCreate, so the parent must have set it up by then. The surface
 * callback binds mp to the display once the surface exists. The buffering listener stores the
 * latest percent for the controller. The activity serves as the controller's MediaPlayerControl,
 * with each call passed on to mp, and onDestroy releases mp after the parent's teardown.
 */
package com.welvonex.hdfc_app;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * Full-screen player for the "videoUrl" extra (contest videos and audio clips). AudioPlay streams
 * the URL; this adds the picture surface and the playback controls, shown on touch.
 */
public class ExoVideoActivity extends AudioPlay implements MediaController.MediaPlayerControl {
    MediaController controller;
    /**
     * Latest buffering percent (0-100) reported by mp; stays 0 until the first update.
     */
    int buffered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surface = (SurfaceView) findViewById(R.id.surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display can only be attached once the surface exists, so it is done here and
                // not in onCreate; changes and destruction need no handling.
                mp.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                buffered = percent;
            }
        });
        controller = new MediaController(this);
        controller.setMediaPlayer(this);
        controller.setAnchorView(surface);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch shows the controller and consumes the event.
        controller.show();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, so the parent's teardown still has a usable player.
        mp.release();
    }

    @Override public void start() { mp.start(); }
    @Override public void pause() { mp.pause(); }
    @Override public int getDuration() { return mp.getDuration(); }
    @Override public int getCurrentPosition() { return mp.getCurrentPosition(); }
    @Override public void seekTo(int pos) { mp.seekTo(pos); }
    @Override public boolean isPlaying() { return mp.isPlaying(); }
    @Override public int getBufferPercentage() { return buffered; }
    /**
     * Pause and seeking in both directions are always offered, whatever the stream.
     */
    @Override public boolean canPause() { return true; }
    @Override public boolean canSeekBackward() { return true; }
    @Override public boolean canSeekForward() { return true; }
    @Override public int getAudioSessionId() { return mp.getAudioSessionId(); }
}
