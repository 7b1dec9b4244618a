/*
 * Hosts a video editor view for the fresh-evaluation flow. start() opens this screen for a result,
 * optionally passing a source video path, and initView configures the editor for publishing, loads
 * that path and initialises the player. Six buttons each open TCVideoEffectActivity with their own
 * type number, and every returning result initialises the player again. A successful edit sends
 * the output and cover paths back to the caller, while the lifecycle callbacks start, stop and
 * release the editor.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.activity.media.TCVideoEffectActivity
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig
import kotlinx.android.synthetic.main.activity_fresh_evaluating_video_edit.*

class FreshEvaluatingVideoEdit : BaseActivity() {
    companion object {
        /**
         * Does nothing unless mContext is a BaseActivity, because the screen is started for a
         * result with request code 0. A null path leaves the extra unset, which initView treats
         * the same as an empty path.
         */
        fun start(mContext: Context, path: String? = null) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, FreshEvaluatingVideoEdit::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (path != null) {
                    intent.putExtra("key_video_editer_path", path)
                }
                mContext.startActivityForResult(intent, 0)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private fun startEffectActivity(effectType: Int) {
        TCVideoEffectActivity.start(context, effectType)
    }

    override fun initView() {
        videoEdit.setConfig(UGCKitEditConfig().apply {
            isPublish = true
        })
        videoEdit.setOnVideoEditListener(object : IVideoEditKit.OnEditListener {
            override fun onEditCompleted(result: UGCKitResult?) {
                // Only errorCode 0 counts as success. The caller then receives RESULT_VIDEO with
                // both paths, and a null path is sent as an empty string.
                if (result != null && result.errorCode == 0) {
                    val intent = Intent()
                    intent.putExtra("key_video_editer_path", result.outputPath ?: "")
                    intent.putExtra("coverpath", result.coverPath ?: "")
                    setResult(FreshEvaluatingRecord.RESULT_VIDEO, intent)
                } else {
                    ToastUtil.show(String.format("出错了%s", result?.descMsg))
                }
                // The screen closes on both branches, so after an error it closes without setting
                // RESULT_VIDEO.
                closeActivity()
            }

            override fun onEditCanceled() {
                closeActivity()
            }
        })
        val videoPath = intent.getStringExtra("key_video_editer_path")
        // A missing or empty path skips setVideoPath, but initPlayer still runs.
        if (!TextUtils.isEmpty(videoPath)) {
            videoEdit.setVideoPath(videoPath)
        }
        videoEdit.initPlayer()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = R.color.colorGrayBlack
        }
    }

    override fun viewLoaded() {
        // Each button passes a fixed type from 1 to 6, in button order, to the effect screen.
        tv_bgm.debounceClick { startEffectActivity(1) }
        tv_motion.debounceClick { startEffectActivity(2) }
        tv_speed.debounceClick { startEffectActivity(3) }
        tv_filter.debounceClick { startEffectActivity(4) }
        tv_paster.debounceClick { startEffectActivity(5) }
        tv_subtitle.debounceClick { startEffectActivity(6) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any returning result, such as from an effect screen, and initialises the player
        // again.
        videoEdit.initPlayer()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        videoEdit.backPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoEdit.release()
    }

    // The player runs only while the screen is resumed: onPause stops it, onResume starts it and
    // onDestroy releases it.
    override fun onPause() {
        super.onPause()
        videoEdit.stop()
    }

    override fun onResume() {
        super.onResume()
        videoEdit.start()
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_evaluating_video_edit
    override fun loadData() {}
}
