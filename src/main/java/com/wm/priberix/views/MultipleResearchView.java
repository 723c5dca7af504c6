/*
 * Renders one multiple-choice survey question as a two-column grid of options with a submit
 * button. The adapter's selection callback builds an answer record from the current survey and
 * question and adds it to or removes it from selectedAnswers. The button stays dimmed and
 * unclickable until that list is non-empty. renderContent sets the title and options, adjustSize
 * sets the progress indicator, and a button click hands the whole list to the next-view listener.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.QuestionOptionDTO;
import com.wm.priberix.order.ResearchAnswerAdapter;
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration;

import java.util.ArrayList;

public class MultipleResearchView extends BaseResearView<QuestionDTO> {

    @BindView(R.id.tv_ques_indicator)
    TextView tvQuesIndicator;
    @BindView(R.id.tv_ques_name)
    TextView tvQuesName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_gradient)
    GradientButton btnGradient;
    private ResearchAnswerAdapter adapter;
    /**
     * Holds the answers picked so far and is filled and emptied only by the adapter callback. The
     * click handler passes this same list instance on.
     */
    private ArrayList<AnswerDetailDTO> selectedAnswers;


    public MultipleResearchView(Context context) {
        super(context);
        inflate(context, R.layout.view_multiple_research, this);
        ButterKnife.bind(this);
        setBtnClickable(false);
        selectedAnswers = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new ResearchAnswerAdapter();
        adapter.setSingleChoice(false);
        adapter.setOnAnswerListener(new ResearchAnswerAdapter.OnAnswerSelectedListener() {
            @Override
            public void onAnswerSelected(boolean isSelected, QuestionOptionDTO option) {
                // Each callback builds a fresh AnswerDetailDTO, so the contains and remove calls
                // below match an earlier entry only through AnswerDetailDTO.equals.
                answerDetail = new AnswerDetailDTO();
                answerDetail.surveyId = visitSurvey.id;
                answerDetail.surveyAnswerId = visitSurvey.surveyAnswerId;
                answerDetail.isVerifyQuestionId = question.isVerifyQuestionId;
                answerDetail.surveyQuestionId = question.id;
                answerDetail.optionName = option.quOptionName;
                answerDetail.answerChooseOptionId = option.id;
                if (!isSelected) {
                    if (!selectedAnswers.contains(answerDetail)) {
                        selectedAnswers.add(answerDetail);
                    }
                } else {
                    if (selectedAnswers.contains(answerDetail)) {
                        selectedAnswers.remove(answerDetail);
                    }
                }
                // The button is re-enabled after any change that leaves at least one answer, and
                // disabled again when the last one is removed.
                setBtnClickable(selectedAnswers.size() > 0);
            }
        });
        int dimen = DMViewUtil.dip2px(12f);
        GridSpacingDecoration decoration = new GridSpacingDecoration.Builder(getContext())
                .setHorizontalSpacing(dimen).setVerticalSpacing(dimen).setShowEdge(false).build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private void setBtnClickable(boolean clickable) {
        btnGradient.setClickable(clickable);
        // A disabled button is shown at 40% opacity, so the user can see it is inactive.
        btnGradient.setAlpha(clickable ? 1f : 0.4f);
    }

    @Override
    protected void renderContent() {
        String quName = question.quName + "(多选)";
        // The appended suffix is four characters long, so this offset marks where it starts. For
        // example, the name "Q1" becomes a six-character string and the suffix begins at 2.
        int multipleTyePosition = quName.length() - 4;
        SimpleSpannableString spannableString = new SimpleSpannableString(quName);
        spannableString.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666), multipleTyePosition, quName.length());
        spannableString.setAbsoluteSizeSpan(16, multipleTyePosition, quName.length());
        // Only the original question name is bolded. The suffix keeps the grey colour and the 16
        // size set above.
        spannableString.setTextStyleSpan(Typeface.BOLD, 0, question.quName.length());
        tvQuesName.setText(spannableString);
        adapter.setOptions(question.questionOptions);
    }

    @Override
    public void adjustSize(int position, int maxQuestions) {
        // The total is coloured grey, counted back from the end. For example, position 3 of 10
        // gives "3/10", and the span runs from 4 − 2 = 2 to 4, covering "10".
        String proIndicatorExp = position + "/" + maxQuestions;
        SimpleSpannableString spannableString1 = new SimpleSpannableString(proIndicatorExp);
        spannableString1.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666),
                proIndicatorExp.length() - String.valueOf(maxQuestions).length(), proIndicatorExp.length());
        tvQuesIndicator.setText(spannableString1);
        // On the last question the button label becomes the submit string. Nothing here sets it
        // back for other positions.
        if (position == maxQuestions) {
            btnGradient.setText(getContext().getString(R.string.submit_without_name));
        }
    }

    @OnClick({R.id.btn_gradient})
    public void onViewClicked() {
        if (onNextViewShowListener != null) {
            onNextViewShowListener.onAnswersSubmitted(selectedAnswers);
        }
    }
}
