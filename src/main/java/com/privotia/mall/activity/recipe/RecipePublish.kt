/*
 * Lets a user compose a recipe post (name, difficulty, cooking time, cover image or video,
 * ingredients, steps and linked goods) and publish it as new, or edit an existing feed when a
 * feedId extra is passed. Picker and editor screens are launched for results, and onActivityResult
 * routes their data into coverBean and the three list adapters. mediaTaskIndex records whether
 * pending media belongs to the cover (-1) or to a step (its index). publish() works as a resumable
 * loop: it uploads the first local cover or step file it finds, and the upload callback swaps the
 * local path for the returned URL and calls publish() again. The feed request is sent only once no
 * cover or step path lacks an "http" prefix, while notifyButtonChange() re-gates the publish
 * button after field edits and list changes.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View

import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.FreshEvaluatingLinkGoods
import com.privotia.mall.activity.fresh.FreshEvaluatingRecord
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluatingImageBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.recipe.adapter.RecipeMaterialEditAdapter
import com.privotia.mall.activity.recipe.adapter.RecipeStepEditAdapter
import com.privotia.mall.activity.recipe.utils.RecipeDifficultyUtils
import com.privotia.mall.activity.utils.VideoPlayerActivity
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.VerticalDecoration
import com.privotia.mall.utils.ImageUtil
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.bean.VideoSignatureBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.privotia.mall.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef

import kotlinx.android.synthetic.main.activity_recipe_publish.*

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RecipePublish : BaseActivity() {

    companion object {
        /**
         * Opens the screen only from a BaseActivity host, with request code 0. A non-null feedId
         * switches loadData and publish into edit mode; null starts a new recipe.
         */
        fun start(mContext: Context?, feedId: String?) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, RecipePublish::class.java)
                if (feedId != null) {
                    intent.putExtra("feedId", feedId)
                }
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnimVertical()
            }
        }
    }

    /**
     * Cover media; type is "image" or "video", and its paths hold local files until publish()
     * replaces them with uploaded URLs.
     */
    private var coverBean: FreshEvaluatingImageBean? = null
    /**
     * Set by the publish and save buttons just before publish(). It survives the upload round
     * trips, so the final request still knows whether to send status "4".
     */
    private var isDraft: Boolean = false
    private lateinit var mVideoPublish: TXUGCPublish
    private var feedId: String = ""
    /**
     * Target of the media being picked or uploaded: -1 is the cover, and 0 or more is an index
     * into adapter_step.data. The starting -2 matches neither, so results arriving in that state
     * update neither the cover nor a step.
     */
    private var mediaTaskIndex: Int = -2

    private val adapter_material: RecipeMaterialEditAdapter by lazy { RecipeMaterialEditAdapter(java.util.ArrayList()) }
    private val adapter_goods: FreshEvaluatingGoodsAdapter by lazy { FreshEvaluatingGoodsAdapter(java.util.ArrayList()) }
    private val adapter_step: RecipeStepEditAdapter by lazy { RecipeStepEditAdapter(java.util.ArrayList()) }
    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun initView() {
        //初始化视频上传类
        mVideoPublish = TXUGCPublish(BaseApplication.getInstance(), "independence_android")
        mVideoPublish.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {

            }

            // Runs for each upload started by uploadingVideo. On success it writes the returned
            // id, video URL and cover URL into the cover or into the step at mediaTaskIndex, then
            // re-enters publish() so the next local file, or the final request, follows.
            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult?) {
                runOnUiThread {
                    // Both URLs are required, so a result missing either one ends the chain here
                    // with an error, even when retCode is 0.
                    if (TextUtils.isEmpty(result?.videoURL) || TextUtils.isEmpty(result?.coverURL)) {
                        dismissLoading()
                        ToastUtil.show(R.string.tips_Error)
                        return@runOnUiThread
                    }
                    if (result != null && result.retCode == 0) {
                        val videoId = result.videoId ?: ""
                        val videoUrl = result.videoURL ?: ""
                        val cover = result.coverURL ?: ""
                        if (mediaTaskIndex == -1) {
                            coverBean?.apply {
                                this.videoId = videoId
                                videoPath = videoUrl
                                coverPath = cover
                            }
                        }
                        if (mediaTaskIndex >= 0) {
                            // The step takes the uploaded cover URL as its image, so on the next
                            // publish() pass neither its video nor its image is still local.
                            val step = adapter_step.data[mediaTaskIndex] as RecipeBean.Step
                            step.apply {
                                this.videoId = videoId
                                this.image = cover
                                this.video = videoUrl
                            }
                        }
                        publish()
                    } else {
                        dismissLoading()
                        ToastUtil.show(if (TextUtils.isEmpty(result?.descMsg)) BaseApplication.getResString(R.string.tips_Error) else result?.descMsg)
                    }
                }
            }
        })
        //初始化recyclerView
        recyclerView_material.setVertical()
        recyclerView_material.adapter = adapter_material
        // Edit replaces the material at position with a new bean built from the dialog. Remove
        // deletes it, and refreshTips then recounts and re-gates the publish button.
        adapter_material.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_edit -> {
                    adapter_material.getItem(position)?.apply {
                        DialogRecipeMaterial(context, this.name, this.quantity) { name, quantity ->
                            adapter_material.data[position] = RecipeMaterialBean(name, quantity)
                            adapter_material.notifyItemChanged(position)
                        }.show()
                    }
                }
                R.id.item_btn_remove -> {
                    adapter.remove(position)
                    refreshTips()
                }
            }
        }
        recyclerView_step.setVertical()
        recyclerView_step.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        recyclerView_step.adapter = adapter_step
        // Edit passes the position, so the edited step can return through result 69926 and replace
        // that row. The video tip plays the step's video with its image as the cover.
        adapter_step.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_edit -> {
                    RecipeStepEdit.start(context, adapter_step.data[position] as RecipeBean.Step, position)
                }
                R.id.item_tips_video -> {
                    VideoPlayerActivity.start(context, (adapter_step.data[position] as RecipeBean.Step).video, (adapter_step.data[position] as RecipeBean.Step).image)
                }
                R.id.item_btn_remove -> {
                    adapter.remove(position)
                    refreshTips()
                }
            }
        }
        recyclerView_goods.setVertical()
        recyclerView_goods.addVerticalItemDecoration()
        recyclerView_goods.adapter = adapter_goods
        // Removing a linked good only changes the count, because goods are not needed to enable
        // publishing.
        adapter_goods.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_delete -> {
                    adapter.remove(position)
                    refreshTips()
                }
            }
        }

    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        debounceClick(btn_cancel) {
            closeActivity()
        }
        // Publish and save both run the same publish() chain; only isDraft differs.
        debounceClick(btn_publish) {
            isDraft = false
            publish()
        }
        debounceClick(btn_saved) {
            isDraft = true
            publish()
        }
        debounceClick(pic_cover) {
            // Marks the next picker result as cover media. The picker's outcome is told apart by
            // resultCode in onActivityResult.
            mediaTaskIndex = -1
            FreshEvaluatingRecord.start(context, false, 0)
        }
        debounceClick(tv_name) {
            DialogInput(context, 0, 0, "输入菜谱名", object : OnStringBackListener {
                override fun onStringBack(str: String?) {
                    tv_name.text = str
                    notifyButtonChange()
                }
            }).show()
        }
        debounceClick(tv_difficulty) {
            DialogRecipeDifficulty(context, tv_difficulty.text.toString()) { str ->
                tv_difficulty.text = str
                notifyButtonChange()
            }.show()
        }
        debounceClick(tv_time) {
            DialogInput(context, 1, 0, "输入烹饪时间", object : OnStringBackListener {
                override fun onStringBack(str: String?) {
                    tv_time.text = str
                    notifyButtonChange()
                }
            }).show()
        }
        debounceClick(btn_material) {
            DialogRecipeMaterial(context, null, null) { name, quantity ->
                adapter_material.addData(RecipeMaterialBean(name, quantity))
                refreshTips()
            }.show()
        }
        debounceClick(btn_step) {
            // Any value of 0 or more marks the picker result as step media; the current size is
            // the slot a new step would take at the end.
            mediaTaskIndex = adapter_step.data.size
            FreshEvaluatingRecord.start(context, false, 0)
        }
        debounceClick(btn_goods) {
            // Hands the currently linked goods to the chooser, serialized as JSON.
            FreshEvaluatingLinkGoods.start(context, null, BaseApplication.getGson().toJson(adapter_goods.data))
        }
        debounceClick(tips_video) {
            coverBean?.apply {
                VideoPlayerActivity.start(context, this.videoPath, this.coverPath)
            }
        }
    }

    override fun loadData() {
        // A missing extra keeps the current value, which is empty on first load, so nothing is
        // fetched for a new recipe.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (!TextUtils.isEmpty(feedId)) {
            showLoading()
            FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    error()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Array<FeedVideoBean>?) {
                    dismissLoading()
                    if (bean.isNullOrEmpty()) {
                        error()
                        return
                    }
                    // Only the first feed in the response is used to fill the form.
                    bean[0]?.let {
                        it.recipe?.apply {
                            tv_time.text = duration
                            tv_difficulty.text = RecipeDifficultyUtils.fromLevel(level)
                            adapter_material.setNewData(materials)
                            adapter_step.setNewData(steps)
                        }
                        val listings = it.listings
                        if (!listings.isNullOrEmpty()) {
                            getGoods(listings)
                        }
                        tv_name.text = it.body
                        if (!TextUtils.isEmpty(it.video) && !TextUtils.isEmpty(it.video_cover)) {
                            GlideLoadUtils.getInstance().load(context, it.video_cover, pic_cover)
                            coverBean = FreshEvaluatingImageBean("video", it.video_cover, it.video, it.video_id)
                        }
                        // Images are checked after the video, so a feed carrying both ends up with
                        // an image cover. For example, a video plus images [a, b] gives
                        // coverBean("image", a).
                        if (!it.images.isNullOrEmpty()) {
                            val img = it.images[0]
                            GlideLoadUtils.getInstance().load(context, img, pic_cover)
                            coverBean = FreshEvaluatingImageBean("image", img)
                        }
                        refreshTips()
                        notifyButtonChange()
                    }
                }
            })
        }
    }

    /**
     * Resolves stored listings into full goods for display. The list is serialized to JSON,
     * Base64-encoded, passed through RegexUtil.replaceBlank and sent as "listings". A failed
     * request leaves the goods list as it was.
     */
    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val requestMap = mutableMapOf<String, Any>()
        requestMap["listings"] = RegexUtil.replaceBlank(Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray()))
        FreshApi.goodsFromIds(requestMap, object : HttpNewListener<List<FreshGoodsBean>>() {
            override fun HttpFail(apiException: ApiException?) {

            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<FreshGoodsBean>?) {
                adapter_goods.setNewData(bean)
                refreshTips()
            }
        })
    }

    /**
     * Branches on resultCode only and ignores requestCode; mediaTaskIndex then decides whether
     * picked media goes to the cover or to a new step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            FreshEvaluatingRecord.RESULT_IMAGES -> {
                val stringArrayListExtra = data?.getStringArrayListExtra("list") ?: arrayListOf()
                // An empty pick is ignored, so the cover and the steps stay as they were.
                if (stringArrayListExtra.isEmpty()) {
                    return
                }
                if (mediaTaskIndex == -1) {
                    // Only the first picked image is used for the cover.
                    val image = stringArrayListExtra[0]
                    coverBean = FreshEvaluatingImageBean("image", image)
                    GlideLoadUtils.getInstance().load(context, image, pic_cover)
                    notifyButtonChange()
                }
                if (mediaTaskIndex >= 0) {
                    // A step image is handed to RecipeStepTag instead of being stored here.
                    RecipeStepTag.start(context, stringArrayListExtra[0])
                }
            }
            FreshEvaluatingRecord.RESULT_VIDEO -> {
                val videoPath = data?.getStringExtra("key_video_editer_path") ?: ""
                val videoImage = data?.getStringExtra("coverpath") ?: ""
                // Both the edited video path and its cover frame are required; publish() later
                // uploads the video together with this frame.
                if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(videoImage)) {
                    ToastUtil.show(R.string.tips_Error)
                    return
                }
                if (mediaTaskIndex == -1) {
                    coverBean = FreshEvaluatingImageBean("video", videoImage, videoPath)
                    GlideLoadUtils.getInstance().load(context, videoImage, pic_cover)
                    notifyButtonChange()
                }
                if (mediaTaskIndex >= 0) {
                    // A new step is opened without a position.
                    RecipeStepEdit.start(context, RecipeBean.Step(image = videoImage, video = videoPath))
                }
            }
            FreshEvaluatingLinkGoods.RESULT_CODE -> {//选取完成商品
                // The chooser's selection replaces the goods list rather than merging with it.
                AlroLixNewHttpUtils.getBean<List<FreshGoodsBean>>(data?.getStringExtra("json"), object : TypeToken<List<FreshGoodsBean>>() {}.type, false)?.apply {
                    adapter_goods.setNewData(this)
                    refreshTips()
                }
            }
            // Result 69925 carries a step as JSON and forwards it to RecipeStepEdit; a null bean
            // skips this.
            69925 -> {
                AlroLixNewHttpUtils.getBean<RecipeBean.Step>(data?.getStringExtra("json"), RecipeBean.Step::class.java)?.apply {
                    RecipeStepEdit.start(context,this)
                }
            }
            // Result 69926 carries a finished step. A negative or missing position appends it;
            // otherwise it overwrites that index. For example, position 2 replaces the third step,
            // and -1 adds one at the end.
            69926 -> {
                val position = data?.getIntExtra("position", -1) ?: -1
                AlroLixNewHttpUtils.getBean<RecipeBean.Step>(data?.getStringExtra("json"), RecipeBean.Step::class.java)?.apply {
                    if(position<0) adapter_step.addData(this)
                    else {
                        adapter_step.data[position]=this
                        adapter_step.notifyItemChanged(position)
                    }
                    refreshTips()
                }
            }
        }
    }

    /**
     * 更新按钮状态
     */
    private fun notifyButtonChange() {
        val hasPic = coverBean != null
        val hasName: Boolean = !TextUtils.isEmpty(tv_name.text)
        val hasDifficulty: Boolean = !TextUtils.isEmpty(tv_difficulty.text)
        val hasTime: Boolean = !TextUtils.isEmpty(tv_time.text)
        val hasMaterial = adapter_material.data.size != 0
        val hasStep = adapter_step.data.size != 0
        val hasGoods = adapter_goods.data.size != 0
        // The video tip appears only when the cover has a non-empty videoPath, which is the case
        // for a video cover.
        tips_video.visibility=if(coverBean==null||TextUtils.isEmpty(coverBean!!.videoPath)) View.GONE else View.VISIBLE
        // Publishing needs a cover, name, difficulty, time and at least one material and one step;
        // linked goods are optional. The save button is not gated here.
        if (hasPic && hasName && hasDifficulty && hasTime && hasMaterial && hasStep) {
            btn_publish.alpha = 1.0f
            btn_publish.isEnabled = true
        } else {
            btn_publish.alpha = 0.4f
            btn_publish.isEnabled = false
        }
    }

    /**
     * Each call either starts one upload and returns, or sends the feed when nothing local is
     * left. With a local video cover and two steps holding local images, it runs four times: cover
     * video, step 0 image, step 1 image, then the request.
     */
    private fun publish() {
        showLoading()
        if (coverBean != null) {//检查封面视频或图片
            // A path without an "http" prefix counts as a local file still to upload. The cover is
            // checked before any step.
            if (TextUtils.equals(coverBean?.type, "image") && !coverBean!!.coverPath.startsWith("http")) {
                mediaTaskIndex = -1
                uploadingPic(coverBean!!.coverPath)
                return
            } else if (TextUtils.equals(coverBean?.type, "video") && !coverBean!!.videoPath.startsWith("http")) {
                mediaTaskIndex = -1
                uploadingVideo(coverBean!!.coverPath, coverBean!!.videoPath)
                return
            }
        }
        // The return inside forEach leaves publish() itself, so each pass uploads only the first
        // step with local media. Within a step, a local video is checked before a local image.
        adapter_step.data.forEach {
            if (!TextUtils.isEmpty(it.video) && !it.video!!.startsWith("http")) {
                mediaTaskIndex = adapter_step.data.indexOf(it)
                uploadingVideo(it.image ?: "", it.video ?: "")
                return
            } else if (!TextUtils.isEmpty(it.image) && !it.image!!.startsWith("http")) {
                mediaTaskIndex = adapter_step.data.indexOf(it)
                uploadingPic(it.image ?: "")
                return
            }
        }
        // Reached only when the cover and every step hold remote or empty paths.
        val requestMap = mutableMapOf<String, Any>()
        requestMap["body"] = tv_name.text
        var cover = ""
        var image = ""
        var videoId = ""
        var videoPath = ""
        // An image cover fills only "images"; a video cover fills "video", "videoId" and
        // "videoCover" and leaves "images" empty.
        if (coverBean != null) {
            if (TextUtils.equals(coverBean?.type, "image")) {
                image = coverBean!!.coverPath
            }
            if (TextUtils.equals(coverBean?.type, "video")) {
                videoId = coverBean!!.videoId
                cover = coverBean!!.coverPath
                videoPath = coverBean!!.videoPath
            }
        }
        requestMap["images"] = image
        requestMap["video"] = videoPath
        requestMap["videoId"] = videoId
        requestMap["videoCover"] = cover
        val recipeBean = RecipeBean()
        recipeBean.duration=tv_time.text.toString()
        // Converts the shown difficulty text back into a level, the reverse of the fromLevel call
        // in loadData.
        recipeBean.level = RecipeDifficultyUtils.toLevel(tv_difficulty.text.toString())
        recipeBean.materials = adapter_material.data
        recipeBean.steps = adapter_step.data
        // Each linked good is reduced to its id and its store id, then encoded the same way as in
        // getGoods.
        val listings = java.util.ArrayList<FeedVideoBean.Listing>()
        adapter_goods.data.forEach {
            listings.add(FeedVideoBean.Listing(it.id ?: "", it.storeInfo?.id ?: ""))
        }
        requestMap["listings"] = RegexUtil.replaceBlank(Base64Utils.encode(BaseApplication.getGson().toJson(listings).toByteArray()))
        requestMap["recipe"]=recipeBean
        // Drafts add status "4"; a normal publish sends no status field.
        if (isDraft) requestMap["status"] = "4"
        // An empty feedId creates a new feed. Otherwise the existing feed is edited, and result
        // code 30 is set for the caller.
        if (TextUtils.isEmpty(feedId)) {
            FeedApi.publish(requestMap, object : HttpNewListener<Any>() {
                // On failure only the loading view is hidden. URLs already written into coverBean
                // and the steps remain, so a retry skips those uploads.
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    ToastUtil.show(R.string.tips_succeed)
                    val event = MessageEvent<Any>()
                    // Both create and edit post event code 139813 on EventBus before closing.
                    event.code = 139813
                    EventBus.getDefault().post(event)
                    closeActivity()
                }
            })
        } else {
            FeedApi.edit(feedId, requestMap, object : HttpNewListener<Any>() {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    setResult(30)
                    val event = MessageEvent<Any>()
                    event.code = 139813
                    EventBus.getDefault().post(event)
                    closeActivity()
                }
            })
        }
    }

    /**
     * Called after list additions, removals and loads. It updates the three count labels, then
     * re-gates the publish button.
     */
    private fun refreshTips() {
        tips_material.text = "食材清单(共${adapter_material.data.size}件)"
        tips_step.text = "烹饪步骤(共${adapter_step.data.size}步)"
        tips_goods.text = "关联商品(共${adapter_goods.data.size}件)"
        notifyButtonChange()
    }

    /**
     * Compresses the file with ImageUtil.BitmapToByte and uploads it Base64-encoded. The
     * response's "src" is written into the cover or the step at mediaTaskIndex before publish() is
     * re-entered. A null or empty byte array stops the chain with an error.
     */
    private fun uploadingPic(path: String) {
        val bitmap = ImageUtil.BitmapToByte(path, 750f)
        if (bitmap != null && bitmap.isNotEmpty()) {
            FeedApi.uploadingPic(Base64.encodeToString(bitmap, Base64.DEFAULT), object : HttpNewListener<String>() {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: String?) {
                    dismissLoading()
                    try {
                        // Parses the raw response body rather than the typed bean. A missing "src"
                        // throws into the catch, and the chain stops there.
                        val jsonObject = JSONObject(data)
                        if (mediaTaskIndex == -1) {
                            coverBean?.apply {
                                coverPath = jsonObject.getString("src")
                            }
                        }
                        if (mediaTaskIndex >= 0) {
                            (adapter_step.data[mediaTaskIndex] as RecipeBean.Step).image = jsonObject.getString("src")
                        }
                        publish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        ToastUtil.show(R.string.tips_Error)
                    }
                }
            })
        } else {
            dismissLoading()
            ToastUtil.show(R.string.tips_Error)
        }
    }

    /**
     * Fetches an upload signature first and then starts the upload with it. The outcome arrives in
     * the listener set in initView, not here; the cover frame path is uploaded along with the
     * video.
     */
    private fun uploadingVideo(image: String, path: String) {
        FeedApi.videoSignature(object : HttpNewListener<VideoSignatureBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: VideoSignatureBean) {
                val txPublishParam = TXUGCPublishTypeDef.TXPublishParam()
                txPublishParam.videoPath = path
                txPublishParam.coverPath = image
                txPublishParam.signature = bean.signature
                mVideoPublish.publishVideo(txPublishParam)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_publish
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers destruction before initView has run; otherwise any
        // running upload is cancelled.
        if (::mVideoPublish.isInitialized) mVideoPublish.canclePublish()
    }
}
