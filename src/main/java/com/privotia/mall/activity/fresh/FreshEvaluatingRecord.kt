package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.privotia.mall.R
import com.privotia.mall.activity.setting.GlideEngine
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.baseutils.model.ToolBarConfig
import java.io.File
import java.io.FileOutputStream

/**
 * Takes the media of a review or recipe step: a video (shot or picked, up to 240 s) or, when
 * images are allowed, pictures. A video returns result 69920 with "key_video_editer_path" and
 * "coverpath" (its first frame saved as JPEG); pictures return result 6 with "list", like
 * PhotoSelectorActivity. isMoreSelect/maxNum: several pictures up to maxNum, else one item.
 */
class FreshEvaluatingRecord : BaseActivity() {
    companion object {
        const val RESULT_VIDEO = 69920
        const val RESULT_IMAGES = 6

        fun start(mContext: Context?, isMoreSelect: Boolean, maxNum: Int) {
            if (mContext !is BaseActivity) {
                return
            }
            val intent = Intent(mContext, FreshEvaluatingRecord::class.java)
            intent.putExtra("isMoreSelect", isMoreSelect)
            intent.putExtra("maxNum", maxNum)
            mContext.startActivityForResult(intent, 0)
            mContext.openActivityAnim()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_photo_selector_new

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.backgroundDrawableResource = R.color.colorWhite
        return config
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun loadData() {
        val maxNum = intent.getIntExtra("maxNum", 0)
        val isMoreSelect = intent.getBooleanExtra("isMoreSelect", false)
        val model = PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_alrolix_style)
            .videoMaxSecond(240)
            .recordVideoSecond(240)
            .maxVideoSelectNum(1)
        if (isMoreSelect && maxNum > 1) {
            model.maxSelectNum(maxNum).isMaxSelectEnabledMask(true)
        } else {
            model.selectionMode(1)
        }
        model.isGif(false)
            .isCompress(false)
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    onMedia(result.orEmpty())
                }

                override fun onCancel() {
                    closeActivity()
                }
            })
    }

    private fun onMedia(result: List<LocalMedia>) {
        val video = result.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) }
        if (video != null) {
            val path = video.realPath ?: video.path
            val intent = Intent()
            intent.putExtra("key_video_editer_path", path)
            intent.putExtra("coverpath", saveCover(path))
            setResult(RESULT_VIDEO, intent)
        } else {
            val list = ArrayList<String>()
            result.forEach { list.add(it.path) }
            setResult(RESULT_IMAGES, Intent().putStringArrayListExtra("list", list))
        }
        closeActivity()
    }

    /**
     * Saves the first frame of the video as the cover; if no frame can be read, the video path
     * itself stands as the cover (Glide draws a frame of a local video).
     */
    private fun saveCover(path: String): String {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val frame: Bitmap? = retriever.getFrameAtTime(0)
            if (frame != null) {
                val file: File = FileUtils.getAlrolixFile("video_cover_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                return file.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
        return path
    }
}
