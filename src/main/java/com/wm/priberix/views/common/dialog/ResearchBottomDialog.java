/*
 * Shows a bottom-anchored survey dialog that gives each supported question its own page and, after
 * the last page is answered, posts all collected answers to the server. setSurvey builds the pages
 * and resets state. Each page reports its answer back through a listener, which appends to the
 * shared answers list and then either moves the pager on after a delay or calls submitAnswers. A
 * successful response replaces the pages with an animated success panel and an optional rate
 * button, whose URL onViewClicked later opens. An error rolls back the final page's answers so
 * that page can be sent again.
 */
package com.wm.priberix.views.common.dialog;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AnswerDetailDTO;
import com.wm.priberix.business.dto.QuestionDTO;
import com.wm.priberix.business.dto.RuleSurveyDTO;
import com.wm.priberix.business.dto.SaveAnswerDetailResponse;
import com.wm.priberix.business.dto.VisitSurveyDTO;
import com.wm.priberix.business.event.SurveySubmittedEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.SaveAnsewerDetailParam;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;
import com.wm.priberix.views.BaseResearView;
import com.wm.priberix.views.MultipleResearchView;
import com.wm.priberix.views.OnNextViewShowListener;
import com.wm.priberix.views.RadioResearchView;
import com.wm.priberix.order.RatingResearchView;
import com.wm.priberix.views.order.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ResearchBottomDialog extends Dialog {

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.ll_submit_success)
    LinearLayout llSubmitSuccess;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.gradient_btn_evaluate)
    GradientButton gradientBtn;

    /**
     * Question pages in pager order; its size is the page count that both answer handlers compare
     * against to detect the last page.
     */
    private ArrayList<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Answers from every page answered so far, in page order; submitAnswers posts them as a whole,
     * and they are emptied on success or by setSurvey.
     */
    private List<AnswerDetailDTO> answers;
    /**
     * Index in answers where the most recently answered page's entries begin, so onError can
     * remove just that page's entries.
     */
    private int lastPageAnswerStart;
    /**
     * Target of the rate button, set only by a successful submit response.
     */
    private String rateUrl;


    public ResearchBottomDialog(Context context) {
        // Content view and bindings are set here rather than in onCreate, so setSurvey can fill
        // the bound views before the dialog is first shown.
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_research);
        ButterKnife.bind(this, this);
        pageViews = new ArrayList<>();
        answers = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width and a fixed 330 dp height, pinned to the bottom edge.
            lp.width = AndroidUtil.getScreenWidth(getContext());
            lp.height = DMViewUtil.dip2px(330);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
            dialogWindow.setAttributes(lp);
        }
        viewpager.setScanScroll(false);
    }

    @Override
    public void show() {
        super.show();
        // Restores the question layout each time the dialog appears, because a successful submit
        // hides the title, divider and pager and shows the success panel.
        llSubmitSuccess.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.gradient_btn_evaluate, R.id.fl_close})
    public void onViewClicked(View view) {
        // Both clickable views share this handler and are told apart by id; either one dismisses
        // the dialog.
        switch (view.getId()) {
            case R.id.gradient_btn_evaluate:
                this.dismiss();
                GANavigator.getInstance().forward(rateUrl);
                break;
            case R.id.fl_close:
                this.dismiss();
                break;
        }
    }

    /**
     * 填充问卷
     *
     * @param dto RuleSurveyDTO
     */
    public void setSurvey(RuleSurveyDTO dto) {
        // A null survey or an empty question list leaves the previous pages, answers and adapter
        // untouched.
        final VisitSurveyDTO survey = dto.survey;
        if (survey != null) {
            //设置标题
            tvTitle.setText(survey.surveyTitle);
            List<QuestionDTO> questions = survey.questions;
            if (questions != null && questions.size() > 0) {
                if (pageViews != null)
                    pageViews.clear();
                if (answers != null)
                    answers.clear();
                // First pass counts only the question types that get a page, so every page can
                // show its total; for example, types 1, 3, 4 give a total of 2.
                int pageTotal = 0;
                for (QuestionDTO q : questions) {
                    if (q != null && (q.quType == 1 || q.quType == 4 || q.quType == 2)) {
                        pageTotal++;
                    }
                }
                // Second pass builds one page per supported question; with types 1, 3, 4 the radio
                // page gets position 1 of 2, type 3 is skipped, and the rating page gets 2 of 2.
                for (int i = 0; i < questions.size(); i++) {
                    final QuestionDTO quDTO = questions.get(i);
                    if (quDTO != null) {
                        BaseResearView<QuestionDTO> view = null;
                        if (quDTO.quType == 1) {
                            view = new RadioResearchView(getContext());
                        } else if (quDTO.quType == 4) {
                            view = new RatingResearchView(getContext());
                        } else if (quDTO.quType == 2) {
                            view = new MultipleResearchView(getContext());
                        }
                        if (view != null) {
                            // The 1-based page position is paired with the number of pages shown,
                            // so skipped questions are not counted.
                            view.adjustSize(pageViews.size() + 1, pageTotal);
                            // Pages reporting one answer and pages reporting a list of answers
                            // both funnel into the dialog's handlers, which drive paging and
                            // submission.
                            view.setOnNextViewShowListener(new OnNextViewShowListener() {
                                @Override
                                public void onAnswerSubmitted(AnswerDetailDTO detail) {
                                    ResearchBottomDialog.this.onAnswerSubmitted(detail);
                                }

                                @Override
                                public void onAnswersSubmitted(List<AnswerDetailDTO> answer) {
                                    ResearchBottomDialog.this.onAnswersSubmitted(answer);
                                }
                            });
                            view.bindData(quDTO, survey);
                            pageViews.add(view);
                        }
                    }
                }
                // A new adapter is made on every call, so the pager starts over with the new page
                // list.
                pagerAdapter = new ViewPagerAdapter(pageViews);
                viewpager.setAdapter(pagerAdapter);
            }
        }
    }

    /**
     * 提交问卷答卷详情
     */
    private void submitAnswers() {
        // The whole accumulated answers list is sent in one JSON post.
        SaveAnsewerDetailParam param = new SaveAnsewerDetailParam(answers);
        RequestManager.getInstance().post(
                ApiConfig.OrderDetailUrls.saveAnswerDetailUrl,
                param.toJsonString(), SaveAnswerDetailResponse.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The response object is cast to the class passed to post.
                        handleResponse((SaveAnswerDetailResponse) data);
                    }

                    public void handleResponse(SaveAnswerDetailResponse response) {
                        // On success the pages, title and divider are hidden and the answers
                        // cleared, so a later survey starts empty. On error the code toasts and
                        // drops only the last page's answers, which a retry adds again.
                        showSubmitSuccess();
                        // The rate button appears only when the server sends a non-empty title;
                        // its URL is kept for onViewClicked.
                        if (response != null && !StringUtil.isEmpty(response.rateButtonTitle)) {
                            rateUrl = response.rateButtonUrl;
                            gradientBtn.setVisibility(View.VISIBLE);
                        } else {
                            gradientBtn.setVisibility(View.GONE);
                        }
                        viewpager.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        answers.clear();
                        // Subscribers on the default bus are told that a survey was saved.
                        EventBus.getDefault().post(new SurveySubmittedEvent());
                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        // The bound check keeps subList from throwing if the list has shrunk; for
                        // example, with 5 answers and a last page starting at 3, entries 3 and 4
                        // are removed, leaving 3.
                        if (lastPageAnswerStart <= answers.size()) {
                            answers.subList(lastPageAnswerStart, answers.size()).clear();
                        }
                        ToastUtil.showAlertToast(getContext(), errorMessage, 0);
                    }
                });
    }

    /**
     * 显示提交成功的动画
     */
    private void showSubmitSuccess() {
        llSubmitSuccess.setVisibility(View.VISIBLE);
        // Alpha is zeroed right after making the panel visible, so it fades in instead of
        // appearing at full opacity first.
        llSubmitSuccess.setAlpha(0);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(llSubmitSuccess, "scaleX", new float[]{0.8f, 1.0f});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(llSubmitSuccess, "scaleY", new float[]{0.8f, 1.0f});
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(llSubmitSuccess, "alpha", new float[]{0f, 1.0f});
        AnimatorSet set = new AnimatorSet();
        // Scaling from 0.8 to full size and fading in run together over 400 ms.
        set.play(animScaleX).with(animScaleY).with(animAlpha);
        set.setDuration(400);
        set.start();
    }

    private void onAnswerSubmitted(AnswerDetailDTO answer) {
        // The start index is taken before adding, so it marks where this page's single entry sits.
        lastPageAnswerStart = answers.size();
        answers.add(answer);
        // The page index is captured now, so the delayed move targets the page after the one that
        // was answered.
        final int currentItem = viewpager.getCurrentItem();
        int i = currentItem + 1;
        // Earlier pages advance with a smooth scroll after 500 ms; on the last page (for example
        // item 2 of 3, where i equals 3) every answer is sent instead.
        if (i < pageViews.size()) {
            viewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(currentItem + 1, true);
                }
            }, 500);
        } else if (i == pageViews.size()) {
            //提交所有答卷到后台
            submitAnswers();
        }
    }

    private void onAnswersSubmitted(List<AnswerDetailDTO> answers) {
        // Same flow as onAnswerSubmitted, but a page may add several entries; all of them lie
        // after the recorded start and are dropped together on error.
        lastPageAnswerStart = this.answers.size();
        this.answers.addAll(answers);
        final int currentItem = viewpager.getCurrentItem();
        int i = currentItem + 1;
        if (i < pageViews.size()) {
            viewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(currentItem + 1, true);
                }
            }, 500);
        } else if (i == pageViews.size()) {
            //提交所有答卷到后台
            submitAnswers();
        }
    }
}
