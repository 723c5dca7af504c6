/*
 * Holds a question-list card's title and its list of IMQuestionVO entries.
 */
package com.priberix.module.im.pages.vo;

import java.util.List;

/**
 * 问题列表卡片的内容：标题和问题
 */
public class IMContentVO {

    private String title;
    /**
     * The list is stored and returned as given, and may be null until set.
     */
    private List<IMQuestionVO> questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<IMQuestionVO> getQuestions() {
        return questions;
    }

    public void setQuestions(List<IMQuestionVO> questions) {
        this.questions = questions;
    }
}
