/*
 * Shows an overlay that attaches itself full-screen to a caller-supplied ViewGroup and shows one
 * of three panels: a QR code (state 0), success (state 1) or failure (state 2). The three public
 * show methods pass through show(). On the first display, show() stores the parent, adds the
 * overlay and fades it in. While the overlay is already shown, it only swaps the panel. hide
 * removes the overlay from the stored parent and calls OpListener.onHide, and the fail panel's
 * button calls onRetry. isShown and currentState are shared between these calls; loopWhenShow and
 * backPressed read them so the host can decide on polling and on consuming the back key.
 */
package com.priberix.mine.view.coupon;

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
import com.priberix.mine.R;
import com.wm.priberix.business.dto.my.CouponInfoNotifyCodeResult;

public class CouponNotifyQRcodeView extends FrameLayout {
    /**
     * Renders the QR message as a square image qrWidth pixels wide.
     */
    @BindView(2131428276)
    SimpleQRImageView qrImageView;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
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
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.rl_content)
    ViewGroup rlContent;

    /**
     * Set to true only by show and to false only by hide, so it tracks whether this overlay is
     * attached to vgParent.
     */
    public boolean isShown;
    /**
     * bgColor is the mask's translucent tint, reapplied on each first display. qrWidth is 170dp
     * converted to pixels in init.
     */
    int bgColor, qrWidth;
    ViewGroup vgParent;
    AnimatorSet showAnim;
    /**
     * True from the start of the fade-in until it ends or is cancelled.
     */
    boolean isAniming;

    private LayoutInflater layoutInflater;

    /**
     * Stays -1 until the first show call. After that it holds the last requested state, even while
     * the overlay is already visible.
     */
    int currentState = -1;

    OpListener opListener;

    /**
     * Both the close icon and the second bound id dismiss the overlay through hide, which also
     * notifies the listener.
     */
    @OnClick({R.id.iv_close, 2131428227})
    void closeClick() {
        this.hide();
    }

    /**
     * Retry does not hide the overlay; the listener decides what to show next.
     */
    @OnClick(R.id.btn)
    void failClick() {
        if (opListener != null) {
            opListener.onRetry();
        }
    }

    /**
     * Registering a click handler makes the mask clickable, so taps on it are consumed here. They
     * neither reach the views under the overlay nor close it.
     */
    @OnClick(R.id.v_mask)
    void maskClick() {
        //don't touch
    }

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


    /**
     * The layout is inflated into this view before binding, because ButterKnife looks up the ids
     * among these children.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.mine_layout_view_coupon_notify_qrcode, CouponNotifyQRcodeView.this);
        ButterKnife.bind(this, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AndroidUtil.getStatusBarHeight(getContext());
        }
        bgColor = getResources().getColor(R.color.bg_translucent);

        isAniming = false;
        isShown = false;
        qrWidth = AndroidUtil.dp2px(getContext(), 170);
    }

    public void showQrcode(ViewGroup vgCall, String qrCode, String title, CouponInfoNotifyCodeResult subtitleDesc) {
        show(vgCall, qrCode, title, subtitleDesc, 0);
    }

    public void showSuccess(ViewGroup vgCall) {
        show(vgCall, null, null, null, 1);
    }

    public void showFail(ViewGroup vgCall) {
        show(vgCall, null, null, null, 2);
    }

    private void show(ViewGroup vgCall, String qrCode, String title, CouponInfoNotifyCodeResult subtitleDesc, int state) {
        // The state is recorded before the shown check, so loopWhenShow reflects the latest
        // request even when only the panel changes.
        currentState = state;
        //do show
        if (!isShown) {
            // The parent is captured only on the first display. A later call with a different
            // vgCall while shown updates the panel in the original parent.
            vgParent = vgCall;
            isShown = true;
            vMask.setBackgroundColor(bgColor);
            showView(qrCode, title, subtitleDesc, state);
            // The panel is filled before the view is added, so the first drawn frame already shows
            // the right state.
            vgParent.addView(CouponNotifyQRcodeView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The mask fades from 0 to 1 and the content from 0.8 to 1, both over 250 ms.
            ObjectAnimator maskAlpha = ObjectAnimator.ofFloat(vMask, "alpha", 0.0f, 1.0f);
            ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(rlContent, "alpha", 0.8f, 1.0f);
            // A previous animator is cancelled so two fades never run on the same views.
            if (showAnim != null) {
                showAnim.cancel();
            }
            showAnim = new AnimatorSet();
            showAnim.setDuration(250);
            showAnim.playTogether(maskAlpha, contentAlpha);
            showAnim.addListener(new AnimatorListenerAdapter() {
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
                }
            });

            showAnim.start();
        } else {
            showView(qrCode, title, subtitleDesc, state);
        }
    }

    /**
     * All four elements are hidden first, then the chosen panel is shown. Any state other than 0
     * or 1 falls through to the fail panel, which also shows the close icon.
     */
    private void showView(String qrCode, String title, CouponInfoNotifyCodeResult subtitleDesc, int state) {
        rlCode.setVisibility(GONE);
        ivClose.setVisibility(GONE);
        rlSuccess.setVisibility(GONE);
        rlFail.setVisibility(GONE);

        if (state == 0) {
            //qrcode
            rlCode.setVisibility(VISIBLE);
            ivClose.setVisibility(VISIBLE);
            tvTitle.setText(title);
            // When subtitleDesc is null, the subtitle and warning texts keep whatever they showed
            // before.
            if (subtitleDesc != null) {
                tvSubtitle.setText(subtitleDesc.subTitle);
                tvWarnTitle.setText(subtitleDesc.warningTitle);
                tvWarnDesc.setText(subtitleDesc.warningDesc);
            }

            qrImageView.showQRCodeByMsg(qrCode, qrWidth);
        } else if (state == 1) {
            rlSuccess.setVisibility(VISIBLE);
        } else {
            rlFail.setVisibility(VISIBLE);
            ivClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing when the overlay is not shown, so onHide fires at most once per display.
     */
    public void hide() {
        if (isShown) {
            isShown = false;
            vgParent.removeView(CouponNotifyQRcodeView.this);
            if (opListener != null) {
                opListener.onHide();
            }
        }
    }

    /**
     * Whether polling should go on: true while the QR code or the fail state is shown.
     */
    public boolean loopWhenShow() {
        if (isShown) {
            if (currentState == 0 || currentState == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when it consumed the back press by hiding the overlay. Returns false when
     * nothing was shown, so the host handles the key.
     */
    public boolean backPressed() {
        if (isShown) {
            hide();
            return true;
        }
        return false;
    }

    public void setOpListener(OpListener opListener) {
        this.opListener = opListener;
    }

    /**
     * onHide is called after the overlay is removed from its parent; onRetry is called from the
     * fail panel's button.
     */
    public interface OpListener {
        void onHide();

        void onRetry();
    }
}
