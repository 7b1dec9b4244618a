package com.alrolix.baseutils.video;

/**
 * Events of a VideoPlayer, delivered on the main thread.
 */
public interface VodPlayerObserver {
    void onPreparing();

    void onPrepared();

    void onFirstVideoRendered();

    void onBufferingStart();

    void onBufferingEnd();

    /** How much of the video has been loaded, in percent. */
    void onBuffering(int percent);

    /** Positions in milliseconds. */
    void onCurrentPlayProgress(long currentPosition, long duration, float playableDuration, long bitrate);

    void onSeekCompleted();

    void onCompletion();

    /** errorCode is the platform player's error (e.g. -38 for a call in a wrong state). */
    void onError(int errorCode, int playType);
}
