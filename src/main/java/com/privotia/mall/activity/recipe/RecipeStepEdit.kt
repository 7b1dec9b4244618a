/*
 * An activity screen for editing one recipe step, made of a text body plus at most one image or
 * video shown in a four-column grid. The caller starts it for a result with the step serialized as
 * JSON and a list position. loadData parses the step into bean, fills the text field and seeds the
 * grid. Picker, recorder and tag screens feed results back through onActivityResult, which
 * replaces bean and the grid contents. Each change is followed by notifyImageChange and then
 * notifyButtonChange, so the placeholder tiles and the save button stay in step with the data.
 * Saving returns the edited step as JSON together with the same position.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshEvaluatingRecord
import com.privotia.mall.activity.fresh.FreshEvaluatingVideoEdit
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluatingImageBean
import com.privotia.mall.activity.utils.PhotoSelectorActivity
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.GridDecoration
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_recipe_step_edit.*

class RecipeStepEdit : BaseActivity() {

    // Index of the step in the caller's list. It is read in loadData and sent back untouched with
    // the result, and stays -1 when the intent carries none.
    private var position: Int = -1
    private val adapter = FreshEvaluatingImageAdapter(mutableListOf())

    companion object {
        // Returns silently unless the context is a BaseActivity, because the screen must be
        // started for a result (request code 0) and needs that activity's vertical open animation.
        fun start(mContext: Context?, bean: RecipeBean.Step, position: Int? = -1) {
            val activity = mContext as? BaseActivity ?: return
            activity.startActivityForResult(
                Intent(activity, RecipeStepEdit::class.java)
                    .putExtra("position", position)
                    .putExtra("json", BaseApplication.getGson().toJson(bean))
                , 0
            )
            activity.openActivityAnimVertical()
        }
    }

    private lateinit var bean: RecipeBean.Step
    override fun getLayoutId(): Int = R.layout.activity_recipe_step_edit


    // Placeholder tiles are not counted here. For example, a body of "Boil water" with only the
    // two tips tiles in the grid gives imageCount 0, so the button is dimmed to 0.4 and disabled.
    private fun notifyButtonChange() {
        val imageCount = adapter.data
            .filter {
                TextUtils.equals(it.type, "image") || TextUtils.equals(
                    it.type,
                    "video"
                )
            }
            .size
        if (TextUtils.isEmpty(et.text) || imageCount <= 0) {
            btn_saved.alpha = 0.4f
            btn_saved.isEnabled = false
        } else {
            btn_saved.alpha = 1f
            btn_saved.isEnabled = true
        }
    }

    // Placeholders are always stripped first, so repeated calls never stack duplicates. Both are
    // then re-added only when no real image or video is left; for instance, removing the single
    // image leaves count 0 and the grid shows the two tips tiles.
    private fun notifyImageChange() {
        val count = adapter.data
            .filter {
                TextUtils.equals(it.type, "image") || TextUtils.equals(
                    it.type,
                    "video"
                )
            }
            .size
        adapter.data.removeAll { TextUtils.equals(it.type, "tips_image") }
        adapter.data.removeAll { TextUtils.equals(it.type, "tips_video") }
        if (count < 1) {
            adapter.data.add(FreshEvaluatingImageBean("tips_image", ""))
            adapter.data.add(FreshEvaluatingImageBean("tips_video", ""))
        }
        adapter.notifyDataSetChanged()
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun initView() {
        recyclerView.setGridLayout(4)
        recyclerView.addItemDecoration(
            GridDecoration(
                ScreenUtil.getPxByDp(
                    7.5f
                )
            )
        )
        recyclerView.adapter = adapter
        // Taps are routed by the item's type: placeholders open the photo picker or the recorder,
        // while real items open the matching editor.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { a, v, p ->
            val item = a.data[p] as FreshEvaluatingImageBean
            when {
                TextUtils.equals(item.type, "tips_image") -> {
                    PhotoSelectorActivity.start(context, false, 0)
                }
                TextUtils.equals(item.type, "tips_video") -> {
                    FreshEvaluatingRecord.start(context, false, 0)
                }
                // A null videoPath makes both checks yield null rather than false, so no editor
                // opens.
                TextUtils.equals(item.type, "video") -> {
                    // Only local videos can be edited
                    if (item.videoPath?.startsWith("http://") == false
                        && item.videoPath?.startsWith("https://") == false
                    ) {
                        FreshEvaluatingVideoEdit.start(context, item.videoPath)
                    }
                }
                TextUtils.equals(item.type, "image") -> {
                    // The whole current step is handed over, not only the tapped image.
                    RecipeStepTag.start(context, bean)
                }
            }
        }
        adapter.setOnItemChildClickListener { a, v, p ->
            if (v.id == R.id.item_btn_remove) {
                // After the removal, the placeholders must be restored before the button state is
                // rechecked, or the grid could be left empty.
                a.remove(p)
                notifyImageChange()
                notifyButtonChange()
            }
        }
        // Only afterTextChanged matters: it re-evaluates the save button on each edit.
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                notifyButtonChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().run {
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        backgroundDrawableResource = R.color.colorWhite
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        this
    }

    override fun viewLoaded() {
        btn_saved.debounceClick {
            // The text field is copied into bean only at save time, so earlier typing never
            // touches bean.
            bean.body = et.text.toString()
            val intent = Intent()
            intent.putExtra("position", position)
            intent.putExtra("json", BaseApplication.getGson().toJson(bean))
            // The result carries the unchanged position and the updated step as JSON, mirroring
            // the extras that start() sent.
            setResult(69926, intent)
            closeActivity()
        }
        btn_cancel.debounceClick { closeActivity() }
    }

    override fun loadData() {
        // The current value (-1) is kept as the default when the extra is missing.
        position = intent.getIntExtra("position", position)
        // When parsing yields null, error() runs and bean stays uninitialized, so the
        // isInitialized guard below stops before any use of bean.
        AlroLixNewHttpUtils.getBean(
            intent.getStringExtra("json"),
            RecipeBean.Step::class.java,
            false
        )?.let {
            bean = it
        } ?: error()

        if (!this::bean.isInitialized) {
            return
        }
        et.setText(bean.body)

        // A video takes precedence, with image reused as its cover, so the grid starts with at
        // most one real item.
        if (!TextUtils.isEmpty(bean.video)) {
            adapter.addData(
                FreshEvaluatingImageBean(
                    "video",
                    bean.image ?: "",
                    bean.video ?: "",
                    ""
                )
            )
        } else if (!TextUtils.isEmpty(bean.image)) {
            adapter.addData(FreshEvaluatingImageBean("image", bean.image ?: ""))
        }
        notifyImageChange()
        notifyButtonChange()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are told apart by resultCode only, and requestCode is ignored.
        when (resultCode) {
            // Photos picked
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                // Only the first picked path is used; it is sent on to the tag screen instead of
                // going straight into the grid.
                data?.getStringArrayListExtra("list")?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    RecipeStepTag.start(context, it[0])
                }
            }
            // Recorded video with its cover
            FreshEvaluatingRecord.RESULT_VIDEO -> {
                val videoPath = data?.getStringExtra("key_video_editer_path")
                val coverPath = data?.getStringExtra("coverpath")
                if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
                    ToastUtil.show(R.string.tips_Error)
                    return
                }
                // A fresh Step replaces bean, so any fields other than video and image take Step's
                // defaults. The body is filled again from the text field on save.
                bean = RecipeBean.Step(video = videoPath!!, image = coverPath!!)
                adapter.data
                    .filter { TextUtils.equals(it.type, "video") }
                    .forEach { adapter.data.remove(it) }
                adapter.setNewData(
                    mutableListOf(
                        FreshEvaluatingImageBean(
                            "video",
                            coverPath,
                            videoPath
                        )
                    )
                )
                notifyImageChange()
                notifyButtonChange()
            }
            // Step returned as JSON
            69925 -> {
                // The step comes back whole. The grid is replaced only when the returned step has
                // an image, otherwise it keeps its current items while bean is still swapped.
                AlroLixNewHttpUtils.getBean(
                    data?.getStringExtra("json"),
                    RecipeBean.Step::class.java
                )?.let {
                    bean = it
                    if (!TextUtils.isEmpty(it.image)) {
                        adapter.setNewData(
                            mutableListOf(
                                FreshEvaluatingImageBean(
                                    "image",
                                    bean.image ?: ""
                                )
                            )
                        )
                    }
                    notifyImageChange()
                    notifyButtonChange()
                }
            }
        }
    }
}
