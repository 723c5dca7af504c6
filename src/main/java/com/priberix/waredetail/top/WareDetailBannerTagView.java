/*
 * Shows a row of promotional labels behind a round logo, and slides the row open or shut when the
 * logo is tapped or when a SwitchEvent arrives on the EventBus. updateData fills the row from the
 * label list, records the row's full width after the next layout, and starts the row invisible and
 * collapsed. setExpand then runs an animator set that drives the row's layout width through the
 * pwidth property and the label opacity through the palpha property. ObjectAnimator reaches both
 * properties through their public getter and setter pairs, so those method names must match the
 * property strings. contentWidth, isAniming and tagState together decide whether a toggle is
 * accepted.
 */
package com.priberix.waredetail.top;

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

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.event.BaseEvent;
import com.priberix.framework.other.INoConfuse;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.waredetailapi.billboard.WareSpecialLabelVO;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WareDetailBannerTagView extends FrameLayout implements INoConfuse {

    ViewGroup llContent;
    GAImageView ivLogo;
    LayoutInflater layoutInflater;
    ViewGroup vgRoot;

    private BasePage page;
    private String mStoreId;
    private String mVenderId;
    private String mSkuId;

    private float palpha;
    private List<WareSpecialLabelVO> tagList;

    /**
     * setTagState can swap in a caller's instance; updateData and setContentVisiable overwrite its
     * flag.
     */
    TagState tagState = new TagState();

    /**
     * The row's measured width after the first layout following updateData; it stays 0 until then,
     * and setExpand ignores every request while it is 0.
     */
    int contentWidth = 0;
    int iconW;

    /**
     * True from the start until the end or cancel of either animator set; setExpand drops toggles
     * while it is set.
     */
    boolean isAniming = false;

    public WareDetailBannerTagView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailBannerTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.waredetail_layout_banner_tag, this);

        vgRoot = (ViewGroup) findViewById(R.id.vg_root);
        ivLogo = (GAImageView) findViewById(R.id.iv_logo);
        llContent = (ViewGroup) findViewById(R.id.ll_content);

        // 36dp in pixels, used as the requested width and height of the circular logo image.
        iconW = AndroidUtil.dp2px(context, 36);

        // Asks for the opposite of the current flag; setExpand may still ignore it.
        ivLogo.setOnClickListener(v -> setExpand(!tagState.isExpand));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attached views receive SwitchEvent; the isRegistered check avoids registering the
        // same view twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of the method name; a value equal to the
     * current state is ignored by setExpand.
     */
    public void onEventMainThread(SwitchEvent event) {
        setExpand(event.on);
    }

    public void updateData(BasePage page, String storeId, String venderId, String skuId, List<WareSpecialLabelVO> data) {
        this.page = page;
        this.mSkuId = skuId;
        this.mStoreId = storeId;
        this.mVenderId = venderId;

        tagList = data;
        // Null or empty data hides the whole view and returns before the logo and labels change.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        WareSpecialLabelVO firstTag = data.get(0);

        // The default logo is set first, so an empty iconLink leaves it showing; the URL load also
        // uses it as the placeholder.
        ivLogo.setImageResource(R.drawable.waredetail_ic_banner_tag_logo);
        if (!StringUtil.isEmpty(firstTag.iconLink)) {
            ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivLogo.setCircleImageUrl(firstTag.iconLink, iconW, iconW, R.drawable.waredetail_ic_banner_tag_logo);
        }

        // Clears earlier labels so that repeated calls do not stack rows.
        llContent.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            WareSpecialLabelVO tag = data.get(i);
            boolean isFirst = i == 0;
            View tagContent = getTagContent(tag, isFirst);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the first label sits flush; each later label gets a 12dp gap.
            params.leftMargin = AndroidUtil.dp2px(getContext(), isFirst ? 0 : 12);
            llContent.addView(tagContent, params);
        }
        // The width is known only after layout, so it is read in a listener that removes itself on
        // the first callback and captures the width once, with every label added.
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentWidth = llContent.getWidth();
            }
        });

        // INVISIBLE rather than GONE keeps the row in layout, so the listener above can read a
        // nonzero width.
        setContentVisiable(false);
    }

    public void setExpand(boolean on) {
        if (contentWidth == 0 || tagState.isExpand == on || isAniming)
            return;

        // The flag is set before the animation starts, so a repeat request for the same state is
        // refused even before isAniming turns true.
        tagState.isExpand = on;
        if (on)
            expand();
        else
            collapse();

    }

    /**
     * Inflated with a null parent; updateData supplies the layout params when it adds the view.
     */
    private View getTagContent(WareSpecialLabelVO tag, boolean isFirst) {
        View tagView = layoutInflater.inflate(R.layout.waredetail_layout_banner_tag_content, null);
        LinearLayout rootLayout = (LinearLayout) tagView.findViewById(R.id.ll_root);
        TextView textView = (TextView) tagView.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) tagView.findViewById(R.id.tv_subtitle);
        ImageView ivArrow = (ImageView) tagView.findViewById(R.id.iv_arrow);
        //第一个标签左侧内边距为28dp
        if (isFirst) {
            rootLayout.setPadding(AndroidUtil.dp2px(getContext(), 28), 0, 0, 0);
            rootLayout.setBackgroundResource(R.drawable.waredetail_shape_ware_tag_ware_banner);
        } else {
            // Later labels use 20dp of left padding and their own background.
            rootLayout.setPadding(AndroidUtil.dp2px(getContext(), 20), 0, 0, 0);
            rootLayout.setBackgroundResource(R.drawable.waredetail_shape_ware_tag_ware_banner_extra);
        }
        textView.setText(tag.title);

        //如果有子标题显示子标题
        if (!StringUtil.isEmpty(tag.subTitle)) {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(tag.subTitle);
        } else {
            tvSubTitle.setVisibility(GONE);
        }

        // The arrow shows only when a link exists, which matches the click handler below, since it
        // navigates only then.
        if (!StringUtil.isEmpty(tag.linkUrl)) {
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtil.isEmpty(tag.linkUrl))
                    GANavigator.getInstance().forward(tag.linkUrl);
            }
        });

        return tagView;
    }

    /**
     * Zeroing the label alpha first keeps the text hidden while the width grows from 0 to
     * contentWidth over 400ms, then a 100ms fade brings it to full opacity: 500ms in all.
     */
    public void expand() {
        llContent.setVisibility(VISIBLE);
        setContentAlpha(0);
        ObjectAnimator a1 = ObjectAnimator.ofInt(this, "pwidth", 0, contentWidth);
        a1.setDuration(400);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(this, "palpha", 0f, 1);
        a2.setDuration(100);
        AnimatorSet as = new AnimatorSet();
        as.playSequentially(a1, a2);
        as.addListener(new AnimatorListenerAdapter() {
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
        as.start();
    }

    /**
     * The reverse order: a 100ms fade-out, then a 400ms shrink to width 0. The row's visibility is
     * left unchanged.
     */
    private void collapse() {
        setContentAlpha(1);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(this, "palpha", 1, 0);
        a2.setDuration(100);
        ObjectAnimator a1 = ObjectAnimator.ofInt(this, "pwidth", contentWidth, 0);
        a1.setDuration(400);
        AnimatorSet as = new AnimatorSet();
        as.playSequentially(a2, a1);
        as.addListener(new AnimatorListenerAdapter() {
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
        as.start();
    }

    public int getPwidth() {
        return llContent.getLayoutParams().width;
    }

    /**
     * Called on every frame by the width animator; writing the layout params alone would not
     * resize the row without requestLayout.
     */
    public void setPwidth(int value) {
        llContent.getLayoutParams().width = value;
        llContent.requestLayout();
    }

    public float getPalpha() {
        return palpha;
    }

    /**
     * Called on every frame by the alpha animator; the value is stored so the getter can report
     * it.
     */
    public void setPalpha(float palpha) {
        this.palpha = palpha;
        setContentAlpha(palpha);
    }

    public void setTagState(TagState tagState) {
        if (tagState != null) this.tagState = tagState;
    }

    /**
     * Changes the shared expand flag as well as the row's visibility; the row's width is not
     * touched.
     */
    public void setContentVisiable(boolean visiable) {
        if (visiable) {
            tagState.isExpand = true;
            llContent.setVisibility(VISIBLE);
        } else {
            tagState.isExpand = false;
            llContent.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps 0..1 to 0..255; for example 0.5 gives 127.5, which is cast to 127. Only text colors and
     * the arrow image alpha change, so the label backgrounds stay opaque.
     */
    private void setContentAlpha(float alpha) {

        float a = alpha * 255;
        if (llContent.getChildCount() > 0) {
            for (int i = 0; i < llContent.getChildCount(); i++) {
                View child = llContent.getChildAt(i);
                TextView tv = (TextView) child.findViewById(R.id.tv_title);
                TextView tvSub = (TextView) child.findViewById(R.id.tv_subtitle);
                ImageView ivArrow = (ImageView) child.findViewById(R.id.iv_arrow);
                if (tv != null)
                    tv.setTextColor(tv.getTextColors().withAlpha((int) a));
                if (tvSub != null)
                    tvSub.setTextColor(tvSub.getTextColors().withAlpha((int) a));
                if (ivArrow != null) {
                    ivArrow.setImageAlpha((int) a);
                }
            }
        }
    }

    /**
     * A single expand flag, held in an object so that it can be passed in through setTagState.
     */
    public static class TagState {
        public boolean isExpand = false;
    }

    /**
     * Each attached view of this class receives the event and moves toward the requested state.
     */
    public static class SwitchEvent extends BaseEvent {
        public SwitchEvent(boolean on) {
            this.on = on;
        }

        public boolean on;
    }

}
