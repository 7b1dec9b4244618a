/*
 * Plain holder for one chat room message: the sender's name and the message text, each read and
 * written only through its getter and setter.
 */
package com.alrolix.baseutils.bean;

/**
 * A message of a chat room list.
 */
public class ChatRoomBean {
    private String userName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
