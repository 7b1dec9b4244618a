package com.privotia.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alrolix.baseutils.BaseApplication
import com.privotia.mall.activity.media.FloatingLivePlayer
import com.privotia.mall.activity.media.LiveDetails
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Small floating window that keeps a live stream playing over the app's screens after the user
 * leaves the live page ("picture in picture" inside the app). There is one instance; the app adds
 * it to each resumed activity's content while isInPictureInPictureMode() is true and removes it
 * on pause. It shows the shared FloatingLivePlayer's picture, can be dragged, a tap reopens the
 * live page, and "×" closes it and stops playback.
 */
@SuppressLint("ViewConstructor")
class FloatingLiveView private constructor(context: Context) : FrameLayout(context) {

    companion object {
        private var instance: FloatingLiveView? = null

        fun getInstance(): FloatingLiveView {
            return instance ?: FloatingLiveView(BaseApplication.getInstance()).also { instance = it }
        }
    }

    /**
     * Made on first use, so the instance the app asks for on every resume does not load the
     * player's video view until a live is really shown here.
     */
    private val videoView by lazy {
        TXCloudVideoView(context).also { addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    }
    private var inPictureInPicture = false
    private var eventId: String? = null
    private var downRawX = 0f
    private var downRawY = 0f
    private var moved = false
    private var lastTranslationX = 0f
    private var lastTranslationY = 0f

    init {
        setBackgroundColor(Color.BLACK)
        val close = TextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            gravity = Gravity.CENTER
            setOnClickListener { close() }
        }
        addView(close, LayoutParams(dp(28), dp(28), Gravity.END or Gravity.TOP))
        layoutParams = LayoutParams(dp(180), dp(101), Gravity.END or Gravity.BOTTOM).apply {
            rightMargin = dp(12)
            bottomMargin = dp(80)
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    fun isInPictureInPictureMode(): Boolean = inPictureInPicture

    /**
     * Starts showing the shared player's picture in the floating window; eventId is the live the
     * window reopens when tapped.
     */
    fun enterPictureInPictureMode(eventId: String?) {
        this.eventId = eventId
        inPictureInPicture = true
        FloatingLivePlayer.instance.setPlayerView(videoView)
    }

    /**
     * Leaves the floating mode and takes the window off the screen; playback goes on in whatever
     * view the player is given next.
     */
    fun exitPictureInPictureMode() {
        inPictureInPicture = false
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun close() {
        exitPictureInPictureMode()
        FloatingLivePlayer.instance.getLivePlayer().stopPlay()
        FloatingLivePlayer.instance.getVodPlayer().stopPlay(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The window itself handles drags; only taps reach the close button.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downRawX = ev.rawX
            downRawY = ev.rawY
            moved = false
        }
        return ev.actionMasked == MotionEvent.ACTION_MOVE && isDrag(ev)
    }

    private fun isDrag(ev: MotionEvent): Boolean =
        Math.abs(ev.rawX - downRawX) > dp(8) || Math.abs(ev.rawY - downRawY) > dp(8)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (moved || isDrag(event)) {
                    moved = true
                    translationX = event.rawX - downRawX + lastTranslationX
                    translationY = event.rawY - downRawY + lastTranslationY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (moved) {
                    lastTranslationX = translationX
                    lastTranslationY = translationY
                } else {
                    val id = eventId
                    // The activity showing the window starts the live page.
                    val host = (parent as? ViewGroup)?.context ?: context
                    exitPictureInPictureMode()
                    LiveDetails.start(host, id)
                }
            }
        }
        return true
    }

}
