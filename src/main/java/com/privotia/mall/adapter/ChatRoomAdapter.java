/*
 * Binds chat messages to rows, showing the sender's name with a trailing colon in one text view
 * and the message content in another.
 */
package com.privotia.mall.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.ChatRoomBean;

import java.util.List;

public class ChatRoomAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {
    private StringBuffer buffer = new StringBuffer();

    public ChatRoomAdapter(List<ChatRoomBean> data) {
        super(R.layout.item_chat_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBean item) {

        // The shared buffer is cleared before each row so names from earlier rows are not joined
        // onto this one.
        buffer.setLength(0);
        buffer.append(item.getUserName()).append(":");
        helper.setText(R.id.chat_room_item_tv_userName, buffer.toString());
        helper.setText(R.id.chat_room_item_tv_content, item.getContent());
    }


}
