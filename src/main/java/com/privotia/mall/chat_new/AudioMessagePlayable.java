/*
 * Adapts a ChatBean audio message to the player's Playable interface, reading duration and URL
 * from the message's audio part.
 */
package com.privotia.mall.chat_new;

import android.text.TextUtils;

import com.alrolix.audiorecorder.player.Playable;

public class AudioMessagePlayable implements Playable {
    private ChatBean message;

    public ChatBean getMessage() {
        return message;
    }

    public AudioMessagePlayable(ChatBean message) {
        this.message = message;
    }

    @Override
    public long getDuration() {
        // Scales the audio duration by 1000 into a long, e.g. 5 gives 5000L.
        return (long) message.getAudio().getDuration() * 1000L;
    }

    @Override
    public String getPath() {
        return message.getAudio().getUrl();
    }

    @Override
    public boolean isAudioEqual(Playable playable) {
        // Two playables count as the same audio when their paths match. TextUtils.equals also
        // treats two null paths as equal.
        return TextUtils.equals(playable.getPath(), message.getAudio().getUrl());
    }
}
