/*
 * One message category: id, name, unread count and latest-content text. The same type also carries
 * a categoryList that holds the categories for a whole reply.
 */
package com.priberix.module.msgcenter.vo;

import java.util.List;

/**
 * 消息中心的一类消息：分类 id、名称、未读数和最新一条的摘要；categoryList 为整页
 */
public class MessageCategoryVO {
    private String categoryId;
    private String categoryName;
    private int unreadCount;
    private String latestContent;
    private List<MessageCategoryVO> categoryList;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The only setter in this class; DMMsgCenterPage uses it to set the count to zero after
     * marking the category read.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public List<MessageCategoryVO> getCategoryList() {
        return categoryList;
    }
}
