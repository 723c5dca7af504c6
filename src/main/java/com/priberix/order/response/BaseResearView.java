package com.priberix.order.response;

import android.content.Context;
import android.widget.FrameLayout;

import com.priberix.order.orderevaluation.OnNextViewShowListener;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.VisitSurveyDTO;

/**
 * Base for a survey question view (one page of the survey dialog). upadteUi stores the question and
 * its survey, then the subclass shows them in updateUi; upadteIndicator shows the page's position.
 */
public abstract class BaseResearView<T> extends FrameLayout {

    protected Context context;

    protected QuestionDTO questionDTO;

    protected VisitSurveyDTO surveyDTO;

    /**
     * The answer given on this page; null until the subclass makes one.
     */
    protected AnswerDetailDTO answerDetailDTO;

    protected OnNextViewShowListener onNextViewShowListener;

    public BaseResearView(Context context) {
        super(context);
        this.context = context;
    }

    public void upadteUi(QuestionDTO questionDTO, VisitSurveyDTO surveyDTO) {
        this.questionDTO = questionDTO;
        this.surveyDTO = surveyDTO;
        updateUi();
    }

    public void setOnNextViewShowListener(OnNextViewShowListener onNextViewShowListener) {
        this.onNextViewShowListener = onNextViewShowListener;
    }

    protected abstract void updateUi();

    public abstract void upadteIndicator(int index, int size);
}
