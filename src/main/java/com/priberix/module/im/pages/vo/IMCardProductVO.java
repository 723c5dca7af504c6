/*
 * Mutable holder for a product card: image, description, price, link and a card type, each with a
 * plain getter and setter.
 */
package com.priberix.module.im.pages.vo;

/**
 * 商品卡片：type 0
 */
public class IMCardProductVO {

    /**
     * Holds whatever type was set, 0 if it was never set; nothing here checks it.
     */
    private int type;
    private String productImg;
    private String productDesc;
    /**
     * A double with no currency kept alongside; 0.0 when unset.
     */
    private double productPrice;
    private String productLink;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductLink() {
        return productLink;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }
}
