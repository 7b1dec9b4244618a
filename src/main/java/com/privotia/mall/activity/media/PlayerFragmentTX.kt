/*
 * Hosts the live-detail video player and its chat room overlay, toggling full-screen and landscape
 * and keeping the host LiveDetails activity in step. setData, called once the view exists, either
 * plays a single path or plays recorded segments while replaying their stored chat and event
 * messages against playback progress. The completion listener chains the segments in list order.
 * videoStartTime and lastDuration are shared by the completion and progress listeners to time that
 * replay.
 */
package com.privotia.mall.activity.media

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.SocketEventBean
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_palyer_tx.*

class PlayerFragmentTX : BaseFragment() {

    companion object {
        const val TAG = "TAG_FRAGMENT_PLAYER_TX"

        fun newInstance() = PlayerFragmentTX()
    }

    override fun getLayoutId() = R.layout.fragment_palyer_tx

    override fun initView() {}

    override fun loadData() {}
    // Set by setData; its liveStream decides the render mode and supplies the events replayed
    // during recorded playback.
    private var bean: LiveDetailsBean? = null
    // Start time of the record now playing, from its startTime text; 0 when missing or not a
    // number. Event offsets are measured from it.
    private var videoStartTime = 0L
    private var videoPath: String = ""
        set(value) {
            field = value
        }
    private var mIsFullScreen = false
    private var mIsLandscape = false
    // Progress already handled by the replay; reset to 0 when the next record starts or when
    // progress goes backwards.
    private var lastDuration = 0f
    // Recorded segments in play order, as passed to setData.
    private var list: MutableList<LiveDetailsBean.LiveStream.Record>? = null

    override fun viewLoaded() {
        statusBar.notifyHeight()
        statusBar.visibility = View.GONE

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registering the player and chat views lets them react to this fragment's lifecycle
        // events.
        lifecycle.addObserver(playerView)
        lifecycle.addObserver(chatRoomView)

        btn_screen_full.debounceClick {
            changeFull()
        }
        btn_screen_change.debounceClick {
            changeLandscape()
            statusBar.visibility = if (mIsLandscape) View.GONE else View.VISIBLE
        }

        btn_rotation_change.debounceClick {
            playerView.changeRotation()
        }

        btn_placeholder.debounceClick {
            playerView.failClick()
        }
        // When a record finishes, continue with the following one
        playerView.setOnPlayerCompleteListener(object : TxPlayerView.PlayerCompleteListener {
            // Starts the record after the first one whose videoUrl equals the finished url. If the
            // finished url is the last record's or matches none, nothing more plays; a null list
            // is skipped.
            override fun onPlayerComplete(url: String) {
                list?.let { list ->
                    list.lastIndex.run {
                        // An empty list has lastIndex -1, so no range is built and the search is
                        // skipped.
                        if (this < 0) {
                            null
                        } else {
                            0..this
                        }
                    }?.let { it ->
                        val iterator = it.iterator()
                        while (iterator.hasNext()) {
                            val index = iterator.nextInt()
                            if (TextUtils.equals(list[index].videoUrl, url)) {
                                if (index < list.size - 1) {
                                    lastDuration = 0f
                                    videoStartTime =
                                        list[index + 1].startTime?.toLongOrNull() ?: 0L
                                    playerView.start(list[index + 1].videoUrl.orEmpty())
                                }
                                break
                            }
                        }
                    }
                }
            }
        })
    }

    // Both the full-screen button and onBackPressed come here, so the activity is told of every
    // toggle.
    private fun changeFull() {
        mIsFullScreen = !mIsFullScreen
        fullScreen(true)
    }

    // Swaps the icon and informs LiveDetails and the chat view; the render mode changes only when
    // the stream shows a non-empty background image.
    private fun changeLandscape() {
        mIsLandscape = !mIsLandscape
        btn_screen_change.setImageResource(
            if (mIsLandscape) {
                R.mipmap.icon_player_live_portrait
            } else {
                R.mipmap.icon_player_live_landscape
            }
        )
        (activity as? LiveDetails)?.playerLandscape(mIsLandscape)
        bean?.liveStream?.let {
            if (it.showBgImage && !TextUtils.isEmpty(it.bgImage)) {
                playerView?.setRenderMode(mIsLandscape)
            }
        }
        chatRoomView.changeLandscape(mIsLandscape)
    }

