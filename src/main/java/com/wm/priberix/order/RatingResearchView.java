/*
 * Presents one survey question as a star rating and records the answer. The view inflates its
 * layout, binds children through ButterKnife and keeps the action button dimmed and disabled until
 * a rating is chosen. A rating change shows the matching option's note, stores the rating in the
 * inherited answerDetail and enables the button. The button click fills in survey and question ids
 * and hands answerDetail to onNextViewShowListener.
 */
package com.wm.priberix.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.QuestionOptionDTO;
import com.wm.priberix.views.BaseResearView;

import java.util.List;

public class RatingResearchView extends BaseResearView<QuestionDTO> {

    @BindView(R.id.tv_ques_indicator)
    TextView tvQuesIndicator;
    @BindView(R.id.tv_ques_name)
    TextView tvQuesName;
    @BindView(R.id.ratingbar)
    RatingBarView ratingbar;
    @BindView(R.id.tv_rating_des)
    TextView tvRatingDes;
    @BindView(R.id.ll_rating)
    LinearLayout llRating;
    @BindView(R.id.btn_gradient)
    GradientButton btnGradient;

    public RatingResearchView(Context context) {
        super(context);
        inflate(context, R.layout.view_rating_research, this);
        // Must follow inflate, because the bound ids live in the inflated children; ratingbar
        // would otherwise be null on the next line.
        ButterKnife.bind(this);
        setBtnClickable(false);
        ratingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRatingChanged(int rating) {
                // Rating r selects option r - 1, so three stars show the third option's note; with
                // fewer options than stars the note is left as it was.
                List<QuestionOptionDTO> tempOptions = question.questionOptions;
                if (tempOptions != null && tempOptions.size() >= rating) {
                    QuestionOptionDTO rateOption = tempOptions.get(rating - 1);
                    if (rateOption != null) {
                        tvRatingDes.setText(rateOption.quOptionNote);
                    }
                }
                // The stored answer is the star count as a string, not an id taken from the option
                // list.
                answerDetail.answerChooseOptionId = String.valueOf(rating);
                btnGradient.setClickable(true);
                btnGradient.setAlpha(1.0f);
            }
        });
    }

    private void setBtnClickable(boolean clickable) {
        btnGradient.setClickable(clickable);
        // An alpha of 0.4 marks the button as disabled.
        btnGradient.setAlpha(clickable ? 1.0f : 0.4f);
    }

    @Override
    protected void renderContent() {
        tvQuesName.setText(question.quName);
    }

    @Override
    public void adjustSize(int current, int total) {
        // For current 2 and total 10 the text is "2/10" and the gray span covers the last two
        // characters, "10".
        String str = current + "/" + total;
        SimpleSpannableString simpleSpannableString = new SimpleSpannableString(str);
        simpleSpannableString.setForegroundColorSpan(ContextCompat.getColor(context,
                R.color.color_666666),
                str.length() - String.valueOf(total).length(), str.length());

        tvQuesIndicator.setText(simpleSpannableString);
        // On the last question the button is relabelled as submit.
        if (current == total) {
            btnGradient.setText(getContext().getString(R.string.submit_without_name));
        }
    }

    @OnClick(R.id.btn_gradient)
    public void onViewClicked() {
        answerDetail.surveyId = visitSurvey.id;
        answerDetail.surveyAnswerId = visitSurvey.surveyAnswerId;
        answerDetail.isVerifyQuestionId = question.isVerifyQuestionId;
        answerDetail.surveyQuestionId = question.id;
        List<QuestionOptionDTO> tempOptions = question.questionOptions;
        if (tempOptions != null && tempOptions.size() > 0) {
            // optionName always comes from the first option, whatever rating was chosen.
            QuestionOptionDTO rateOption = tempOptions.get(0);
            answerDetail.optionName = rateOption.quOptionName;
        }
        if (onNextViewShowListener != null) {
            onNextViewShowListener.onAnswerSubmitted(answerDetail);
        }
    }
}
