/*
 * Callback told when a conversation changes, with its non-null unique id and recent-contact data.
 */
package com.privotia.mall.chat_new.listener;

import com.privotia.mall.chat_new.RecentContactBean;

import org.jetbrains.annotations.NotNull;

public interface OnConversationChangeObserver {
    void onConversationChange(@NotNull String uniqueId, @NotNull RecentContactBean recentContactBean);
}
