/*
 * Stores one chat message per row through LitePal. Each row holds the message body as a JSON
 * string, along with its message id, the conversation id used to group rows, the owning user id, a
 * status, a date and a read flag.
 */
package com.privotia.mall.chat_new.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChatMessageDb extends LitePalSupport {
    /**
     * Row key; the constructor never sets it, so it is 0 until setId or LitePal assigns one.
     */
    private long id;
    private String msgId;
    private String conversationId;
    private String msgJson;
    private String userId;
    private String msgStatus;
    private String msgDate;
    /**
     * The column default of false covers rows stored without a value; in Java the field also
     * starts false, and the constructor then overwrites it with its argument.
     */
    @Column(defaultValue = "false")
    private boolean msgRead = false;

    /**
     * Sets every column except id. Three leading strings (msgId, msgDate, status) and three
     * trailing ones (userId, conversationId, msgJson) share one type, so callers must keep this
     * exact order or values land in the wrong columns.
     */
    public ChatMessageDb(String msgId, String msgDate, String status, boolean msgRead, String userId,
                         String conversationId, String msgJson) {
        this.msgId = msgId;
        this.msgDate = msgDate;
        this.msgStatus = status;
        this.msgRead = msgRead;
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgJson = msgJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMsgRead() {
        return msgRead;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public void setMsgRead(boolean msgRead) {
        this.msgRead = msgRead;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
