/*
 * Bottom dialog for choosing how many of a goods item to buy. It reads the goods bean and isJoin
 * from arguments and shows the title, cover and one price. When joining, that price is the current
 * group's purePrice, falling back to groupPrice; otherwise it is purePrice. The counter is capped
 * at goodsAddMaxCount. OK calls nowBuy on the parent FreshGoodsDetails fragment with the chosen
 * count, then closes.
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
import com.privotia.mall.activity.fresh.FreshGoodsDetails
import com.privotia.mall.activity.fresh.anim.AnimShopButton
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ToastUtil

/**
 * 拼团数量：picks how many to buy at the group price (isJoin) or at the normal price, then buys
 * through the goods page it was opened from.
 */
class FreshGroupCount : DialogFragment() {

    companion object {
        fun newInstance(bean: FreshGoodsBean?, isJoin: Boolean): FreshGroupCount {
            return FreshGroupCount().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putBoolean("isJoin", isJoin)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fresh_group_count, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = arguments?.getSerializable("bean") as? FreshGoodsBean
        val isJoin = arguments?.getBoolean("isJoin") ?: false
        // Without a bean nothing can be shown or bought, so the dialog reports an error and closes
        // before any view is filled.
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error)
            dismissAllowingStateLoss()
            return
        }
        view.findViewById<TextView>(R.id.tv_title).text = bean.title
        view.findViewById<TextView>(R.id.tv_price).text =
            FreshPriceUtils.formatPrice(if (isJoin) bean.currentGroup?.purePrice ?: bean.groupPrice else bean.purePrice)
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), view.findViewById<ImageView>(R.id.pic))
        val count = view.findViewById<AnimShopButton>(R.id.btn_count)
        count.setMaxCount(bean.goodsAddMaxCount)
        // Starts at 1; onDelClick below refuses to go lower, so at least one item is bought.
        count.setCount(1)
        count.setOnAddDelListener(object : IOnAddDelListener {
            // Every add tap is accepted here and AnimShopButton applies the max count; when it
            // refuses, onAddFailed receives an id that is shown as the limit.
            override fun onAddClick() = count.onAddClickSuccess()
            override fun onAddSuccess(id: Int) {}
            override fun onAddFailed(id: Int, type: IOnAddDelListener.FailType?) {
                // Example: id 5 shows 最多购买5件, while id 0 shows the sold-out message instead.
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
            (parentFragment as? FreshGoodsDetails)?.nowBuy(bean.id ?: "", null, null, count.getCount(), bean.goodsAddMaxCount)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
