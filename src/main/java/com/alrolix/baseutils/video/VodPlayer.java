package com.alrolix.baseutils.video;

/**
 * A player of a video file (not a live stream): it can pause and seek.
 */
public interface VodPlayer {
    void pause();

    /** Milliseconds from the start. */
    void seekTo(long position);

    /** Milliseconds; 0 while unknown. */
    long getDuration();

    long getCurrentPosition();
}
