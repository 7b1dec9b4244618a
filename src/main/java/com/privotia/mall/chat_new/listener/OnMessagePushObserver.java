/*
 * Callback receiving one pushed message as a MessagePushBean.
 */
package com.privotia.mall.chat_new.listener;

import com.privotia.mall.chat_new.MessagePushBean;

public interface OnMessagePushObserver {
    void onMessagePush(MessagePushBean messagePushBean);
}
