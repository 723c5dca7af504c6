/*
 * Each rating page goes through the same steps: the constructor inflates the layout, keeps its
 * views, dims the button and wires two listeners. A star tap writes the rating into the inherited
 * answerDetailDTO and enables the button. A button tap fills the survey and question ids into that
 * answer and hands it to onNextViewShowListener. Both listeners read questionDTO, and the button
 * also reads surveyDTO, so upadteUi has to run before the first tap.
 */
package com.priberix.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.framework.views.GradientButton;
import com.priberix.order.response.BaseResearView;
import com.priberix.order.view.RatingBarView;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.QuestionOptionDTO;

import java.util.List;

/**
 * Survey question answered with stars: the chosen star count is the answer, and option n-1's note
 * describes rating n. The button stays dimmed until a star is chosen.
 */
public class RatingResearchView extends BaseResearView<QuestionDTO> {

    private TextView tvQuesIndicator;
    private TextView tvQuesName;
    private RatingBarView ratingbar;
    private TextView tvRatingDes;
    private GradientButton btnGradient;

    public RatingResearchView(Context context) {
        super(context);
        inflate(context, R.layout.order_view_rating_research, this);
        tvQuesIndicator = findViewById(R.id.tv_ques_indicator);
        tvQuesName = findViewById(R.id.tv_ques_name);
        ratingbar = findViewById(R.id.ratingbar);
        tvRatingDes = findViewById(R.id.tv_rating_des);
        btnGradient = findViewById(R.id.btn_gradient);
        btnGradient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The button starts not clickable and at 0.4 alpha, so nothing can be sent before a star
        // is chosen.
        setBtnClickable(false);
        ratingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(int rating) {
                List<QuestionOptionDTO> options = questionDTO.questionOptions;
                // Ratings count from 1, so the size check keeps rating - 1 in range; for example,
                // 5 stars need at least 5 options and read index 4.
                if (options != null && options.size() >= rating) {
                    QuestionOptionDTO option = options.get(rating - 1);
                    if (option != null) {
                        tvRatingDes.setText(option.quOptionNote);
                    }
                }
                // The answer is made on the first rating and then reused, so later star taps only
                // overwrite the chosen id.
                if (answerDetailDTO == null) {
                    answerDetailDTO = new AnswerDetailDTO();
                }
                // The star count itself, as text, becomes the chosen option id; for example, 4
                // stars give "4".
                answerDetailDTO.answerChooseOptionId = String.valueOf(rating);
                setBtnClickable(true);
            }
        });
    }

    @Override
    protected void updateUi() {
        tvQuesName.setText(questionDTO.quName);
    }

    @Override
    public void upadteIndicator(int index, int size) {
        showIndicator(tvQuesIndicator, btnGradient, index, size);
    }

    private void onViewClicked() {
        // Without a rating there is no answer, and the tap does nothing.
        if (answerDetailDTO == null) {
            return;
        }
        answerDetailDTO.surveyId = surveyDTO.id;
        answerDetailDTO.surveyAnswerId = surveyDTO.surveyAnswerId;
        answerDetailDTO.isVerifyQuestionId = questionDTO.isVerifyQuestionId;
        answerDetailDTO.surveyQuestionId = questionDTO.id;
        List<QuestionOptionDTO> options = questionDTO.questionOptions;
        // optionName is taken from the first option, whichever star count was chosen.
        if (options != null && options.size() > 0 && options.get(0) != null) {
            answerDetailDTO.optionName = options.get(0).quOptionName;
        }
        // Without a listener the answer is filled in but not passed on.
        if (onNextViewShowListener != null) {
            onNextViewShowListener.onNextViewShow(answerDetailDTO);
        }
    }

    private void setBtnClickable(boolean clickable) {
        // Clickability and alpha change together, so the button's look shows whether taps work.
        btnGradient.setClickable(clickable);
        btnGradient.setAlpha(clickable ? 1.0f : 0.4f);
    }
}
