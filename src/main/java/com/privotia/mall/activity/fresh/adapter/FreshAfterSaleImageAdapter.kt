/*
 * Binds after-sale image slots from a list of strings. An entry equal to the literal placeholder
 * shows the add icon and hides the remove button. Any other entry is loaded as an image with Glide
 * and shows remove. Remove clicks go to the adapter's child click listener.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAfterSaleImageAdapter(list: List<String>) : BaseQuickAdapter<String, AlrolixViewHolder>(R.layout.item_fresh_after_sale_image, list) {
    override fun convert(helper: AlrolixViewHolder, bean: String) {
        helper.getView<ImageView>(R.id.item_pic)?.apply {
            if (TextUtils.equals(bean, "添加")) {
                this.setImageResource(R.mipmap.icon_fresh_after_sale_image)
                helper.setGone(R.id.item_btn_remove, false)
            } else {
                helper.setGone(R.id.item_btn_remove, true)
                GlideLoadUtils.getInstance().load(mContext, bean, this)
            }
        }
        // Registered for every item, but the remove button is gone on the placeholder, so only
        // real images can report it.
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
