/*
 * A header bar that inflates a layout holding a centre title and two side images, then pushes its
 * first child down by 50dp plus the status bar height. Callers drive it only through setTitle. An
 * empty title hides both images and clears the text. A non-empty one shows the images and can
 * replay a fade-and-grow animation on the whole bar. All constructors funnel into the
 * three-argument one, which must inflate before adjusting the margin, because the margin step
 * reads the first child.
 */
package com.wm.priberix.pages.member.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * 标题栏
 */
public class TitleHeaderView extends RelativeLayout {

    private TextView titleView;
    private ImageView leftImage;
    private ImageView rightImage;

    public TitleHeaderView(Context context) {
        this(context, null);
    }

    public TitleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: adjustTopMargin reads getChildAt(0), which exists only after initViews
     * has inflated the layout; reversed, the child would be null.
     */
    public TitleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        adjustTopMargin();
    }

    private void initViews() {
        inflate(getContext(), R.layout.title_header_view, this);
        titleView = findViewById(R.id.header_center_title);
        leftImage = findViewById(R.id.header_left_image);
        rightImage = findViewById(R.id.header_right_image);
    }

    /**
     * The cast to this RelativeLayout's LayoutParams holds because the inflated root is a direct
     * child of this view.
     */
    private void adjustTopMargin() {
        View child = getChildAt(0);
        int statusBarHeight = 0;
        // Below KitKat the status bar height stays 0, so the offset is just the 50dp; e.g. if
        // dp2px gives 150 and the status bar is 72px, the topMargin becomes 222.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.topMargin = AndroidUtil.dp2px(getContext(), 50) + statusBarHeight;
        child.setLayoutParams(params);
    }

    /**
     * Null and "" both take the hiding branch. The animation is only considered when there is text
     * to show.
     */
    public void setTitle(String title, boolean useAnim) {
        if (TextUtils.isEmpty(title)) {
            leftImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            titleView.setText("");
        } else {
            leftImage.setVisibility(VISIBLE);
            rightImage.setVisibility(VISIBLE);
            titleView.setText(title);
            if(useAnim)playEnterAnimation();
        }
    }

    private void playEnterAnimation() {
        // The animation targets this whole view, not just the title. It runs from half opacity and
        // 80% scale back to full over 500ms, with all three animators playing together.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        set.setDuration(500);
        set.start();
    }
}
