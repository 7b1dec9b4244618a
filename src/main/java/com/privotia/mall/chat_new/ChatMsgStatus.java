/*
 * Holds the string codes for a chat message's send state: sending, failed and succeeded.
 */
package com.privotia.mall.chat_new;

public class ChatMsgStatus {
    /**
     * 消息发送状态-发送中
     */
    public static final String CHAT_MSG_STATUS_SEND = "send";
    /**
     * 消息发送状态-失败
     */
    public static final String CHAT_MSG_STATUS_FAIL = "fail";
    /**
     * 消息发送状态-成功
     */
    public static final String CHAT_MSG_STATUS_SUCC = "succ";
}
