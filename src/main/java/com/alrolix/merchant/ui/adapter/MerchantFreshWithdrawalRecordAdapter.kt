/*
 * Binds withdrawal records, with load-more paging, into rows showing the record id, date,
 * formatted amount and the applicant's contact name. A when on the status string picks the status
 * label and its text colour. Four known statuses each have their own label. Any other value falls
 * back to "未知" in a resource gray.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.WithdrawalRecordBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format

class MerchantFreshWithdrawalRecordAdapter(list: MutableList<WithdrawalRecordBean>) : BaseQuickAdapter<WithdrawalRecordBean, BaseViewHolder>(R.layout.item_merchant_withdrawal_record, list), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, bean: WithdrawalRecordBean) {

        helper.setText(R.id.item_tv_code, bean.id)
        helper.setText(R.id.item_tv_date, bean.date)
        helper.setText(R.id.item_tv_amount, Format.price(bean.amount))
        // Gives null text when applicant is missing.
        helper.setText(R.id.item_tv_people, bean.applicant?.contactName)
        // Pending and paid use fixed hex colours; rejected, approved and unknown statuses use
        // resource colours.
        when(bean.status){
            "pending" ->{
                helper.setText(R.id.item_tv_status, "审核中")
                helper.setTextColor(R.id.item_tv_status, Color.parseColor("#D0021B"))
            }
            "rejected" ->{
                helper.setText(R.id.item_tv_status, "审核失败")
                // The resource colour is resolved through the item view's context on each bind.
                helper.setTextColor(R.id.item_tv_status, ContextCompat.getColor(helper.itemView.context,R.color.colorGraySuitable))
            }
            "paid" ->{
                helper.setText(R.id.item_tv_status, "已转账")
                helper.setTextColor(R.id.item_tv_status, Color.parseColor("#0FB007"))
            }
            "approved" ->{
                helper.setText(R.id.item_tv_status, "审核成功")
                helper.setTextColor(R.id.item_tv_status, ContextCompat.getColor(helper.itemView.context,R.color.colorGrayMore_1a))
            }
            else ->{
                helper.setText(R.id.item_tv_status, "未知")
                helper.setTextColor(R.id.item_tv_status, ContextCompat.getColor(helper.itemView.context,R.color.colorGraySuitable))
            }
        }

    }
}
