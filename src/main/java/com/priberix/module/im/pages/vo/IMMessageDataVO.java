/*
 * Wraps one page of IMRecordVO history records; the list is null until set.
 */
package com.priberix.module.im.pages.vo;

import java.util.List;

/**
 * 历史消息的一页
 */
public class IMMessageDataVO {

    private List<IMRecordVO> data;

    public List<IMRecordVO> getData() {
        return data;
    }

    public void setData(List<IMRecordVO> data) {
        this.data = data;
    }
}
