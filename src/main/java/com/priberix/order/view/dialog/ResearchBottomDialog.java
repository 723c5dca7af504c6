/*
 * Shows a survey in a bottom dialog, one question per page in a pager, and sends all collected
 * answers in a single request after the last page is answered. setData builds a page for each
 * question of type 1, 4 or 2 and skips the rest. When a page reports its answer, showNextView
 * records where that page's answers start, appends them, and then either moves to the next page
 * after 500 ms or submits. On success the questions are replaced by an animated success panel, an
 * optional rate button appears and an event is posted. On error, the last page's answers are
 * removed.
 */
package com.priberix.order.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.module.event.order.ResearchSubmitSuccessEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.priberix.order.RatingResearchView;
import com.priberix.mine.view.mine.SimplePagerAdapter;
import com.priberix.order.api.OrderApi;
import com.priberix.order.orderevaluation.OnNextViewShowListener;
import com.wm.priberix.views.order.CustomViewPager;
import com.wm.priberix.business.http.param.SaveAnsewerDetailParam;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.priberix.order.response.BaseResearView;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.RuleSurveyDTO;
import com.wm.priberix.business.dto.SaveAnswerDetailResponse;
import com.wm.priberix.business.dto.VisitSurveyDTO;
import com.priberix.order.view.RadioResearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ResearchBottomDialog extends Dialog {
    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.ll_submit_success)
    LinearLayout llSubmitSuccess;
    @BindView(R2.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R2.id.divider)
    View divider;
    @BindView(R2.id.gradient_btn_evaluate)
    GradientButton gradientBtn;
    /**
     * Pages in pager order; its size decides which page counts as the last one.
     */
    private ArrayList<View> viewList;
    private SimplePagerAdapter adapter;
    /**
     * Set only by a successful submission whose response has a non-empty rate button title.
     */
    private String rateButtonUrl;
    /**
     * Answers from all pages, kept in the order the pages reported them and sent together.
     */
    private List<AnswerDetailDTO> answerDetailDTOS;
    /**
     * Index in answerDetailDTOS where the most recent page's answers begin. For example, with 3
     * stored answers, a page that adds 2 sets this to 3 and the size becomes 5.
     */
    private int lastPageAnswerStart;

    public ResearchBottomDialog(Context context) {
        super(context, R.style.order_DialogStyle);
        // The layout must be set before bind, because bind looks up the views in the dialog's
        // content.
        setContentView(R.layout.order_dialog_research);
        ButterKnife.bind(this, this);
        viewList = new ArrayList<>();
        answerDetailDTOS = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width and a fixed height of 330 dp converted to pixels, anchored to the
            // bottom of the screen.
            lp.width = AndroidUtil.getScreenWidth(getContext());
            lp.height = DMViewUtil.dip2px(330);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.order_dialogAnim);
            // The edited attributes only take effect once they are passed back to the window.
            dialogWindow.setAttributes(lp);
        }
        // In this class, pages change only through setCurrentItem in showNextView.
        viewpager.setScanScroll(false);
    }

    @Override
    public void show() {
        // Restores the question views after super.show, undoing the success state left by an
        // earlier submission.
        super.show();
        llSubmitSuccess.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.fl_close)
    public void onViewClicked(View view) {
        // Closing only dismisses; the answers already collected stay in answerDetailDTOS until
        // setData or a successful submission clears them.
        dismiss();
    }

    @OnClick(R2.id.gradient_btn_evaluate)
    public void onClicked(View view) {
        // Dismisses first, then navigates to the URL stored by the last successful submission.
        dismiss();
        GANavigator.getInstance().forward(rateButtonUrl);
    }


    /**
     * ruleSurveyDTO must be non-null. If the survey is null or has no questions, the existing
     * pages and adapter stay as they are.
     */
    public void setData(RuleSurveyDTO ruleSurveyDTO) {
        VisitSurveyDTO surveyDTO = ruleSurveyDTO.survey;
        if (surveyDTO != null) {
            tvTitle.setText(surveyDTO.surveyTitle);
            List<QuestionDTO> questionDTOList = surveyDTO.questions;
            if (questionDTOList != null && questionDTOList.size() > 0) {
                if (viewList != null) {
                    viewList.clear();
                }
                if (answerDetailDTOS != null) {
                    answerDetailDTOS.clear();
                }

                // Counts only the question types that produce a page. For types [1, 3, 2, 4],
                // pageTotal is 3 and the indicators read 1/3, 2/3 and 3/3.
                int pageTotal = 0;
                for (QuestionDTO q : questionDTOList) {
                    if (q != null && (q.quType == 1 || q.quType == 4 || q.quType == 2)) {
                        pageTotal++;
                    }
                }
                for (int i = 0; i < questionDTOList.size(); i++) {
                    QuestionDTO questionDTO = questionDTOList.get(i);
                    if (questionDTO != null) {
                        BaseResearView<QuestionDTO> baseResearView = null;
                        if (questionDTO.quType == 1) {
                            baseResearView = new RadioResearchView(getContext());
                        } else if (questionDTO.quType == 4) {
                            baseResearView = new RatingResearchView(getContext());
                        } else if (questionDTO.quType == 2) {
                            baseResearView = new MultipleResearchView(getContext());
                        }
                        if (baseResearView != null) {
                            // The indicator uses the page position and the number of pages shown,
                            // so skipped entries are not counted.
                            baseResearView.upadteIndicator(viewList.size() + 1, pageTotal);
                            // Both overloads of the page callback lead into the matching
                            // showNextView, which drives paging and submission.
                            baseResearView.setOnNextViewShowListener(new OnNextViewShowListener() {
                                @Override
                                public void onNextViewShow(AnswerDetailDTO answerDetailDTO) {
                                    showNextView(answerDetailDTO);
                                }

                                @Override
                                public void onNextViewShow(List<AnswerDetailDTO> answerDetailDTOS) {
                                    showNextView(answerDetailDTOS);
                                }
                            });
                            baseResearView.upadteUi(questionDTO, surveyDTO);
                            viewList.add(baseResearView);
                        }
                    }
                }
                // A new adapter is created on each call, so the pager shows the rebuilt list.
                adapter = new SimplePagerAdapter(viewList);
                viewpager.setAdapter(adapter);
            }
        }
    }

    private void submitAnswerToServer() {
        // All accumulated answers are serialized to JSON and posted in one request.
        SaveAnsewerDetailParam param = new SaveAnsewerDetailParam(answerDetailDTOS);
        RequestManager.getInstance().post(OrderApi.OrderDetail.SAVE_ANSWER_DETAIL, param.toJsonString(), SaveAnswerDetailResponse.class, new RequestListener<SaveAnswerDetailResponse>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(SaveAnswerDetailResponse data) {
                showSuccessContainer();
                // The rate button is shown only if the response is non-null and has a non-empty
                // title; its URL is taken at the same point.
                if (data != null && !StringUtil.isEmpty(data.rateButtonTitle)) {
                    rateButtonUrl = data.rateButtonUrl;
                    gradientBtn.setVisibility(View.VISIBLE);
                } else {
                    gradientBtn.setVisibility(View.GONE);
                }
                // The question views are hidden, leaving only the success panel and the optional
                // button.
                viewpager.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                // Cleared after success. On error only the last page's answers are dropped.
                answerDetailDTOS.clear();
                // Notifies subscribers on the default EventBus that the survey was submitted.
                EventBus.getDefault().post(new ResearchSubmitSuccessEvent());
            }

            @Override
            public void onError(String errorCode, String msg) {
                // A toast is shown and the dialog stays on the last page.
                if (lastPageAnswerStart <= answerDetailDTOS.size()) {
                    // The earlier size check keeps the start index within bounds, and clearing the
                    // sublist removes entries from answerDetailDTOS itself. With a start of 3 and
                    // a size of 5, indices 3 and 4 are removed and the size returns to 3, so
                    // answering the same page again does not duplicate its answers.
                    answerDetailDTOS.subList(lastPageAnswerStart, answerDetailDTOS.size()).clear();
                }
                ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Scales from 0.8 to 1 and fades from 0 to 1 at the same time, over 400 ms.
     */
    private void showSuccessContainer() {
        llSubmitSuccess.setVisibility(View.VISIBLE);
        // Alpha is zeroed before starting so the panel does not flash fully opaque before the fade
        // begins.
        llSubmitSuccess.setAlpha(0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llSubmitSuccess, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llSubmitSuccess, "scaleY", 0.8f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llSubmitSuccess, "alpha", 0f, 1f);
        AnimatorSet showSet = new AnimatorSet();
        showSet.play(scaleX).with(scaleY).with(alpha);
        showSet.setDuration(400);
        showSet.start();
    }


    private void showNextView(AnswerDetailDTO answerDetailDTO) {
        // The start index must be recorded before the add so that onError can remove exactly this
        // page's answers.
        lastPageAnswerStart = answerDetailDTOS.size();
        answerDetailDTOS.add(answerDetailDTO);
        final int currentPos = viewpager.getCurrentItem();
        // With 3 pages, answering at position 0 moves to page 1 after 500 ms; answering at
        // position 2 gives 2 + 1 == 3, so the answers are submitted instead.
        if (currentPos + 1 < viewList.size()) {
            viewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentPos was captured before the delay, so the move targets the page after
                    // the one that was answered.
                    viewpager.setCurrentItem(currentPos + 1, true);
                }
            }, 500);
        } else if (currentPos + 1 == viewList.size()) {
            submitAnswerToServer();
        }
    }


    private void showNextView(List<AnswerDetailDTO> answerDetailDTO) {
        // Same flow as the single-answer overload. An empty list still sets the start index to the
        // current size and advances or submits.
        lastPageAnswerStart = answerDetailDTOS.size();
        answerDetailDTOS.addAll(answerDetailDTO);
        final int currentPos = viewpager.getCurrentItem();
        if (currentPos + 1 < viewList.size()) {
            viewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(currentPos + 1, true);
                }
            }, 500);
        } else if (currentPos + 1 == viewList.size()) {
            submitAnswerToServer();
        }
    }

}
