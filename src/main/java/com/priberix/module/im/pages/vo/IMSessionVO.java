/*
 * Holds a chat session's id, the receiver user id, a read time and a server time, each with a
 * plain getter and setter.
 */
package com.priberix.module.im.pages.vo;

/**
 * 会话：会话 id、客服一方的用户 id、对方已读时间和服务器时间
 */
public class IMSessionVO {

    private String chatSessionId;
    private String receiverUserId;
    /**
     * Both times are raw longs with no unit conversion here, and are 0 when unset.
     */
    private long readTime;
    private long serverTime;

    public String getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
