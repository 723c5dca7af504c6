/*
 * Shows a logo plus a horizontal row of special labels, and slides that row open and shut.
 * updateData rebuilds the row from a label list, records its laid-out width once, and leaves it
 * collapsed. setExpand runs either from a logo tap or from a SwitchEvent posted on EventBus while
 * the view is attached. It animates the row's layout width between 0 and the recorded width, and
 * fades the row's text and arrows through the pwidth and palpha setters. isAniming blocks a new
 * toggle until the running animation ends or is cancelled. The expanded flag lives in a TagState
 * that a caller may replace.
 */
package com.wm.priberix.waredetail.top;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.android.INoConfuse;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.waredetailapi.billboard.WareSpecialLabelVO;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 商详Banner标签信息栏目
 */
public class WareDetailBannerTagView extends FrameLayout implements INoConfuse {

    /**
     * Posted on the default EventBus; on = true asks every attached instance to expand, false to
     * collapse.
     */
    public static class SwitchEvent extends BaseEvent {
        public boolean on;

        public SwitchEvent(boolean on) {
            this.on = on;
        }
    }

    @BindView(R.id.vg_root)
    ViewGroup vgRoot;
    @BindView(R.id.iv_logo)
    GAImageView ivLogo;
    @BindView(R.id.ll_content)
    ViewGroup llContent;

    LayoutInflater layoutInflater;
    /**
     * Holds the expanded flag; setTagState may swap in another instance, so the flag is read
     * through this field every time.
     */
    TagState tagState = new TagState();
    public static class TagState {

        public TagState() {
        }

        public boolean expanded = false;
    }

