/*
 * Bottom dialog for choosing one value per specification group, add-on counts and a quantity for a
 * goods item, optionally editing an existing cart line. onViewCreated reads the goods bean and
 * line from arguments, fills the header, and wires both adapters and the counter. It then calls
 * loadSpecification, which fetches the skus and add-ons and preselects the line's values. OK
 * requires a valid selected value in every group, then passes the results to the listener set by
 * setOnOkClickListener and closes.
 */
package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsExtraAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsSkuAdapter
import com.privotia.mall.activity.fresh.anim.AnimShopButton
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsExtraBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsSkuBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 选择规格：the goods' specifications (one value per group), its add-ons and the quantity. The
 * choices are loaded with the goods (skus, addons). OK hands back the chosen values comma-joined
 * (sku), the add-ons as JSON [{name, quantity}] (addons), the quantity and the cart line being
 * changed (lineId, when opened for a line).
 */
class FreshSpecification : DialogFragment() {

    interface OkClickListener {
        fun onClick(sku: String?, addons: String?, quantity: String, lineId: String?)
    }

    companion object {
        fun newInstance(bean: FreshGoodsBean?, line: FreshShopCarBean.Line?): FreshSpecification {
            return FreshSpecification().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putSerializable("line", line)
                }
            }
        }
    }

    /**
     * Shape this dialog reads from the goods-details reply; only the skus and addons lists are
     * taken from it.
     */
    private data class Specification(
        var skus: List<FreshGoodsSkuBean>? = null,
        var addons: List<FreshGoodsExtraBean>? = null
    )

    /**
     * Set by the caller before showing; with none set, OK just closes the dialog.
     */
    private var listener: OkClickListener? = null
    private val skuAdapter = FreshGoodsSkuAdapter(ArrayList())
    private val extraAdapter = FreshGoodsExtraAdapter(ArrayList())

    fun setOnOkClickListener(listener: OkClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fresh_specification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = arguments?.getSerializable("bean") as? FreshGoodsBean
        val line = arguments?.getSerializable("line") as? FreshShopCarBean.Line
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error)
            dismissAllowingStateLoss()
            return
        }
        view.findViewById<TextView>(R.id.tv_title).text = bean.title
        // currentPrice wins over purePrice when present; originalPrice and unit go into the same
        // formatted price text.
        view.findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.createPrice(bean.currentPrice ?: bean.purePrice, bean.originalPrice, bean.unit)
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), view.findViewById<ImageView>(R.id.pic))
        view.findViewById<MyRecyclerView>(R.id.recyclerView_sku).apply {
            setVertical()
            adapter = skuAdapter
        }
        view.findViewById<MyRecyclerView>(R.id.recyclerView_extra).apply {
            setVertical()
            adapter = extraAdapter.apply {
                setOnItemChildClickListener { _, child, position ->
                    val extra = data[position]
                    when (child.id) {
                        // Add-on counts live on the beans in the adapter, so OK reads them
                        // straight from extraAdapter.data; sub stops at 0.
                        R.id.item_btn_add -> extra.quantity++
                        R.id.item_btn_sub -> if (extra.quantity > 0) extra.quantity--
                    }
                    notifyItemChanged(position)
                }
            }
        }
        val count = view.findViewById<AnimShopButton>(R.id.btn_count)
        count.setMaxCount(bean.goodsAddMaxCount)
        // A line's quantity is reused when it parses to a positive number; otherwise, as for "0"
        // or "abc", the counter starts at 1, and onDelClick below keeps it from dropping under 1.
        count.setCount(line?.quantity?.toIntOrNull()?.takeIf { it > 0 } ?: 1)
        count.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddClick() = count.onAddClickSuccess()
            override fun onAddSuccess(id: Int) {}
            override fun onAddFailed(id: Int, type: IOnAddDelListener.FailType?) {
                ToastUtil.show(if (id == 0) "该商品已售罄" else String.format("最多购买%s件", id))
            }
            override fun onDelClick() {
                if (count.getCount() > 1) count.onDelClickSuccess()
            }
            override fun onDelSuccess(id: Int) {}
            override fun onDelFaild(id: Int, type: IOnAddDelListener.FailType?) {}
        })
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            val values = mutableListOf<String>()
            for (sku in skuAdapter.data) {
                // A value counts only when it is both selected and valid, and the first such value
                // in each group is taken. Any group without one stops OK with a 请选择 toast naming
                // that group.
                val value = sku.specValues?.firstOrNull { it.isSelect && it.isValid }
                if (value == null) {
                    ToastUtil.show(String.format("请选择%s", sku.specName ?: "规格"))
                    return@setOnClickListener
                }
                values.add(value.name ?: "")
            }
            // Example: add-ons A with quantity 2 and B with quantity 0 give
            // [{"name":"A","quantity":2}]; B is dropped because its quantity is 0.
            val extras = extraAdapter.data.filter { it.quantity > 0 }.map { mapOf("name" to it.name, "quantity" to it.quantity) }
            // Empty choices go out as null rather than "" or "[]": goods without sku groups send
            // sku null, and chosen values such as X and Y are sent as "X,Y".
            listener?.onClick(if (values.isEmpty()) null else values.joinToString(","),
                if (extras.isEmpty()) null else BaseApplication.getGson().toJson(extras),
                count.getCount().toString(), line?.id)
            dismissAllowingStateLoss()
        }
        loadSpecification(view, bean, line)
    }

    private fun loadSpecification(view: View, bean: FreshGoodsBean, line: FreshShopCarBean.Line?) {
        val progressBar = view.findViewById<View>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // The store id comes from the goods bean's storeInfo, else from the parent
        // FreshGoodsDetails' dealerId; both can be null.
        FreshApi.goodsDetails(bean.id, bean.storeInfo?.id ?: (parentFragment as? com.privotia.mall.activity.fresh.FreshGoodsDetails)?.dealerId, object : HttpNewListener<Specification>() {
            override fun HttpSucceed(result: String, headers: Headers?, spec: Specification?) {
                // The reply can land after the dialog closed; with no view the adapters and
                // spinner are left alone.
                if (this@FreshSpecification.view == null) return
                progressBar.visibility = View.GONE
                // The line's chosen values start selected
                val chosen = line?.skuContent?.split(",", " ")?.map { it.trim() } ?: emptyList()
                // Example: skuContent "X, Y" splits on commas and spaces into "X", "" and "Y", so
                // values named X and Y start selected, while an invalid value is never
                // preselected.
                spec?.skus?.forEach { sku ->
                    sku.specValues?.forEach { it.isSelect = it.isValid && chosen.contains(it.name) }
                }
                skuAdapter.setNewData(spec?.skus ?: ArrayList())
                extraAdapter.setNewData(spec?.addons ?: ArrayList())
            }

            // A failed load shows an error and closes the dialog instead of leaving empty lists to
            // choose from.
            override fun HttpFail(e: ApiException?) {
                if (this@FreshSpecification.view == null) return
                progressBar.visibility = View.GONE
                ToastUtil.show(R.string.tips_Error)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
