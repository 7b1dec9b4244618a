/*
 * Shows the fresh-goods shopping cart as a pull-to-refresh list of per-store rows, with a bottom
 * bar for select-all, totals and checkout. A refresh loads the cart for the uuid kept by
 * FreshShopCarHelper, splits each store into a purchasable row and an unavailable row, and
 * recalculates totals. Selection changes for a line, a store or the whole cart go to
 * refreshShopCarSelect. The returned carts are not applied in place: notifyShopCarChange posts
 * them on EventBus with code 69921, and onMessageEvent merges them into the adapter and calls
 * refreshPrice, which then requests freight tips. EventBus registration happens in onViewCreated,
 * and each onResume or unhide starts a refresh.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshShopCarAdapter
import com.privotia.mall.activity.fresh.bean.FreshFreightTipsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.fresh.dialog.FreshShopCarCoupon
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.fresh.utils.FreshShopCarHelper
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.view.StatusBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreshMainShopCar : BaseFragment() {

    companion object {
        const val TAG = "FreshMainShopCar"

        /**
         * Stores the flag under the same "hideToolBar" key that initData reads back, so the two
         * key strings must stay equal.
         */
        fun newInstance(hideToolBar: Boolean = false): FreshMainShopCar {
            val page = FreshMainShopCar()
            page.arguments = Bundle().apply {
                putBoolean("hideToolBar", hideToolBar)
            }
            return page
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    private var hideToolBar: Boolean = false

    /**
     * Starts empty. Refresh replaces its rows, onMessageEvent edits them in place, and every click
     * handler reads rows by adapter position.
     */
    private val adapter = FreshShopCarAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_shop_car
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onMessageEvent touches the adapter and the root view, so events stop arriving once the
        // views are torn down.
        EventBus.getDefault().unregister(this)
    }


    override fun initView() {
        // These fields are lateinit, so setupViews and the refresh listener depend on initView
        // having run first.
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun initData() {
        arguments?.run {
            // Uses the current value, false, as the default when no argument was set, for example
            // when the fragment was built without newInstance.
            hideToolBar = getBoolean("hideToolBar", hideToolBar)
        }
        // initData can run before the view exists, and then the toolbar views cannot be
        // looked up.
        if (view != null) {
            // Hides the status bar and the toolbar divider, for a host that draws its own bar.
            if (hideToolBar) {
                (findViewById(R.id.statusBar) as View?)?.visibility = View.GONE
                (findViewById(R.id.toolBar_line) as View?)?.visibility = View.GONE
            }
        }
    }

    override fun setupViews() {
        initToolBar()
        recyclerView.setVertical()

        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(R.color.colorGray_bg),
            ScreenUtil.getPxByDp(10)
        )
        // The empty view is attached but switched off until the first list response arrives, so an
        // empty adapter does not show the empty state before loading ends.
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        adapter.isUseEmpty(false)

        // 打开商品详情
        adapter.setOnLineItemClickListener { groupPosition, childPosition ->
            val bean: FreshShopCarBean = adapter.data[groupPosition]
            // Returns early for a row without purchasable lines, such as the unavailable rows
            // built on refresh.
            if (null == bean.lines || bean.lines!!.isEmpty()) return@setOnLineItemClickListener
            // Missing store or product ids fall back to empty strings before opening the goods
            // detail page.
            val dealerId = bean?.store?.id ?: ""
            val productId = bean?.lines?.get(childPosition)?.product?.id?: ""
            FreshGoodsDetailsAlone.start(activity, productId, dealerId, null)

        }
        adapter.setOnLineChildItemClickListener { groupPosition, childPosition ->
            if(groupPosition <0 || groupPosition >= adapter.data.size || childPosition < 0){
                return@setOnLineChildItemClickListener
            }
            val bean: FreshShopCarBean = adapter.data[groupPosition]
            if (null == bean.lines || bean.lines!!.isEmpty()) return@setOnLineChildItemClickListener
            val dealerId = bean?.store?.id ?: ""
            val checkIds = mutableMapOf<String, String>()
            val selectedList = mutableListOf<String>()
            // The request must describe the whole store's selection, so two complete id lists are
            // built rather than only the clicked line.
            val unSelectedList = mutableListOf<String>()
            //其他商品保持原有的选择状态
            bean.lines?.filter { it.id != bean?.lines?.get(childPosition)?.id }
                ?.forEach {
                    if (it.selected) selectedList.add(it.id ?: "")
                    else unSelectedList.add(it.id ?: "")

                }

            //然后点击的那个反过来添加
            val selected = bean?.lines?.get(childPosition)?.selected?: false
            val id = bean?.lines?.get(childPosition)?.id?: ""
            if (selected) {
                unSelectedList.add(id)
            } else {
                selectedList.add(id)
            }

            checkIds["dealerIds"] = dealerId
            checkIds["selectedIds"] = TextUtils.join(",", selectedList)
            checkIds["unselectedIds"] = TextUtils.join(",", unSelectedList)
            // The response is not applied here. It goes through notifyShopCarChange and is merged
            // by onMessageEvent.
            showLoading()
            FreshApi.refreshShopCarSelect(checkIds,
                object : HttpNewListener<List<FreshShopCarBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(
                        json: String,
                        header: Headers?,
                        data: List<FreshShopCarBean>?
                    ) {
                        // Returns before touching any views when the fragment has lost its
                        // activity or its view.
                        if (activity == null || view == null) return
                        dismissLoading()
                        if (null != data) {
                            notifyShopCarChange(data)
                        }
                    }
                })
        }
        // Tapping a store row opens the dealer page for that store's id.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            activity?.also { activity ->
                FreshDealerDetails.start(activity, bean?.store?.id ?: "")
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->

            val bean = adapter.data[position]
            // cartId is the row's own id, used only by the delete action.
            val cartId = bean.id ?: ""
            val dealerId = bean.store?.id ?: ""
            when (view.id) {
                R.id.item_btn_check -> {//店铺选择
                    val readyPayBeans = bean.lines
                    if (readyPayBeans.isNullOrEmpty()) return@setOnItemChildClickListener
                    // True when no line is unselected. Every line is then unselected; otherwise
                    // every line is selected. Example: with 2 of 3 selected, all 3 ids go to
                    // selectedIds.
                    val isSelectedAll = (readyPayBeans ?: arrayListOf()).count { !it.selected } == 0
                    val checkIds = mutableMapOf<String, String>()
                    val selectedList = mutableListOf<String>()
                    val unSelectedList = mutableListOf<String>()
                    readyPayBeans.forEach {
                        if (!isSelectedAll) selectedList.add(it.id ?: "")
                        else unSelectedList.add(it.id ?: "")
                    }
                    checkIds["dealerIds"] = dealerId
                    checkIds["selectedIds"] = TextUtils.join(",", selectedList)
                    checkIds["unselectedIds"] = TextUtils.join(",", unSelectedList)
                    showLoading()
                    FreshApi.refreshShopCarSelect(checkIds,
                        object : HttpNewListener<List<FreshShopCarBean>>() {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(
                                json: String,
                                header: Headers?,
                                data: List<FreshShopCarBean>?
                            ) {
                                if (activity == null || view == null) return
                                dismissLoading()
                                if (null != data) {
                                    notifyShopCarChange(data)
                                }
                            }
                        })
                }
                R.id.item_btn_clear -> {//店铺--删除

                    showLoading()

                    // The second argument is true when this row carries unavailable items.
                    FreshApi.shopCarRemove(cartId, !bean.unavailable.isNullOrEmpty(),
                        object : HttpNewListener<Any>() {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(
                                json: String,
                                header: Headers?,
                                data: Any?
                            ) {
                                dismissLoading()
                                // Finds the row again by value because positions may change while
                                // the request runs. A row that is already gone is skipped.
                                val index = adapter.data.indexOf(bean)
                                if (index >= 0) adapter.remove(index)
                                refreshLayout.autoRefresh()
                                // Posts code 69921 with no data. onMessageEvent ignores it because
                                // its data is not a FreshShopCarEvent, so the autoRefresh above
                                // does the reload.
                                MessageEvent<Any>().run {
                                    code = 69921
                                    EventBus.getDefault().post(this)
                                }
                            }
                        })
                }
                // The dealer name and the coupon-tips button both open the store's detail page.
                R.id.item_tv_dealer, R.id.item_coupons_tips_btn -> {
                    bean.store?.run {
                        FreshDealerDetails.start(activity, id ?: "")
                    }
                }
                R.id.item_btn_coupon -> {
                    // Opens the coupon dialog for this store's dealer id.
                    FreshShopCarCoupon.newInstance(dealerId)
                        .show(childFragmentManager, "FreshShopCarCoupon")
                }
            }
        }
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            cancelHttpRequest()
            // Loads the cart for the uuid stored by FreshShopCarHelper. The response replaces the
            // whole list.
            FreshApi.shopCarList(FreshShopCarHelper.getuuid(), object :
                HttpNewListener<List<FreshShopCarBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // On failure the list is cleared and the empty view switched on. refreshPrice
                    // then gives zero totals, disables pay and hides the bottom bar.
                    if(activity == null || view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    refreshPrice()
                }

                override fun HttpSucceed(
                    json: String,
                    header: Headers?,
                    data: List<FreshShopCarBean>?
                ) {
                    if(activity == null || view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // One store can produce two rows, so the list is rebuilt rather than passed
                    // through.
                    val list = mutableListOf<FreshShopCarBean>()


                    // 可购买的商品：第三项清空
                    data?.filter { it.lines?.isNullOrEmpty() == false }?.forEach {
                        list.add(it.copy(it.component1(), it.component2(), null))
                    }
                    // 失效的商品：第二项及第九至第十一项重置
                    data?.filter { it.unavailable?.isNullOrEmpty() == false }?.forEach {
                        // Each unavailable row keeps the first field and fields three to eight.
                        // The second field becomes null, the ninth false, and the tenth and
                        // eleventh null.
                        list.add(
                            it.copy(
                                it.component1(),
                                null,
                                it.component3(),
                                it.component4(),
                                it.component5(),
                                it.component6(),
                                it.component7(),
                                it.component8(),
                                false,
                                null,
                                null
                            )
                        )
                    }


                    adapter.setNewData(list)
                    // Saves the uuid of the first returned row for the next shopCarList call. A
                    // null or empty response keeps the stored uuid.
                    data?.firstOrNull()?.also {
                        FreshShopCarHelper.updateUUID(it.uuid)
                    }
                    // Recalculates totals and select-all state from the new rows.
                    refreshPrice()

                }
            })
        }

        //底部操作

        //全选
        requireView().findViewById<CheckBox>(R.id.btn_check).debounceClick {
            val checkIds = mutableMapOf<String, String>()
            val lineIds = mutableListOf<String>()
            val dealerIds = mutableListOf<String>()
            // Every row adds its store id, so a store shown as two rows appears twice in
            // dealerIds. Line ids come from every row's lines.
            adapter.data.forEach {
                dealerIds.add(it.store?.id ?: "")
                it.lines?.forEach { goods ->
                    lineIds.add(goods.id ?: "")
                }
            }

            val lineIdsStr = TextUtils.join(",", lineIds)
            val dealerIdsStr = TextUtils.join(",", dealerIds)

            checkIds["dealerIds"] = dealerIdsStr

            // Reads the checkbox's current state. Checked sends all line ids as selected;
            // unchecked sends them all as unselected.
            if (requireView().findViewById<CheckBox>(R.id.btn_check).isChecked) {
                //选中
                checkIds["selectedIds"] = lineIdsStr
                checkIds["unselectedIds"] = ""
            } else {
                checkIds["selectedIds"] = ""
                checkIds["unselectedIds"] = lineIdsStr
            }

            showLoading()
            FreshApi.refreshShopCarSelect(checkIds,
                object : HttpNewListener<List<FreshShopCarBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        if (activity == null || view == null) return
                        dismissLoading()
                        // Flips the box back on failure, so it matches the selection that is still
                        // shown.
                        requireView().findViewById<CheckBox>(R.id.btn_check).run {
                            isChecked = !isChecked
                        }
                    }

                    override fun HttpSucceed(
                        json: String,
                        header: Headers?,
                        data: List<FreshShopCarBean>?
                    ) {
                        if (activity == null || view == null) return
                        dismissLoading()
                        if (null != data) {
                            notifyShopCarChange(data)
                        }
                    }
                })
        }

        //去结账
        requireView().findViewById<TextView>(R.id.btn_pay).debounceClick {
            // Stops here when the user is not logged in, leaving the handling to
            // UserConfig.isLogin.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@debounceClick

            val buys = mutableListOf<String>()
            val buysLine = mutableListOf<String>()

            // Only rows with at least one selected line are sent. buys collects those rows' ids
            // and buysLine their selected line ids, both comma-joined for FreshOrderVerify.
            adapter.data.filter { it.lines?.any { lines -> lines.selected } ?: false }
                .forEach { shop ->
                    buys.add(shop.id ?: "")
                    shop.lines?.filter { it.selected }
                        ?.forEach { line ->
                            buysLine.add(line.id ?: "")
                        }
                }

            val cartIds = TextUtils.join(",", buys)
            val buysLineIds = TextUtils.join(",", buysLine)
            FreshOrderVerify.start(activity, cartIds, buysLineIds)
        }
    }

    private fun initToolBar() {
        // Toolbar views are looked up from the root view, which needs both the view and the
        // activity.
        if (view != null && activity != null) {
            (findViewById(R.id.statusBar) as StatusBar?)?.notifyHeight()
            (findViewById(R.id.tv_toolBarName) as TextView?)
                ?.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            (findViewById(R.id.toolBar_line) as View?)
                ?.setBackgroundResource(R.drawable.line_bottom_white)
            setToolTitle("购物车")
            (activity as? FreshShopCar)?.also { activity ->
                (findViewById(R.id.left) as ImageView?)?.setImageResource(R.mipmap.icon_back_gray)
                (findViewById(R.id.left) as ImageView?)
                    ?.debounceClick { activity.closeActivity() }
            }

        }
    }

    // 优惠提示
    private fun getFreightTips() {
        // Collects store ids of rows that show no deliverableTips yet. Rows that already have a
        // tip are skipped, and nothing is sent when every row has one.
        val storeIds: List<String> = arrayListOf<String>().also{
            adapter.data.filter { TextUtils.isEmpty(it.deliverableTips) }
                .forEach { data ->
                    data.store?.id?.let { storeId -> it.add(storeId) }
                }
        }
        if (storeIds.isEmpty()) return
        // Cancels any earlier tips request under the same tag first, since refreshPrice can call
        // this again before a response arrives.
        cancelFreightTips()
        FreshApi.freightTips(
            TextUtils.join(",", storeIds),
            httpTag,
            object : HttpNewListener<List<FreshFreightTipsBean>>() {
                override fun HttpSucceed(
                    json: String,
                    header: Headers?,
                    data: List<FreshFreightTipsBean>?
                ) {
                    // For each row, takes the tips for its store whose text differs from the
                    // current one, writes them and redraws that row. Both rows of a split store
                    // share the store id, so both get the tip.
                    adapter.data.forEach { old ->
                        data?.filterNot {
                            TextUtils.equals(
                                old.deliverableTips,
                                it.shippingDiff
                            )
                        }?.filter {
                            TextUtils.equals(
                                it.dealerId,
                                old.store?.id
                            )
                        }?.forEach {
                            old.deliverableTips = it.shippingDiff
                            adapter.notifyItemChanged(adapter.data.indexOf(old))
                        }

                    }
                }

                // Failures are ignored. Rows keep empty tips and are asked for again on the next
                // refreshPrice.
                override fun HttpFail(apiException: ApiException?) {

                }
            })
    }

    /**
     * The tips request and cancelFreightTips share this tag, which lets onDestroy cancel only this
     * request.
     */
    private var httpTag: String = "ShopCarFreightTips"
    private fun cancelFreightTips() {
        cancelHttpRequest(httpTag)
    }


    /**
     * 通知EventBus，更新整个购物车数据
     */
    internal fun notifyShopCarChange(data: List<FreshShopCarBean>) {
        // Broadcasts instead of updating the adapter directly, so the merge logic lives in one
        // place: onMessageEvent, under code 69921.
        MessageEvent<Any>().run {
            code = 69921
            this.data = FreshShopCarEvent(data, true, true)
            EventBus.getDefault().post(this)
        }
    }

    //重新计算已选商品的金额、优惠及全选状态
    private fun refreshPrice() {
        // Only selected lines count toward the total and the discount.
        var price = 0.0
        var discount = 0.0
        adapter.data.forEach { shop ->
            shop?.lines?.filter { p -> p.selected }
                ?.forEach { line ->
                    price = ArithUtil.add(price, line.subtotal?.toDoubleOrNull() ?: 0.0)
                    discount = ArithUtil.add(discount, line.saved?.toDoubleOrNull() ?: 0.0)
                }
        }

        requireView().also { root ->
            root.findViewById<TextView>(R.id.btn_pay).isEnabled = price > 0.0
            root.findViewById<TextView>(R.id.tv_price).text =
                FreshPriceUtils.formatPrice(price.toString())
            root.findViewById<TextView>(R.id.tv_discounts).run {
                text =
                    "店铺优惠已减" + FreshPriceUtils.formatPrice(discount.toString())
                visibility = if (discount > 0) View.VISIBLE else View.GONE
            }
            root.findViewById<ConstraintLayout>(R.id.layout_bottom).visibility =
                if (adapter.data.isNotEmpty()) View.VISIBLE else View.GONE
            //全选状态
            var unSelectShop = 0
            adapter.data.forEach { shop ->
                var isSelectGoods = 0
                shop.lines?.forEach {
                    if (!it.selected) isSelectGoods++
                }
                if (isSelectGoods > 0) unSelectShop++
            }
            root.findViewById<CheckBox>(R.id.btn_check).isChecked = unSelectShop == 0

            // Each recalculation ends with a tips request, so new or merged rows get their freight
            // tips.
            getFreightTips()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent<*>) {
        when (message.code) {
            // Code 69921 is posted both by notifyShopCarChange with carts and by the delete action
            // without data. Only the first reaches the merge below.
            69921 -> {
                (message.data as? FreshShopCarEvent)?.run {
                    // Each row with purchasable lines is replaced by a returned cart for the same
                    // store, trimmed the same way as on refresh. Rows left with neither lines nor
                    // unavailable items are marked for removal.
                    val removePosition = mutableListOf<Int>()
                    adapter.data.forEachIndexed { oldIndex, old ->
                        carts.filter { TextUtils.equals(old.store?.id, it.store?.id) }
                            .filter { !old.lines.isNullOrEmpty() }
                            .forEach {
                                adapter.data[oldIndex] = it.copy(it.component1(), it.component2(), null)
                                adapter.notifyItemChanged(oldIndex)
                            }
                        if (adapter.data[oldIndex].lines.isNullOrEmpty() && adapter.data[oldIndex].unavailable.isNullOrEmpty()) {
                            removePosition.add(oldIndex)
                        }
                    }
                    var inserted = 0
                    // Carts for stores not shown yet are inserted at the top. Each insert pushes
                    // the old rows down by one, and inserted records how many.
                    carts.forEach { new ->
                        if (adapter.data.count {
                                TextUtils.equals(
                                    it.store?.id,
                                    new.store?.id
                                )
                            } == 0) { adapter.addData(0, new); inserted++ }
                    }

                    // Removes from the highest marked index down so the lower indices stay valid,
                    // each shifted by the number of inserted rows. Example: marks [1, 3] with one
                    // insert remove positions 4, then 2.
                    removePosition.reverse()
                    removePosition.forEach {
                        adapter.remove(it + inserted)
                    }
                    // Totals, select-all state and tips follow the merged rows.
                    refreshPrice()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers once the view exists, because onMessageEvent reads views through requireView.
        EventBus.getDefault().register(this)

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the pending freight-tips request so its callback does not run after the fragment
        // is gone.
        cancelFreightTips()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the cart every time the fragment resumes, for example after returning from
        // checkout or a detail page.
        refreshLayout.autoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments shown again by a show transaction do not get onResume, so this refresh covers
        // that case.
        if (!hidden) refreshLayout.autoRefresh()
    }

}
