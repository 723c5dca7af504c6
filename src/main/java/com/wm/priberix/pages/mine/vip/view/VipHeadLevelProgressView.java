/*
 * Draws a horizontally scrolling VIP level strip: a row of level labels joined by progress-line
 * segments, with point titles placed above each label. bindData stores the level, points and
 * rules, then computeActiveIndex derives a fill ratio for each segment, the title offsets and a
 * scroll offset, and the create methods build the child views from those lists. While segments are
 * built, the partly filled segment and the active segment are kept in progressFillView, animWidth
 * and currentDividerView. A ProgressEvent received over EventBus then runs startProgressAnimation,
 * which shrinks the divider and grows the fill, so bindData has to run before the event arrives.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipLevelRuleBean;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.views.ObjectAnimatorIntWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VipHeadLevelProgressView extends FrameLayout {

    @BindView(R.id.hsv_root)
    HorizontalScrollView hsvRoot;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_content_label)
    LinearLayout llContentLabel;
    @BindView(R.id.rl_content_title)
    RelativeLayout rlContentTitle;

    private LayoutInflater inflater;
    /**
     * One fill ratio per level, parallel to levelRules. Entry i belongs to the segment drawn after
     * label i, and computeActiveIndex rebuilds the list.
     */
    private List<Float> progressRatios = new ArrayList<>();
    /**
     * Left margin of each title inside rlContentTitle, chosen so the title is centred over its
     * label.
     */
    private List<Integer> titleMargins = new ArrayList<>();

    /**
     * Pixel sizes, set once in initView from dp values.
     */
    private int totalWidth;
    private int labelWidth;
    private int labelHeight;
    private int lineHeight;
    private int lineTopMargin;
    private int sidePadding;
    private int levelSpacing;
    private int lastSegmentWidth;
    private int titleWidth;

    private int vipLevel;
    private int currentPoints;
    private ArrayList<VipLevelRuleBean> levelRules;

    /**
     * White fill of the segment whose ratio lies strictly between 0 and 1. If several segments
     * qualify, the last one built is kept.
     */
    private View progressFillView;
    /**
     * Dark cap on the active segment. It is set to null when the animation ends or is cancelled,
     * and that makes later events return early.
     */
    private View currentDividerView;

    /**
     * Target fill width in pixels of the partly filled segment. startProgressAnimation adds
     * sidePadding to it for the divider-shrink stage.
     */
    private int animWidth;
    private AnimatorSet animatorSet;
    private Handler handler = new Handler();
    /**
     * Offset that puts the highest reached level's label sidePadding from the left edge. It stays
     * 0 when no level is reached.
     */
    private int scrollX = 0;

    public VipHeadLevelProgressView(Context context) {
        super(context);
        initView(context);
    }

    public VipHeadLevelProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipHeadLevelProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registering here and unregistering on detach means events only arrive while the view is
     * attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending scroll task from bindData and stops a running animation, so neither
        // touches the views after detach.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls this on the main thread for each posted ProgressEvent, so the animation code
     * can change layout params directly.
     */
    public void onEventMainThread(ProgressEvent event) {
        startProgressAnimation();
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_head_level_scroll, this);
        ButterKnife.bind(this, this);

        totalWidth = AndroidUtil.dp2px(context, 335);
        labelWidth = AndroidUtil.dp2px(context, 40);
        labelHeight = AndroidUtil.dp2px(context, 17);
        lineHeight = AndroidUtil.dp2px(context, 3);
        sidePadding = AndroidUtil.dp2px(context, 20);
        // In dp, (335 - 40 - 120) / 2 = 87. That gap fits three labels inside the 335-wide area
        // with 20 of padding on each side.
        levelSpacing = (totalWidth - sidePadding * 2 - labelWidth * 3) / 2;
        // (17 - 3) / 2 = 7, which centres the 3-high line vertically on a 17-high label.
        lineTopMargin = (labelHeight -lineHeight) / 2;
        // In dp, 335 - 20 - 40 = 275.
        lastSegmentWidth = totalWidth - sidePadding - labelWidth;
        titleWidth = AndroidUtil.dp2px(context, 60);
    }

    /**
     * Builds every child from levelRules, which must be non-null. Children are only ever added, so
     * this expects a freshly inflated view and a single call. llContentLabel receives a
     * transparent sidePadding spacer first, then each level's label followed by its segment. Label
     * 0 is always styled active. Later labels are active when vipLevel is non-zero and
     * currentPoints reaches that level's startPoint.
     */
    public void bindData(int vipLevel, int currentPoints, ArrayList<VipLevelRuleBean> levelRules) {
        this.vipLevel = vipLevel;
        this.currentPoints = currentPoints;
        this.levelRules = levelRules;

        // This must run first. It fills progressRatios and titleMargins, which are read by index
        // below, and it sets scrollX.
        int activeIndex = computeActiveIndex();
        llContentLabel.addView(createSegmentLine(sidePadding));
        int size = levelRules.size();
        for (int i = 0; i < size; i++) {
            VipLevelRuleBean levelRuleBean = levelRules.get(i);
            if (i == 0) {
                llContentLabel.addView(createLevelLabel(levelRuleBean.levelName, true));
                rlContentTitle.addView(createTitleView(levelRuleBean.displayPoint, titleMargins.get(i)));
            } else {
                llContentLabel.addView(createLevelLabel(levelRuleBean.levelName, vipLevel != 0 && currentPoints >= levelRuleBean.startPoint));
                // Titles after the first get a fixed suffix appended to displayPoint.
                rlContentTitle.addView(createTitleView(levelRuleBean.displayPoint + "成长值", titleMargins.get(i)));
            }
            // Inner segments use levelSpacing and the last one uses lastSegmentWidth. Only the
            // segment whose index equals activeIndex gets the divider, and never when vipLevel is
            // 0.
            if (i < size - 1) {
                llContentLabel.addView(createProgressSegment(levelSpacing, progressRatios.get(i), vipLevel != 0 && activeIndex == i));
            } else {
                llContentLabel.addView(createProgressSegment(lastSegmentWidth, progressRatios.get(i), vipLevel != 0 && activeIndex == i));
            }
        }
        // The strip stays hidden until the posted task has scrolled it to scrollX, so it is not
        // shown at offset 0 first. Even with no delay, the post runs the scroll in a later
        // main-thread message, after these children are added.
        hsvRoot.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsvRoot.setVisibility(View.VISIBLE);
                hsvRoot.scrollTo(scrollX, 0);
            }
        }, 0);
    }

    /**
     * Also rebuilds progressRatios and titleMargins and sets scrollX. When vipLevel > 0 it returns
     * one less than the highest index i >= 1 whose startPoint currentPoints reaches, or -1 if none
     * is reached. It returns 0 when vipLevel <= 0. Example: level 1 runs from 100 to 500, level 2
     * from 500 to 1000, and currentPoints is 300. The ratios are [1, 0.5, 0], the last reached
     * index is 1, scrollX is one label-plus-spacing step, and the result is 0.
     */
    private int computeActiveIndex() {
        progressRatios.clear();
        titleMargins.clear();
        int levelSize = levelRules.size();
        int activeIndex = 0;
        for (int i = 0; i < levelSize; i++) {
            progressRatios.add(0f);
            // Centres a titleWidth-wide title on label i, which starts at sidePadding + i *
            // (labelWidth + levelSpacing). In dp, i = 0 gives 20 + 20 - 30 = 10 and i = 1 gives 20
            // + 127 + 20 - 30 = 137.
            if (i == 0) {
                titleMargins.add(sidePadding + labelWidth / 2 - titleWidth / 2);
            } else {
                titleMargins.add(sidePadding + (labelWidth + levelSpacing) * i + labelWidth / 2 - titleWidth / 2);
            }
        }
        // Without a VIP level every ratio stays 0. Otherwise the list is rebuilt with segment 0
        // fully filled and still holds one entry per level.
        if (vipLevel > 0) {
            progressRatios.clear();
            progressRatios.add(1f);
            for (int i = 1; i < levelSize; i++) {
                VipLevelRuleBean levelRuleBean = levelRules.get(i);
                // For a normal range, the fill is the share of the range already earned, clamped
                // to 1. Start 100 and end 500 with 300 points gives 200 / 400 = 0.5, and 600
                // points gives 1.
                if(levelRuleBean.endPoint > levelRuleBean.startPoint){
                    int dis = levelRuleBean.endPoint - levelRuleBean.startPoint;
                    if (currentPoints < levelRuleBean.startPoint) {
                        progressRatios.add(0f);
                    } else {
                        int curr = currentPoints - levelRuleBean.startPoint;
                        float ra = curr * 1.0f / dis;
                        if (curr >= dis){
                            ra = 1.0f;
                        }
                        progressRatios.add(ra);
                        activeIndex = i;
                        scrollX = (labelWidth + levelSpacing) * i;
                    }
                } else {
                    // An empty or inverted range cannot give a ratio, so a reached level shows a
                    // fixed 0.2 fill.
                    if (currentPoints < levelRuleBean.startPoint) {
                        progressRatios.add(0f);
                    } else {
                        progressRatios.add(0.2f);
                        activeIndex = i;
                        scrollX = (labelWidth + levelSpacing) * i;
                    }
                }
            }
            // Moves the result to the segment that comes before the highest reached level's label.
            activeIndex -= 1;
        }
        return activeIndex;
    }

    /**
     * Runs at most once per bind, because the end and cancel handlers null currentDividerView and
     * a null divider returns early. At level 0 or with zero points nothing animates and the
     * divider is only hidden.
     */
    private void startProgressAnimation() {
        if (vipLevel == 0 || currentPoints == 0) {
            if (currentDividerView != null) {
                currentDividerView.setVisibility(View.GONE);
                currentDividerView = null;
            }
            return;
        }
        // Cancelling a running set fires onAnimationCancel. That handler snaps the fill to its end
        // width and clears the divider, so the check below then returns.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        if (currentDividerView == null) {
            return;
        }
        // The animated range has two stages: the first sidePadding pixels shrink the divider and
        // the rest grow the fill. In dp, animWidth 43 becomes 63. Values 0 to 20 narrow the
        // divider from 20 to 0, and values 21 to 63 widen the fill from 1 to 43.
        animWidth += sidePadding;
        ObjectAnimatorIntWrapper wrapper = new ObjectAnimatorIntWrapper(0, animWidth);
        wrapper.registerChangeListener(new ObjectAnimatorIntWrapper.IntValueListener() {
            @Override
            public void onValueChanged(int value) {
                // First stage: narrow the divider toward width 0.
                if (value <= sidePadding) {
                    ViewGroup.LayoutParams layoutParams = currentDividerView.getLayoutParams();
                    layoutParams.width = sidePadding - value;
                    currentDividerView.setLayoutParams(layoutParams);
                } else {
                    // Second stage: hide the divider and widen the fill by however far the value
                    // is past sidePadding.
                    if (currentDividerView != null) {
                        currentDividerView.setVisibility(View.GONE);
                    }
                    if (progressFillView != null) {
                        ViewGroup.LayoutParams layoutParams = progressFillView.getLayoutParams();
                        layoutParams.width = value - sidePadding;
                        progressFillView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        ObjectAnimator animator = wrapper.getObjectAnimator();
        animatorSet = new AnimatorSet();
        // A duration set on the set applies to its single child animator.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (progressFillView != null) {
                    ViewGroup.LayoutParams layoutParams = progressFillView.getLayoutParams();
                    layoutParams.width = currentDividerView != null ? animWidth - sidePadding : animWidth;
                    progressFillView.setLayoutParams(layoutParams);
                }
                if (currentDividerView != null) {
                    currentDividerView.setVisibility(View.GONE);
                    currentDividerView = null;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Leaves the fill at animWidth - sidePadding, which is the width computed in
                // createProgressSegment.
                if (progressFillView != null) {
                    ViewGroup.LayoutParams layoutParams = progressFillView.getLayoutParams();
                    layoutParams.width = animWidth - sidePadding;
                    progressFillView.setLayoutParams(layoutParams);
                }
                if (currentDividerView != null) {
                    currentDividerView.setVisibility(View.GONE);
                    currentDividerView = null;
                }
            }
        });
        animatorSet.start();
    }

    /**
     * A fixed labelWidth by labelHeight label. isActive picks the white or grey background and the
     * darker or lighter text, and it also sets the enabled state.
     */
    private TextView createLevelLabel(String levelName, boolean isActive) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, labelHeight));
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(isActive ? R.drawable.vip_head_level_label_white : R.drawable.vip_head_level_label_grey);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setTextColor(Color.parseColor(isActive ? "#FF222222" : "#FF666666"));
        tv.setEnabled(isActive);
        tv.setText(levelName);
        return tv;
    }

    /**
     * Transparent spacer with the same height and top margin as a segment, so the first label
     * starts sidePadding in from the left.
     */
    private View createSegmentLine(int width) {
        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, lineHeight);
        layoutParams.topMargin = lineTopMargin;
        ll.setBackgroundColor(Color.TRANSPARENT);
        ll.setLayoutParams(layoutParams);
        return ll;
    }

    /**
     * Each segment is a lineHeight-high RelativeLayout. It stacks a dark track with a 1dp bottom
     * gap, an optional white fill inside the track, an optional right-aligned divider on the
     * active segment, and a 1dp translucent line along the bottom.
     */
    private View createProgressSegment(int width, float ratio, boolean isActive) {
        RelativeLayout rlContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams rlContainerLp = new LinearLayout.LayoutParams(width, lineHeight);
        rlContainerLp.topMargin = lineTopMargin;
        rlContainer.setBackgroundColor(Color.TRANSPARENT);
        rlContainer.setLayoutParams(rlContainerLp);

        LinearLayout llContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams llContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llContainerLp.bottomMargin = AndroidUtil.dp2px(getContext(), 1);
        llContainer.setLayoutParams(llContainerLp);
        llContainer.setBackgroundColor(Color.parseColor("#FF222222"));
        // A zero ratio adds no fill, and a full ratio adds a static fill across the whole width. A
        // partial fill starts at width 0 and its target (int) (width * ratio) is recorded, e.g. 87
        // * 0.5 = 43, for startProgressAnimation to grow.
        if (ratio > 0) {
            View fillView = new View(getContext());
            if (ratio < 1) {
                LinearLayout.LayoutParams llFillViewLp = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
                animWidth  = (int) (width * ratio);
                this.progressFillView = fillView;
                fillView.setLayoutParams(llFillViewLp);
            } else {
                LinearLayout.LayoutParams llFillViewLp = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                fillView.setLayoutParams(llFillViewLp);
            }
            fillView.setBackgroundColor(Color.WHITE);
            llContainer.addView(fillView);
        }
        rlContainer.addView(llContainer);
        // The divider is added after the track, so it draws over the track's right end at
        // sidePadding wide. startProgressAnimation later narrows it and hides it.
        if (isActive) {
            View dividerView = new View(getContext());
            dividerView.setBackgroundColor(Color.parseColor("#FF222222"));
            RelativeLayout.LayoutParams dividerViewLp = new RelativeLayout.LayoutParams(sidePadding, RelativeLayout.LayoutParams.MATCH_PARENT);
            dividerViewLp.bottomMargin = AndroidUtil.dp2px(getContext(), 1);
            dividerViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            dividerView.setLayoutParams(dividerViewLp);
            rlContainer.addView(dividerView);
            this.currentDividerView = dividerView;
        }
        View horizontalDividerView = new View(getContext());
        horizontalDividerView.setBackgroundColor(0x66000000);
        RelativeLayout.LayoutParams horizontalDividerViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 1));
        horizontalDividerViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        horizontalDividerView.setLayoutParams(horizontalDividerViewLp);
        rlContainer.addView(horizontalDividerView);

        return rlContainer;
    }

    /**
     * Titles are placed in rlContentTitle by left margin alone. With a fixed titleWidth and
     * centred text, the margins from computeActiveIndex centre each title over its label.
     */
    private TextView createTitleView(String title, int leftMargin) {
        TextView tv = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        tv.setLayoutParams(layoutParams);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tv.setTextColor(Color.WHITE);
        tv.setText(title);
        return tv;
    }

    /**
     * Empty marker event. Posting one on EventBus starts the progress animation in every
     * registered instance.
     */
    public static class ProgressEvent extends BaseEvent {

    }
}
