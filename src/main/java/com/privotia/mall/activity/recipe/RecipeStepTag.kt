/*
 * Lets the user place text or product tags on a recipe step's image and returns the edited step to
 * the caller as JSON. loadData parses the incoming step, and setData sizes and loads the picture,
 * then lays the saved tags onto tagView. Tapping the image opens RecipeStepTagSearch, and the tag
 * it returns arrives in onActivityResult under code 69924. The crop screen returns a replaced step
 * under 69927, which is redrawn through the same setData path. The next button turns every tag
 * back into pixel coordinates and finishes with code 69925.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.tagview.TagInfoBean
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import kotlinx.android.synthetic.main.activity_recipe_step_tag.*

/**
 * 详情 步骤tag
 *
 * 相关链接：
 *  -> 搜索是否关联商品 [RecipeStepTagSearch]
 *  -> 拖拽标签 [com.alrolix.baseutils.tagview.TagImageView]
 */
class RecipeStepTag : BaseActivity() {

    //data
    private lateinit var bean: RecipeBean.Step

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_step_tag
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().run {
            backgroundDrawableResource = R.color.colorBlack
            navigateId = R.mipmap.icon_close_white
            toolBarBackgroundColor = R.color.colorTransparent
            statusBarBackgroundColorRes = R.color.colorBlack
            this
        }
    }

    // Only the add, next and crop listeners do anything here; click and delete on a tag are
    // no-ops. The add and next handlers read bean, which is assigned only in loadData or the 69927
    // result.
    override fun initData() {
        tagView.setClickTagListener { }
        // x and y are the tap position on tagView in pixels. They travel with tagView's measured
        // size so that the 69924 branch below can turn them into fractions of the image.
        tagView.setAddTagListener { _, x, y ->
            val mPhotoWidth = tagView.measuredWidth.toFloat()
            val mPhotoHeight = tagView.measuredHeight.toFloat()
            RecipeStepTagSearch.start(getContext(), BaseApplication.getGson().toJson(
                RecipeStepTagBean(x.toFloat(), y.toFloat(), mPhotoWidth, mPhotoHeight)
            ))
        }
        tagView.setDeleteTagListener { _, _ -> }
        btn_next.debounceClick {
            val mTagInfoList = arrayListOf<RecipeStepTagBean>()
            // Stored tags hold x and y as fractions, so multiplying by width restores pixels. For
            // example, 0.5 × 1080 gives 540.
            for (item in tagView.tagList) {
                // extension carries the listing JSON written in the 69924 branch, and parsing it
                // yields the product link for this tag.
                val listing = AlroLixNewHttpUtils.getBean(item.extension, RecipeStepTagBean.Listing::class.java, false)
                mTagInfoList.add(RecipeStepTagBean(
                    ArithUtil.mul(item.width, item.x).toFloat(),
                    ArithUtil.mul(item.height, item.y).toFloat(),
                    width = item.width,
                    height = item.height,
                    listing = listing,
                    body = item.name
                ))
            }
            bean.tags = mTagInfoList
            // The measured size is saved as strings, and setData reads it back as the picture's
            // aspect ratio the next time this step is opened.
            bean.imgW = tagView.measuredWidth.toString()
            bean.imgH = tagView.measuredHeight.toString()
            // result code read by the caller for an edited step with tags
            setResult(69925, Intent().also {
                it.putExtra("json", BaseApplication.getGson().toJson(bean))
            })
            closeActivity()
        }
        // The cropped step comes back through onActivityResult under result code 69927.
        btn_crop.debounceClick {
            RecipeStepCrop.start(getContext(), bean)
        }
    }

    // The step arrives as JSON under "json". If it cannot be parsed, error() is called and setData
    // is skipped.
    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"),
            RecipeBean.Step::class.java, false) ?: let {
            error(); return
        }
        setData()
    }

    // setData is called on first load and again after every crop, so it rebuilds the ratio, the
    // image and the tag list from the current bean each time.
    private fun setData() {
        (pic.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            if (!TextUtils.isEmpty(bean.imgH)) {
                if (!TextUtils.isEmpty(bean.imgW)) {
                    // The "H," prefix makes ConstraintLayout derive the height from the width.
                    // With imgW 1080 and imgH 1440, the height becomes width × 1440 / 1080. If
                    // either value is empty, the ratio falls back to 3:4.
                    it.dimensionRatio = "H,${bean.imgW}:${bean.imgH}"
                } else {
                    it.dimensionRatio = "H,3:4"
                }
            } else {
                it.dimensionRatio = "H,3:4"
            }
            pic.layoutParams = it
        }
        // The image URL is formatted for width 1080 before Glide loads it into pic.
        GlideLoadUtils.getInstance().load(
            getContext(),
            ImageUrlUtils.ImageUrlFormat(bean.image, 1080),
            pic
        )
        // The tips popup and the saved tags are applied 500 ms later on tagView's queue, so this
        // block runs again after each crop.
        tagView.postDelayed({
            RecipeStepTagTips(getContext()).also {
                it.showAtLocation(tagView, Gravity.CENTER, 0, 0)
            }
            tagView.setTagList(bean.getTagList(true))
        }, 500)
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    // Both child screens are started with request code 0, so only resultCode tells the two results
    // apart.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // tag picked in RecipeStepTagSearch
            69924 -> {
                AlroLixNewHttpUtils.getBean(data?.getStringExtra("json"),
                    RecipeStepTagBean::class.java, false).also {
                    if (it != null) {
                        tagView.addTag(
                            TagInfoBean().also { t ->
                                t.name = it.body
                                // With no product linked, extension is left empty, and btn_next
                                // parses whatever is stored here back into a listing.
                                t.extension = if (it.listing == null) "" else BaseApplication.getGson().toJson(it.listing)
                                t.canMove = true
                                t.width = it.width
                                t.height = it.height
                                t.picWidth = t.width
                                t.picHeight = t.height
                                // The pixel position is divided by the image width sent to the
                                // search screen. A tap at 540 on a 1080-wide view gives 0.5, which
                                // btn_next multiplies back.
                                t.x = ArithUtil.div(it.x, it.width)
                                t.y = ArithUtil.div(it.y, it.height)
                            }
                        )
                    }
                }
            }
            // cropped step returned by RecipeStepCrop
            69927 -> {
                AlroLixNewHttpUtils.getBean(data?.getStringExtra("json"),
                    RecipeBean.Step::class.java, false)?.also {
                    bean = it
                    // resetSize runs before setData, so tagView is reset before the new step's
                    // ratio and tags are applied.
                    tagView.resetSize()
                    setData()
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Wraps a bare image URL in a new step with no tags or size, so setData falls back to a
         * 3:4 ratio.
         */
        fun start(mContext: Context?, imageUrl: String) {
            start(mContext, RecipeBean.Step(image = imageUrl))
        }

        fun start(mContext: Context?, bean: RecipeBean.Step) {
            // Launches only from a BaseActivity context and does nothing otherwise. The result
            // comes back to that activity's onActivityResult as code 69925.
            val activity = mContext as? BaseActivity
            if (activity != null) {
                val intent = Intent(activity, RecipeStepTag::class.java)
                intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                activity.startActivityForResult(intent, 0)
                activity.openActivityAnimVertical()
            }
        }
    }
}
