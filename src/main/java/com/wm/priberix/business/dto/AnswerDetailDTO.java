package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.Objects;

/**
 * One chosen option of a survey answer. Two answers are equal when all their fields are, so a
 * re-built answer finds the one chosen before in a list.
 */
public class AnswerDetailDTO implements INoConfuse {
    public String surveyId;
    public String surveyAnswerId;
    public String surveyQuestionId;
    public String isVerifyQuestionId;
    public String answerChooseOptionId;
    public String optionName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AnswerDetailDTO that = (AnswerDetailDTO) o;
        return Objects.equals(surveyId, that.surveyId)
                && Objects.equals(surveyAnswerId, that.surveyAnswerId)
                && Objects.equals(surveyQuestionId, that.surveyQuestionId)
                && Objects.equals(isVerifyQuestionId, that.isVerifyQuestionId)
                && Objects.equals(answerChooseOptionId, that.answerChooseOptionId)
                && Objects.equals(optionName, that.optionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(surveyId, surveyAnswerId, surveyQuestionId, isVerifyQuestionId, answerChooseOptionId, optionName);
    }
}
