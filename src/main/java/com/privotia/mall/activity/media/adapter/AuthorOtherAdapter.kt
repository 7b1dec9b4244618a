/*
 * Binds one row per author item, using only its liveStream; an item whose liveStream is null
 * leaves the recycled row as it was. convert sets the title, the type label with its live icon and
 * the cover, then derives a tips line from status and a button label from status, sign-up and
 * membership fields. A local isClick flag records whether the button is active. The last step
 * reads the label back from the view to pick red, blue or transparent-blue styling.
 */
package com.privotia.mall.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AuthorOtherBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class AuthorOtherAdapter(list: MutableList<AuthorOtherBean>) :
    BaseQuickAdapter<AuthorOtherBean, AlrolixViewHolder>(R.layout.item_author_other, list) {
    override fun convert(helper: AlrolixViewHolder, bean: AuthorOtherBean) {
        bean.liveStream?.apply {
            helper.setText(R.id.item_tv_title, brief)
            helper.setText(R.id.item_tv_type, "直播")
            helper.setCompoundDrawablesWithIntrinsicBounds(
                R.id.item_tv_type,
                R.mipmap.icon_author_other_type_live,
                0,
                0,
                0
            )
            val imageView: ImageView? = helper.getView(R.id.item_pic)
            if (imageView != null) {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 720), imageView)
            }
            // Status "1" shows a countdown from DateUtils.gap(startTime), or a starting-soon text
            // when gap is empty. Status "2" shows a live-now text. Any other status sets an empty
            // string, so a recycled row keeps no older tip.
            if (TextUtils.equals(status, "1")) {
                val gap: String = DateUtils.gap(startTime)
                if (TextUtils.isEmpty(gap)) {
                    helper.setText(R.id.item_tv_tips, "即将开始…")
                } else {
                    helper.setText(
                        R.id.item_tv_tips,
                        String.format("%s后开播", gap)
                    )
                }
            } else if (TextUtils.equals(status, "2")) {
                helper.setText(R.id.item_tv_tips, "直播中…")
            } else if (TextUtils.equals(status, "3")) {
                helper.setText(R.id.item_tv_tips, "")
            } else {
                helper.setText(R.id.item_tv_tips, "")
            }
            // isClick stays false only where the reminder toggle is shown. For example, status
            // "1", signRequire false and subscribed true give the cancel-reminder label,
            // oval_tr_blue_20 and blue text.
            var isClick = false
            if (TextUtils.equals(status, "1")) {
                // When sign-up is required and the member is not "in", a "pending" member sees the
                // under-review label and anyone else sees the server-supplied button text; both
                // are active.
                if (signRequire && !TextUtils.equals(memberStatus,  "in")) {
                    if (TextUtils.equals(memberStatus, "pending")) {
                        helper.setText(R.id.item_btn, "审核中")
                        isClick = true
                    } else {
                        if (signRequire) {
                            helper.setText(R.id.item_btn, button)
                            isClick = true
                        } else {
                            helper.setText(R.id.item_btn, if (!subscribed) "提醒我" else "取消提醒")
                        }
                    }
                } else {
                    helper.setText(R.id.item_btn, if (!subscribed) "提醒我" else "取消提醒")
                }
            } else if (TextUtils.equals(status, "2")) {
                if (!signRequire || TextUtils.equals(memberStatus, "in")) {
                    if (TextUtils.equals(eventType, "openCourse")) {
                        helper.setText(R.id.item_btn, "进入公开课")
                    } else {
                        helper.setText(R.id.item_btn, "进入直播")
                    }
                } else if (TextUtils.equals(memberStatus, "pending")) {
                    helper.setText(R.id.item_btn, "审核中")
                } else {
                    helper.setText(R.id.item_btn, button)
                }
                isClick = true
            } else {
                helper.setText(R.id.item_btn, "看回放")
                isClick = true
            }
            // Styling follows the text now on the button, not the branch taken. Status "2",
            // signRequire false and eventType "openCourse" give the open-course label, which
            // matches here for oval_red_20 and white text; renaming that label above without
            // changing this check turns the button blue.
            val text = helper.getText(R.id.item_btn)
            helper.setBackgroundRes(
                R.id.item_btn,
                if (isClick) {
                    if (TextUtils.equals(text, "进入直播") || TextUtils.equals(
                            text,
                            "进入公开课"
                        )
                    ) R.drawable.oval_red_20 else R.drawable.oval_blue_20
                } else R.drawable.oval_tr_blue_20
            )
            helper.setTextColor(
                R.id.item_btn,
                BaseApplication.getResColor(if (isClick) R.color.colorWhite else R.color.colorBlue)
            )
        }
    }
}
