/*
 * Builds the order confirmation page from an order group the server creates from cart lines or
 * from a single goods, then keeps the page in step with each change the user makes. Most edits
 * (type, address, time, pickup way, contact, remark, quantity, promo code, cash coupon, invoice)
 * are sent with the group's orderIds and answered through groupListener with the whole group,
 * which setGroup redraws. A store coupon is answered with one order instead, which is swapped into
 * the cached group. group is the shared state read by getOrderIds and confirm, and it stays null
 * until the create call succeeds.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.util.Base64Utils
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshContactAdapter
import com.privotia.mall.activity.fresh.adapter.FreshOrderVerifyAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDeliveryTimeBean
import com.privotia.mall.activity.fresh.bean.FreshInventoryBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.bean.FreshOrderGroupBean
import com.privotia.mall.activity.fresh.dialog.DialogInvoiceInput
import com.privotia.mall.activity.fresh.dialog.FreshCashSelect
import com.privotia.mall.activity.fresh.dialog.FreshDealerCouponSelect
import com.privotia.mall.activity.fresh.dialog.FreshInventory
import com.privotia.mall.activity.fresh.dialog.FreshPickupTime
import com.privotia.mall.activity.fresh.utils.FreshContactHelper
import com.privotia.mall.activity.fresh.utils.FreshPayMethod
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_order_verify.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * 确认订单 of goods: from the cart (the selected lines of some stores: one order per store) or
 * bought at once from goods details (one order, sku/addons/quantity). Per order: delivery or
 * pickup, the address (delivery), the delivery / pickup period, the pickup way and contact, a
 * remark, coupons (group-buy orders: the quantity). For all orders: promo code, cash coupon and
 * invoice. Submitting confirms the orders and goes to FreshOrderPay (or straight to the success
 * screen when nothing is left to pay). HTTP 409 (goods ran short) shows FreshInventory.
 */
class FreshOrderVerify : BaseActivity() {

