/*
 * Holds one process-wide pair of Tencent players, a live-stream player and a video-on-demand
 * player, each created on first request with the application context. Requesting either player
 * also records it as the current mode, so setPlayerView attaches a render view to whichever player
 * was requested last.
 */
package com.privotia.mall.activity.media

import com.alrolix.baseutils.BaseApplication
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class FloatingLivePlayer {
    companion object {
        val instance: FloatingLivePlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatingLivePlayer()
        }
    }

    private var livePlayer: V2TXLivePlayer? = null
    private var vodPlayer: TXVodPlayer? = null
    private var isLivePlayer = true

    fun getLivePlayer(): V2TXLivePlayer {
        isLivePlayer = true
        return livePlayer ?: V2TXLivePlayerImpl(BaseApplication.getInstance()).let {
            livePlayer = it
            return it
        }
    }

    fun getVodPlayer(): TXVodPlayer {
        isLivePlayer = false
        return vodPlayer ?: TXVodPlayer(BaseApplication.getInstance()).let {
            vodPlayer = it
            return it
        }
    }

    /**
     * A null view is ignored; until getVodPlayer has been called, the view goes to the live
     * player.
     */
    fun setPlayerView(surface: TXCloudVideoView?) {
        surface?.run {
            if (isLivePlayer) {
                getLivePlayer().setRenderView(surface)
            } else {
                getVodPlayer().setPlayerView(surface)
            }
        }
    }
}
