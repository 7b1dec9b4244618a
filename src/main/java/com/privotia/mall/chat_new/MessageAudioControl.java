/*
 * Singleton that plays chat voice messages through BaseAudioControl. A ChatBean is wrapped in an
 * AudioMessagePlayable and handed to playAudio. startPlay then installs a player listener that
 * acts only while isCurrent() holds: on completion it finishes play, reports onEndPlay and resets.
 * Errors and interruptions also clear the stored item, which getPlayingAudio returns.
 */
package com.privotia.mall.chat_new;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.audiorecorder.player.Playable;
import com.alrolix.baseutils.BaseApplication;

public class MessageAudioControl extends BaseAudioControl<ChatBean> {
    private static MessageAudioControl mMessageAudioControl = null;
    private ChatBean mItem = null;

    final void cancelPlayNext() {
        setPlayNext(false, null);
    }

    private MessageAudioControl(Context context) {
        super(context, true);
    }

    /**
     * The context argument is not used. The single instance is created from
     * BaseApplication.getInstance() under a class lock.
     */
    public static MessageAudioControl getInstance(Context context) {
        if (mMessageAudioControl == null) {
            synchronized (MessageAudioControl.class) {
                if (mMessageAudioControl == null)
                    mMessageAudioControl = new MessageAudioControl(BaseApplication.getInstance());
            }
        }
        return mMessageAudioControl;
    }

    private void startPlayAudio(ChatBean message, AudioControlListener audioControlListener, int type, boolean isNomarl, long delay) {
        AudioMessagePlayable playable = new AudioMessagePlayable(message);
        playAudio(playable, audioControlListener, type, isNomarl, delay);
    }

    @Override
    protected void startPlay(Playable playable, AudioControlListener audioControlListener) {
        this.audioControlListener = audioControlListener;
        BaseAudioControl.BasePlayerListener basePlayerListener = new BaseAudioControl.BasePlayerListener(player, playable) {
            @Override
            public void onCompletion() {
                // Completion is handled only while isCurrent() holds. The playable is finished,
                // then listener gets onEndPlay with playingAudio, and reset() runs last.
                if (!isCurrent()) {
                    return;
                }
                finishPlay(this.playable);
                if (listener != null) {
                    listener.onEndPlay(playingAudio);
                }
                reset();
            }

            @Override
            public void onError(String s) {
                if (!isCurrent())
                    return;
                super.onError(s);
                // After the base error handling, cancelPlayNext sets the stored item to null.
                cancelPlayNext();
            }

            @Override
            public void onInterrupt() {
                if (!isCurrent())
                    return;
                super.onInterrupt();
                cancelPlayNext();
            }
        };
        basePlayerListener.setAudioControlListener(audioControlListener);
        player.setOnPlayListener(basePlayerListener);
    }

    public boolean isUnreadAudioMessage(ChatBean chatBean) {
        if (TextUtils.equals(chatBean.getType(), ChatMsgType.CHAT_MSG_TYPE_VOICE))
            return true;
        return false;
    }

    /**
     * Only the message is stored, and passing null clears it.
     */
    public void setPlayNext(boolean b, ChatBean message) {
        mItem = message;
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }

    @Override
    public ChatBean getPlayingAudio() {
        return mItem;
    }

    private boolean playNextAudio() {

        return false;
    }

    @Override
    public void startPlayAudioDelay(long millisInFuture, ChatBean item, AudioControlListener
            audioControlListener, int type) {
        // Plays the item after millisInFuture, passing true as the isNomarl flag to playAudio.
        startPlayAudio(item, audioControlListener, type, true, millisInFuture);
    }
}
