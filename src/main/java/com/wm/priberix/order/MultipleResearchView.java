/*
 * Multiple-choice survey question page that shows the question name with a grey (多选) suffix and
 * lists the options in a two-column grid. Chosen options are collected as AnswerDetailDTO entries
 * in selectedAnswers. The gradient button stays dimmed and unclickable until at least one answer
 * is selected; when tapped, it hands the whole list to the inherited onNextViewShowListener.
 * question, visitSurvey, answerDetail and context come from BaseResearView and must be set before
 * renderContent runs or an option is tapped.
 */
package com.wm.priberix.order;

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
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration;
import com.wm.priberix.views.BaseResearView;

import java.util.ArrayList;

/**
 * 多选题样式
 */

public class MultipleResearchView extends BaseResearView<QuestionDTO> {

    @BindView(R.id.tv_ques_indicator)
    TextView tvQuesIndicator;
    @BindView(R.id.tv_ques_name)
    TextView tvQuesName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_gradient)
    GradientButton btnGradient;

    /**
     * Holds one entry per chosen option; this is the list passed on submit.
     */
    private ArrayList<AnswerDetailDTO> selectedAnswers;
    private ResearchAnswerAdapter adapter;

    public MultipleResearchView(Context context) {
        super(context);
        inflate(context, R.layout.view_multiple_research, this);
        ButterKnife.bind(this);

        setBtnClickable(false);
        selectedAnswers = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new ResearchAnswerAdapter();
        adapter.setSingleChoice(false);// 多选
        adapter.setOnAnswerListener(new ResearchAnswerAdapter.OnAnswerSelectedListener() {
            @Override
            public void onAnswerSelected(boolean isSelected, QuestionOptionDTO option) {
                // A fresh AnswerDetailDTO is built on every tap, so the contains and remove calls
                // below match entries through AnswerDetailDTO's equality, not by identity.
                answerDetail = new AnswerDetailDTO();
                answerDetail.surveyId = visitSurvey.id;
                answerDetail.surveyAnswerId = visitSurvey.surveyAnswerId;
                answerDetail.isVerifyQuestionId = question.isVerifyQuestionId;
                answerDetail.surveyQuestionId = question.id;
                answerDetail.optionName = option.quOptionName;
                answerDetail.answerChooseOptionId = option.id;

                // isSelected is the option's state before the tap: false adds the entry and true
                // removes it, and the contains checks keep duplicates out of the list.
                if (!isSelected) {// 之前是未选状态，添加
                    if (!selectedAnswers.contains(answerDetail)) {
                        selectedAnswers.add(answerDetail);
                    }
                } else {// 之前是已选中状态，移除
                    if (selectedAnswers.contains(answerDetail)) {
                        selectedAnswers.remove(answerDetail);
                    }
                }
                // Re-evaluated after each change, so deselecting the last option dims the button
                // again.
                setBtnClickable(selectedAnswers.size() > 0);
            }
        });

        int spaceDime = DMViewUtil.dip2px(12);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration.Builder(getContext())
                .setVerticalSpacing(spaceDime).setHorizontalSpacing(spaceDime).setColor(0).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An unclickable button is drawn at 40% opacity.
     */
    private void setBtnClickable(boolean clickable) {
        btnGradient.setClickable(clickable);
        btnGradient.setAlpha(clickable ? 1f : 0.4f);
    }

    @Override
    protected void renderContent() {
        String quName = question.quName;
        quName += "(多选)";
        // The appended (多选) is four characters, so the suffix span starts four from the end. For a
        // five-character name the text is nine long: 5 to 9 get the grey colour and size 16, while
        // 0 to 5 are bold.
        int strokeStartIndex = quName.length() - 4;
        SimpleSpannableString spannableBuilder = new SimpleSpannableString(quName);
        spannableBuilder.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666), strokeStartIndex, quName.length());
        spannableBuilder.setAbsoluteSizeSpan(16, strokeStartIndex, quName.length());
        spannableBuilder.setTextStyleSpan(Typeface.BOLD, 0, question.quName.length());
        tvQuesName.setText(spannableBuilder);

        adapter.setOptions(question.questionOptions);
    }

    @Override
    public void adjustSize(int curIndex, int sumCount) {
        // For curIndex 3 and sumCount 10 the title is 3/10 and startIndex is 4 - 2 = 2, so only
        // the 10 is coloured grey.
        String title = curIndex + "/" + sumCount;
        SimpleSpannableString spannableBuilder = new SimpleSpannableString(title);
        int startIndex = title.length() - String.valueOf(sumCount).length();
        spannableBuilder.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666), startIndex, title.length());
        tvQuesIndicator.setText(spannableBuilder);
        // Only the last page switches the button label to the submit text; other pages keep their
        // current label.
        if (curIndex == sumCount) {// 最后一页
            btnGradient.setText(getContext().getString(R.string.submit_without_name));
        }
    }

    @OnClick(R.id.btn_gradient)
    public void onViewClicked() {
        if (null != onNextViewShowListener) {
            onNextViewShowListener.onAnswersSubmitted(selectedAnswers);
        }
    }
}
