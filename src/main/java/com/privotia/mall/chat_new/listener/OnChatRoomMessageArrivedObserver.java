/*
 * Callback receiving a message that arrived in a chat room, along with its room id and a non-null
 * message.
 */
package com.privotia.mall.chat_new.listener;

import com.alrolix.baseutils.bean.LiveChatBean;

import org.jetbrains.annotations.NotNull;

public interface OnChatRoomMessageArrivedObserver {
    void onChatRoomMessageArrived(String roomId, @NotNull LiveChatBean message);
}