    // Applies mIsFullScreen to the views. Leaving full screen while in landscape also leaves
    // landscape, so landscape exists only inside full screen.
    private fun fullScreen(refreshActivity: Boolean) {
        if (mIsFullScreen) {
            btn_screen_full.setImageResource(R.mipmap.icon_player_screen_small)
        } else {
            btn_screen_full.setImageResource(R.mipmap.icon_player_screen_full)
            if (mIsLandscape) {
                changeLandscape()
            }
        }
        (btn_screen_full.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // For example, full screen puts the button 5dp from the top, otherwise 65dp.
            topMargin = if (mIsFullScreen) {
                ScreenUtil.getPxByDp(5)
            } else {
                ScreenUtil.getPxByDp(65)
            }
            btn_screen_full.layoutParams = this
        }
        // INVISIBLE is what setData sets when nothing could be played; then chat visibility and
        // render mode are left as they are.
        if (chatRoomView.visibility != View.INVISIBLE) {
            chatRoomView.visibility = if (mIsFullScreen) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // With a background image the render mode follows landscape, otherwise it follows full
            // screen.
            if (bean?.liveStream?.showBgImage == true && !TextUtils.isEmpty(bean?.liveStream?.bgImage)) {
                playerView?.setRenderMode(mIsLandscape)
            } else {
                playerView?.setRenderMode(mIsFullScreen)
            }
        }
        btn_screen_change.visibility =
            if (mIsFullScreen) {
                View.VISIBLE
            } else {
                View.GONE
            }
        btn_rotation_change.visibility =
            if (mIsFullScreen) {
                View.VISIBLE
            } else {
                View.GONE
            }
        statusBar.visibility = if (mIsFullScreen) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (refreshActivity) {
            (activity as? LiveDetails)?.playerFull(mIsFullScreen)
        }
    }

    // Goes through the button's debounced click, so it toggles exactly like a tap.
    fun clickFullScreen() {
        btn_screen_full.performClick()
    }


    fun onBackPressed() {
        changeFull()
    }

    // Returns at once before the view exists. A non-empty videoPath wins over list; otherwise the
    // first record plays with replay; with neither, an error toast shows and the chat view turns
    // INVISIBLE. Ends by applying full-screen state without notifying the activity.
    fun setData(
        list: MutableList<LiveDetailsBean.LiveStream.Record>?,
        videoPath: String,
        bean: LiveDetailsBean?
    ) {
        if (view == null) {
            return
        }
        this.bean = bean
        this.list = list
        this.videoPath = videoPath
        // Clears any earlier replay listener, so replay only runs in the record-list case.
        playerView.setOnPlayerProgressListener(null)
        if (!TextUtils.isEmpty(videoPath)) {
            playerView.start(videoPath)
            chatRoomView.setData(bean, false, false)
            chatRoomView.visibility = View.GONE
        } else if (list?.isEmpty() == false) {
            list[0]?.let { record ->
                videoStartTime = record.startTime?.toLongOrNull() ?: 0L
                playerView.start(record.videoUrl.orEmpty(), false)
            }
            chatRoomView.setData(bean, false, true)
            chatRoomView.visibility = View.GONE
            playerView.setOnPlayerProgressListener((object :
                TxPlayerView.PlayerProgressListener {
                override fun onPlayerProgress(playableDuration: Float) {
                    // The same progress reported twice delivers nothing new.
                    if (lastDuration == playableDuration) {
                        return
                    }
                    // Progress lower than before clears the shown messages and restarts the window
                    // at 0, so every event from the start up to the new position is delivered
                    // again.
                    if (lastDuration > playableDuration) {
                        chatRoomView?.clearMessageList()
                        lastDuration = 0f
                    }
                    bean?.liveStream?.events?.iterator()?.forEach {
                        // Event offset from the record start. For example, createAt 1030 with
                        // videoStartTime 1000 gives 30, delivered on the tick where progress
                        // passes from at or below 30 to above it.
                        val time = it.createAt - videoStartTime
                        // Window is lastDuration inclusive to playableDuration exclusive; events
                        // with a negative offset never pass.
                        if (time < playableDuration
                            && time >= lastDuration
                        ) {
                            if (TextUtils.equals(it.event.type, "event")) {
                                // The payload is turned back into JSON and parsed as
                                // SocketEventBean; a null result is skipped.
                                val data = AlroLixNewHttpUtils.getBean(
                                    BaseApplication.getGson().toJson(it.event.data),
                                    SocketEventBean::class.java
                                ) as SocketEventBean?
                                data?.let {
                                    chatRoomView?.onEventMessageArrivedBypass(it)
                                }
                            }
                            if (TextUtils.equals(it.event.type, "chat_room_message")
                                || TextUtils.equals(it.event.type, "chat_room_system_message")
                            ) {
                                val data = (AlroLixNewHttpUtils.getBean(
                                    BaseApplication.getGson().toJson(it.event.data),
                                    LiveChatBean.Data::class.java,
                                    false
                                ) as LiveChatBean.Data?) ?: return@forEach
                                chatRoomView?.onChatRoomMessageArrivedBypass(
                                    LiveChatBean(
                                        data, it.event.type
                                    )
                                )
                            }
                        }
                    }
                    // Saved so the next tick only delivers events from this point on.
                    lastDuration = playableDuration
                }
            }))
        } else {
            ToastUtil.show(R.string.tips_Error)
            // INVISIBLE here, rather than GONE, is what later fullScreen calls check to leave the
            // chat view alone.
            chatRoomView.visibility = View.INVISIBLE
        }
        fullScreen(false)
    }

    fun exitPictureInPictureMode() {
        // Delegates to the player view.
        playerView.exitPictureInPictureMode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
