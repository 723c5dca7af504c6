/*
 * Mutable holder for one message-center entry: a message id, title and content text, a data
 * string, template and action codes with a path, a creation time, a title date and a valid flag.
 * Each field has a plain getter and setter.
 */
package com.priberix.module.msgcenter.vo;

/**
 * 消息中心的一条消息；data 为模板内容的 JSON（日期行中为日期文字）
 */
public class MessageVO {

    private String messageId;
    private String title;
    private String content;
    /**
     * Kept as a raw string; no JSON parsing happens in this class.
     */
    private String data;
    /**
     * Both codes are ints whose meanings are not defined here; 0 when unset.
     */
    private int templateCode;
    private int actionCode;
    private String actionPath;
    /**
     * A raw long with no unit conversion here.
     */
    private long createAt;
    /**
     * Text, not a time value; null when unset.
     */
    private String titleDate;
    /**
     * False until set.
     */
    private boolean valid;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(int templateCode) {
        this.templateCode = templateCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getTitleDate() {
        return titleDate;
    }

    public void setTitleDate(String titleDate) {
        this.titleDate = titleDate;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
