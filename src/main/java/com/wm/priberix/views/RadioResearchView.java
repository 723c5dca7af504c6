/*
 * Shows a single-choice survey question as a two-column grid of options. A selection fills the
 * inherited answerDetail from the survey, question and option, and enables the button. Clicking
 * the button hands answerDetail to the inherited onNextViewShowListener.
 */
package com.wm.priberix.views;

import android.content.Context;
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

/**
 * 单选题
 */
public class RadioResearchView extends BaseResearView<QuestionDTO>
{
	@BindView(R.id.tv_ques_indicator) TextView tvQuesIndicator;
	@BindView(R.id.tv_ques_name) TextView tvQuesName;
	@BindView(R.id.btn_gradient) GradientButton btnGradient;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	private ResearchAnswerAdapter adapter;


	public RadioResearchView(Context context)
	{
		super(context);
		inflate(context, R.layout.view_radio_research, this);
		ButterKnife.bind(this);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
		adapter = new ResearchAnswerAdapter();
		//是否是单选题
		adapter.setSingleChoice(true);
		// The button starts dimmed and unclickable until an answer exists.
		setBtnClickable(false);

		adapter.setOnAnswerListener(new ResearchAnswerAdapter.OnAnswerSelectedListener()
		{
			@Override public void onAnswerSelected(boolean isChecked, QuestionOptionDTO option)
			{
				// The answer is filled only when the adapter reports isChecked false. The object
				// is created once and overwritten by later selections.
				if (!isChecked)
				{
					if (answerDetail == null)
					{
						answerDetail = new AnswerDetailDTO();
					}
					answerDetail.surveyId = visitSurvey.id;
					answerDetail.surveyAnswerId = visitSurvey.surveyAnswerId;
					answerDetail.isVerifyQuestionId = question.isVerifyQuestionId;
					answerDetail.surveyQuestionId = question.id;
					answerDetail.optionName = option.quOptionName;
					answerDetail.answerChooseOptionId = option.id;
				}
				// answerDetail is never cleared here, so once set, the button stays enabled.
				setBtnClickable(answerDetail != null);
			}
		});
		int space = DMViewUtil.dip2px(12);
		// 12 dp gaps in both directions with colour 0.
		GridSpacingDecoration decoration =
				new GridSpacingDecoration.Builder(getContext()).setHorizontalSpacing(space).setVerticalSpacing(space).setColor(0).build();
		recyclerView.addItemDecoration(decoration);
		recyclerView.setAdapter(adapter);
	}

	@Override protected void renderContent()
	{
		tvQuesName.setText(question.quName);
		adapter.setOptions(question.questionOptions);
	}

	@Override public void adjustSize(int currPos, int total)
	{
		String buttonText = currPos + "/" + total;
		SimpleSpannableString spannable = new SimpleSpannableString(buttonText);
		// Greys the trailing total, e.g. "3/10" spans characters 2 to 4, the "10".
		spannable.setForegroundColorSpan(ContextCompat.getColor(context, R.color.color_666666),
				buttonText.length() - String.valueOf(total).length(), buttonText.length());
		tvQuesIndicator.setText(spannable);
		// On the last question the button text switches to the submit string.
		if (currPos == total)
		{
			btnGradient.setText(getContext().getString(R.string.submit_without_name));
		}
	}

	@OnClick(R.id.btn_gradient) public void onViewClicked()
	{
		if (onNextViewShowListener != null)
		{
			onNextViewShowListener.onAnswerSubmitted(answerDetail);
		}
	}

	private void setBtnClickable(boolean clickable)
	{
		btnGradient.setClickable(clickable);
		// An unclickable button is shown at 40% opacity.
		btnGradient.setAlpha(clickable ? 1.0f : 0.4f);
	}
}
