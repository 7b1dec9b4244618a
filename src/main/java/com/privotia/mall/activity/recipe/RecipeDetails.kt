/*
 * Shows one recipe feed entry, with a header, the cooking steps and a footer of related goods.
 * initView binds the step list. initData sets up the adapters and attaches the header and footer
 * to the step adapter. loadData then reads the feed id from the launching intent and requests the
 * details. The success callback finds its views through adapterStep.headerLayout and footerLayout,
 * so initData must run before the response arrives. The loaded item is kept in bean, which the
 * header's video click reads, and a second request through getGoods fills the footer.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.recipe.adapter.RecipeMaterialAdapter
import com.privotia.mall.activity.recipe.adapter.RecipeStepAdapter
import com.privotia.mall.activity.recipe.utils.RecipeDifficultyUtils
import com.privotia.mall.activity.utils.VideoPlayerActivity
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.GridAllDecoration
import com.privotia.mall.recyclerview.VerticalDecoration
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.privotia.mall.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class RecipeDetails : BaseActivity() {
    companion object {
        /**
         * A null context does nothing. A null feedId adds no extra, so loadData keeps the empty
         * default and shows the error state without sending a request. The caller gets the open
         * animation after the launch.
         */
        fun start(mContext: Context?, feedId: String?) {
            if (mContext != null) {
                val intent= Intent(mContext,RecipeDetails::class.java)
                if (feedId != null) {
                    intent.putExtra("feedId",feedId)
                }
                mContext.startActivity(intent)
                (mContext as BaseActivity).openActivityAnim()
            }
        }
    }
    /**
     * Stays empty unless the intent supplies an id. loadData treats an empty id as an error.
     */
    private var feedId:String=""
    /**
     * Set only when the detail request succeeds. Until then the header video click does nothing.
     */
    private var bean:FeedVideoBean?=null
    /**
     * Besides the steps, this adapter also hosts the header and footer views that the other two
     * lists live in.
     */
    private val adapterStep by lazy { RecipeStepAdapter(R.layout.item_recipe_step, arrayListOf()) }
    private val adapterMaterial by lazy { RecipeMaterialAdapter(arrayListOf()) }
    private val adapterGoods by lazy { FreshGoodsAdapter(arrayListOf()) }
    private lateinit var recyclerViewStep:MyRecyclerView

    /**
     * Serialises the listings with the app's shared Gson, then sends them to the goods lookup. On
     * success the footer list is replaced. On failure nothing changes, so the footer keeps its
     * title count with an empty list.
     */
    private fun getGoods(list: List<FeedVideoBean.Listing>){
        val map = mutableMapOf<String, Any>()
        // listings are sent as Base64-encoded JSON without whitespace
        val replaceBlank = RegexUtil.replaceBlank(Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray()))
        map["listings"]= replaceBlank
        FreshApi.goodsFromIds(map,object : HttpNewListener<MutableList<FreshGoodsBean>>(){
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshGoodsBean>?) {
                beans?.forEach{
                    // Each result is switched to the dealer item type, with its dealer shown and
                    // detail navigation enabled, before the list is handed to the adapter.
                    it.mItemType=FreshGoodsItem.DEALER.ordinal
                    it.showDealer=true
                    it.gotoDetails=true
                }
                adapterGoods.setNewData(beans)
            }
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    override fun initView() {
        recyclerViewStep=findViewById(R.id.recyclerView)
    }

    override fun getLayoutId(): Int = R.layout.activity_recipe_details
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title="菜谱详情"
        titleColorResId=R.color.colorGrayMore_1a
        isChangeStatusBarTextColor=true
        backgroundDrawableResource=R.color.colorWhite
        navigateId=R.mipmap.icon_back_gray
        toolBarBackgroundColor=R.color.colorWhite
        statusBarBackgroundColorRes=R.color.colorWhite
    }

    override fun initData() {
        recyclerViewStep.setVertical()
        // Gives the steps a vertical layout with 10dp spacing.
        recyclerViewStep.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10),true))
        adapterStep.setOnItemChildClickListener { _, view, position ->
            if (view.id==R.id.item_tips_video){
                // Only the tips-video child opens the player, using that step's video and image.
                VideoPlayerActivity.start(context,adapterStep.data[position].video,adapterStep.data[position].image)
            }
        }
        recyclerViewStep.setAdapter(adapterStep)
        // Inflated without a parent and added as the step adapter's header. The materials grid
        // inside it uses two columns with 15dp spacing.
        val header= LayoutInflater.from(this).inflate(R.layout.header_recipe_details,null,false)
        header?.apply {
            findViewById<MyRecyclerView>(R.id.recyclerViewMaterial)?.apply {
                setGridLayout(2)
                addItemDecoration(GridAllDecoration(ScreenUtil.getPxByDp(15)))
                setAdapter(adapterMaterial)
            }
            findViewById<View>(R.id.layout_video)?.let{layout->
                layout.debounceClick {
                    // Reads bean at click time, so the player opens only after the details have
                    // loaded.
                    bean?.let { VideoPlayerActivity.start(this@apply.context,it.video,it.video_cover) }
                }
            }
        }
        // The header and footer must be attached here, because loadData's callback finds its views
        // only through the adapter's headerLayout and footerLayout.
        adapterStep.addHeaderView(header)
        adapterStep.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_recipe_details,null,false)?.also { footer ->
            footer.findViewById<MyRecyclerView>(R.id.recyclerViewGoods)?.apply {
                setVertical()
                // A goods item with a missing id or store id passes an empty string for that value
                // to the dealer details screen.
                adapterGoods.setOnItemClickListener { _, _, position ->
                    val goods = adapterGoods.data[position]
                    val id=goods.id?:""
                    val dealerId=goods.storeInfo?.id?:""
                    FreshDealerDetails.start(footer.context,dealerId,id)
                }
                setAdapter(adapterGoods)
            }
        })
    }

    override fun loadData() {
        // The intent extra wins. If it is absent, the current value is kept.
        feedId=intent.getStringExtra("feedId")?:feedId
        if (TextUtils.isEmpty(feedId)){
            error()
            return
        }
        showLoading()
        // The response is an array, and only its first element is shown. A null or empty array
        // shows the error state.
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>>(){
            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FeedVideoBean>?) {
                dismissLoading()
                if (beans==null||beans.isEmpty()){
                    error()
                    return
                }
                beans[0]?.let{ data->
                    bean=data
                    adapterStep.headerLayout?.let{ layout->
                        data.recipe?.let { bean->
                            layout.findViewById<TextView>(R.id.itemTime)?.let {
                                // Duration is shown as minutes. For example, a duration of 30
                                // reads as "30min".
                                it.setText("烹饪时间：${bean.duration}min")
                            }
                            layout.findViewById<TextView>(R.id.itemLevel)?.let {
                                it.setText("难度等级：${RecipeDifficultyUtils.fromLevel(bean.level)}")
                            }
                            // Materials fill the grid, and the title counts them. Null materials
                            // count as 0.
                            adapterMaterial.setNewData(bean.materials)
                            layout.findViewById<TextView>(R.id.itemPermissionTitle)?.let {
                                it.setText("食材清单(共${bean.materials?.size?:0}件)")
                            }
                            // Replaces the step rows. The header and footer stay attached.
                            adapterStep.setNewData(bean.steps)
                            layout.findViewById<TextView>(R.id.itemStepTitle)?.let {
                                it.setText("烹饪步骤(共${bean.steps?.size?:0}步)")
                            }
                        }
                        layout.findViewById<TextView>(R.id.itemBody)?.let {
                            it.setText(data.body)
                        }
                        // A video cover is requested first when a video exists. Then, if there are
                        // images, the first image is requested into the same view, so the image
                        // replaces the cover.
                        val imageView = layout.findViewById<ImageView>(R.id.imageView)
                        if (!TextUtils.isEmpty(data.video)) {
                            GlideLoadUtils.getInstance().load(context, data.video_cover, imageView)
                        }
                        data.images?.let { images->
                            if (images.isNotEmpty()){
                                val url = images[0]
                                GlideLoadUtils.getInstance().load(context, url, imageView)
                            }
                        }
                        // The video button is visible only when the item has a non-empty video.
                        layout.findViewById<View>(R.id.layout_video)?.let {
                            it.visibility= if (TextUtils.isEmpty(data.video)){
                                View.GONE
                            }else{
                                View.VISIBLE
                            }
                        }

                    }
                    // Goods are requested only when the listings list is non-empty. The title
                    // counts the listings themselves, so it can show, for example, 3 before any
                    // goods arrive, and 0 when listings are null.
                    adapterStep.footerLayout?.let { layout->
                        data.listings?.let {
                            if (it.isNotEmpty()){
                                getGoods(it)
                            }
                        }
                        layout.findViewById<TextView>(R.id.itemTitle)?.let {
                            it.setText("相关食材(共${data.listings?.size?:0}件)")
                        }
                    }
                }
            }
            override fun HttpFail(apiException: ApiException?) {
                // Any request failure shows the same error state as an empty response.
                error()
            }
        })
    }
}
