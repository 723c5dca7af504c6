/*
 * Carries the single image string returned for an upload.
 */
package com.priberix.module.im.pages.vo;

/**
 * 图片上传结果：图片地址
 */
public class IMUploadImgVO {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
