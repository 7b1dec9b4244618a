/*
 * Binds each after-sale row from its `saleOrder`, and rows with a null `saleOrder` get no binding.
 * The first three goods get thumbnails, and each element of `goodsList()` is cast to
 * `FreshShopCarBean.Line`. A badge counts the goods beyond three, and the row also shows total
 * quantity, formatted price and store name. The first product's title and subtitle appear only for
 * single-item orders.
 */
package com.privotia.mall.activity.fresh.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshAfterSaleBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAfterSaleAdapter(list: List<FreshAfterSaleBean>) : BaseQuickAdapter<FreshAfterSaleBean, AlrolixViewHolder>(R.layout.item_fresh_after_sale, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshAfterSaleBean) {
        bean.saleOrder?.apply {
            convert_order(helper, this)
        }
    }

    fun convert_order(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        // An empty or null goods list hides the first thumbnail with `INVISIBLE`, which keeps its
        // space in the layout, and hides its line.
        helper.getView<ImageView>(R.id.item_pic_1)?.apply {
            val collection =bean.goodsList()
            if (collection.isNullOrEmpty()){
                helper.setVisible(R.id.item_line_1, false)
                this.visibility = View.INVISIBLE
            }else{
                helper.setVisible(R.id.item_line_1, true)
                this.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext,ImageUrlUtils.ImageUrlFormat((bean.goodsList()[0] as FreshShopCarBean.Line).product?.cover,320),this)
            }
        }
        helper.getView<ImageView>(R.id.item_pic_2)?.apply {
            // The second and third slots follow the same rule by size; with 2 goods the third
            // picture becomes invisible and its line is hidden.
            if (bean.goodsList().size < 2) {
                helper.setVisible(R.id.item_line_2, false)
                this.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_2, true)
                this.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext,ImageUrlUtils.ImageUrlFormat((bean.goodsList()[1] as FreshShopCarBean.Line).product?.cover,320),this)
            }
        }
        helper.getView<ImageView>(R.id.item_pic_3)?.apply {
            if (bean.goodsList().size < 3) {
                helper.setVisible(R.id.item_line_3, false)
                this.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_3, true)
                this.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext,ImageUrlUtils.ImageUrlFormat((bean.goodsList()[2] as FreshShopCarBean.Line).product?.cover,320),this)
            }
        }
        // The more icon and extra count appear only above three goods; with 5 goods both show and
        // the count reads 2.
        helper.setVisible(R.id.item_pic_more,bean.goodsList().size > 3)
        helper.setVisible(R.id.item_tv_count,bean.goodsList().size > 3)
        helper.setText(R.id.item_tv_count_all,"共%s件".format(bean.quantity))
        // For three goods or fewer the value is zero or negative, but the view is hidden by the
        // previous step.
        helper.setText(R.id.item_tv_count,(bean.goodsList().size - 3).toString())
        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        helper.setText(R.id.item_tv_dealer,bean.store?.name)
        (bean.goodsList().firstOrNull() as FreshShopCarBean.Line?)?.product?.apply {
            helper.setText(R.id.item_tv_name, this.title)
            helper.setText(R.id.item_tv_brief, this.subTitle)
        }
        // Title and brief are shown only when there is exactly one good; with more they are gone
        // even though text was set.
        helper.setGone(R.id.item_tv_name,bean.goodsList().size == 1)
        helper.setGone(R.id.item_tv_brief,bean.goodsList().size == 1)
    }
}