    companion object {
        /** The selected lines (lineIds) of the carts cartIds, comma-joined. */
        fun start(mContext: Context?, cartIds: String, lineIds: String) {
            // With a null context nothing starts.
            mContext ?: return
            val intent = Intent(mContext, FreshOrderVerify::class.java)
            // If this activity is already in the task, it is reused with the activities above it
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("cartIds", cartIds)
            intent.putExtra("lineIds", lineIds)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }

        /** One goods bought at once; maxCount caps its quantity. */
        fun start(mContext: Context?, dealerId: String, goodsId: String, sku: String?, addons: String?,
                  quantity: Int, maxCount: Int) {
            mContext ?: return
            val intent = Intent(mContext, FreshOrderVerify::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("dealerId", dealerId)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("sku", sku)
            intent.putExtra("addons", addons)
            intent.putExtra("quantity", quantity)
            // loadData reads these back with defaults: quantity 1 and maxCount 99.
            intent.putExtra("maxCount", maxCount)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    private var cartIds = ""
    private var lineIds = ""
    /**
     * Null until the create call succeeds; until then getOrderIds returns "" and confirm does
     * nothing.
     */
    private var group: FreshOrderGroupBean? = null
    /**
     * Taken from the last group, and passed to FreshCashSelect as the current choice.
     */
    private var cashId = ""
    /**
     * Taken from the first order; the input dialog starts with it, and tapping the shown code
     * deletes it.
     */
    private var commanderCode = ""
    /** The order whose address is being chosen in FreshAddressList. */
    private var addressOrderId = ""
    /** HTTP 409 is shown here (FreshInventory), not by the network layer. */
    private val excludeCode = mutableListOf(409)
    private val adapter = FreshOrderVerifyAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_fresh_order_verify

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "确认订单"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        backgroundDrawableResource = R.color.colorGray_bg
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            isNestedScrollingEnabled = false
            addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), 20)
            adapter = this@FreshOrderVerify.adapter
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val order = adapter.data[position]
            val orderId = order.id ?: ""
            when (view.id) {
                R.id.tv_dealer_name -> FreshDealerDetails.start(context, order.store?.id ?: "")
                R.id.btn_freight -> order.store?.let {
                    AlertDialog.Builder(context).setTitle("运费说明").setMessage(it.getTips(false))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null).show()
                }
                // A request is sent only when the type really changes; tapping the type already
                // chosen does nothing.
                R.id.btn_delivery -> if (!TextUtils.equals(order.type, "delivery")) change(orderId, mapOf("type" to "delivery"))
                R.id.btn_pickup -> if (!TextUtils.equals(order.type, "pickup")) change(orderId, mapOf("type" to "pickup"))
                R.id.layout_address -> {
                    addressOrderId = orderId
                    // The chosen address comes back in onActivityResult without any order, so the
                    // order is remembered here.
                    FreshAddressList.start(this, null, true)
                }
                R.id.tv_pickup_time -> chooseTime(order)
                // The pickup way is sent as the string "1" or "2" under pickupType.
                R.id.btn_pickupTypes_1 -> change(orderId, mapOf("pickupType" to "1"))
                R.id.btn_pickupTypes_2 -> change(orderId, mapOf("pickupType" to "2"))
                R.id.layout_pickup_contact -> chooseContact(orderId)
                R.id.btn_remark -> DialogInput(context, 0, 100, "请输入备注", order.note ?: "",
                    object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            // The remark dialog starts with the current note; a null answer is
                            // sent as an empty note.
                            change(orderId, mapOf("note" to (str ?: "")))
                        }
                    }).show()
            }
        }
        // Group-buy orders: one order whose quantity the counter changes.
        adapter.setQuantityChangeListener { isAdd ->
            val order = adapter.data.firstOrNull() ?: return@setQuantityChangeListener
            // Example: quantity "3" gives 4 on add and 2 on subtract. A null or unparseable
            // quantity counts as 1, so subtracting gives 0 and is stopped below.
            val count = (order.quantity?.toIntOrNull() ?: 1) + if (isAdd) 1 else -1
            if (count < 1) return@setQuantityChangeListener
            showLoading()
            val listener = groupListener()
            // The new total count is sent, not a step, together with all order ids.
            if (isAdd) FreshApi.voucherOrderCountAdd(getOrderIds(), count.toString(), listener)
            else FreshApi.voucherOrderCountSub(getOrderIds(), count.toString(), listener)
        }
        btn_coupon.debounceClick { chooseCouponOrder() }
        btn_commander.debounceClick {
            DialogInput(context, 0, 100, "请输入优惠码", commanderCode,
                "每笔订单只可使用一种优惠码，请先删除已选优惠码",
                object : OnStringBackListener {
                    override fun onStringBack(str: String?) {
                        // An empty code is ignored; any other code is applied with isDelete false.
                        if (TextUtils.isEmpty(str)) return
                        commanderApply(str ?: "", false)
                    }
                }).show()
        }
        // Tapping the applied code sends that same code with isDelete true, which removes it.
        tv_commander_content.debounceClick { commanderApply(commanderCode, true) }
        btn_cash.debounceClick {
            val dialog = FreshCashSelect.newInstance(getOrderIds(), cashId)
            dialog.setListener(object : OnStringBackListener {
                override fun onStringBack(str: String?) {
                    showLoading()
                    // The cash coupon id chosen in the dialog is applied to every order, with null
                    // sent as "".
                    FreshApi.orderCashApply(getOrderIds(), str ?: "", groupListener())
                }
            })
            dialog.show(supportFragmentManager, "FreshCashSelect")
        }
        btn_invoice_0.debounceClick { invoiceChange(false, "") }
        btn_invoice_1.debounceClick {
            val email = adapter.data.firstOrNull()?.invoiceEmail ?: ""
            // Without an email the choice stays "no invoice" until one is entered.
            if (TextUtils.isEmpty(email)) {
                btn_invoice_0.isChecked = true
                // This opens the email dialog set on tv_invoice_email below; a confirmed email
                // then switches the invoice on.
                tv_invoice_email.performClick()
            } else {
                invoiceChange(true, email)
            }
        }
        tv_invoice_email.debounceClick {
            DialogInvoiceInput(context, adapter.data.firstOrNull()?.invoiceEmail ?: "") {
                // Entering an email always asks for an invoice to that address.
                invoiceChange(true, it)
            }.show()
        }
        btn_pay.debounceClick { confirm() }
    }

    override fun loadData() {
        cartIds = intent.getStringExtra("cartIds") ?: ""
        lineIds = intent.getStringExtra("lineIds") ?: ""
        val goodsId = intent.getStringExtra("goodsId") ?: ""
        val dealerId = intent.getStringExtra("dealerId") ?: ""
        // Buy now caps the quantity at the goods' maxCount; from the cart it is 99 (the server refuses
        // a count over the goods' limit).
        adapter.setMaxCount(intent.getIntExtra("maxCount", 99))
        val listener = object : HttpNewListener<FreshOrderGroupBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                // A group with no orders cannot be confirmed, so the error state is shown.
                if (bean == null || bean.orders.isNullOrEmpty()) {
                    error()
                    return
                }
                setGroup(bean)
                // The cart lines went into orders: the cart badge and list follow.
                MessageEvent<Any>().run {
                    code = 69921
                    EventBus.getDefault().post(this)
                }
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
                // 409 keeps the page open and shows the shortage tips; any other failure closes
                // the page.
                if (e?.code == 409) {
                    inventoryTips(e.realMessage)
                } else {
                    closeActivity()
                }
            }
        }
        when {
            // If both the cart extras and the goods extras are present, the cart path wins.
            !TextUtils.isEmpty(cartIds) && !TextUtils.isEmpty(lineIds) -> {
                showLoading()
                FreshApi.orderCreate(cartIds, lineIds, excludeCode, listener)
            }
            !TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(dealerId) -> {
                showLoading()
                FreshApi.orderCreateAlone(dealerId, goodsId, intent.getStringExtra("sku"),
                    intent.getStringExtra("addons"), intent.getIntExtra("quantity", 1), excludeCode, listener)
            }
            else -> error()
        }
    }

    private fun getOrderIds(): String = group?.orderIds ?: ""

    /** The answer to every change of the orders: the whole group again. */
    private fun groupListener() = object : HttpNewListener<FreshOrderGroupBean>() {
        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
            dismissLoading()
            // An answer without orders is ignored, and the page keeps showing the last group.
            if (bean != null && !bean.orders.isNullOrEmpty()) setGroup(bean)
        }

        override fun HttpFail(e: ApiException?) {
            dismissLoading()
            // The counter and the radio buttons show the orders as they still are.
            adapter.notifyDataSetChanged()
            // When group is still null, only the adapter is redrawn.
            group?.let { setGroup(it) }
        }
    }

    private fun change(orderId: String, map: Map<String, String?>) {
        showLoading()
        FreshApi.orderChange(getOrderIds(), orderId, map, groupListener())
    }

    private fun setGroup(bean: FreshOrderGroupBean) {
        group = bean
        // Null orders are dropped before drawing and summing.
        val orders = bean.orders?.filterNotNull() ?: emptyList()
        adapter.setNewData(orders.toMutableList())
        var total = 0.0
        var saved = 0.0
        orders.forEach {
            // ArithUtil.add sums the amounts, for example totals "12.50" and "7.30" give 19.8. An
            // amount that does not parse adds 0.
            total = ArithUtil.add(total, it.total?.toDoubleOrNull() ?: 0.0)
            saved = ArithUtil.add(saved, it.saved?.toDoubleOrNull() ?: 0.0)
        }
        tv_price.text = FreshPriceUtils.formatPriceAndBold(total.toString())
        // The savings line only appears when the summed savings are above 0; otherwise it is
        // blank.
        tv_discounts.text = if (saved > 0) Html.fromHtml("共节省<font color='#18202C'>%s</font>"
            .format(FreshPriceUtils.formatPrice(saved.toString()))) else ""

        val coupons = orders.flatMap { it.coupons ?: emptyList() }
        // The coupon deductions of all orders are summed, for example 5 and 3 give "-" plus
        // formatPrice("8.0"). With no coupons the text is null, so the hint set in
        // refreshCouponTips shows.
        tv_coupon.text = if (coupons.isEmpty()) null
        else "-" + FreshPriceUtils.formatPrice(coupons.sumOf { it.deductValue?.toDoubleOrNull() ?: 0.0 }.toString())

        val first = orders.firstOrNull()
        // The promo code, its price and its type are all read from the first order only.
        commanderCode = first?.commanderCode ?: ""
        tv_commander.text = first?.commanderPrice
        // Code type and code separated by a space; the line is hidden below when there is no code.
        tv_commander_content.text = "%s %s".format(first?.codeType ?: "", commanderCode)
        tv_commander_content.visibility = if (TextUtils.isEmpty(commanderCode)) View.GONE else View.VISIBLE

        tv_cash.text = bean.cashPrice
        cashId = bean.cashQuanId ?: ""

        val email = first?.invoiceEmail ?: ""
        val invoice = first?.invoiceNeed ?: false
        // A null invoiceNeed counts as no invoice.
        if (invoice) btn_invoice_1.isChecked = true else btn_invoice_0.isChecked = true
        // htmlEncode escapes the email first, so characters such as < in it are not read as markup
        // by Html.fromHtml.
        tv_invoice_email.text = Html.fromHtml("${TextUtils.htmlEncode(email)}  <font color='#0FB007'>修改</font>")
        // The email line shows only when an invoice is wanted and an email exists.
        tv_invoice_email.visibility = if (TextUtils.isEmpty(email) || !invoice) View.GONE else View.VISIBLE

        // Paying becomes possible only once a group has been drawn.
        btn_pay.isEnabled = true
        // Runs on every redraw, because any change may alter which coupons apply.
        refreshCouponTips()
    }

    private fun refreshCouponTips() {
        FreshApi.orderCouponList(getOrderIds(), object : HttpNewListener<Map<String, List<FreshCouponBean>>>() {
            override fun HttpSucceed(data: String, headers: Headers?, map: Map<String, List<FreshCouponBean>>?) {
                adapter.setAllCoupons(map)
                adapter.notifyDataSetChanged()
                // Says coupons can be chosen when any list in the map is non-empty; a null map or
                // all-empty lists give "无可用优惠券".
                tv_coupon.hint = if (map?.values?.any { it.isNotEmpty() } == true) "请选择优惠券" else "无可用优惠券"
            }

            // A failed request leaves the earlier coupons and hint as they were.
            override fun HttpFail(e: ApiException?) {
            }
        })
    }

    /** Coupons belong to one store's order: with several orders the store is asked first. */
    private fun chooseCouponOrder() {
        val orders = adapter.data
        if (orders.isEmpty()) return
        if (orders.size == 1) {
            // A single order skips the store dialog.
            chooseCoupon(orders[0])
            return
        }
        AlertDialog.Builder(context)
            .setTitle("选择店铺")
            .setItems(orders.map { it.store?.name ?: "" }.toTypedArray()) { _, which -> chooseCoupon(orders[which]) }
            .show()
    }

    private fun chooseCoupon(order: FreshOrderBean) {
        val orderId = order.id ?: ""
        // The order's first applied coupon, if any, is passed as the current choice.
        val dialog = FreshDealerCouponSelect.newInstance(orderId, order.coupons?.firstOrNull()?.id ?: "")
        dialog.setListener(object : OnStringBackListener {
            override fun onStringBack(str: String?) {
                showLoading()
                FreshApi.orderCouponApply(orderId, str ?: "", object : HttpNewListener<FreshOrderBean>() {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                        dismissLoading()
                        val current = group ?: return
                        bean ?: return
                        // Builds a copy of the group in which the order with the same id is
                        // replaced and the others are kept, then redraws the totals from it. If no
                        // id matches, the group is redrawn unchanged.
                        setGroup(current.copy(orders = current.orders?.map { if (TextUtils.equals(it?.id, bean.id)) bean else it }))
                    }

                    override fun HttpFail(e: ApiException?) {
                        dismissLoading()
                    }
                })
            }
        })
        dialog.show(supportFragmentManager, "FreshDealerCouponSelect")
    }

    private fun chooseTime(order: FreshOrderBean) {
        val isPickup = TextUtils.equals(order.type, "pickup")
        showLoading()
        // Asks for the periods of the order's current type, delivery or pickup.
        FreshApi.orderDeliveryTimes(order.id, order.type, object : HttpNewListener<List<FreshDeliveryTimeBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, list: List<FreshDeliveryTimeBean>?) {
                dismissLoading()
                if (list.isNullOrEmpty()) {
                    ToastUtil.show(if (isPickup) "暂无可选的取货时间" else "暂无可选的送货时间")
                    return
                }
                val picker = FreshPickupTime(context, list, null, null, null, isPickup)
                picker.setOnDeliveryTimeListener(object : FreshPickupTime.DeliveryTimeListener {
                    override fun onDeliveryTime(day: String?, start: String?, end: String?) {
                        // day, start and end are sent as the picker gives them, null values
                        // included.
                        change(order.id ?: "", mapOf("day" to day, "start" to start, "end" to end))
                    }
                })
                picker.show()
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }
        })
    }

    /** Name and phone of who picks the order up; the recent ones can be tapped to fill in. */
    private fun chooseContact(orderId: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fresh_contact, null)
        val name = view.findViewById<EditText>(R.id.et_name)
        val phone = view.findViewById<EditText>(R.id.et_phone)
        val contacts = FreshContactAdapter(FreshContactHelper.get().toMutableList())
        contacts.setOnItemClickListener { _, _, position ->
            name.setText(contacts.data[position].name)
            phone.setText(contacts.data[position].phone)
        }
        view.findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            adapter = contacts
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle("取货联系人")
            .setView(view)
            .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null)
            .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
            .show()
        // The listener is set after show() and replaces the button's default behaviour, which
        // would close the dialog on every tap; with it, an incomplete entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val n = name.text.toString().trim()
            val p = phone.text.toString().trim()
            if (TextUtils.isEmpty(n) || TextUtils.isEmpty(p)) {
                ToastUtil.show("请填写联系人姓名和电话")
                return@setOnClickListener
            }
            dialog.dismiss()
            // The contact is added to the recent ones before the change request and whatever its
            // result.
            FreshContactHelper.add(n, p)
            change(orderId, mapOf("contactName" to n, "contactPhone" to p))
        }
    }

    private fun commanderApply(code: String, isDelete: Boolean) {
        showLoading()
        FreshApi.orderCommanderApply(getOrderIds(), code, isDelete, groupListener())
    }

    private fun invoiceChange(isNeed: Boolean, email: String) {
        showLoading()
        // The invoice flag is sent as "1" or "0", together with the email.
        FreshApi.orderInvoiceChange(getOrderIds(), if (isNeed) "1" else "0", email, groupListener())
    }

    /** 409: the Base64 JSON message about the goods that ran short. */
    private fun inventoryTips(body: String?) {
        if (body.isNullOrEmpty()) return
        // The body is Base64-decoded to UTF-8 text and parsed as a FreshInventoryBean; if the
        // parse gives no bean or no message, nothing is shown.
        AlroLixNewHttpUtils.getBean(String(Base64Utils.decode(body), Charsets.UTF_8), FreshInventoryBean::class.java)
            ?.message
            ?.let { FreshInventory(context, it).show() }
    }

    private fun confirm() {
        val current = group ?: return
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "confirm_order", null)
        showLoading()
        FreshApi.orderConfirm(current.orderIds, "", excludeCode, object : HttpNewListener<FreshOrderGroupBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                // A null answer falls back to the group on screen.
                val done = bean ?: current
                // Only the first order's status decides: "paid" or "unused" means nothing is left
                // to pay.
                val isPaid = done.orders?.firstOrNull()?.let {
                    TextUtils.equals(it.status, "paid") || TextUtils.equals(it.status, "unused")
                } ?: false
                if (isPaid) {
                    FreshPayMethod.paySucceed(context, done.orderIds, done.orderType)
                } else {
                    FreshOrderPay.start(context, done.orderIds, done.orderType)
                }
                // The page closes after both outcomes, so going back does not return to a
                // confirmed order.
                dismissLoadingAndFinish()
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
                // Other failures only remove the spinner, and the page stays as it was.
                if (e?.code == 409) inventoryTips(e.realMessage)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FreshAddressList.REQUEST_ADDRESS && resultCode == FreshAddressList.RESULT_ADDRESS) {
            val address = FreshAddressList.getResult(data) ?: return
            // The picked address's id is sent for the remembered order; a result that arrives with
            // no remembered order is dropped.
            if (!TextUtils.isEmpty(addressOrderId)) change(addressOrderId, mapOf("addressId" to address.id))
        }
    }
}
