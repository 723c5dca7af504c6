/*
 * Full-screen overlay that hosts a subclass-supplied content view above a tinted mask and slides
 * it in or out. init inflates the base layout, starts hidden and reads the screen height used as
 * the slide distance. show attaches the content to the root layout and runs a 250 ms fade and
 * slide; hide runs the reverse and then sets the view GONE. The shared isAniming flag makes a show
 * or hide that arrives during a running animation do nothing. A mask click, or a back press while
 * visible, triggers hide, and an optional LifeListener hears when either animation ends.
 */
package com.priberix.framework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.R;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class BasePopupView extends FrameLayout implements View.OnClickListener {

    protected BasePage basePage;
    protected LayoutInflater inflater;
    RelativeLayout rlRoot;
    View contentView;
    View vMask;
    /**
     * Set while a show or hide animation runs and cleared when it ends or is cancelled.
     */
    boolean isAniming;
    int bgColor;
    int screenHeight;
    /**
     * true slides the content in from below the screen, false from above.
     */
    private boolean fromBottomOrTop = true;
    LifeListener lifeListener;

    public BasePopupView(Context context) {
        super(context);
        init(context);
    }

    public BasePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.framework_view_base_popup, this);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        vMask = findViewById(R.id.v_mask);
        vMask.setOnClickListener(this);
        // Hidden until show, and backPressed relies on this visibility to decide whether it
        // consumes the back press.
        setVisibility(GONE);
        screenHeight = AndroidUtil.getScreenHeight(getContext());
        // Default mask tint is a semi-transparent black; setBgColor replaces it for the next show
        // or hide.
        bgColor = Color.parseColor("#90000000");
        isAniming = false;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean backPressed() {
        // Returns true when visible so the caller skips its own back handling, even if hide
        // returns early because an animation is running.
        if (getVisibility() == VISIBLE) {
            hide();
            return true;
        } else {
            return false;
        }
    }

    public void show(BasePage basePage) {
        if (isAniming) {
            return;
        }
        // Fetched again on every show, so a subclass may supply a new view each time. Null aborts
        // without changing visibility.
        contentView = getContentView();
        if (contentView == null) {
            return;
        }
        this.basePage = basePage;
        setVisibility(VISIBLE);
        vMask.setBackgroundColor(bgColor);
        // A view can have only one parent, so it is detached first; otherwise re-adding it would
        // make addView throw IllegalStateException.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        rlRoot.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ObjectAnimator alphaAnimVMask = ObjectAnimator.ofFloat(vMask, "alpha", 0f, 1f);
        ObjectAnimator alphaAnimContent = ObjectAnimator.ofFloat(contentView, "alpha", 0.8f, 1f);
        // With screenHeight 1920 the content starts 1920 px below, or above when fromBottomOrTop
        // is false, and slides to 0.
        ObjectAnimator translationY = fromBottomOrTop ? ObjectAnimator.ofFloat(contentView, "translationY", screenHeight, 0) : ObjectAnimator.ofFloat(contentView, "translationY", -screenHeight, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.playTogether(alphaAnimVMask, alphaAnimContent, translationY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                if (lifeListener != null) {
                    lifeListener.onShow();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the click instrumentation library.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.v_mask) {
            hide();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void hide() {
        if (isAniming) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // Reapplied so a color set by setBgColor after show also appears during the hide
        // animation.
        vMask.setBackgroundColor(bgColor);
        //back动画
        ObjectAnimator alphaAnimVMask = ObjectAnimator.ofFloat(vMask, "alpha", 1f, 0f);
        ObjectAnimator alphaAnimContent = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.8f);
        ObjectAnimator translationYBack = fromBottomOrTop ? ObjectAnimator.ofFloat(contentView, "translationY", 0, screenHeight) : ObjectAnimator.ofFloat(contentView, "translationY", 0, -screenHeight);
        AnimatorSet animatorSetBack = new AnimatorSet();
        animatorSetBack.setDuration(250);
        animatorSetBack.playTogether(alphaAnimVMask, alphaAnimContent, translationYBack);
        animatorSetBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The content view stays attached to rlRoot after hiding, and the next show
                // detaches and re-adds it.
                setVisibility(GONE);
                isAniming = false;
                if (lifeListener != null) {
                    lifeListener.onHide();
                }
            }
        });
        animatorSetBack.start();
    }

    public void setFromBottomOrTop(boolean fromBottomOrTop) {
        this.fromBottomOrTop = fromBottomOrTop;
    }

    public void setLifeListener(LifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    /**
     * Called on every show; return the view to display, or null to skip showing.
     */
    public abstract View getContentView();

    public interface LifeListener {
        void onShow();

        void onHide();
    }
}
