package com.privotia.mall.activity.media

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.privotia.mall.R

/**
 * The live / replay player of PlayerFragmentTX. The served Tencent LiteAV player needs its native
 * code, which cannot run here, so this view plays through the platform VideoView: start(url) plays
 * a stream or a replay record, progress (seconds played) is reported every second, the end of a
 * record is reported with its url, and a failure shows a tap-to-retry placeholder (failClick).
 * Rotation and render mode only turn / fit the picture.
 */
class TxPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleObserver {

    interface PlayerCompleteListener {
        fun onPlayerComplete(url: String)
    }

    interface PlayerProgressListener {
        fun onPlayerProgress(playableDuration: Float)
    }

    private val videoView = VideoView(context)
    private val failView = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var url: String = ""
    private var rotation = 0
    private var completeListener: PlayerCompleteListener? = null
    private var progressListener: PlayerProgressListener? = null
    private var resumeOnStart = false

    private val progressTask = object : Runnable {
        override fun run() {
            if (videoView.isPlaying) {
                progressListener?.onPlayerProgress(videoView.currentPosition / 1000f)
            }
            handler.postDelayed(this, 1000)
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        failView.setText(R.string.live_player_retry)
        failView.setTextColor(Color.WHITE)
        failView.gravity = Gravity.CENTER
        failView.visibility = GONE
        failView.setOnClickListener { failClick() }
        addView(failView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView.setOnCompletionListener { completeListener?.onPlayerComplete(url) }
        videoView.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
            failView.visibility = VISIBLE
            true
        }
        videoView.setOnPreparedListener { failView.visibility = GONE }
    }

    fun start(url: String) {
        start(url, true)
    }

    /**
     * Plays url from its start; isLive marks a live stream (no end is expected).
     */
    fun start(url: String, isLive: Boolean) {
        this.url = url
        failView.visibility = GONE
        if (url.isEmpty()) {
            failView.visibility = VISIBLE
            return
        }
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
        handler.removeCallbacks(progressTask)
        handler.post(progressTask)
    }

    /** Tapping the failure placeholder plays the last url again. */
    fun failClick() {
        if (url.isNotEmpty()) {
            start(url)
        }
    }

    fun changeRotation() {
        rotation = (rotation + 90) % 360
        videoView.rotation = rotation.toFloat()
    }

    /** true: fill the view (crop), false: fit the whole picture. */
    fun setRenderMode(fill: Boolean) {
        videoView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, if (fill) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    fun setOnPlayerCompleteListener(listener: PlayerCompleteListener?) {
        completeListener = listener
    }

    fun setOnPlayerProgressListener(listener: PlayerProgressListener?) {
        progressListener = listener
    }

    fun exitPictureInPictureMode() {
        setRenderMode(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumeOnStart = videoView.isPlaying
        if (resumeOnStart) videoView.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (resumeOnStart) videoView.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacks(progressTask)
        videoView.stopPlayback()
    }
}
