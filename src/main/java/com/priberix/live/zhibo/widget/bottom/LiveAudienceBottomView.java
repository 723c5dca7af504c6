/*
 * Builds a horizontal bar of four TextViews; the comment box takes all the width left over. Clicks
 * go to the BottomClickInterface set through setCloseInterface, and the page updates the bar's
 * state through the setters. The comment-box click is dropped while the member is barred.
 */
package com.priberix.live.zhibo.widget.bottom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.live.zhibo.utils.LiveUtils;

/**
 * The audience's bar at the bottom of the live room: the comment box (closed while the member is
 * barred from commenting), the shopping bag with its ware count, share (only when the show has a
 * share URL) and like with the like count. Clicks go to the BottomClickInterface.
 */
public class LiveAudienceBottomView extends LinearLayout {

    /**
     * Each method matches one button of the bar and runs only after the page has set an interface.
     */
    public interface BottomClickInterface {
        void onInputMessageClick();

        void onShopBagClick();

        void onShareClick();

        void onFavorCkick();
    }

    private TextView tvInput;
    private TextView tvBag;
    private TextView tvShare;
    private TextView tvFavor;
    private BottomClickInterface clickInterface;
    /**
     * Set by setProhibit; the comment-box listener checks it along with the disabled state of the
     * view.
     */
    private boolean prohibit;
    /**
     * Holds the running pulse of the like button, so a new pulse can cancel an earlier one.
     */
    private ObjectAnimator favorAnimator;

    public LiveAudienceBottomView(Context context) {
        super(context);
        init(context);
    }

    public LiveAudienceBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveAudienceBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tvInput = new TextView(context);
        tvBag = new TextView(context);
        tvShare = new TextView(context);
        tvFavor = new TextView(context);
        // Width 0 with weight 1 lets the comment box fill whatever width the other three buttons
        // leave.
        addView(tvInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvBag);
        addView(tvShare);
        addView(tvFavor);
        tvInput.setText("说点什么...");
        tvShare.setText("分享");
        // Starts with the labels for no wares and zero likes, before the page sends any counts.
        setWareCount(0);
        setFavorCount(0);
        tvInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the flag as well as the disabled view, so a barred member never opens the
                // comment box.
                if (!prohibit && clickInterface != null) {
                    clickInterface.onInputMessageClick();
                }
            }
        });
        tvBag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onShopBagClick();
                }
            }
        });
        tvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onShareClick();
                }
            }
        });
        tvFavor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onFavorCkick();
                }
            }
        });
    }

    /**
     * Sets the receiver for all four buttons; with null, every click is ignored.
     */
    public void setCloseInterface(BottomClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /** A barred member can't open the comment box. */
    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
        // The box shows a notice while the member is barred, and its normal hint again when the
        // bar is lifted.
        tvInput.setText(prohibit ? "您已被禁言" : "说点什么...");
        tvInput.setEnabled(!prohibit);
    }

    public void setShareShow(boolean show) {
        // GONE frees the button's width, and the comment box grows into it.
        tvShare.setVisibility(show ? VISIBLE : GONE);
    }

    public void setWareCount(int count) {
        // With zero or a negative count, the label shows no number.
        tvBag.setText(count > 0 ? "购物袋 " + count : "购物袋");
    }

    public void setFavorCount(long count) {
        // Uses the shared count format: 12345 likes show as "赞 1.2万", and 9999 likes show as "赞
        // 9999".
        tvFavor.setText("赞 " + LiveUtils.formatNum(String.valueOf(count)));
    }

    /** The like button pulses once. */
    public void playAnimation() {
        // Cancels any pulse still running, so quick taps start over at the current scale.
        cancelAnimation();
        // Scales only the width, from 1 up to 1.3 and back to 1, over 300 ms.
        favorAnimator = ObjectAnimator.ofFloat(tvFavor, "scaleX", 1f, 1.3f, 1f);
        favorAnimator.setDuration(300);
        favorAnimator.start();
    }

    public void cancelAnimation() {
        if (favorAnimator != null) {
            favorAnimator.cancel();
            favorAnimator = null;
        }
    }
}
