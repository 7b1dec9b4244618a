package com.privotia.mall.chat_new;

import com.alrolix.audiorecorder.player.Playable;

/**
 * What a BaseAudioControl tells the screen about the audio it plays.
 */
public interface AudioControlListener {
    /** The audio is ready and starts playing. */
    void onAudioControllerReady(Playable playable);

    /** The audio ended, was stopped or could not be played. */
    void onEndPlay(Playable playable);

    /** Playing position in milliseconds. */
    void updatePlayingProgress(Playable playable, long curPosition);
}
