/*
 * Callback receiving each socket event, whose object is declared non-null.
 */
package com.privotia.mall.chat_new.listener;

import com.alrolix.baseutils.bean.SocketEventBean;

import org.jetbrains.annotations.NotNull;

public interface OnEventMessageObserver {
    void onEventMessageArrived(@NotNull SocketEventBean socketEvent);
}
