/*
 * Mutable holder for one history message: session id, message id, numeric type, content text, send
 * time, sender id and receiver id. All seven fields have plain getters and setters.
 */
package com.priberix.module.im.pages.vo;

/**
 * 一条历史消息
 */
public class IMRecordVO {

    private String chatSessionId;
    private String messageId;
    /**
     * An int code whose meaning is not defined in this class; 0 when unset.
     */
    private int messageType;
    /**
     * Stored as one string; no parsing by message type happens here.
     */
    private String content;
    /**
     * A raw long with no conversion; 0 when unset.
     */
    private long sendTimeMillis;
    /**
     * Sender and receiver ids are plain strings and may be null.
     */
    private String senderUserId;
    private String receiverUserId;

    public String getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.sendTimeMillis = sendTimeMillis;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }
}
