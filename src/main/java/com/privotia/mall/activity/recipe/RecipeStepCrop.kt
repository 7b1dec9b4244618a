package com.privotia.mall.activity.recipe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.R
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.soundcloud.android.crop.Crop
import java.io.File

/**
 * Crops the picture of a recipe step (3:4, android-crop). A remote picture is fetched to a file
 * first. Returns result 69927 with the step as "json": its image is the cropped local file, imgW /
 * imgH its size, and its tags are cleared, since their positions belonged to the old picture.
 * Cancelling returns nothing.
 */
class RecipeStepCrop : BaseActivity() {
    companion object {
        fun start(mContext: Context, bean: RecipeBean.Step) {
            val intent = Intent(mContext, RecipeStepCrop::class.java)
            intent.putExtra("json", BaseApplication.getGson().toJson(bean))
            if (mContext is Activity) {
                mContext.startActivityForResult(intent, 0)
            } else {
                mContext.startActivity(intent)
            }
        }
    }

    private lateinit var bean: RecipeBean.Step
    private lateinit var output: File

    override fun getLayoutId(): Int = R.layout.activity_recipe_step_crop

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.recipe_step_crop_title
        return config
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"), RecipeBean.Step::class.java, false)
            ?: let { error(); return }
        val image = bean.image
        if (image.isNullOrEmpty()) {
            error()
            return
        }
        output = FileUtils.getAlrolixFile("recipe_step_crop_${System.currentTimeMillis()}.jpg")
        if (image.startsWith("http://") || image.startsWith("https://")) {
            showLoading()
            Glide.with(this).asFile().load(image).into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    dismissLoading()
                    crop(Uri.fromFile(resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    error()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        } else {
            crop(if (image.startsWith("content:") || image.startsWith("file:")) Uri.parse(image) else Uri.fromFile(File(image)))
        }
    }

    private fun crop(source: Uri) {
        Crop.of(source, Uri.fromFile(output)).withAspect(3, 4).start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != Crop.REQUEST_CROP) {
            return
        }
        if (resultCode == Activity.RESULT_OK && output.exists()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(output.absolutePath, options)
            bean.image = output.absolutePath
            if (options.outWidth > 0 && options.outHeight > 0) {
                bean.imgW = options.outWidth.toString()
                bean.imgH = options.outHeight.toString()
            }
            bean.tags = null
            setResult(69927, Intent().putExtra("json", BaseApplication.getGson().toJson(bean)))
        }
        closeActivity()
    }
}
