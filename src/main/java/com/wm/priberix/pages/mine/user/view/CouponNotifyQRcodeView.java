/*
 * Full-screen overlay that shows a coupon QR code, a success panel or a failure panel over a
 * translucent mask. The first time it is shown, showWithMode attaches the view to the given parent
 * and fades the mask and content in. While it is already shown, later calls only rebind the panel
 * for the new mode. bindContent hides every panel and then reveals the one for the mode. close
 * detaches the view and notifies the listener, and dismissIfShown and isShowingCode let the host
 * query and end the overlay.
 */
package com.wm.priberix.pages.mine.user.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoNotifyCodeResult;
import com.wm.priberix.views.order.SimpleQRImageView;

public class CouponNotifyQRcodeView extends FrameLayout {
    private LayoutInflater inflater;

    /**
     * Resolved once in init and applied to the mask on each first show.
     */
    int maskColor;

    @BindView(R.id.v_mask)
    View vMask;

    @BindView(R.id.rl_content)
    ViewGroup rlContent;

    @BindView(R.id.v_code)
    SimpleQRImageView qrImageView;

    @BindView(R.id.rl_code)
    RelativeLayout rlCode;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.rl_success)
    RelativeLayout rlSuccess;

    @BindView(R.id.rl_fail)
    RelativeLayout rlFail;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;

    @BindView(R.id.tv_warn_title)
    TextView tvWarnTitle;

    @BindView(R.id.tv_warn_desc)
    TextView tvWarnDesc;

    public interface OperationListener {
        void onFailClick();
        void onClose();
    }

    /**
     * Receives fail-button taps and close notifications; it may be null.
     */
    OperationListener opListener;

    /**
     * 0 - code
     * 1 - success
     * 2 - fail
     */
    int mode = -1;


    /**
     * Set on first show and used by close to detach the view; it is not cleared after closing.
     */
    ViewGroup parentView;
    /**
     * True from first show until close. It keeps showWithMode from adding the view to the parent a
     * second time.
     */
    public boolean shown;
    /**
     * Only written by the animator listener: true on start, false on cancel or end.
     */
    boolean animating;

    /**
     * 170dp converted to pixels, passed to loadQrCode together with the order id.
     */
    int popupHeight;

    public CouponNotifyQRcodeView(Context context) {
        super(context);
        init();
    }

    public CouponNotifyQRcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponNotifyQRcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        this.inflater = LayoutInflater.from(getContext());
        this.inflater.inflate(R.layout.view_coupon_notify_qrcode, this);
        ButterKnife.bind(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AndroidUtil.getStatusBarHeight(getContext());
        }

        this.maskColor = getResources().getColor(R.color.bg_translucent);

        animating = false;
        shown = false;

        popupHeight = AndroidUtil.dp2px(getContext(), 170);
    }

    public void show(ViewGroup parentView, String orderId, String title, CouponInfoNotifyCodeResult data) {
        showWithMode(parentView, orderId, title, data, 0);
    }

    public void showSuccess(ViewGroup parentView) {
        showWithMode(parentView, null, null, null, 1);
    }

    public void showFail(ViewGroup parentView) {
        showWithMode(parentView, null, null, null, 2);
    }


    private void showWithMode(ViewGroup parentView, String orderId, String title, CouponInfoNotifyCodeResult data, int mode) {
        this.mode = mode;
        // Already attached: the content is swapped in place without re-adding or animating. mode
        // was already updated above, so isShowingCode reflects the new panel.
        if (shown) {
            bindContent(orderId, title, data, mode);
            return;
        }



        this.parentView = parentView;
        this.shown = true;

        vMask.setBackgroundColor(maskColor);

        bindContent(orderId, title, data, mode);

        // Added with MATCH_PARENT in both directions so the mask covers the whole parent.
        this.parentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ObjectAnimator masksrcAlpha = ObjectAnimator.ofFloat(vMask, "alpha", 0, 1.0f);
        ObjectAnimator contentSrcAlpha = ObjectAnimator.ofFloat(rlContent, "alpha", 0.8f, 1.0f);
        // Cancels a previous fade that may still be running before a new set replaces it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Both fades run together for 250 ms: the mask from fully transparent, the content from
        // 0.8 alpha.
        animatorSet.setDuration(250);
        animatorSet.playTogether(masksrcAlpha, contentSrcAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animatorSet.start();
    }

    private void bindContent(String orderId, String title, CouponInfoNotifyCodeResult data, int mode) {
        // All panels are reset first, so switching from one mode to another never leaves two of
        // them visible.
        rlCode.setVisibility(GONE);
        ivClose.setVisibility(GONE);
        rlSuccess.setVisibility(GONE);
        rlFail.setVisibility(GONE);

        if (mode == 0) {
            rlCode.setVisibility(VISIBLE);
            ivClose.setVisibility(VISIBLE);
            tvTitle.setText(title);
            // A null data keeps whatever subtitle and warning texts were set by earlier binds or
            // by the layout.
            if (data != null) {
                tvSubtitle.setText(data.subTitle);
                tvWarnTitle.setText(data.warningTitle);
                tvWarnDesc.setText(data.warningDesc);
            }
            qrImageView.loadQrCode(orderId, popupHeight);
        } else if (mode == 1) {
            rlSuccess.setVisibility(VISIBLE);
        } else {
            rlFail.setVisibility(VISIBLE);
            ivClose.setVisibility(VISIBLE);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_success})
    void closeClick() {
        close();
    }

    @OnClick(R.id.bt_fail)
    void failClick() {
        if (opListener != null) {
            opListener.onFailClick();
        }
    }

    public void close() {
        // Does nothing when not shown, so onClose fires at most once per show.
        if (shown) {
            shown = false;
            parentView.removeView(this);
            if (opListener != null) {
                opListener.onClose();
            }
        }
    }

    public boolean isShowingCode() {
        if (shown) {
            // The code and fail modes count as showing; the success panel does not.
            if (mode == 0 || mode == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean dismissIfShown() {
        // Returns whether anything was dismissed, so the caller knows whether the overlay handled
        // the request.
        if (shown) {
            close();
            return true;
        }
        return false;
    }

    AnimatorSet animatorSet;

    // Consumes clicks on the mask so they do not reach views below
    @OnClick(R.id.v_mask)
    void maskClick() {

    }

    public void setOpListener(OperationListener opListener) {
        this.opListener = opListener;
    }
}
