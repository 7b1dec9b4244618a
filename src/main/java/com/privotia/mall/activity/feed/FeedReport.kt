/*
 * Runs a screen for reporting a feed post. The user picks a reason from a list loaded from the
 * server, may write a note, may attach up to MAX_IMAGE images and chooses an image or text target
 * before submitting. start() passes the feedId as an extra, which loadData reads before it asks
 * for the reason list and seeds the image grid. Choosing a reason hides the reason layout to show
 * the form, and Back shows that layout again before leaving. Submitting calls publish, which
 * uploads local images one per call and sends the report once every image path is remote.
 */
package com.privotia.mall.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.adapter.FeedReportAdapter
import com.privotia.mall.activity.feed.bean.ReportReasonBean
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluatingImageBean
import com.privotia.mall.activity.utils.PhotoSelectorActivity
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.ImageUtil
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.json.JSONObject

class FeedReport : BaseActivity() {
    companion object {
        /**
         * Caps image beans in three places: the slots requested from the selector, the paths
         * accepted in onActivityResult and whether notifyImageChange adds the add tile.
         */
        const val MAX_IMAGE = 9

        /**
         * A null context launches nothing; the opening animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?, feedId: String) {
            if (mContext != null) {
                val intent = Intent(mContext, FeedReport::class.java)
                intent.putExtra("feedId", feedId)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Stays empty unless the launching intent carries a "feedId" extra; loadData copies it in.
     */
    private var feedId = ""
    /**
     * Set only by clicking a reason row; publish sends whatever value it holds, including the
     * empty default.
     */
    private var reason = ""
    /**
     * Holds "image" beans, whose coverPath is a local path or an http URL after upload, plus at
     * most one "tips_image" add tile.
     */
    private val adapter = FreshEvaluatingImageAdapter(ArrayList())
    private lateinit var recyclerView_reason: MyRecyclerView
    private val adapter_reason = FeedReportAdapter(ArrayList())
    private lateinit var refreshLayout_reason: MySwipeRefreshLayout

    // Keeps a single "add image" tile at the end while fewer than MAX_IMAGE images are chosen
    private fun notifyImageChange() {
        // Counts only real images, so the tile itself never counts toward the cap.
        val count = adapter.data.count {
            TextUtils.equals(
                it.type, "image"
            )
        }
        // Filtering into a separate list before removing avoids changing adapter.data while
        // iterating over it.
        adapter.data.filter {
            TextUtils.equals(
                it!!.type, "tips_image"
            )
        }.forEach {
            adapter.data.remove(
                it
            )
        }
        // The tile is re-added after the images, so it ends up last; for example, 3 images get a
        // tile and 9 images get none.
        if (count < MAX_IMAGE) {
            adapter.data.add(
                FreshEvaluatingImageBean(
                    "tips_image", ""
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    // Uploads local images one at a time, then submits the report once all are remote
    private fun publish() {
        showLoading()
        // Anything not starting with "http" counts as local, so images uploaded on an earlier call
        // are skipped and each call shrinks this list by one.
        val list = adapter.data.filter {
            TextUtils.equals(it.type, "image") && !it.coverPath
                .startsWith(
                    "http"
                )
        }
        if (list.isNotEmpty()) {
            val bean = list[0]
            // A null or empty result from compression stops the whole submit with an error toast.
            val bs = ImageUtil.BitmapToByte(bean!!.coverPath, 750f)
            if (bs != null && bs.isNotEmpty()) {
                FeedApi.uploadingPic(
                    Base64.encodeToString(
                        bs,
                        Base64.DEFAULT
                    ), object : HttpNewListener<String>() {
                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            tag: String?
                        ) {
                            try {
                                val json = JSONObject(data)
                                // Replacing coverPath with the returned "src" marks this image as
                                // uploaded; the recursive call then picks the next one, so 3 local
                                // images take 3 uploads before the report is sent.
                                bean.coverPath = json.getString(
                                    "src"
                                )
                                publish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                dismissLoading()
                                ToastUtil.show(
                                    R.string.tips_Error
                                )
                            }
                        }

                        // No toast is shown here; images already uploaded keep their remote URLs,
                        // so a later submit uploads only the rest.
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    })
            } else {
                dismissLoading()
                ToastUtil.show(
                    R.string.tips_Error
                )
            }
        } else {
            val imageUrls = ArrayList<String>()
            adapter.data.filter {
                TextUtils.equals(
                    it!!.type, "image"
                )
            }.forEach {
                // Each remote path goes through removeUrlFormat before the paths are joined.
                val s = ImageUrlUtils.removeUrlFormat(
                    it!!.coverPath
                )
                imageUrls.add(s)
            }
            // LinkedHashMap keeps the parameters in the order they are put in.
            val map = LinkedHashMap<String, String>()
            map["feedId"] = feedId
            map["reason"] = reason
            // The body is sent only when the text field is non-empty.
            if (!TextUtils.isEmpty(
                    findViewById<EditText>(
                        R.id.et_body
                    )
                        .text
                )
            ) {
                map["body"] = findViewById<EditText>(R.id.et_body)
                    .text
                    .toString()
            }
            // An unchecked btn_images sends "text".
            map["target"] = if (findViewById<RadioButton>(R.id.btn_images).isChecked) "image" else "text"
            if (imageUrls.isNotEmpty()) {
                // Images are sent as one comma-separated string and left out entirely when there
                // are none.
                map["images"] = TextUtils.join(
                    ",", imageUrls
                )
            }
            FeedApi.report(
                map, object : HttpNewListener<Any>() {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        ToastUtil.show(
                            R.string.tips_succeed
                        )
                        closeActivity()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
        }
    }

    /**
     * The lateinit reason views are assigned here; initData and loadData use them and would throw
     * if they ran first.
     */
    override fun initView() {
        recyclerView_reason = findViewById(
            R.id.pullToRefresh_recyclerView
        )
        refreshLayout_reason = findViewById(
            R.id.pullToRefresh_swipeLayout
        )
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "投诉原因"
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore_1a
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_report
    }

    /**
     * The image grid has 4 columns with 7.5dp gaps.
     */
    override fun initData() {
        findViewById<MyRecyclerView>(
            R.id.recyclerView
        )
            .setGridLayout(4)
        findViewById<MyRecyclerView>(
            R.id.recyclerView
        )
            .addItemDecoration(
                GridDecoration(
                    ScreenUtil.getPxByDp(7.5f)
                )
            )
        adapter_reason.setEmptyView(
            EmptyView.inflater(getContext())
        )
        // The empty view starts off so it is not shown before the first load; only a failed load
        // turns it on.
        adapter_reason.isUseEmpty(false)
        recyclerView_reason.setVertical()
        // Picking a reason hides the reason list to show the form, stores the row's reason value
        // and puts the row's label into the title.
        adapter_reason.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View?, i: Int ->
            findViewById<LinearLayout>(
                R.id.layout_reason
            )
                .visibility = View.GONE
            reason = adapter_reason.data[i].reason
            val s =
                String.format("投诉-%s", adapter_reason.data[i].label)
            setToolTitle(
                s
            )
        }
        recyclerView_reason.setAdapter(
            adapter_reason
        )
        // Only the add tile opens the selector, asking for the free slots; for example, 4 images
        // leave 5.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View?, i: Int ->
            if (TextUtils.equals(
                    adapter.data[i].type, "tips_image"
                )
            ) {
                val c = adapter.data.count { TextUtils.equals(it.type, "image") }
                PhotoSelectorActivity.start(getContext(), true, MAX_IMAGE - c)
            }
        }
        // After removing an image the tile is rebuilt, so going from 9 images to 8 brings the tile
        // back.
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (view.id == R.id.item_btn_remove) {
                adapter.remove(i)
                notifyImageChange()
            }
        }
        findViewById<RecyclerView>(
            R.id.recyclerView
        )
            .adapter = adapter
        // Each refresh reloads the reasons and replaces the list with the server result.
        refreshLayout_reason.setOnRefreshListener {
            FeedApi.reportReasons(object : HttpNewListener<List<ReportReasonBean>>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    report: List<ReportReasonBean>?
                ) {
                    refreshLayout_reason.isRefreshing = false
                    adapter_reason.setNewData(
                        report
                    )
                }

                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout_reason.isRefreshing = false
                    // A failed load shows the empty view over an empty list.
                    adapter_reason.isUseEmpty(true)
                    adapter_reason.setNewData(
                        java.util.ArrayList()
                    )
                }
            })
        }
        val btnSubmit = findViewById<TextView>(R.id.btn_submit)
        btnSubmit.debounceClick { publish() }
    }

    override fun loadData() {
        feedId = intent.getStringExtra("feedId") ?: feedId
        refreshLayout_reason.autoRefresh()
        // Adds the initial tile so an empty grid still offers a way to add images.
        notifyImageChange()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is matched on resultCode rather than requestCode.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            if (data != null) {
                val list = data.getStringArrayListExtra("list")
                if (list != null) {
                    for (path in list) {
                        val c = adapter.data.count {
                            TextUtils.equals(
                                it.type, "image"
                            )
                        }
                        // The cap is checked per path, and extra paths are dropped; for example, 7
                        // images plus 4 chosen adds only 2. New images land after the old tile
                        // until notifyImageChange moves the tile back to the end.
                        if (c < MAX_IMAGE) {
                            adapter.addData(
                                FreshEvaluatingImageBean(
                                    "image", path
                                )
                            )
                        }
                    }
                }
            }
            notifyImageChange()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the form is showing, the first Back brings the reason list back and consumes the
        // key; Back on the list falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            val layout = findViewById<LinearLayout>(R.id.layout_reason)
            if (layout.visibility != View.VISIBLE) {
                layout.visibility = View.VISIBLE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
