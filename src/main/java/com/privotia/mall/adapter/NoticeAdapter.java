/*
 * Binds each message-centre item: subject, message body, and time formatted with
 * DateUtils.CDayMinute. It also shows an unread marker, picks an icon from the item's activity
 * code and draws a selection toggle. The toggle is laid out only while the item is in edit mode.
 */
package com.privotia.mall.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.utils.DateUtils;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<MsgCenterBean, BaseViewHolder> {

    public NoticeAdapter(@Nullable List<MsgCenterBean> data) {
        super(R.layout.item_msgcenter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean item) {
        helper.setText(R.id.msgCenter_item_tv_title, item.getSubject());
        helper.setText(R.id.msgCenter_item_tv_content, item.getMessage());
        helper.setText(R.id.msgCenter_item_tv_time, DateUtils.formatTime(item.getTime(), DateUtils.CDayMinute));

        // The tip marker appears only for unread messages and is set on every bind, so a recycled
        // row cannot keep a stale marker.
        if (item.is_read()){
            helper.setVisible(R.id.msgCenter_item_tips,false);
        }else{
            helper.setVisible(R.id.msgCenter_item_tips,true);
        }

        // getActivity must not return null, because a switch on a null String throws
        // NullPointerException. Codes "4" and "5" share the appointment icon. Any code not listed,
        // such as "1", falls to the house icon.
        switch (item.getActivity()){
            case "2":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_findhouse);
                break;
            case "7":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_new);
                break;
            case "4":
            case "5":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_appointment);
                break;
            case "6":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_auction);
                break;
            case "10":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_car_subscribe);
                break;
            case "11":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_car);
                break;
            case "13":
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_fresh);
                break;
            default:
                helper.setImageResource(R.id.msgCenter_item_pic, R.mipmap.icon_msg_house);
                break;
        }
        // setGone's flag means visible: in edit mode the select button is shown, otherwise it is
        // removed from layout.
        if (item.isEdit()) {
            helper.setGone(R.id.msgCenter_item_btn_select, true);
        } else {
            helper.setGone(R.id.msgCenter_item_btn_select, false);
        }
        // The select icon tracks isSelect even outside edit mode, so it is already correct when
        // edit mode turns the button on.
        if (item.isSelect()) {
            helper.setImageResource(R.id.msgCenter_item_btn_select, R.mipmap.icon_select_yes_fresh);
        } else {
            helper.setImageResource(R.id.msgCenter_item_btn_select, R.mipmap.icon_select_no);
        }
    }
}
