/*
 * A share sheet dialog lets the user pick one of up to four share channels and then forwards the
 * share data's url through the navigator. The constructor turns the pipe-separated platform string
 * into four channel flags. onStart either closes at once with a toast when no flag is set, or
 * builds the window, hides the buttons of disabled channels and slides the container up. Every
 * close path goes through the overridden dismiss, which slides the container down and closes the
 * window only when that animation ends. isAniming blocks clicks while either animation runs.
 */
package com.priberix.framework.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.priberix.framework.R;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class LiveShareDialog extends Dialog implements View.OnClickListener {
    /**
     * The container fades from 80% to full opacity while opening, and back to 80% while closing.
     */
    private static final float ALPHA_CONTAINER_START = 0.8f;
    /**
     * Both the open and the close animation last 250 ms.
     */
    private static final long DURATION_OPEN_CLOSE = 250L;

    private View llContainer;
    private Activity mActivity;
    private ShareData shareData;
    private View mRootView;
    private View shareWx;
    private View shareWxpyq;
    private View shareQzone;
    private View shareWB;
    private boolean needStatistics = false; //需要发送分享数据统计的标记
    private boolean isAniming; //动画正在执行的标记(入场或出场)
    /**
     * One flag per channel; all four stay true when the platform string is null or empty.
     */
    private boolean wb;
    private boolean qq;
    private boolean wxpyq;
    private boolean wx;
    /**
     * Read in initView and used as the off-screen translationY, so the container starts and ends
     * exactly one screen height below its place.
     */
    private int screenHeight;

    public LiveShareDialog(Activity activity, ShareData sData) {
        super(activity, R.style.ShareDialogStyle);
        mActivity = activity;
        shareData = sData;

        // With no platform list, every channel is offered.
        wb = qq = wxpyq = wx = true;

        // A list switches all channels off first, then turns on only the exact, case-sensitive
        // codes found. For example "WX|QQ" enables wx and qq, leaves wxpyq and wb false, and
        // silently ignores any unknown code.
        if (!TextUtils.isEmpty(sData.platform)) {
            wb = qq = wxpyq = wx = false;
            // split takes a regular expression, so the pipe must be escaped or it would match an
            // empty pattern.
            String[] split = sData.platform.split("\\|");
            for (String plt : split) {
                if (plt.equals("WX")) {
                    wx = true;
                } else if (plt.equals("WXPYQ")) {
                    wxpyq = true;
                } else if (plt.equals("QQ")) {
                    qq = true;
                } else if (plt.equals("WB")) {
                    wb = true;
                }
            }
        }
    }

    public void setNeedStatistics(boolean needStatistics) {
        this.needStatistics = needStatistics;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //是否支持相应分享渠道
        if (!wx && !wxpyq && !qq && !wb) {
            Toast.makeText(getContext(), "未指定分享平台", Toast.LENGTH_LONG).show();
            super.dismiss();
        } else {
            // The arguments are passed in the parameter order of initView, which differs from the
            // order of the fields.
            initView(qq, wx, wb, wxpyq);
        }
    }

    /**
     * This runs on every onStart, so the content view and listeners are set up again each time the
     * dialog is shown.
     */
    private void initView(boolean qq, boolean wx, boolean wb, boolean wxpyq) {
        setContentView(R.layout.framework_dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is sized to the full display width and height and anchored to the bottom.
        screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        params.gravity = Gravity.BOTTOM;
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        params.height = screenHeight;
        window.setWindowAnimations(R.style.shareDialogAnimation);
        // The transparent background means only the inflated layout draws.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        mRootView = findViewById(R.id.root_view);
        llContainer = findViewById(R.id.ll_container);
        shareWx = findViewById(R.id.share_wx);
        shareWxpyq = findViewById(R.id.share_wxpyq);
        shareQzone = findViewById(R.id.share_qqzone);
        shareWB = findViewById(R.id.share_weibo);
        shareWx.setOnClickListener(this);
        shareWxpyq.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWB.setOnClickListener(this);
        findViewById(R.id.cover).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        List<View> shareViews = new ArrayList<>();
        // A disabled channel's button is set to GONE, which removes it from layout rather than
        // leaving a blank gap.
        if (wx) {
            shareViews.add(shareWx);
        } else {
            shareWx.setVisibility(View.GONE);
        }
        if (wxpyq) {
            shareViews.add(shareWxpyq);
        } else {
            shareWxpyq.setVisibility(View.GONE);
        }
        if (qq) {
            shareViews.add(shareQzone);
        } else {
            shareQzone.setVisibility(View.GONE);
        }
        if (wb) {
            shareViews.add(shareWB);
        } else {
            shareWB.setVisibility(View.GONE);
        }

        showAnim();
    }

    /**
     * The container is moved up from screenHeight to 0 while it fades in, over 250 ms.
     */
    private void showAnim() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llContainer, "alpha", ALPHA_CONTAINER_START, 1f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llContainer, "translationY", screenHeight, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION_OPEN_CLOSE);
        set.playTogether(alpha, translationY);
        // The flag is cleared on both cancel and end, so clicks are never left blocked after the
        // animation stops.
        set.addListener(new AnimatorListenerAdapter() {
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
        set.start();
    }

    @Override
    public void dismiss() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llContainer, "alpha", 1f, ALPHA_CONTAINER_START);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llContainer, "translationY", 0, screenHeight);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION_OPEN_CLOSE);
        set.playTogether(alpha, translationY);
        set.addListener(new AnimatorListenerAdapter() {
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
                // Dialog's dismiss is called directly here, because calling this class's dismiss
                // would start another close animation.
                LiveShareDialog.super.dismiss();
            }
        });
        set.start();
    }

    @Override
    public void onBackPressed() {
        // The back press takes the animated close instead of the default immediate one.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each return path below pairs this enter call with onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks during the 250 ms open or close animation are ignored, for example a second tap
        // while the sheet is still sliding.
        if (isAniming) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The close animation starts before the channel is resolved, so it runs while the
        // navigation happens.
        dismiss();
        if (v.getId() == R.id.share_wx) {
            shareData.targetPlatform = "WX";
        } else if (v.getId() == R.id.share_wxpyq) {
            shareData.targetPlatform = "WXPYQ";
        } else if (v.getId() == R.id.share_qqzone) {
            shareData.targetPlatform = "QQ";
        } else if (v.getId() == R.id.share_weibo) {
            shareData.targetPlatform = "WB";
        } else {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // targetPlatform has just been written into the ShareData object passed to the
        // constructor, before its url is forwarded.
        GANavigator.getInstance().forward(shareData.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
