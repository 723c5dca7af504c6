/*
 * Abstract frame layout for showing one question. bindData stores the question and its visit
 * survey, then calls renderContent, so subclasses build their content from fields that are already
 * set. adjustSize is left to each subclass.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.VisitSurveyDTO;

public abstract class BaseResearView<T> extends FrameLayout{

    protected QuestionDTO question;

    protected VisitSurveyDTO visitSurvey;

    protected Context context;

    protected AnswerDetailDTO answerDetail;

    protected OnNextViewShowListener onNextViewShowListener;

    public BaseResearView(Context context) {
        super(context);
        this.context = context;
        // Each view starts with its own empty answer detail for subclasses to fill.
        answerDetail = new AnswerDetailDTO();
    }

    public void bindData(QuestionDTO question, VisitSurveyDTO visitSurvey) {
        this.question = question;
        this.visitSurvey = visitSurvey;
        // Must stay after both assignments, because renderContent reads them.
        renderContent();
    }

    public void setOnNextViewShowListener(OnNextViewShowListener onNextViewShowListener) {
        this.onNextViewShowListener = onNextViewShowListener;
    }

    protected abstract void renderContent();
    public abstract void adjustSize(int left, int top);

}
