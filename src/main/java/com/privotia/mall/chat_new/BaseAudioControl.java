package com.privotia.mall.chat_new;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrolix.audiorecorder.player.AudioPlayer;
import com.alrolix.audiorecorder.player.OnPlayListener;
import com.alrolix.audiorecorder.player.Playable;

/**
 * Plays one audio at a time: starting another audio stops the one playing. A subclass wires the
 * player to its listener in startPlay (normally with a BasePlayerListener) and says which item
 * plays (getPlayingAudio).
 *
 * @param <T> the item an audio belongs to (a chat message)
 */
public abstract class BaseAudioControl<T> {

    protected Context mContext;
    /** Whether the subclass may go on with the next audio after one ends. */
    protected boolean isSupportPlayNext;
    /** The player of the audio playing now, null when none plays. */
    protected AudioPlayer player;
    /** The audio playing now, null when none plays. */
    protected Playable playingAudio;
    protected AudioControlListener audioControlListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStart;

    protected BaseAudioControl(Context context, boolean isSupportPlayNext) {
        this.mContext = context;
        this.isSupportPlayNext = isSupportPlayNext;
    }

    /**
     * Stops what plays and plays playable after delay milliseconds on the given stream.
     *
     * @param isNormal false when the stream type is a one-off (kept for the subclass' calls)
     */
    protected void playAudio(Playable playable, AudioControlListener audioControlListener,
                             int audioStreamType, boolean isNormal, long delay) {
        if (playable == null) {
            return;
        }
        stopAudio();
        playingAudio = playable;
        player = new AudioPlayer(mContext);
        player.setDataSource(playable.getPath());
        startPlay(playable, audioControlListener);
        final AudioPlayer current = player;
        pendingStart = () -> {
            pendingStart = null;
            if (current == player) {
                current.start(audioStreamType);
            }
        };
        if (delay > 0) {
            handler.postDelayed(pendingStart, delay);
        } else {
            pendingStart.run();
        }
    }

    /**
     * Connects the new player (field player) to the listener that follows its play.
     */
    protected abstract void startPlay(Playable playable, AudioControlListener audioControlListener);

    /**
     * The audio ended: the listener is told and nothing plays any more.
     */
    protected void finishPlay(Playable playable) {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
    }

    /** Forgets the audio that played. */
    protected void reset() {
        player = null;
        playingAudio = null;
        audioControlListener = null;
    }

    /**
     * Stops the audio playing (its listener hears onEndPlay).
     */
    public void stopAudio() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        AudioPlayer current = player;
        if (current != null) {
            if (current.isPlaying()) {
                current.stop();
            } else {
                // not started yet: no player callback will come
                Playable stopped = playingAudio;
                AudioControlListener listener = audioControlListener;
                reset();
                if (listener != null) {
                    listener.onEndPlay(stopped);
                }
                return;
            }
        }
        reset();
    }

    public boolean isPlayingAudio() {
        return player != null;
    }

    /** Whether playable is the audio playing now. */
    public boolean isPlayingAudio(Playable playable) {
        return playingAudio != null && playable != null && playingAudio.isAudioEqual(playable);
    }

    public abstract T getPlayingAudio();

    public abstract void startPlayAudioDelay(long millisInFuture, T item,
                                             AudioControlListener audioControlListener, int type);

    /**
     * Follows one player: its callbacks count only while that player and audio are the current
     * ones (isCurrent), so a stopped audio cannot end a newer one.
     */
    public class BasePlayerListener implements OnPlayListener {
        protected AudioPlayer listenerPlayer;
        protected Playable playable;
        protected AudioControlListener listener;

        public BasePlayerListener(AudioPlayer player, Playable playable) {
            this.listenerPlayer = player;
            this.playable = playable;
        }

        public void setAudioControlListener(AudioControlListener audioControlListener) {
            this.listener = audioControlListener;
        }

        public boolean isCurrent() {
            return listenerPlayer != null && listenerPlayer == player && isPlayingAudio(playable);
        }

        @Override
        public void onPrepared() {
            if (!isCurrent()) {
                return;
            }
            if (listener != null) {
                listener.onAudioControllerReady(playable);
            }
        }

        @Override
        public void onCompletion() {
            if (!isCurrent()) {
                return;
            }
            finishPlay(playable);
            if (listener != null) {
                listener.onEndPlay(playable);
            }
            reset();
        }

        @Override
        public void onInterrupt() {
            if (!isCurrent()) {
                return;
            }
            finishPlay(playable);
            if (listener != null) {
                listener.onEndPlay(playable);
            }
            reset();
        }

        @Override
        public void onError(String error) {
            if (!isCurrent()) {
                return;
            }
            finishPlay(playable);
            if (listener != null) {
                listener.onEndPlay(playable);
            }
            reset();
        }

        @Override
        public void onPlaying(long curPosition) {
            if (!isCurrent()) {
                return;
            }
            if (listener != null) {
                listener.updatePlayingProgress(playable, curPosition);
            }
        }
    }
}
