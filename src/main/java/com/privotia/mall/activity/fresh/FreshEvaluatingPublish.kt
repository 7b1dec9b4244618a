/*
 * Builds an evaluation post from images, at most one video, a rating, a price, an anonymous flag
 * and an optional linked item with its goods listings, then submits it as a new feed or as an edit
 * of an existing one. loadData fills the form from the server when a feedId extra is present, and
 * onActivityResult merges in results from the photo, video, link and goods screens. publish() runs
 * in passes: each pass uploads one local video or one local image, stores the returned remote URL
 * in that item, then calls publish() again until nothing local remains. Only then is the final
 * request map built and sent. notifyImageChange keeps the image list ending in placeholder tiles,
 * and the visibility of layout_link and its child views decides which link fields are sent.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper

import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluatingImageBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.utils.PhotoSelectorActivity
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.FreshImageDragCallback
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.recyclerview.VerticalDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.ImageUtil
import com.privotia.mall.utils.RegexUtil
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.VideoSignatureBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.spannable.FeedSpannable
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import com.shuyu.textutillib.RichEditBuilder
import com.shuyu.textutillib.model.UserModel
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef

import kotlinx.android.synthetic.main.activity_fresh_evaluating_publish.*

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class FreshEvaluatingPublish : BaseActivity() {
    /**
     * Caps video items at one; notifyImageChange uses it to decide whether the video placeholder
     * tile is shown.
     */
    private val MAX_VIDEO = 1

    companion object {
        const val MAX_IMAGE = 9

        /**
         * Does nothing unless the context is a BaseActivity. It launches with request code 0, and
         * a non-null feedId puts the screen in edit mode: loadData fetches that feed and publish()
         * calls FeedApi.edit instead of FeedApi.publish.
         */
        fun start(mContext: Context?, feedId: String? = null) {
            (mContext as? BaseActivity)?.run {
                val intent = Intent(mContext, FreshEvaluatingPublish::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (feedId != null) {
                    intent.putExtra("feedId", feedId)
                }
                startActivityForResult(intent, 0)
                openActivityAnimVertical()
            }
        }
    }

    /**
     * Created in initView; onDestroy checks isInitialized before cancelling so it never touches an
     * unset publisher.
     */
    private lateinit var mVideoPublish: TXUGCPublish
    /**
     * Set by the save and publish buttons just before each publish() call; a draft skips
     * validation and sends status "4".
     */
    private var isDraft: Boolean = false
    /**
     * An empty value means a new post; loadData fills it from the intent extra.
     */
    private var feedId: String = ""

    /**
     * Items use the types "image", "video", "tips_image" and "tips_video"; the two tips types are
     * placeholder tiles that open the pickers and are never sent.
     */
    private val adapter = FreshEvaluatingImageAdapter(ArrayList())
    /**
     * The currently linked item; its type decides whether the goods list is shown and whether
     * storeId is sent.
     */
    private var linkBean: EventLinkSearchBean.List? = null
    /**
     * Holds the goods under a dealer link; publish() turns its rows into listings only while
     * recyclerView_goods is visible.
     */
    private val adapter_goods: FreshEvaluatingGoodsAdapter by lazy {
        FreshEvaluatingGoodsAdapter(ArrayList())
    }
    /**
     * Shared by RichEditBuilder and FeedSpannable.packATContent, so @-mentions typed into the
     * editor are packed into the body.
     */
    private val nameList: MutableList<UserModel> = ArrayList()
    /**
     * Encodes the listings the same way publish() does (Gson JSON, UTF-8 bytes, Base64, blanks
     * stripped by RegexUtil.replaceBlank) and replaces the goods list with the beans returned; on
     * failure the list is left unchanged.
     */
    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["listings"] = BaseApplication.getGson().toJson(list)
            .toByteArray(charset("UTF-8")).run {
                RegexUtil.replaceBlank(Base64Utils.encode(this))
            }
        FreshApi.goodsFromIds(map, object : HttpNewListener<List<FreshGoodsBean>>() {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshGoodsBean>?
            ) {
                adapter_goods.setNewData(beans)
            }

            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    /**
     * Counts the real items first, removes every placeholder, then appends at most one of each
     * placeholder, so placeholders always sit last and never repeat. With 9 images and no video,
     * only a video tile is appended; with 2 images and 1 video, only an image tile is appended.
     */
    private fun notifyImageChange() {
        val imageCount = adapter.data.count {
            TextUtils.equals(it.type, "image")
        }
        val videoCount = adapter.data.count {
            TextUtils.equals(it.type, "video")
        }
        // filter builds a new list before removing, so the loop does not modify the list it
        // iterates.
        adapter.data.filter {
            TextUtils.equals(it.type, "tips_image")
        }.forEach {
            adapter.data.remove(it)
        }
        adapter.data.filter {
            TextUtils.equals(it.type, "tips_video")
        }.forEach {
            adapter.data.remove(it)
        }

        if (imageCount < MAX_IMAGE) {
            adapter.data.add(
                FreshEvaluatingImageBean(
                    "tips_image",
                    ""
                )
            )
        }
        if (videoCount < MAX_VIDEO) {
            adapter.data.add(
                FreshEvaluatingImageBean(
                    "tips_video",
                    ""
                )
            )
        }

        // A full refresh is used because placeholders may have been removed from any position.
        adapter.notifyDataSetChanged()
    }

    /**
     * layout_link_expand is hidden in both branches. The goods list is shown only while the link
     * block is visible and the link type equals the FRESH_DEALER label, and publish() reads both
     * visibilities to decide what to send.
     */
    private fun notifyLinkExpandChange() {
        if (layout_link.visibility == View.GONE) {
            recyclerView_goods.visibility = View.GONE
            layout_link_expand.visibility = View.GONE
        } else {
            layout_link_expand.visibility = View.GONE
            if (TextUtils.equals(linkBean?.type, LiveRelatedType.FRESH_DEALER.label)) {
                recyclerView_goods.visibility = View.VISIBLE
            } else {
                recyclerView_goods.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_evaluating_publish

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    /**
     * Sets up the video publisher and its completion listener, which continues the publish()
     * chain, then sets up the goods list.
     */
    override fun initView() {
        mVideoPublish = TXUGCPublish(
            BaseApplication.getInstance(),
            "independence_android"
        )
        mVideoPublish.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {

            }

            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult?) {
                // The completion callback is moved to the UI thread because it touches the
                // adapter, the loading dialog and toasts.
                runOnUiThread {
                    // Only retCode 0 counts as success; a null result takes the failure branch and
                    // shows descMsg or the generic error text.
                    val success = result?.retCode == 0
                    if (success) {
                        // Finds the same local video that publish() sent, meaning the first
                        // "video" item whose path does not start with "http".
                        val bean = adapter.data.filter {
                            TextUtils.equals(it.type, "video") && !it.videoPath.startsWith(
                                "http"
                            )
                        }.firstOrNull()
                        if (bean == null) {
                            dismissLoading()
                            ToastUtil.show(R.string.tips_Error)
                            return@runOnUiThread
                        }
                        if (TextUtils.isEmpty(result?.videoURL)) {
                            dismissLoading()
                            ToastUtil.show(R.string.tips_Error)
                            return@runOnUiThread
                        }
                        if (TextUtils.isEmpty(result?.coverURL)) {
                            dismissLoading()
                            ToastUtil.show(R.string.tips_Error)
                            return@runOnUiThread
                        }
                        // Writing the remote id, URL and cover makes the item stop matching the
                        // local-video filter, so the next publish() pass skips the video upload
                        // and moves on to images or the final request.
                        bean.videoId = result?.videoId ?: ""
                        bean.videoPath = result?.videoURL ?: ""
                        bean.coverPath = result?.coverURL ?: ""

                        publish()
                    } else {
                        dismissLoading()
                        val message = if (TextUtils.isEmpty(result?.descMsg)) {
                            BaseApplication.getResString(R.string.tips_Error)
                        } else {
                            result?.descMsg
                        }
                        ToastUtil.show(message)
                    }
                }
            }
        })

        recyclerView_goods.setVertical()
        recyclerView_goods.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        val adapter1 = adapter_goods
        // The footer's add button opens the goods picker with the current link id (empty if none)
        // and the current goods as JSON; the picked list comes back under
        // FreshEvaluatingLinkGoods.RESULT_CODE.
        adapter1.addFooterView(

            LayoutInflater.from(getContext())
                .inflate(R.layout.header_fresh_evaluating_goods, null, false)
                .apply {
                    findViewById<View>(R.id.btn_goods_add)?.debounceClick {
                        FreshEvaluatingLinkGoods.start(
                            this@FreshEvaluatingPublish.getContext(),
                            linkBean?.id ?: "",
                            BaseApplication.getGson().toJson(adapter_goods.data)
                        )
                    }
                })
        // Deleting a row only removes it locally; nothing is sent until publish().
        adapter1.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_btn_delete) {
                adapter.remove(position)
            }
        }
        recyclerView_goods.setAdapter(adapter1)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun viewLoaded() {
        // Binds the editor to nameList so mentions are highlighted in the given colour and can
        // later be packed by FeedSpannable.
        RichEditBuilder().setEditText(et)
            .setUserModels(nameList)
            .setColorAtUser("#3292CF")
            .builder()

        recyclerView.setGridLayout(4)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        // The drag callback and enableDragItem share the same helper, so tiles can be reordered;
        // this order becomes the order of the images sent.
        val helper = ItemTouchHelper(FreshImageDragCallback(this.adapter))
        helper.attachToRecyclerView(recyclerView)
        recyclerView.setAdapter(adapter.apply {
            // Dispatches by tile type. The remaining photo slots are MAX_IMAGE minus current
            // images, so with 3 images the selector allows 6 more.
            setOnItemClickListener { adapter, view, position ->
                val bean = data[position]
                val imageCount = data.count {
                    TextUtils.equals(it.type, "image")
                }
                if (TextUtils.equals(bean.type, "tips_image")) {
                    PhotoSelectorActivity.start(this@FreshEvaluatingPublish.getContext(), true, MAX_IMAGE - imageCount)
                } else if (TextUtils.equals(bean.type, "tips_video")) {
                    FreshEvaluatingRecord.start(this@FreshEvaluatingPublish.getContext(), true, MAX_IMAGE - imageCount)
                } else if (TextUtils.equals(bean.type, "video")
                    && !bean.videoPath.startsWith("http://")
                    && !bean.videoPath.startsWith("https://")
                ) {
                    FreshEvaluatingVideoEdit.start(this@FreshEvaluatingPublish.getContext(), bean.videoPath)
                } else if (TextUtils.equals(bean.type, "image")) {
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.item_btn_remove) {
                    // After a removal notifyImageChange restores the placeholder; removing one of
                    // 9 images brings the image tile back.
                    adapter.remove(position)
                    notifyImageChange()
                }
            }
            enableDragItem(helper)
        })
        btn_link.debounceClick {
            // The chosen link comes back under FreshEvaluatingLink.RESULT_CODE in
            // onActivityResult.
            FreshEvaluatingLink.start(getContext())
        }
        btn_saved.debounceClick {
            isDraft = true
            publish()
        }
        btn_cancel.debounceClick {
            closeActivity()
        }
        btn_publish.debounceClick {
            isDraft = false
            publish()
        }
        // Hiding the link block makes publish() send empty relate, relateId and storeId and no
        // listings; linkBean itself is kept.
        btn_dealer_remove.debounceClick {
            layout_link.visibility = View.GONE
            notifyLinkExpandChange()
        }
        remarkBar.setShowRemarkText(false)
        remarkBar.setEditModel(true)
        // Maps the score to a label by descending thresholds: 4 or more gives the first label,
        // values from 1 up to 2 give the fourth, and anything below 1 gives the last.
        remarkBar.setOnRemarkClickListener {
            tv_remark.text = when {
                it >= 4 -> "非常好"
                it >= 3 -> "好"
                it >= 2 -> "一般"
                it >= 1 -> "差"
                else -> "非常差"
            }

        }
        // Defaults the rating to 5 once the listener is set; loadData overwrites it with the
        // stored rate when editing.
        remarkBar.data = "5"
    }

    /**
     * Called from the buttons and again from each upload callback, so a single post may pass
     * through here several times. Only non-draft posts are validated: they need at least one image
     * or video and non-empty text.
     */
    fun publish() {
        if (!isDraft) {
            //非草稿
            val imageCount = adapter.data.count {
                TextUtils.equals(it.type, "image")
            }
            val videoCount = adapter.data.count {
                TextUtils.equals(it.type, "video")
            }
            if (imageCount == 0 && videoCount == 0) {
                ToastUtil.show("至少需要一个图片或者视频")
                return
            }
            if (TextUtils.isEmpty(et.text)) {
                ToastUtil.show("评测内容不能为空")
                return
            }
        }
        showLoading()
        //视频
        val videoCovers = adapter.data.filter {
            TextUtils.equals(
                it.type,
                "video"
            ) && !it.videoPath.startsWith("http")
        }
        // A local video is a "video" item whose path does not start with "http". Only the first is
        // handled: a signature is fetched, then publishVideo starts, and the listener set in
        // initView calls publish() again on success.
        if (videoCovers.isNotEmpty()) {
            val c = videoCovers.first()
            FeedApi.videoSignature(object : HttpNewListener<VideoSignatureBean>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: VideoSignatureBean
                ) {
                    val param = TXUGCPublishTypeDef.TXPublishParam()
                    param.videoPath = c.videoPath
                    param.coverPath = c.coverPath
                    param.signature = bean.signature
                    mVideoPublish.publishVideo(param)
                }

                // A failed signature request ends the chain with only the loading dialog
                // dismissed.
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
            // Returning here makes everything below wait for the upload to finish.
            return
        }
        val images = adapter.data.filter {
            TextUtils.equals(
                it.type,
                "image"
            ) && !it.coverPath.startsWith("http")
        }
        // One local image is handled per pass. It is compressed with ImageUtil.BitmapToByte at
        // 750f, Base64-encoded and uploaded, then its coverPath is replaced with the returned
        // "src". Three local images therefore take three uploads in sequence before the final
        // request.
        if (images.isNotEmpty()) {
            val bean = images.first()
            val image =
                ImageUtil.BitmapToByte(bean.coverPath, 750f)
            // Null or empty bytes abort the whole publish, not just this image.
            if (image?.isNotEmpty() != true) {
                dismissLoading()
                ToastUtil.show(R.string.tips_Error)
                return
            }
            val base64Img = Base64.encodeToString(image, Base64.DEFAULT)
            FeedApi.uploadingPic(
                base64Img,
                object : HttpNewListener<String>() {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        result: String?
                    ) {
                        // A response that is not JSON or has no "src" throws, which ends the chain
                        // with the error toast.
                        try {
                            val obj = JSONObject(data)
                            bean.coverPath = obj.getString("src")

                            publish()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            dismissLoading()
                            ToastUtil.show(R.string.tips_Error)
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            return
        }

        val map: MutableMap<String, Any> = LinkedHashMap()
        var videoId: String? = null
        var video: String? = null
        var cover: String? = null
        // By this point every video is remote. If more than one existed the last would win, but
        // the video result handler keeps at most one.
        adapter.data.filter {
            TextUtils.equals(it.type, "video")
        }.forEach {
            videoId = it.videoId
            video = it.videoPath
            cover = it.coverPath
        }
        val imageUrls = ArrayList<String>()
        adapter.data.filter {
            TextUtils.equals(it.type, "image")
        }.forEach {
            // Each URL goes through ImageUrlUtils.removeUrlFormat and is then comma-joined in
            // adapter order, which dragging can change.
            val removeUrlFormat = ImageUrlUtils.removeUrlFormat(it.coverPath)
            imageUrls.add(removeUrlFormat)
        }
        map["body"] = FeedSpannable.packATContent(et, nameList)
        if (imageUrls.isNotEmpty()) {
            map["images"] = TextUtils.join(",", imageUrls)
        } else {
            map["images"] = ""
        }
        map["video"] = video.orEmpty()
        map["videoId"] = videoId.orEmpty()
        map["videoCover"] = cover.orEmpty()
        // Flags are sent as the strings "1" and "0"; isReview is always "1".
        map["isIncognito"] = if (shsBtn_anonymous.isOn()) "1" else "0"
        map["isReview"] = "1"
        // Only drafts carry status "4"; a normal publish omits the key.
        if (isDraft) {
            map["status"] = "4"
        }

        var listings = ArrayList<FeedVideoBean.Listing>()
        // While the link block is hidden, the relate fields are sent empty and listings stays an
        // empty list.
        if (layout_link.visibility != View.VISIBLE) {
            map["relate"] = ""
            map["relateId"] = ""
            map["storeId"] = ""
        } else {
            // If the block is visible but linkBean is null, the relate keys are left out of the
            // map rather than sent empty.
            linkBean?.let {
                map["relate"] = it.type ?: ""
                map["relateId"] = it.id ?: ""
                // storeId comes from the link only for the FRESH_GOODS type; every other type
                // sends it empty.
                if (TextUtils.equals(
                        it.type,
                        LiveRelatedType.FRESH_GOODS.label
                    )
                ) {
                    map["storeId"] = it.storeId ?: ""
                } else {
                    map["storeId"] = ""
                }
            }
            // Each goods row becomes a Listing pairing the goods id with its store id, with
            // missing values sent as empty strings.
            if (recyclerView_goods.visibility == View.VISIBLE) {
                adapter_goods.data.forEach {
                    listings.add(
                        FeedVideoBean.Listing(
                            it.id ?: "",
                            it.storeInfo?.id ?: ""
                        )
                    )
                }
            }
        }
        // listings is always sent, even when empty, using the same Base64 encoding as getGoods.
        map["listings"] = (BaseApplication.getGson().toJson(listings)
            .toByteArray(charset("UTF-8")).run {
                RegexUtil.replaceBlank(Base64Utils.encode(this))
            })
        // Rate and price are sent only while layout_link_expand is visible; otherwise both are
        // empty strings.
        if (layout_link_expand.visibility == View.VISIBLE) {
            map["rate"] = remarkBar.data
            map["price"] = et_amount.text.toString()
        } else {
            map["rate"] = ""
            map["price"] = ""
        }

        // An empty feedId creates a new feed; otherwise the existing feed is edited with the same
        // map.
        if (TextUtils.isEmpty(feedId)) {
            FeedApi.publish(map, object : HttpNewListener<Any?>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // A new non-draft post opens the success screen with the returned "id"; if
                    // that cannot be parsed, a success toast is shown instead. Drafts just close.
                    if (!isDraft) {
                        try {
                            val obj = JSONObject(data)
                            FreshEvaluatingPublishSucceed.start(
                                getContext(),
                                obj.getString("id")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.show(R.string.tips_succeed)
                        }
                    }
                    // Both branches post a MessageEvent with code 139813 before closing, so
                    // subscribers hear about new posts and edits alike.
                    val event: MessageEvent<*> = MessageEvent<Any>()
                    event.code = 139813
                    EventBus.getDefault().post(event)
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
        } else {
            FeedApi.edit(feedId, map, object : HttpNewListener<Any?>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // The edit branch reports result code 30 to the screen that started it.
                    setResult(30)
                    val event: MessageEvent<*> = MessageEvent<Any>()
                    event.code = 139813
                    EventBus.getDefault().post(event)
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
        }
    }

    override fun loadData() {
        // Runs first so the placeholder tiles appear even for a new, empty post.
        notifyImageChange()
        feedId = intent.getStringExtra("feedId") ?: ""
        if (!TextUtils.isEmpty(feedId)) {
            showLoading()
            FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean?>>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: Array<FeedVideoBean?>?
                ) {
                    dismissLoading()
                    // A null or empty response is treated as a load failure through error().
                    if (beans.isNullOrEmpty()) {
                        error()
                        return
                    }
                    val bean = beans[0]
                    bean?.apply {
                        et.setData(body)

                        remarkBar.setData(rate)
                        et_amount.setText(price)
                        shsBtn_anonymous.setOn(isIs_incognito)

                        // The video is added only when both the URL and the cover exist, together
                        // with its video id. A path starting with "http" keeps publish() from
                        // uploading it again.
                        if (!video.isNullOrEmpty() && !video_cover.isNullOrEmpty()) {
                            this@FreshEvaluatingPublish.adapter.addData(
                                FreshEvaluatingImageBean(
                                    "video", video_cover, video, video_id
                                )
                            )
                        }
                        // addData appends after the placeholders, so notifyImageChange below is
                        // needed to move the placeholders back to the end.
                        if (images != null) {
                            images?.forEach {
                                this@FreshEvaluatingPublish.adapter.addData(
                                    FreshEvaluatingImageBean(
                                        "image",
                                        it
                                    )
                                )
                            }
                        }
                        notifyImageChange()

                        // With no related item the link block stays hidden and no link fields are
                        // sent.
                        if (relate == null) {
                            layout_link.visibility = View.GONE
                        } else {
                            linkBean = relate
                            layout_link.visibility = View.VISIBLE
                            tv_dealer_name.text = relate.pureLabel
                            tv_dealer_brief.text = relate.content
                            GlideLoadUtils.getInstance().load(
                                getContext(),
                                ImageUrlUtils.ImageUrlFormat(relate.cover, 320),
                                pic_dealer_logo
                            )
                            // Goods are fetched only for a dealer link that has listings;
                            // otherwise the goods list stays empty.
                            if (TextUtils.equals(relate.type, LiveRelatedType.FRESH_DEALER.label)) {
                                if (!listings.isNullOrEmpty()) {
                                    getGoods(listings)
                                }
                            }
                        }
                        // Sets the goods list visibility from the state just loaded.
                        notifyLinkExpandChange()
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    error()
                }
            })
        }
    }

    /**
     * Results are dispatched on resultCode only; requestCode is not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                data?.getStringArrayListExtra("list")?.let {
                    it.forEach {
                        // The count is redone for each returned path, so the cap holds within one
                        // batch: with 7 images and 4 picked, only 2 are added.
                        val imageCount = this.adapter.data.count { t ->
                            TextUtils.equals(t.type, "image")
                        }
                        if (imageCount < MAX_IMAGE) {
                            this.adapter.addData(
                                FreshEvaluatingImageBean(
                                    "image", it
                                )
                            )
                        }
                    }
                }
                notifyImageChange()
            }
            FreshEvaluatingRecord.RESULT_VIDEO -> {
                val videoPath = data?.getStringExtra("key_video_editer_path")
                val cover = data?.getStringExtra("coverpath")
                // The recorded video needs both a path and a cover; otherwise an error is shown
                // and the list is left unchanged.
                if (videoPath.isNullOrEmpty() || cover.isNullOrEmpty()) {
                    ToastUtil.show(R.string.tips_Error)
                } else {
                    // Any existing video is removed first so at most one remains, and the new one
                    // is inserted at index 0, ahead of the images.
                    this@FreshEvaluatingPublish.adapter.data.filter {
                        TextUtils.equals(it.type, "video")
                    }.forEach {
                        this@FreshEvaluatingPublish.adapter.data.remove(it)
                    }
                    this@FreshEvaluatingPublish.adapter.addData(
                        0, FreshEvaluatingImageBean(
                            "video", cover, videoPath
                        )
                    )
                    notifyImageChange()
                }
            }
            FreshEvaluatingLink.RESULT_CODE -> {
                // Selecting a new link clears the goods list, because those goods were chosen for
                // the previous link, and shows the link block.
                val bean = data?.getSerializableExtra("bean") as? EventLinkSearchBean.List
                if (bean != null) {
                    linkBean = bean
                    adapter_goods.setNewData(ArrayList())
                    layout_link.visibility = View.VISIBLE
                    tv_dealer_name.text = bean.pureLabel
                    tv_dealer_brief.text = bean.content
                    GlideLoadUtils.getInstance().load(
                        getContext(),
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                        pic_dealer_logo
                    )
                }
                // Runs even when no bean came back, so visibility matches the current layout_link
                // state.
                notifyLinkExpandChange()
            }
            FreshEvaluatingLinkGoods.RESULT_CODE -> {
                val json = data?.getStringExtra("json")
                // Parses the returned JSON without the extra flag; a null result leaves the
                // current goods list unchanged.
                val bean = AlroLixNewHttpUtils.getBean<List<FreshGoodsBean>?>(
                    json,
                    object : TypeToken<List<FreshGoodsBean?>?>() {

                    }.type,
                    false
                )
                if (bean != null) {
                    adapter_goods.setNewData(bean)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any video upload still running so its callback does not arrive after the screen
        // is gone.
        if (::mVideoPublish.isInitialized) {
            mVideoPublish.canclePublish()
        }
    }
}
