package com.alrolix.audiorecorder.player;

/**
 * What an AudioPlayer reports while it plays one source. Exactly one of onCompletion, onInterrupt
 * (stopped by the app) and onError ends a play.
 */
public interface OnPlayListener {
    /** The source is ready and playing starts. */
    void onPrepared();

    /** Played to the end. */
    void onCompletion();

    /** Stopped before the end by stop(). */
    void onInterrupt();

    /** The source could not be played; error describes why. */
    void onError(String error);

    /** Position in milliseconds, about every half second while playing. */
    void onPlaying(long curPosition);
}
