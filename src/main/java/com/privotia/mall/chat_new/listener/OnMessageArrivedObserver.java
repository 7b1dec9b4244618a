/*
 * Callback receiving an arrived chat message along with its unique id.
 */
package com.privotia.mall.chat_new.listener;

import com.privotia.mall.chat_new.ChatBean;

public interface OnMessageArrivedObserver {
    void onMessageArrived(String uniqueId, ChatBean chatBean);
}
