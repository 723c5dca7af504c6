/*
 * One robot question: a numeric id and its display text, both with plain accessors.
 */
package com.priberix.module.im.pages.vo;

/**
 * 机器人问题列表中的一个问题
 */
public class IMQuestionVO {

    /**
     * A long id, 0 when unset.
     */
    private long questionId;
    private String questionInfo;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }
}
