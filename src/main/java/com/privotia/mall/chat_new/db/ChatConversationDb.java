/*
 * Stores one chat conversation per row through LitePal, keeping the whole conversation as a JSON
 * string next to its owning user id, conversation id, a date and a status, all held as text.
 */
package com.privotia.mall.chat_new.db;

import org.litepal.crud.LitePalSupport;

public class ChatConversationDb extends LitePalSupport {
    /**
     * Row key; the constructor leaves it at 0, and it only changes through setId or whatever
     * LitePal assigns.
     */
    private long id;
    private String conversationId;
    private String conversationJson;
    private String userId;
    /**
     * The constructor does not set the status, so it stays null until setMsgStatus is called.
     */
    private String msgStatus;
    /**
     * Kept as a string, so any sorting on this column is textual rather than by time.
     */
    private String msgDate;

    /**
     * The date argument comes before the JSON, unlike the field order; both are strings, so
     * swapping them compiles but stores each value in the other's column.
     */
    public ChatConversationDb(String userId, String conversationId, String date, String conversationJson) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgDate = date;
        this.conversationJson = conversationJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationJson() {
        return conversationJson;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationJson(String conversationJson) {
        this.conversationJson = conversationJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
