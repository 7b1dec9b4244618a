/*
 * Callback asking listeners to refresh the order with this id.
 */
package com.privotia.mall.chat_new.listener;

public interface OnUsedOrderObserver {
    void onUsedOrderRefresh(String orderId);
}
