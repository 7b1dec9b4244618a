/*
 * Lists the user's shipping addresses, edits them in a dialog and keeps the stored shipping
 * address in step with the server. Every reload goes through refreshLayout.autoRefresh, whose
 * listener calls load. load fills the adapter, then reconciles FreshLocationHelper's stored
 * address with the fresh list. edit builds the dialog and hands valid input to save; its delete
 * button hands the address to delete. Both end by triggering a reload, so the reconciling runs
 * after each change. isSelect is read once in initData and decides what a row tap does.
 */
package com.privotia.mall.activity.fresh

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshAddressAdapter
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 收货地址: the user's shipping addresses. Add, edit and delete go through an input dialog. When
 * opened to choose (isSelect, from checkout), tapping an address returns it (result
 * RESULT_ADDRESS, extra "address" as JSON) and closes; otherwise tapping edits it. The stored
 * shipping address follows the list: the default one (else the first) when none is stored, or
 * the edited one when it was the stored one.
 */
class FreshAddressList : BaseActivity() {

    companion object {
        /**
         * The list returns its choice with result code RESULT_ADDRESS, which has the same value as
         * REQUEST_ADDRESS.
         */
        const val REQUEST_ADDRESS = 69923
        const val RESULT_ADDRESS = 69923

        /**
         * addressId: the address chosen so far; isSelect: return the tapped address to the calling
         * activity (request REQUEST_ADDRESS).
         */
        fun start(mContext: Context?, addressId: String?, isSelect: Boolean) {
            // A null context opens nothing. A result is requested only in select mode from an
            // Activity; any other context opens the list with no way to get the choice back.
            mContext ?: return
            val intent = Intent(mContext, FreshAddressList::class.java)
            intent.putExtra("addressId", addressId)
            intent.putExtra("isSelect", isSelect)
            if (isSelect && mContext is Activity) {
                mContext.startActivityForResult(intent, REQUEST_ADDRESS)
            } else {
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }

        /** The address an activity got back from the list in select mode. */
        fun getResult(data: Intent?): FreshLocationBean? = data?.getStringExtra("address")?.let {
            // Null when there is no data or no "address" extra; otherwise the JSON written by the
            // row tap is parsed back with the shared Gson.
            BaseApplication.getGson().fromJson(it, FreshLocationBean::class.java)
        }
    }

    private var isSelect = false
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Created with the activity and empty; only load fills it.
     */
    private val adapter = FreshAddressAdapter(true, mutableListOf())

    override fun getLayoutId(): Int = R.layout.activity_fresh_address_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "收货地址"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        isSelect = intent.getBooleanExtra("isSelect", false)
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays off until the first answer, so no empty screen shows while loading.
        // Both load branches turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            if (isSelect) {
                // The address goes back as Gson JSON, the form getResult reads.
                setResult(RESULT_ADDRESS, Intent().putExtra("address", BaseApplication.getGson().toJson(bean)))
                dismissLoadingAndFinish()
            } else {
                edit(bean)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_btn_edit) edit(adapter.data[position])
        }
        findViewById<TextView>(R.id.btn_add).debounceClick { edit(null) }
        refreshLayout.setOnRefreshListener { load() }
    }

    private fun load() {
        FreshApi.userAddressList(object : HttpNewListener<MutableList<FreshLocationBean>>() {
            override fun HttpFail(e: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.setNewData(mutableListOf())
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshLocationBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.setNewData(beans)
                // Example: stored id "a" and the list holds "a", so the stored copy is replaced by
                // the fresh "a". Stored id "b" is gone from the list, so the default address is
                // stored, else the first, else null for an empty list. A stored address with an
                // empty id is left as it is.
                val stored = FreshLocationHelper.getShippingAddress()
                val list = beans ?: mutableListOf()
                val same = list.firstOrNull { stored != null && TextUtils.equals(it.id, stored.id) }
                if (same != null) {
                    FreshLocationHelper.updateShippingAddress(same)
                } else if (stored == null || !TextUtils.isEmpty(stored.id)) {
                    // None stored, or the stored one is no longer in the list (a located address
                    // without an id is kept).
                    FreshLocationHelper.updateShippingAddress(list.firstOrNull { it.isDefault } ?: list.firstOrNull())
                }
            }
        })
    }

    /** The input dialog: bean null adds an address, else edits (or deletes) it. */
    private fun edit(bean: FreshLocationBean?) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fresh_address_edit, null)
        val consignee = view.findViewById<EditText>(R.id.et_consignee)
        val mobile = view.findViewById<EditText>(R.id.et_mobile)
        val address = view.findViewById<EditText>(R.id.et_address)
        val note = view.findViewById<EditText>(R.id.et_note)
        val tag = view.findViewById<EditText>(R.id.et_tag)
        val isDefault = view.findViewById<CheckBox>(R.id.cb_default)
        // When editing, the fields start from the address; a new one starts with empty fields and
        // the box unchecked.
        bean?.let {
            consignee.setText(it.consignee)
            mobile.setText(it.mobile)
            address.setText(it.address)
            note.setText(it.note)
            tag.setText(it.tag)
            isDefault.isChecked = it.isDefault
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(if (bean == null) "新增收货地址" else "编辑收货地址")
            .setView(view)
            .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null)
            .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
        if (bean != null) {
            builder.setNeutralButton("删除") { _, _ -> delete(bean) }
        }
        // The positive button's listener is set after show, because getButton needs a shown
        // dialog. It replaces the default click, which would always dismiss.
        val dialog = builder.show()
        // The dialog stays open while a required field is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            when {
                // Fields are checked in order and only the first empty one is reported; whitespace
                // alone counts as empty.
                TextUtils.isEmpty(consignee.text.trim()) -> ToastUtil.show("请输入收货人")
                TextUtils.isEmpty(mobile.text.trim()) -> ToastUtil.show("请输入手机号码")
                TextUtils.isEmpty(address.text.trim()) -> ToastUtil.show("请输入收货地址")
                else -> {
                    dialog.dismiss()
                    // The id is null for a new address, else the edited address's id. The values
                    // are trimmed, note and tag may be empty, and the checkbox is sent as "1" or
                    // "0".
                    save(bean?.id, mapOf(
                        "consignee" to consignee.text.toString().trim(),
                        "mobile" to mobile.text.toString().trim(),
                        "address" to address.text.toString().trim(),
                        "note" to note.text.toString().trim(),
                        "tag" to tag.text.toString().trim(),
                        "isDefault" to if (isDefault.isChecked) "1" else "0"
                    ))
                }
            }
        }
    }

    /**
     * Failure only hides the loader and leaves the list as it was. Success reloads, which also
     * reconciles the stored address.
     */
    private fun save(id: String?, map: Map<String, String?>) {
        showLoading()
        FreshApi.userAddressSave(id, map, object : HttpNewListener<Any>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                refreshLayout.autoRefresh()
            }
        })
    }

    private fun delete(bean: FreshLocationBean) {
        showLoading()
        FreshApi.userAddressDelete(bean.id, object : HttpNewListener<Any>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                dismissLoading()
                // The stored shipping address goes with it; the reload picks the next one.
                if (TextUtils.equals(FreshLocationHelper.getShippingAddress()?.id, bean.id)) {
                    // Cleared before the reload, so load finds no stored address and picks the
                    // default or first one.
                    FreshLocationHelper.updateShippingAddress(null)
                }
                refreshLayout.autoRefresh()
            }
        })
    }

    /**
     * The first load, through the same refresh path as every later one.
     */
    override fun loadData() {
        refreshLayout.autoRefresh()
    }
}
