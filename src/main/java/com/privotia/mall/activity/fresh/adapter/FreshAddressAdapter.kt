/*
 * Binds address rows that show tag, address, consignee and mobile. The edit button is visible only
 * when the adapter is built with `isEdit` true, and its clicks go to the adapter's child click
 * listener.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAddressAdapter(private val isEdit: Boolean, list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        helper.setVisible(R.id.item_btn_edit, isEdit)
        helper.setText(R.id.item_tv_label, bean.tag)
        // Shows the tag label only when the tag is non-empty and otherwise removes it from the
        // layout.
        helper.setGone(R.id.item_tv_label, !TextUtils.isEmpty(bean.tag))
        // The note is appended after a space only when present; address `X` with note `Y` shows `X
        // Y`, and an empty note shows just `X`.
        helper.setText(R.id.item_tv_address, if (TextUtils.isEmpty(bean.note)) bean.address else "%s %s".format(bean.address, bean.note))
        helper.setText(R.id.item_tv_name, "%s %s".format(bean.consignee, bean.mobile))
        helper.addOnClickListener(R.id.item_btn_edit)
    }
}
