/*
 * Shows one dealer's storefront: a vertical category list, a goods list with a pinned category
 * title, a horizontal coupon strip, sub-category chips and an optional ad banner added as a goods
 * header. Goods are kept as one flat list in which each category adds a CATEGORY title row
 * followed by its DEALER rows. Tapping a category scrolls the goods list to its title row.
 * Scrolling the goods list reports the pinned title back through viewLoadedGoodsHeader, which
 * selects the matching category, and userCategoryClick keeps the two paths from undoing each
 * other. loadSubCategory selects a chip, and that selection reloads goods and the banner through
 * filterGoodsList and loadTopAd. dealerId, topGoodsId, cartBean and the dialog helpers are not
 * declared in this class.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshCategoryAdapter
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.dialog.FreshDealerCategory
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.HorizontalDecoration
import com.privotia.mall.recyclerview.sticky.OnStickyChangeListener
import com.privotia.mall.recyclerview.sticky.StickyItemDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.ADBannerCardView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_fresh_dealer_content_hema.*
import okhttp3.Headers

class FreshDealerContentHema : FreshDealerContentBase() {

    /**
     * Set just before a category tap scrolls the goods list, so the next pinned-title callback
     * only clears it; otherwise titles passed during that scroll would move the category selection
     * away from the tapped one.
     */
    private var userCategoryClick: Boolean = false
    /**
     * When true and topGoodsId is non-empty, the next goods load calls autoClick on that item;
     * both load paths reset it to false afterwards.
     */
    private var isAddShopCar: Boolean = false

    //子分类
    private val categorySubAdapter by lazy { FreshCategoryAdapter(mutableListOf()) }

    //商品列表
    private val adapter_goods = FreshGoodsAdapter(mutableListOf())

    //分类列表
    private val adapter_category = FreshCategoryAdapter(mutableListOf())

    //优惠券列表
    private val adapter_coupon = FreshDealerCouponHorizontalAdapter(mutableListOf())
    /**
     * Created in onDealerDataChange only when the goods adapter has no header yet and the dealer
     * has ads; while it is null, loadTopAd updates nothing.
     */
    var banner: ADBannerCardView? = null

    companion object {
        /**
         * Arguments are an empty Bundle, so no values are passed in this way.
         */
        fun newInstance(): FreshDealerContentHema {
            return FreshDealerContentHema().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    /**
     * Built on first use with the chip list current at that moment; picking an item goes through
     * selectSubCategory, so it behaves the same as tapping a chip.
     */
    private val categoryPopup: FreshDealerCategory by lazy {
        return@lazy FreshDealerCategory(
            activity, categorySubAdapter.data,
            { position ->
                selectSubCategory(position)
            })
    }

    /**
     * Selects the category at position and clears every other one. A tap on an already selected
     * category returns early, except at position 0, which is always re-applied. With isUpdateGoods
     * the goods list jumps to the matching CATEGORY row. Header views count as RecyclerView rows,
     * so with one banner header a title at data index 5 is scrolled to position 6.
     */
    private fun categoryClick(position: Int, isUpdateGoods: Boolean) {
        this.adapter_category.data[position]?.let {
            if (it.isSelect && position != 0) return

            adapter_category.data.forEach { category ->
                category.isSelect = false
            }
            it.isSelect = true
            adapter_category.notifyDataSetChanged()

            //点击分类跳转到着个分类列表的第一个商品位置
            if (isUpdateGoods) {
                //跳转到第category位置，+headerview的个数(必须)
                val index = adapter_goods.data.indexOfFirst { data ->
                    data.mItemType == FreshGoodsItem.CATEGORY.ordinal &&
                            TextUtils.equals(data.id, it.id)
                }
                // If no title row has this id, nothing scrolls and userCategoryClick stays unset.
                if (index >= 0) {
                    userCategoryClick = true
                    recyclerView_goods.scrollToPositionWithOffset(index
                            + adapter_goods.headerLayoutCount)
                }
            }
        }
    }

    /**
     * Reloads categories and goods for one category id, or with no id when null. On failure both
     * lists are emptied. On success categories become VERTICAL rows with the first one selected,
     * and they are flattened into the goods list. For example, category A with 2 items and
     * category B with 1 item give 5 rows: A, a1, a2, B, b1.
     */
    private fun filterGoodsList(categoryId: String?) {
        showLoading()
        FreshApi.dealerGoodsList(dealerId, categoryId, object : HttpNewListener<MutableList<FreshCategoryBean>>() {
            override fun HttpFail(httpExceptionBean: ApiException?) {
                dismissLoading()
                adapter_goods.setNewData(mutableListOf())
                adapter_category.setNewData(mutableListOf())
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshCategoryBean>) {
                dismissLoading()
                bean.forEach {
                    it.mItemType = FreshCategoryItem.VERTICAL.ordinal
                }
                bean.firstOrNull()?.isSelect = true
                adapter_category.setNewData(bean)
                // Goes back to the top so the old scroll position does not carry over to the
                // reloaded list.
                recyclerView_goods.scrollToPositionWithOffset(0)

                val list = mutableListOf<
                        FreshGoodsBean>()
                bean.forEach { category ->
                    list.add(FreshGoodsBean(
                        title = category.name,
                        id = category.id,
                        mItemType = FreshGoodsItem.CATEGORY.ordinal
                    ))
                    category.listings?.let {
                        it.forEach { item ->
                            item.mItemType = FreshGoodsItem.DEALER.ordinal
                            list.add(item)
                        }
                    }
                }
                adapter_goods.setNewData(list)

                //后台跳转
                if (!TextUtils.isEmpty(topGoodsId)) {
                    //跳转到第category位置，+headerview的个数(必须)
                    val index = adapter_goods.data.indexOfFirst { data ->
                        data.mItemType == FreshGoodsItem.DEALER.ordinal
                                && TextUtils.equals(data.id, topGoodsId)
                    }
                    // The offset equals the pinned title's measured height, so the target item is
                    // not hidden under that title.
                    if (index >= 0) {
                        recyclerView_goods.scrollToPositionWithOffset(index
                                + adapter_goods.headerLayoutCount,
                            stickyContainer.findViewById<TextView>(R.id.item_tv).measuredHeight)
                    }
                }

                // The rows are new objects built from the response, so cart quantities must be
                // written onto them again before countDown is called.
                notifyGoodsCountChange()
                countDown()

                //自动添加到购物车
                if (!TextUtils.isEmpty(topGoodsId) && isAddShopCar) {
                    adapter_goods.autoClick(topGoodsId, recyclerView_goods)
                }

                // topGoodsId is used by one load only; once cleared, later filters neither scroll
                // to that item nor auto-click it.
                topGoodsId = ""
                isAddShopCar = false

                // The total comes from the X-Total-Count response header and falls back to "0"
                // when the headers or that header are missing; it then feeds the search title.
                goodsCount = headers?.get("X-Total-Count") ?: "0"
                toolTitle = String.format("搜索店内%s件商品", goodsCount)
            }

        })
    }

    /**
     * Cancels any ad request still tagged httpTag_Ad before sending a new one, so an earlier reply
     * cannot land after this one. An empty id or "-2" is sent as "all". Only the first group's ads
     * are shown, and a failure leaves the banner unchanged.
     */
    private fun loadTopAd(categoryId: String?) {
        cancelHttpRequest("httpTag_Ad")
        FreshApi.dealerAd(dealerId, if (TextUtils.isEmpty(categoryId) || TextUtils.equals(categoryId, "-2"))
            "all" else categoryId!!, "httpTag_Ad", object : HttpNewListener<MutableList<ADsBean<ADBean>>>() {
            override fun HttpFail(bean: ApiException?) {

            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<ADsBean<ADBean>>?) {
                banner?.also {
                    it.setData(bean?.firstOrNull()?.ads)
                }
            }

        })
    }

    /**
     * Calls the chip adapter's own click listener with a null adapter and view; that listener uses
     * only position, so selecting in code follows the same path as a tap. Nothing happens before
     * initView has set the listener.
     */
    internal fun selectSubCategory(position: Int) {
        categorySubAdapter.onItemClickListener?.onItemClick(null, null, position)
    }

    override fun initView() {
        statusBar.notifyHeight()

        // The goods adapter receives lifecycle events, as the banner does once onDealerDataChange
        // creates it.
        lifecycle.addObserver(adapter_goods)

        //优惠券
        recyclerView_category.setVertical()

        recyclerView_coupon.setHorizontal()
        recyclerView_coupon.addItemDecoration(HorizontalDecoration(space = ScreenUtil.getPxByDp(10)))

        //商品列表
        val decoration = StickyItemDecoration(stickyContainer, FreshGoodsItem.CATEGORY.ordinal)
        // CATEGORY rows are pinned into stickyContainer, which is shifted by dy and shown while a
        // title is pinned. Otherwise it is reset and made INVISIBLE, not GONE, so it stays laid
        // out and its measured height is still there for the scroll offsets used after loading.
        decoration.enableStickyHead(true)
        decoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onScrollable(dy: Int) {
                stickyContainer.scrollChild(dy)
                stickyContainer.visibility = View.VISIBLE
            }

            override fun onInVisible() {
                stickyContainer.reset()
                stickyContainer.visibility = View.INVISIBLE
            }

        })

        recyclerView_goods.addItemDecoration(decoration)
        recyclerView_goods.setVertical()
        // The container reports the adapter position of the title it shows; viewLoadedGoodsHeader
        // turns that position into the title text and the category selection.
        stickyContainer.setDataCallback {
            viewLoadedGoodsHeader(it)
        }

        //使用adapter_category（垂直布局）
        recyclerView_category.adapter = adapter_category.apply {
            setOnItemClickListener { _, _, position ->
                categoryClick(position, true)
            }
        }

        recyclerView_goods.adapter = adapter_goods.apply {
            // Title rows ignore taps. Group items and plain goods open the goods details, while
            // voucher or cash items open VoucherDetails with dealerId. Group is tested first, so
            // an item that is both group and voucher opens the goods details.
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                if (bean.mItemType == FreshGoodsItem.CATEGORY.ordinal) return@setOnItemClickListener
                val id = bean.id ?: ""
                when {
                    //拼单
                    bean.isGroup -> {
                        showGoodsDetail(id)
                    }
                    //代金券
                    bean.isVoucher || bean.isCash -> {
                        VoucherDetails.start(context, id, dealerId)
                    }
                    else -> {
                        showGoodsDetail(id)
                    }
                }
            }
        }

        recyclerView_coupon.adapter = adapter_coupon.apply {
            // Taps go through btn_coupon, so the visibility check in its handler applies here too.
            setOnItemClickListener { _, _, position ->
                btn_coupon.performClick()
            }
        }

        //子分类
        recyclerView_subCategory.adapter = categorySubAdapter.apply {
            // Marks only the tapped chip selected and reloads the goods, calling filterGoodsList
            // with null when the id is "-2". It then reloads the banner for the chip's id and
            // scrolls the chip row. This runs for real taps and for selectSubCategory alike.
            setOnItemClickListener { _, _, position ->
                data.forEach {
                    it.isSelect = false
                }
                data[position].isSelect = true

                if (TextUtils.equals(data[position].id, "-2")) {
                    filterGoodsList(null)
                } else {
                    filterGoodsList(data[position].id)
                }

                loadTopAd(data[position].id)
                notifyDataSetChanged()

                recyclerView_subCategory.smoothScrollHorizontal(position, ScreenUtil.getPxByDp(65))
            }
        }

        debounceClick(btn_link) { toggleFollow() }
        debounceClick(toolbar_common_btn_left) { closeActivity() }
        debounceClick(toolbar_common_title) { openSearch() }
        debounceClick(btn_share) { shareToWeChat() }
        debounceClick(tv_freight) { showFreight() }

        debounceClick(btn_coupon) {
            // The dialog opens only while the coupon layout is visible; setDealerCoupon makes it
            // visible only for a non-empty list. The check also covers the performClick calls made
            // in code.
            if (layout_coupon.visibility != View.VISIBLE) return@debounceClick
            showCouponDialog(tv_freight)
        }

        debounceClick(btn_subCategory) {
            // An open popup is dismissed first, then shown again with the current chip list.
            if (categoryPopup.isShowing) {
                categoryPopup.dismiss()
            }
            categoryPopup.show(findViewById(R.id.toolbar_common_layout), categorySubAdapter.data)
        }

        recyclerView_subCategory.setHorizontal()
    }

    /**
     * Receives an adapter position, so the header count is subtracted before indexing data; with
     * one banner header, position 4 reads data[3]. Sets the pinned title, then either clears the
     * tap flag or selects the matching category. When it selects, the goods list is not scrolled
     * and the category is brought into view.
     */
    private fun viewLoadedGoodsHeader(position: Int) {
        val headerPosition = adapter_goods.headerLayoutCount
        val bean = adapter_goods.data[position - headerPosition] ?: return
        val m = stickyContainer.findViewById<TextView>(R.id.item_tv)
        m.text = bean.title
        if (userCategoryClick) {
            userCategoryClick = false
        } else {
            //设置分类的选中状态
            val index = adapter_category.data.indexOfFirst {
                TextUtils.equals(it.id, bean.id)
            }
            if (index < 0) return
            categoryClick(index, false)
            recyclerView_category.smoothScrollVertical(index, ScreenUtil.getPxByDp(55))
        }
    }

    /**********************************************UI**********************************************/
    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_dealer_content_hema
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    /**
     * Fills in the dealer name, freight text and logo, then creates the banner header only if the
     * goods adapter has no header and the dealer has ads. Every call with an existing banner
     * reloads it and sets the first ad group.
     */
    override fun onDealerDataChange(bean: FreshDealerBean) {
        tv_dealer_name.text = bean.name
        // Freight is hidden when the default freight is empty, but its text is still set.
        tv_freight.visibility = if (TextUtils.isEmpty(bean.defaultFreight)) View.GONE else View.VISIBLE
        tv_freight.text = Html.fromHtml(String.format("基础运费%s <font color='#FD0036'><u>查看详情</u></font>",
            FreshPriceUtils.formatPrice(bean.defaultFreight)))
        GlideLoadUtils.getInstance().load(context,
            ImageUrlUtils.ImageUrlFormat(bean.logo, 320), pic_dealer_logo)

        updateFollowButton()

        if (adapter_goods.headerLayoutCount == 0 && !bean.ads.isNullOrEmpty()) {
            activity?.let {
                banner = ADBannerCardView(it)
                adapter_goods.addHeaderView(banner)
            }
            banner?.let {
                lifecycle.addObserver(it)
            }
        }
        banner?.apply {
            loadView()
            setData(bean.ads?.firstOrNull()?.ads)
        }
    }

    /**
     * Flattens the full list the same way filterGoodsList does, with these differences: no
     * category is marked selected, the count comes from the parameter, and topGoodsId is left set.
     * loadSubCategory then sends that topGoodsId and uses it to choose a chip.
     */
    @Deprecated("这个样式不再使用这个全量接口")
    override fun setGoodsList(list: MutableList<FreshCategoryBean>, goodsCount: String,
                              task: FreshDealerTask?, taskExtension: String?) {

        list.forEach {
            it.mItemType = FreshCategoryItem.VERTICAL.ordinal
        }
        adapter_category.setNewData(list)

        val goodsList = mutableListOf<FreshGoodsBean>()
        list.forEach { category ->
            goodsList.add(FreshGoodsBean(
                title = category.name,
                id = category.id,
                mItemType = FreshGoodsItem.CATEGORY.ordinal
            ))
            category.listings?.let {
                it.forEach { item ->
                    item.mItemType = FreshGoodsItem.DEALER.ordinal
                    goodsList.add(item)
                }
            }
        }
        adapter_goods.setNewData(goodsList)

        //后台跳转
        if (!TextUtils.isEmpty(topGoodsId)) {
            //跳转到第category位置，+headerview的个数(必须)
            val index = adapter_goods.data.indexOfFirst { data ->
                data.mItemType == FreshGoodsItem.DEALER.ordinal
                        && TextUtils.equals(data.id, topGoodsId)
            }
            if (index >= 0) {
                recyclerView_goods.scrollToPositionWithOffset(index
                        + adapter_goods.headerLayoutCount,
                    stickyContainer.findViewById<TextView>(R.id.item_tv).measuredHeight)
            }
        }

        notifyGoodsCountChange()
        countDown()

        //自动添加到购物车
        if (!TextUtils.isEmpty(topGoodsId) && isAddShopCar) {
            adapter_goods.autoClick(topGoodsId, recyclerView_goods)
        }

        isAddShopCar = false

        this.goodsCount = goodsCount
        toolTitle = String.format("搜索店内%s件商品", goodsCount)

        // Runs last; the chip it selects reloads the goods through filterGoodsList.
        loadSubCategory(task, taskExtension)
    }

    /**
     * Sets every row's quantity from cartBean, or 0 for all rows when there is no cart; a null id
     * is looked up as an empty string, and title rows are included.
     */
    override fun notifyGoodsCountChange() {
        adapter_goods.data.forEach { item ->
            val goodsQuantity: Int = if (cartBean == null) {
                0
            } else {
                cartBean!!.getGoodsQuantity(item.id ?: "")
            }
            item.quantity = goodsQuantity
        }
        adapter_goods.notifyDataSetChanged()
    }

    /**
     * Updates only rows with a runningSale whose views are bound; getViewByPosition gives null for
     * the others, and the safe cast skips them. The remaining time is timeAt minus the current
     * epoch seconds. The label is hidden when that is zero or less, or when firstRunningSale is
     * null.
     */
    override fun onCountDownChange() {
        adapter_goods.data.filter {
            it.runningSale != null
        }.forEach {
            (adapter_goods.getViewByPosition(recyclerView_goods,
                adapter_goods.data.indexOf(it) + adapter_goods.headerLayoutCount,
                R.id.item_tv_special) as? TextView)?.also { tv ->
                val countTime = it.firstRunningSale?.let { sale ->
                    val time = sale.timeAt - System.currentTimeMillis() / 1000L
                    tv.text = String.format("特价:%s", DateUtils.playerTime(time, true))
                    time
                } ?: 0L
                tv.visibility = if (countTime > 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
    }

    override fun refreshCoupon() {
        adapter_coupon.notifyDataSetChanged()
    }

    /**
     * Visibility depends on the estimate est, while the text shows both the dealer's default
     * freight and the estimate.
     */
    override fun setDealerFreight(est: String) {
        tv_freight.visibility = if (TextUtils.isEmpty(est)) View.GONE else View.VISIBLE
        tv_freight.text = Html.fromHtml(String.format("基础运费%s，预估您的运单费用是:%s <font color='#FD0036'><u>查看详情</u></font>",
            FreshPriceUtils.formatPrice(bean?.defaultFreight),
            FreshPriceUtils.formatPrice(est)))
    }

    /**
     * Hides the coupon row for a null or empty list. For EXPAND_COUPON, the coupon whose id equals
     * taskExtension is moved to the front and btn_coupon is clicked. If no id matches, the order
     * stays as it is and the dialog still opens.
     */
    override fun setDealerCoupon(list: MutableList<FreshCouponBean>?, task: FreshDealerTask?, taskExtension: String?) {
        if (list.isNullOrEmpty()) {
            layout_coupon.visibility = View.GONE
            return
        }
        layout_coupon.visibility = View.VISIBLE

        val couponBean: FreshCouponBean? = if (task == FreshDealerTask.EXPAND_COUPON) {
            list.firstOrNull {
                TextUtils.equals(taskExtension, it.id)
            }
        } else {
            null
        }

        //将指定的优惠券放在第一个位置
        if (couponBean != null) {
            // Removing and then inserting at 0 keeps a single entry; the list passed in is changed
            // in place.
            list.remove(couponBean)
            list.add(0, couponBean)
        }

        adapter_coupon.setNewData(list)
        if (task == FreshDealerTask.EXPAND_COUPON) {
            btn_coupon.performClick()
        }
    }

    override fun getCouponData(): MutableList<FreshCouponBean> {
        return adapter_coupon.data
    }

    /**
     * Puts VOUCHER on each copy() result rather than on the goods row itself, and only rows with
     * isVoucher are included.
     */
    override fun getVoucherData(): MutableList<FreshGoodsBean> {
        val list = mutableListOf<FreshGoodsBean>()
        adapter_goods.data.filter {
            it.isVoucher
        }.forEach {
            list.add(it.copy().apply {
                mItemType = FreshGoodsItem.VOUCHER.ordinal
            })
        }
        return list
    }

/*----------------------------------------------------------------------------------------*/

    fun loadSubCategory(task: FreshDealerTask?, taskExtension: String?) {
        // Loads the chips as HORIZONTAL items and picks one to select. Without topGoodsId,
        // SUB_CATEGORY picks the chip whose id equals taskExtension and also opens the popup. With
        // topGoodsId, the chip flagged selected is chosen. Any miss, or any other task, falls back
        // to index 0.
        FreshApi.categorySubFromDealer(dealerId, topGoodsId, object : HttpNewListener<MutableList<FreshCategoryBean>>() {
            override fun HttpFail(bean: ApiException?) {

            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshCategoryBean>) {
                bean.forEach {
                    it.mItemType = FreshCategoryItem.HORIZONTAL.ordinal
                }
                categorySubAdapter.setNewData(bean)
                var index = 0
                if (TextUtils.isEmpty(topGoodsId)) {
                    if (task == FreshDealerTask.SUB_CATEGORY) {
                        index = bean.indexOfFirst {
                            TextUtils.equals(taskExtension, it.id)
                        }
                        btn_subCategory.performClick()
                    }
                } else {
                    index = bean.indexOfFirst {
                        it.selected == true
                    }
                }
                if (index < 0 || index >= bean.size) {
                    index = 0
                }
                // An empty result returns before any selection, so the goods are not reloaded.
                if (bean.isEmpty()) return
                // Selection is posted so it runs after the new chips are set, and it is skipped if
                // the view is gone or the activity is finishing or destroyed by then.
                recyclerView_subCategory.post {
                    if (activity == null || view == null) return@post
                    if (activity?.isDestroyed == false && activity?.isFinishing == false) {
                        selectSubCategory(index)
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        // Cancels any ad request still pending under httpTag_Ad before the base teardown runs.
        cancelHttpRequest("httpTag_Ad")
        super.onDestroy()
    }
}
