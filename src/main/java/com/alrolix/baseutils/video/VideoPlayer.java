/*
 * Keeps at most one MediaPlayer, with three flags: prepared allows queries and start,
 * startWhenPrepared records whether playback is wanted, and pausedByActivity marks a pause made by
 * onActivityPause. A null mediaPlayer means nothing is open; only release() nulls it and clears
 * prepared, and it runs on stop, on a player error and on a failed setDataSource. Surfaces flow
 * from the render view to whichever player exists, through setupRenderView and the surface
 * callbacks.
 */
package com.alrolix.baseutils.video;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;

import com.alrolix.baseutils.video.view.BaseTextureView;
import com.alrolix.baseutils.video.view.VideoScaleMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video URL into a BaseTextureView with the platform MediaPlayer. start() prepares the
 * source on first use and plays once it is prepared; stop() releases the player, after which
 * start() prepares again. A source that cannot be opened is reported through onError, not thrown.
 * Observers are called on the thread that runs the player's callbacks (the main thread).
 */
public class VideoPlayer implements VodPlayer, BaseTextureView.SurfaceCallback {
    /** playType passed with onError. */
    public static final int PLAY_TYPE_VOD = 0;

    private final List<VodPlayerObserver> observers = new ArrayList<>();
    private String url;
    private MediaPlayer mediaPlayer;
    private BaseTextureView renderView;
    /**
     * Guards every MediaPlayer query, since the player rejects them before preparation completes.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause, stop and completion; the prepared callback plays only if
     * it is still set, so pausing during preparation keeps the video stopped.
     */
    private boolean startWhenPrepared;
    private boolean pausedByActivity;

    public void setContentUrl(String url) {
        this.url = url;
    }

    /**
     * Renders into view from now on; null detaches the current view.
     */
    public void setupRenderView(BaseTextureView view, VideoScaleMode mode) {
        // The old view stops sending surface callbacks here before the new one is hooked up.
        if (renderView != null) {
            renderView.setSurfaceCallback(null);
        }
        renderView = view;
        if (view != null) {
            view.setSurfaceCallback(this);
            view.setScaleMode(mode);
            if (mediaPlayer != null) {
                // The size-changed callback only reaches the view attached at that moment, so a
                // newly attached view gets the current size here.
                view.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            }
        }
        setSurface(view == null ? null : view.getSurface());
    }

    public void setVideoScaleMode(VideoScaleMode mode) {
        if (renderView != null) {
            renderView.setScaleMode(mode);
        }
    }

    public void registerPlayerObserver(VodPlayerObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        // Removing first keeps each observer in the list at most once; with register false this
        // only unregisters.
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void start() {
        startWhenPrepared = true;
        // While preparing, only the flag changes and the prepared callback will start playback; a
        // new player is built only when none exists.
        if (prepared) {
            mediaPlayer.start();
        } else if (mediaPlayer == null) {
            prepare();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the player; the position is lost.
     */
    public void stop() {
        startWhenPrepared = false;
        pausedByActivity = false;
        release();
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            // Positions are in milliseconds; a seek before preparation is dropped, not queued.
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** True while playing, and while preparing with a start pending. */
    public boolean isPlaying() {
        // Right after start() on a new player, prepared is false but the player exists and the
        // flag is set, so this answers true and onActivityPause can cancel the pending start.
        return prepared ? mediaPlayer.isPlaying() : mediaPlayer != null && startWhenPrepared;
    }

    /** Pauses while the screen is away; onActivityResume plays on if this paused it. */
    public void onActivityPause() {
        if (isPlaying()) {
            pause();
            // Set only when this pause stopped something, so a video the user paused stays paused
            // on resume.
            pausedByActivity = true;
        }
    }

    public void onActivityResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            start();
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        setSurface(surface);
    }

    @Override
    public void onSurfaceDestroyed() {
        setSurface(null);
    }

    private void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void prepare() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // Observers hear onPrepared before playback begins.
            for (VodPlayerObserver observer : copy()) observer.onPrepared();
            if (startWhenPrepared) {
                mp.start();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            for (VodPlayerObserver observer : copy()) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) observer.onBufferingStart();
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) observer.onBufferingEnd();
                else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) observer.onFirstVideoRendered();
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            long duration = getDuration();
            for (VodPlayerObserver observer : copy()) {
                observer.onBuffering(percent);
                // The buffered position is duration times percent over 100: 60000 ms at 25 percent
                // gives 15000.0.
                observer.onCurrentPlayProgress(getCurrentPosition(), duration, duration * percent / 100f, 0);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (renderView != null) renderView.setVideoSize(width, height);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            for (VodPlayerObserver observer : copy()) observer.onSeekCompleted();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            startWhenPrepared = false;
            for (VodPlayerObserver observer : copy()) observer.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Releasing before notifying lets an observer call start() to prepare anew; returning
            // true consumes the error so the completion callback does not follow.
            release();
            notifyError(what);
            return true;
        });
        // Sent before setDataSource, so a bad source gives observers onPreparing and then onError.
        for (VodPlayerObserver observer : copy()) observer.onPreparing();
        try {
            mediaPlayer.setDataSource(url);
            if (renderView != null) {
                // A surface that arrives later still reaches the player through
                // onSurfaceAvailable.
                mediaPlayer.setSurface(renderView.getSurface());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing, malformed or unplayable source: report it and drop the player, so a later
            // start() tries again.
            e.printStackTrace();
            release();
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void notifyError(int what) {
        for (VodPlayerObserver observer : copy()) observer.onError(what, PLAY_TYPE_VOD);
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulled even when release throws, so the next start() builds a fresh player.
            mediaPlayer = null;
        }
    }

    /** Observers may unregister themselves while being called. */
    private List<VodPlayerObserver> copy() {
        return new ArrayList<>(observers);
    }
}
