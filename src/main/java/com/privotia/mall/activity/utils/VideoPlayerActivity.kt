/*
 * Plays a single video in full screen, given by a path and an optional cover image. start puts
 * both into the intent. initView ties a FreshVideoView to this activity's lifecycle, and initData
 * hides its screen-change control and wires the close button. loadData hands the path and cover to
 * the view, or calls error() when no path came in.
 */
package com.privotia.mall.activity.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshVideoView
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

class VideoPlayerActivity : BaseActivity() {
    companion object {
        /**
         * Null arguments are left out of the intent, so getStringExtra later returns null for
         * them. A null context does nothing.
         */
        fun start(mContext: Context?, videoPath: String?, videoCover: String?) {
            if (mContext != null) {
                val intent =
                    Intent(mContext, VideoPlayerActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        if (videoPath != null) {
                            putExtra("videoPath", videoPath)
                        }
                        if (videoCover != null) {
                            putExtra("videoCover", videoCover)
                        }
                    }
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getLayoutId(): Int = R.layout.activity_video_player

    override fun initView() {
        // Registering the view as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        this.lifecycle.addObserver(findViewById<FreshVideoView>(R.id.videoView))
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = R.color.colorTransparent
        }
    }

    override fun initData() {
        findViewById<FreshVideoView>(R.id.videoView).apply {
            hideScreenChange()
        }
        findViewById<ImageView>(R.id.btn_close).debounceClick {
            closeActivity()
        }
    }

    override fun loadData() {
        val videoPath = intent.getStringExtra("videoPath")
        val videoCover = intent.getStringExtra("videoCover")
        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(videoPath)) {
            error()
            return
        }
        // The second argument is passed as null, and the cover may be null as well.
        findViewById<FreshVideoView>(R.id.videoView).setData(videoPath, null, videoCover)
    }
}
