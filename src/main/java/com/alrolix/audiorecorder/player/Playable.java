package com.alrolix.audiorecorder.player;

/**
 * A piece of audio the player can play: where it is and how long it lasts.
 */
public interface Playable {
    /** Length in milliseconds. */
    long getDuration();

    /** Local file path or URL. */
    String getPath();

    boolean isAudioEqual(Playable playable);
}
