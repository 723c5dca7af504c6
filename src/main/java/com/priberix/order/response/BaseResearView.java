package com.priberix.order.response;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.order.R;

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

    /**
     * Shows "index/size" with the total in grey; on the last question the button becomes the submit text.
     */
    protected void showIndicator(TextView tvQuesIndicator, GradientButton btnGradient, int index, int size) {
        String indicator = index + "/" + size;
        SimpleSpannableString spanText = new SimpleSpannableString(indicator);
        spanText.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666),
                indicator.length() - String.valueOf(size).length(), indicator.length());
        tvQuesIndicator.setText(spanText);
        if (index == size) {
            btnGradient.setText(getContext().getString(R.string.submit_without_name));
        }
    }
}
