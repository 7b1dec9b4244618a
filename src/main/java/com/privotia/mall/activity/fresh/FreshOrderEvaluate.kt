/*
 * Runs the order-evaluation screen, where the user rates a whole order and each of its products
 * with a score, text, photos and an anonymous flag. loadData fetches the order by the "orderId"
 * extra, and setOrderDetails builds one FreshEvaluatePostBean per order line for the product list.
 * Shop-level photos live in dealerCommentBean, while its text and score are read straight from the
 * views. Photo-selector results are routed by imageGroupPosition, which is set just before the
 * selector opens. Submitting runs publish, which uploads pending photos one at a time and calls
 * itself again after each upload, then posts everything as one JSON map.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.privotia.mall.activity.fresh.adapter.FreshOrderEvaluateAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluatePostBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.utils.PhotoSelectorActivity
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.utils.ImageUtil
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

import org.json.JSONObject

class FreshOrderEvaluate : BaseActivity() {
    private lateinit var btn_right: TextView
    private var bean: FreshOrderBean? = null
    /**
     * Read from the intent in loadData; an empty value stops loading. It is sent with the
     * evaluation and handed back to the caller in the result intent.
     */
    private var orderId = ""

    /**
     * Lazy, so the list shown, the list that photo results are added to and the list that publish
     * serialises are the same adapter's data.
     */
    private val adapter by lazy { FreshOrderEvaluateAdapter(arrayListOf()) }
    /**
     * -1 sends selected photos to dealerCommentBean; any other value is an index into
     * adapter.data. It is set each time the selector is opened and read in onActivityResult.
     */
    internal var imageGroupPosition = -1
    /**
     * Built with a null line, so the image ids added to it in onActivityResult fall back to the
     * string "-1".
     */
    private val dealerCommentBean = FreshEvaluatePostBean(null, "")

    companion object {
        // Launches only when the context is a BaseActivity, and uses request code 0. On success
        // the caller gets result code 69908 with the same orderId.
        fun start(mContext: Context, orderId: String) {
            var mActivity: BaseActivity? = null
            if (mContext is BaseActivity) mActivity = mContext

            mActivity?.let {
                val intent = Intent(mContext, FreshOrderEvaluate::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("orderId", orderId)
                it.startActivityForResult(intent, 0)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * The label shows the edit state when isEditModel is set or the comment box has text;
     * otherwise it shows the photo/evaluate prompt with the gray icon. It is called when the shop
     * section is collapsed, so the label reflects what was typed.
     */
    private fun changeEditModel() {
        val isEdit =
                dealerCommentBean.isEditModel || !TextUtils.isEmpty(findViewById<EditText>(R.id.et_comment).text.toString())
        findViewById<TextView>(R.id.btn_expand).text = if (isEdit) "查看/编辑" else "拍照/评价"
        findViewById<TextView>(R.id.btn_expand).setTextColor(
                if (isEdit) Color.parseColor("#0fb007") else BaseApplication.getResColor(
                        R.color.colorGraySmall_9b
                )
        )
        findViewById<TextView>(R.id.btn_expand).setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isEdit) R.mipmap.icon_camera_green else R.mipmap.icon_camera_gray,
                0,
                0
        )
    }

    /**
     * Can run again and again: each call starts at most one upload and returns, and the upload
     * callback calls publish again. For example, two pending shop photos plus one product photo
     * take four calls and three uploads; only the fourth call posts.
     */
    private fun publish() {
        showLoading()
        // Shop photos are uploaded first, then each product's photos in list order.
        val isWaitForImage = uploadingPic(dealerCommentBean)
        if (isWaitForImage) return

        for (bean in adapter.data) {
            if (uploadingPic(bean)) return
        }

        val map = mutableMapOf<String, Any>()
        val list = mutableListOf<Any>()
        for (bean in adapter.data) {
            val commentBean = mutableMapOf<String, Any>()
            // A line with no product sends an empty listingId instead of failing.
            commentBean["listingId"] = bean.line?.product?.id ?: ""
            commentBean["score"] = bean.score
            commentBean["anonymous"] = bean.anonymous
            commentBean["content"] = bean.comment
            commentBean["images"] = bean.imageNames
            list.add(commentBean)
        }

        // Overall score from the RemarkBar, which viewLoaded sets to "5" by default.
        map["score"] = findViewById<RemarkBar>(R.id.remarkBar).data
        map["comments"] = list
        map["content"] = findViewById<EditText>(R.id.et_comment).text.toString()
        map["anonymous"] = findViewById<CheckedTextView>(R.id.btn_anonymous).isChecked
        map["images"] = dealerCommentBean.imageNames

        // On failure only the spinner is hidden. Photos already uploaded keep their names, so
        // pressing submit again skips them.
        FreshApi.orderEvaluate(orderId, BaseApplication.getGson().toJson(map), object : HttpNewListener<Any>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(response: String, headers: Headers?, data: Any?) {
                // Result code 69908 tells the opener that this order was evaluated.
                setResult(69908, Intent().apply {
                    putExtra("orderId", orderId)
                })
                closeActivity()
            }
        })
    }

    /**
     * A null lines list yields an empty product list.
     */
    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean

        val list = arrayListOf<FreshEvaluatePostBean>()
        bean.lines?.forEach {
            list.add(FreshEvaluatePostBean(line = it))
        }
        adapter.setNewData(list)
    }

    /**
     * Uploads the first image of [data] that has no server name yet; once it succeeds, [publish] runs again.
     * Returns true while an upload is pending or has failed, false when nothing is left to upload.
     */
    private fun uploadingPic(data: FreshEvaluatePostBean): Boolean {
        // Only real photos ("image") that have no server name yet; the add-photo tile
        // ("tips_image") is never uploaded.
        val needUpload =
                data.images.filter { TextUtils.equals(it.type, "image") }.filter { TextUtils.isEmpty(it.name) }
        for (bean in needUpload) {
            // A null or empty byte array counts as failure: the spinner is hidden, a toast is
            // shown, and true stops publish.
            val images = ImageUtil.BitmapToByte(bean.coverPath, 750f)
            if (images == null || images.isEmpty()) {
                dismissLoading()
                ToastUtil.show(R.string.tips_Error)
                return true
            }
            FreshApi.uploadingPic(Base64.encodeToString(images, Base64.DEFAULT),
                    object : HttpNewListener<Any>() {
                        override fun HttpFail(e: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            response: String,
                            headers: Headers?,
                            data: Any?
                        ) {
                            try {
                                val result = JSONObject(response)
                                // Storing the returned name removes this photo from the next
                                // filter, so the publish call below moves on to the next photo or
                                // to the final post.
                                bean.name = result.getString("name")
                                publish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                dismissLoading()
                                ToastUtil.show(R.string.tips_Error)
                            }
                        }
                    })
            // Returns right after starting the first upload, so only one upload is ever in flight.
            return true
        }
        return false
    }

    override fun initView() {
        // btn_right is lateinit and viewLoaded reads it, so this binding has to happen first.
        btn_right = findViewById(R.id.toolbar_common_tv_right)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.title = "评价"
        toolBarConfig.titleColorResId = R.color.colorGrayMore_1a
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorGray_bg
        toolBarConfig.navigateId = R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun viewLoaded() {
        btn_right.text = "提交"
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
        //商品评价
        findViewById<RemarkBar>(R.id.remarkBar).run {
            setShowRemarkText(false)
            setEditModel(true)
            setOnRemarkClickListener {
                // Maps the score to a label, for example 4 gives "非常好" (very good), 2 gives "一般"
                // (average) and 0 gives "非常差" (very poor).
                this@FreshOrderEvaluate.findViewById<TextView>(R.id.tv_remark).text = when {
                    it >= 4 -> "非常好"
                    it >= 3 -> "好"
                    it >= 2 -> "一般"
                    it >= 1 -> "差"
                    else -> "非常差"
                }
            }
            data = "5"
        }

        btn_right.debounceClick {
            publish()
        }

        //less
        findViewById<TextView>(R.id.btn_less).debounceClick {
            changeEditModel()
            findViewById<TextView>(R.id.btn_less).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.btn_expand).visibility = View.VISIBLE
            findViewById<Group>(R.id.layout_comment).visibility = View.GONE
        }
        //expand
        findViewById<TextView>(R.id.btn_expand).debounceClick {
            findViewById<TextView>(R.id.btn_less).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_expand).visibility = View.INVISIBLE
            findViewById<Group>(R.id.layout_comment).visibility = View.VISIBLE
        }
        //是否匿名
        findViewById<CheckedTextView>(R.id.btn_anonymous).debounceClick {
            // The checked state is read directly in publish as the shop-level anonymous flag.
            findViewById<CheckedTextView>(R.id.btn_anonymous).isChecked =
                    !findViewById<CheckedTextView>(R.id.btn_anonymous).isChecked
        }
        //评论上传的图片
        findViewById<MyRecyclerView>(R.id.recyclerView_images).run {
            // Four photos per row with a 5dp gap.
            setGridLayout(4)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))

            val imageAdapter = FreshEvaluatingImageAdapter(dealerCommentBean.images)
            imageAdapter.setOnItemClickListener { _, _, position ->
                if (TextUtils.equals(imageAdapter.data[position].type, "tips_image")) {
                    // -1 routes the result to the shop-level photos.
                    imageGroupPosition = -1
                    PhotoSelectorActivity.start(
                            this@FreshOrderEvaluate.getContext(),
                            true,
                            FreshEvaluatePostBean.MAX_IMAGES - imageAdapter.data.count { TextUtils.equals(it.type, "image") }
                    )
                }
            }
            imageAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.item_btn_remove -> {
                        imageAdapter.data.removeAt(position)
                        imageAdapter.notifyItemRemoved(position)
                        dealerCommentBean.removeImages(position)
                    }
                }
            }
            adapter = imageAdapter
        }
        //评论订单的产品
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            adapter = this@FreshOrderEvaluate.adapter.apply {
                setOnItemChildClickListener { _, view, position ->
                    val data = (this.data[position] as FreshEvaluatePostBean)
                    when (view.id) {
                        R.id.item_btn_anonymous -> {
                            data.anonymous = !data.anonymous
                            notifyItemChanged(position)
                        }
                        R.id.item_btn_expand -> {
                            data.expand = true
                            notifyItemChanged(position)
                        }
                        R.id.item_btn_less -> {
                            data.expand = false
                            notifyItemChanged(position)
                        }
                        R.id.item_tv_comment -> {
                            // Opens with the current comment already filled in. The hint asks the
                            // user to describe the purchase to help other buyers, and the entered
                            // text replaces data.comment.
                            DialogInput(
                                    this@FreshOrderEvaluate.getContext(),
                                    0,
                                    500,
                                    "说点什么评价这次购物，可以帮助更多想买的人~",
                                    data.comment
                            ) {
                                data.comment = it

                                notifyItemChanged(position)
                            }.show()
                        }
                    }
                }
                //添加商品图片
                setOnImagesItemClickListener { productPosition, imagePosition ->
                    val imageList = (data[productPosition] as FreshEvaluatePostBean).images
                    if (TextUtils.equals(imageList[imagePosition].type, "tips_image")) {
                        // Remembers which product opened the selector, so onActivityResult adds
                        // the photos to that row.
                        imageGroupPosition = productPosition
                        PhotoSelectorActivity.start(
                                this@FreshOrderEvaluate.getContext(),
                                true,
                                FreshEvaluatePostBean.MAX_IMAGES - imageList.count { TextUtils.equals(it.type, "image") }
                        )
                    }
                }

                setOnImagesChildItemClickListener { id, productPosition, imagePosition ->
                    when (id) {
                        R.id.item_btn_remove -> {
                            (data[productPosition] as FreshEvaluatePostBean).removeImages(imagePosition)
                            notifyItemChanged(productPosition)
                        }
                    }
                }
            }
        }
    }

    override fun loadData() {
        // If the extra is missing, the previous value is kept; if it is empty, error() runs and no
        // request is made.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            // A null body leaves the product list empty, with the spinner hidden.
            override fun HttpSucceed(response: String, headers: Headers?, data: FreshOrderBean?) {
                dismissLoading()
                data?.let {
                    setOrderDetails(it)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the photo selector's result code is handled; other results are ignored.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            data?.getStringArrayListExtra("list")?.forEach {
                if (imageGroupPosition == -1) {
                    // Paths beyond MAX_IMAGES are dropped one by one, so picking more than the
                    // room left adds only as many as fit.
                    if (dealerCommentBean.images.count { TextUtils.equals(it.type, "image") } < FreshEvaluatePostBean.MAX_IMAGES) {
                        dealerCommentBean.addImages(
                                it,
                                dealerCommentBean.line?.id ?: imageGroupPosition.toString()
                        )
                    }
                } else {
                    // Assumes the list has not changed since the selector opened, so the index
                    // still points at the same product.
                    val bean = adapter.data[imageGroupPosition]
                    if (bean.images.count { TextUtils.equals(it.type, "image") } < FreshEvaluatePostBean.MAX_IMAGES) {
                        bean.addImages(
                                it,
                                bean.line?.id ?: imageGroupPosition.toString()
                        )
                    }
                }
            }
            // The shop grid gets the full image list again, while a product needs only its own row
            // rebound.
            if (imageGroupPosition == -1) {
                (findViewById<MyRecyclerView>(R.id.recyclerView_images).adapter as? FreshEvaluatingImageAdapter)?.setNewData(
                        dealerCommentBean.images
                )
            } else {
                adapter.notifyItemChanged(imageGroupPosition)
            }
        }
    }

    override fun getLayoutId(): Int {
        // The layout has to contain every view id looked up above.
        return R.layout.activity_fresh_order_evaluate
    }
}
