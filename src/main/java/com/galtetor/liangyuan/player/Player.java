/*
 * Wraps one MediaPlayer. playUrl resets it and prepares it asynchronously, onPrepared then starts
 * it through play, and play posts a main-thread tick that moves the SeekBar once a second. pause,
 * stop and completion each remove the tick, and completion also sets the bar to full.
 */
package com.galtetor.liangyuan.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays one audio URL or file and moves the given SeekBar along with it once a second.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                // This guards the division when the length is not yet known.
                if (duration > 0) {
                    // The multiplication comes first to keep integer precision: max 100, position
                    // 30000 ms and duration 120000 ms give 100*30000/120000 = 25.
                    skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration);
                }
                // The tick reposts only while playing, so the loop ends by itself once playback
                // pauses, stops or completes.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /** Loads the URL or file path and starts it as soon as it is prepared. */
    public void playUrl(String url) {
        try {
            // Resetting lets a player in any state take a new source, so playUrl can be called
            // again for another track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // This returns at once, and the onPrepared callback later starts playback.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        mediaPlayer.start();
        // The tick is removed before it is posted, so repeated play calls never run two ticks at
        // once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        mediaPlayer.stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        // The bar is set full because the last tick may have lagged up to a second behind the end.
        skbProgress.setProgress(skbProgress.getMax());
    }
}