    public WareDetailBannerTagView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailBannerTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_waredetail_banner_tag, this);
        // Binds the annotated fields and the logo click through the generated
        // WareDetailBannerTagView_ViewBinding.
        ButterKnife.bind(this, this);
        // 36dp in pixels, used as both width and height when loading the circular icon.
        iconW = AndroidUtil.dp2px(context, 36);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only while attached and is guarded, so re-attaching never registers
        // twice; detaching unregisters so a detached view gets no events.
        if (!EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * By EventBus naming, onEventMainThread is delivered on the main thread, which the animations
     * need.
     */
    public void onEventMainThread(SwitchEvent event) {
        setExpand(event.on);
    }

    private BasePage page;
    private String mStoreId, mVenderId, mSkuId;
    private List<WareSpecialLabelVO> tagList;

    /**
     * The ids and page are kept only for the tracking calls on logo and label clicks.
     */
    public void updateData(BasePage page,String storeId, String venderId, String skuId, List<WareSpecialLabelVO> list) {
        this.page = page;
        this.mSkuId = skuId;
        this.mStoreId = storeId;
        this.mVenderId = venderId;

        tagList = list;

        // A null or empty list hides the view. Otherwise the first label supplies the icon, and
        // every label gets a cell.
        if (tagList == null || tagList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final WareSpecialLabelVO bannerTag = tagList.get(0);
            // The default logo is set first, so a label without iconLink still shows it; it is
            // also the placeholder while the URL loads.
            ivLogo.setImageResource(R.drawable.ware_detail_banner_tag_logo);
            if (!StringUtil.isEmpty(bannerTag.iconLink)) {
                ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivLogo.setCircleImageUrl(bannerTag.iconLink, iconW, iconW, R.drawable.ware_detail_banner_tag_logo);
            }
            // Cleared so that a repeated updateData does not append duplicate cells.
            llContent.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                WareSpecialLabelVO tag = tagList.get(i);
                View view = getTagContent(tag, i == 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The first cell sits flush left; each later cell gets a 12dp gap.
                lp.leftMargin = AndroidUtil.dp2px(getContext(), i == 0 ? 0 : 12);
                llContent.addView(view, lp);
            }

            // The row's width is known only after layout. The listener removes itself, so
            // contentWidth keeps the width from the first layout pass after this update.
            llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    contentWidth = llContent.getWidth();
                }
            });

            // Starts collapsed. INVISIBLE rather than GONE keeps the row in layout, so its width
            // can still be measured.
            setContentVisiable(false);
        }
    }

    /**
     * The call is ignored in three cases: before the width is measured (contentWidth 0), when
     * already in the requested state, or while an animation runs. The flag flips before the
     * animation starts.
     */
    public void setExpand(boolean on) {
        if (contentWidth != 0 && tagState.expanded != on && !isAniming) {
            tagState.expanded = on;
            if (on) expand();
            else collapse();
        }
    }

    /**
     * The tracking label is chosen from the state before the toggle, so it records the action
     * about to happen.
     */
    @OnClick(R.id.iv_logo)
    public void onClick() {
        if (tagState.expanded) {
            new WareDetailTracker(getContext(), page, mStoreId, mVenderId, mSkuId).trackFlagClick("关标签");
        } else {
            new WareDetailTracker(getContext(), page, mStoreId, mVenderId, mSkuId).trackFlagClick("开标签");
        }
        setExpand(!tagState.expanded);
    }

    /**
     * Inflated without a parent; updateData supplies the layout params. The first cell gets 28dp
     * left padding and its own background, and later cells get 20dp and the extra background.
     */
    private View getTagContent(final WareSpecialLabelVO label, boolean isFirst) {
        View root = layoutInflater.inflate(R.layout.view_waredetail_banner_tag_content, null);
        LinearLayout llRoot = (LinearLayout) root.findViewById(R.id.ll_root);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) root.findViewById(R.id.tv_subtitle);
        ImageView ivArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        if (isFirst) {
            llRoot.setPadding(AndroidUtil.dp2px(getContext(), 28), 0, 0, 0);
            llRoot.setBackgroundResource(R.drawable.shape_ware_tag_ware_banner);
        } else {
            llRoot.setPadding(AndroidUtil.dp2px(getContext(), 20), 0, 0, 0);
            llRoot.setBackgroundResource(R.drawable.shape_ware_tag_ware_banner_extra);
        }

        tvTitle.setText(label.title);
        if (!StringUtil.isEmpty(label.subTitle)) {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(label.subTitle);
        } else {
            tvSubTitle.setVisibility(GONE);
        }

        if (!StringUtil.isEmpty(label.linkUrl)) {
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }

        // The cell navigates and logs only when linkUrl is non-empty, matching when the arrow is
        // shown.
        llRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(label.linkUrl)) {
                    GANavigator.getInstance().forward(label.linkUrl);
                    new WareDetailTracker(getContext(), page, mStoreId, mVenderId, mSkuId).trackFlagClick("特殊标签");
                }
            }
        });

        return root;
    }

    /**
     * Text alpha is zeroed before the row is shown, so labels do not flash at full opacity while
     * the width grows. The width then goes from 0 to contentWidth in 400ms, followed by a 100ms
     * fade-in, 500ms in all.
     */
    public void expand() {

        llContent.setVisibility(View.VISIBLE);
        setContentAlpha(0);

        // ObjectAnimator drives setPwidth by the property name "pwidth".
        ObjectAnimator oa1 = ObjectAnimator.ofInt(this, "pwidth", 0, contentWidth);
        oa1.setDuration(400);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "palpha", 0, 1);
        oa2.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(oa1, oa2);
        // isAniming is cleared on both end and cancel, so a cancelled run does not lock out later
        // toggles.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Stays 0 until the first layout after updateData; setExpand does nothing while it is 0.
     */
    int contentWidth = 0;
    boolean isAniming = false;

    /**
     * This mirrors expand in reverse: a 100ms fade-out, then a 400ms shrink to width 0. The row is
     * left VISIBLE at zero width rather than INVISIBLE.
     */
    private void collapse() {
        setContentAlpha(1);

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "palpha", 1, 0);
        oa1.setDuration(100);

        ObjectAnimator oa2 = ObjectAnimator.ofInt(this, "pwidth", contentWidth, 0);
        oa2.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(oa1, oa2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }
        });
        animatorSet.start();
    }

    public int getPwidth() {
        return llContent.getLayoutParams().width;
    }

    /**
     * Changes the row's layout params width in pixels and requests layout, so each animation frame
     * resizes the row.
     */
    public void setPwidth(int width) {
        llContent.getLayoutParams().width = width;
        llContent.requestLayout();
    }

    public float getPalpha() {
        return palpha;
    }

    /**
     * The value is kept for getPalpha and applied at once to the row's children.
     */
    public void setPalpha(float palpha) {
        this.palpha = palpha;
        setContentAlpha(palpha);
    }

    private float palpha;

    int iconW;

    /**
     * A null argument is ignored and the current state kept.
     */
    public void setTagState(TagState tagState) {
        if (tagState != null) {
            this.tagState = tagState;
        }
    }

    /**
     * Sets the flag and visibility directly, with no animation and no change to width or alpha.
     */
    public void setContentVisiable(boolean show) {
        if (show) {
            tagState.expanded = true;
            llContent.setVisibility(View.VISIBLE);
        } else {
            tagState.expanded = false;
            llContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps 0..1 to 0..255, so 0.5 becomes 127. Only text colours and arrow images fade, while cell
     * backgrounds stay opaque. setTextColor with a single colour replaces any per-state text
     * colours with the default one.
     */
    private void setContentAlpha(float alpha) {
        int a = (int) (alpha * 255);

        if (llContent.getChildCount() > 0) {
            for (int i = 0; i < llContent.getChildCount(); i++) {

                View child = llContent.getChildAt(i);

                TextView tvTitle = ((TextView) child.findViewById(R.id.tv_title));
                TextView tvSubtitle = ((TextView) child.findViewById(R.id.tv_subtitle));
                ImageView ivArrow = ((ImageView) child.findViewById(R.id.iv_arrow));

                if (tvTitle != null) {
                    int color = tvTitle.getTextColors().withAlpha(a).getDefaultColor();
                    tvTitle.setTextColor(color);
                }

                if (tvSubtitle != null) {
                    int color = tvSubtitle.getTextColors().withAlpha(a).getDefaultColor();
                    tvSubtitle.setTextColor(color);
                }

                if (ivArrow != null) {
                    ivArrow.setImageAlpha(a);
                }
            }
        }
    }
}
