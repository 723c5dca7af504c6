/*
 * Holds the single data string returned for a delete.
 */
package com.priberix.module.msgcenter.vo;

/**
 * 删除消息的结果提示
 */
public class DeleteVO {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
