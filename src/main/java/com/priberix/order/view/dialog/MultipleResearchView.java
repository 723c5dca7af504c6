/*
 * Shows one multiple-choice survey question with its options in a two-column grid. Each toggle
 * adds or removes an AnswerDetailDTO in a running list, and the action button stays dimmed and
 * unclickable until the list holds at least one answer. updateUi renders the question with a
 * styled suffix and loads its options. upadteIndicator shows the position and relabels the button
 * on the last question, and the button hands the list to the next-view listener. surveyDTO and
 * questionDTO from the base class must be set before any option is chosen.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.decoration.GridItemDecoration;
import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.priberix.order.ResearchAnswerAdapter;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.priberix.order.response.BaseResearView;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.QuestionOptionDTO;

import java.util.ArrayList;

public class MultipleResearchView extends BaseResearView<QuestionDTO> {
    @BindView(R2.id.tv_ques_indicator)
    TextView tvQuesIndicator;
    @BindView(R2.id.tv_ques_name)
    TextView tvQuesName;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.btn_gradient)
    GradientButton btnGradient;

    private ResearchAnswerAdapter answerAdapter;

    private ArrayList<AnswerDetailDTO> answerDetailDTOList;

    public MultipleResearchView(Context context) {
        super(context);
        View.inflate(context, R.layout.order_view_multiple_research, this);
        ButterKnife.bind(this);
        // The button starts disabled because no answer is selected yet.
        setBtnClickable(false);
        answerDetailDTOList = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        answerAdapter = new ResearchAnswerAdapter();
        answerAdapter.setIsRadio(false);
        answerAdapter.setOnItemChooseListener(new ResearchAnswerAdapter.OnItemChooseListener() {
            @Override
            public void onChoose(boolean isThisLabel, QuestionOptionDTO questionOptionDTO) {
                // A new AnswerDetailDTO is built on every toggle and is also stored in the
                // inherited answerDetailDTO field.
                answerDetailDTO = new AnswerDetailDTO();
                answerDetailDTO.surveyId = surveyDTO.id;
                answerDetailDTO.surveyAnswerId = surveyDTO.surveyAnswerId;
                answerDetailDTO.isVerifyQuestionId = questionDTO.isVerifyQuestionId;
                answerDetailDTO.surveyQuestionId = questionDTO.id;
                answerDetailDTO.optionName = questionOptionDTO.quOptionName;
                answerDetailDTO.answerChooseOptionId = questionOptionDTO.id;

                if (!isThisLabel) {
                    // contains and remove rely on AnswerDetailDTO.equals, so a later deselect
                    // removes the earlier entry only when equals matches on these fields; add
                    // skips duplicates the same way.
                    if (!answerDetailDTOList.contains(answerDetailDTO)) {
                        answerDetailDTOList.add(answerDetailDTO);
                    }
                } else {
                    if (answerDetailDTOList.contains(answerDetailDTO)) {
                        answerDetailDTOList.remove(answerDetailDTO);
                    }

                }
                // Enables the button only while at least one answer is selected.
                setBtnClickable(answerDetailDTOList.size() > 0);
            }
        });

        int space = DMViewUtil.dip2px(12f);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(space)
                .setVerticalSpan(space)
                .setColor(Color.TRANSPARENT)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(answerAdapter);

    }
    private void setBtnClickable(boolean clickable) {
        btnGradient.setClickable(clickable);
        // The disabled state is shown at 40% opacity.
        btnGradient.setAlpha(clickable ? 1.0f : 0.4f);
    }

    @Override
    protected void updateUi() {
        String ques = questionDTO.quName + "(多选)";
        // The suffix added above is four characters long. For a 5-character name the text is 9
        // characters: characters 5 to 9 are grey at size 16, and characters 0 to 5 are bold.
        int start = ques.length() - 4;
        SimpleSpannableString spannableString = new SimpleSpannableString(ques);
        spannableString.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666), start, ques.length());
        spannableString.setAbsoluteSizeSpan(16, start, ques.length());
        spannableString.setTextStyleSpan(Typeface.BOLD, 0, questionDTO.quName.length());
        tvQuesName.setText(spannableString);

        answerAdapter.setData(questionDTO.questionOptions);
    }

    @Override
    public void upadteIndicator(int curIndicator,int totalCount) {
       String indicateText = curIndicator + "/" + totalCount;
       SimpleSpannableString simpleSpannableString = new SimpleSpannableString(indicateText);
       // For 3 of 10, the text "3/10" has length 4 and the total "10" has length 2, so characters
       // 2 to 4 are grey.
       simpleSpannableString.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666), indicateText.length() - String.valueOf(totalCount).length(), indicateText.length());
       tvQuesIndicator.setText(simpleSpannableString);
       if (curIndicator == totalCount) {
           btnGradient.setText(getContext().getString(R.string.submit_without_name));
       }
    }

    @OnClick({R2.id.btn_gradient})
    public void onViewClicked() {
        if (onNextViewShowListener != null) {
            // The live list is passed, not a copy, so later toggles change what the listener
            // holds.
            onNextViewShowListener.onNextViewShow(answerDetailDTOList);
        }
    }
}
