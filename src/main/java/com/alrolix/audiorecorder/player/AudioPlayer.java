/*
 * Plays one audio source through a MediaPlayer and reports each stage to an OnPlayListener. start
 * frees any earlier player, builds a new one and prepares it asynchronously. The prepared callback
 * starts playback, sets isPlaying and begins a main-thread loop that reports the position every
 * 500 ms. Completion, errors, setup exceptions and stop all go through release, which ends the
 * loop, clears the flag and frees the player, and then the listener is told. Each callback first
 * checks that its MediaPlayer is still the current one, so events from a released player are
 * dropped.
 */
package com.alrolix.audiorecorder.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio source (local path or URL) with a MediaPlayer and reports to an
 * OnPlayListener. A player plays once: after it ends or is stopped, make a new one.
 */
public class AudioPlayer {
    /**
     * Milliseconds between position reports, so onPlaying fires about twice a second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    /**
     * Bound to the main looper, so progressTask and its listener calls run on the main thread
     * whichever thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String dataSource;
    private OnPlayListener listener;
    private boolean isPlaying = false;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // release also removes pending posts; this check stops a run already in flight from
            // rescheduling itself.
            if (mediaPlayer == null || !isPlaying) {
                return;
            }
            if (listener != null) {
                listener.onPlaying(getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public AudioPlayer(Context context, String dataSource, OnPlayListener listener) {
        this(context);
        this.dataSource = dataSource;
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public OnPlayListener getOnPlayListener() {
        return listener;
    }

    /**
     * Prepares the source and plays it on the given stream (AudioManager.STREAM_*).
     */
    public void start(int audioStreamType) {
        // Frees the player from an earlier start, so a second start replaces that play instead of
        // running two at once.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(audioStreamType)
                    .build());
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(mp -> {
                // release nulls mediaPlayer before freeing it, so a prepared event from a replaced
                // player ends here instead of starting it.
                if (mediaPlayer != mp) {
                    return;
                }
                mp.start();
                isPlaying = true;
                if (listener != null) {
                    listener.onPrepared();
                }
                handler.post(progressTask);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayer != mp) {
                    return;
                }
                // Released before the listener runs, so a listener that calls start again gets a
                // fresh player and isPlaying() already reads false.
                release();
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mediaPlayer != mp) {
                    return true;
                }
                release();
                if (listener != null) {
                    listener.onError("MediaPlayer error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // Returns at once; playback begins in the prepared listener, so isPlaying() stays
            // false until then.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source throws here; the half-built player is freed, and String.valueOf turns a
            // null message into "null".
            release();
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    public void start() {
        start(AudioManager.STREAM_MUSIC);
    }

    /**
     * Stops a running play; the listener hears onInterrupt.
     */
    public void stop() {
        // Without a player there is nothing to interrupt, so onInterrupt is not reported after a
        // play has already ended.
        if (mediaPlayer == null) {
            return;
        }
        release();
        if (listener != null) {
            listener.onInterrupt();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && isPlaying;
    }

    /** Milliseconds, 0 before the source is prepared. */
    public long getDuration() {
        try {
            // Answers 0 until prepared, and the catch turns a query rejected in the player's
            // current state into 0 as well.
            return mediaPlayer != null && isPlaying ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public long getCurrentPosition() {
        try {
            return mediaPlayer != null && isPlaying ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        isPlaying = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // Cleared before stop and release, so callbacks raised while the player shuts down
            // fail the identity check.
            mediaPlayer = null;
            try {
                // stop throws when the player was never prepared; release below still frees it.
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
        }
    }
}
