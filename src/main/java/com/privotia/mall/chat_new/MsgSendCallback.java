/*
 * Reports a message send: local save first, then success or failure.
 */
package com.privotia.mall.chat_new;

public interface MsgSendCallback {
    void savedToDatabase(ChatBean chatBean);

    void succeed(String messageId, ChatBean newChatBean);

    void fail(String messageId);
}
