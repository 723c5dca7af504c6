/*
 * Shows one single-choice survey question as a two-column grid of options, with a next button that
 * stays dimmed and unclickable until an answer object exists. The adapter's choose callback fills
 * the inherited answerDetailDTO from the inherited surveyDTO and questionDTO plus the picked
 * option. A button press hands that answer to the inherited onNextViewShowListener. updateUi reads
 * questionDTO, so the question must be set before it runs.
 */
package com.priberix.order.view;

import android.content.Context;
import android.graphics.Color;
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

public class RadioResearchView extends BaseResearView<QuestionDTO> {

    @BindView(R2.id.tv_ques_indicator)
    TextView tvQuesIndicator;
    @BindView(R2.id.tv_ques_name)
    TextView tvQuesName;
    @BindView(R2.id.btn_gradient)
    GradientButton btnGradient;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    private ResearchAnswerAdapter answerAdapter;

    /**
     * The layout has to be inflated before ButterKnife.bind, which looks the fields up in it, and
     * setBtnClickable(false) must come after the bind because it uses btnGradient.
     */
    public RadioResearchView(Context context) {
        super(context);
        inflate(context, R.layout.order_view_radio_research, this);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        answerAdapter = new ResearchAnswerAdapter();
        answerAdapter.setIsRadio(true);
        setBtnClickable(false);
        answerAdapter.setOnItemChooseListener(new ResearchAnswerAdapter.OnItemChooseListener() {
            @Override
            public void onChoose(boolean isChecked, QuestionOptionDTO data) {
                // The answer is filled only when the callback reports isChecked as false; the same
                // object is reused, so each such call overwrites the previous option id and name.
                if (!isChecked) {
                    if (answerDetailDTO == null) {
                        answerDetailDTO = new AnswerDetailDTO();
                    }
                    answerDetailDTO.surveyId = surveyDTO.id;
                    answerDetailDTO.surveyAnswerId = surveyDTO.surveyAnswerId;
                    answerDetailDTO.isVerifyQuestionId = questionDTO.isVerifyQuestionId;
                    answerDetailDTO.surveyQuestionId = questionDTO.id;
                    answerDetailDTO.optionName = data.quOptionName;
                    answerDetailDTO.answerChooseOptionId = data.id;
                }
                // Once answerDetailDTO is non-null the button stays enabled, even when a later
                // callback skips the fill above.
                setBtnClickable(answerDetailDTO != null);
            }
        });

        // Both gaps between grid cells are 12dp converted to pixels, drawn transparent so they act
        // only as spacing.
        int dp12 = DMViewUtil.dip2px(12);
        RecyclerView.ItemDecoration itemDecoration = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(dp12)
                .setVerticalSpan(dp12)
                .setColor(Color.TRANSPARENT)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(answerAdapter);
    }

    @Override
    protected void updateUi() {
        tvQuesName.setText(questionDTO.quName);
        answerAdapter.setData(questionDTO.questionOptions);
    }

    @Override
    public void upadteIndicator(int index, int size) {
        // For index 3 and size 10 the text is "3/10"; only the total, "10", is grey. Only on the last
        // question does the label become the submit text; it is never switched back here.
        showIndicator(tvQuesIndicator, btnGradient, index, size);
    }

    @OnClick(R2.id.btn_gradient)
    public void onViewClicked() {
        // Passes the current answer, as built by the choose callback, to the listener; without a
        // listener the press does nothing.
        if (onNextViewShowListener != null) {
            onNextViewShowListener.onNextViewShow(answerDetailDTO);
        }
    }

    /**
     * The disabled state is shown as 40% opacity as well as by refusing clicks.
     */
    private void setBtnClickable(boolean clickable) {
        btnGradient.setClickable(clickable);
        btnGradient.setAlpha(clickable ? 1.0f : 0.4f);
    }
}
