/*
 * Pairs a show flag, which is false by default, with the IMRecordVO that carries the question-list
 * card message.
 */
package com.priberix.module.im.pages.vo;

/**
 * 问题列表：是否显示，及问题列表卡片消息
 */
public class IMQuestionRespVO {

    private boolean show;
    private IMRecordVO message;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public IMRecordVO getMessage() {
        return message;
    }

    public void setMessage(IMRecordVO message) {
        this.message = message;
    }
}
