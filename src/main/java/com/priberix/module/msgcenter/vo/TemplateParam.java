/*
 * Mutable holder for message template fields: title name, image and action, article name, image
 * and content, comment content, customer response, redemption code, an image and an expiry time.
 * All eleven fields have plain getters and setters, none of them checks its input, and no field
 * depends on another.
 */
package com.priberix.module.msgcenter.vo;

/**
 * 消息模板的参数
 */
public class TemplateParam {

    /**
     * String fields stay null unless set; which ones a given template fills is not decided in this
     * class.
     */
    private String titleName;
    private String titleImg;
    /**
     * Stored as a string; nothing here resolves or opens it.
     */
    private String titleAction;
    private String articleName;
    private String articleImg;
    private String articleContent;
    private String commentContent;
    private String customerResponse;
    /**
     * Held as plain text with no formatting or masking.
     */
    private String redemptionCode;
    private String img;
    /**
     * A raw long, 0 when unset; no unit conversion or expiry check happens here.
     */
    private long expireTime;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleAction() {
        return titleAction;
    }

    public void setTitleAction(String titleAction) {
        this.titleAction = titleAction;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCustomerResponse() {
        return customerResponse;
    }

    public void setCustomerResponse(String customerResponse) {
        this.customerResponse = customerResponse;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
