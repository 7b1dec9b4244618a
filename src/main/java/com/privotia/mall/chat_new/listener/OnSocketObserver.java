/*
 * Socket lifecycle callbacks: open, error with its cause, close and reconnect.
 */
package com.privotia.mall.chat_new.listener;

public interface OnSocketObserver {
    void onOpen();

    void onError(Throwable e);

    void onClose();

    void onReconnect();
}
