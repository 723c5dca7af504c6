/*
 * Shows a waiting page after a virtual-card payment: it polls a pay-progress endpoint and moves an
 * animated status view through paid, recharged and order-paid states. startPayConfirm posts the
 * request, and a success goes to handleProgress. handleProgress stores the server's texts and
 * URLs, starts the overall timer and the first status on the first response, maps the status codes
 * to mStatus, queues UI messages and schedules the next poll. Every UI step, re-poll and page
 * replacement goes through mHandler and handleMsg. onResume and onPause restart and stop the loop.
 * onPageInit must run before onResume because onResume reads mTimerHelper.
 */
package com.wm.priberix.pages.pay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderAfterPayBtnVO;
import com.wm.priberix.business.dto.OrderPayProgressVO;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.pages.pay.bean.PayConfirmParam;
import com.wm.priberix.pages.pay.bean.PayConfirmResult;
import com.wm.priberix.pages.pay.view.DPayConfirmView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 虚拟充值 - 页面等待结果页，几种不同状态，跳转，停车
 */

public class DMPayConfirmPage extends BasePage implements CustomActionBar.BackListener {

    private final static String TAG= "DMPayConfirmPage";

    /**
     * Message codes handled in handleMsg; UI steps and re-polls are posted with these codes
     * instead of being called directly, so they can be delayed and removed together.
     */
    private static final int MSG_PAY_CONFIRM =0X1001;
    private static final int MSG_START_TIMER = 0X3001;//需要定时
    private static final int MSG_CARD_PAY_SUCCESS =0X2001; // 已支付
    private static final int MSG_CARD_RECHARGE_SUCCESS =0X2002;//充值成功
    private static final int MSG_ORDER_PAY_SUCCESS =0X2003; // 订单支付成功
    private static final int MSG_FAIL_DIALOG_SHOW =0X6001;
    private static final int MSG_PAGE_FORWARD =0X4001;
    private static final int MSG_TRANSLATION = 0X5001;
    /**
     * Used when the server sends no positive loopTime or loopTotalTime. Server values are in
     * seconds and are multiplied by 1000, so a loopTime of 3 becomes 3000 ms.
     */
    private static final long DEFAULT_LOOP_INTERVAL = 5000;
    private static final long DEFAULT_LOOP_TOTAL = 60000;
    private static final long TIME_1S = 1000;
    private static final long ALPHA_INTERVAL = 1000;
    private static final long TRANSLATION_INTERVAL = 500;
    /**
     * Wait before replacing the page, after the success animation finishes or after a timeout is
     * found on a later response.
     */
    private static final long MSG_DELAY = 2000;
    private final static long TIME_500MS = 500;
    private final static long TIME_800MS = 800;

    private CustomActionBar mActionBar;
    private FrameLayout mWaitView;
    private LinearLayout mPayConfirmContainer;
    private DPayConfirmView mPayConfirmView;
    private TextView mOrderDetailBtn;
    private TextView mLeftPageTip;
    private TextView mNoNetBtn; // 无网点击刷新
    private LinearLayout mNoNetLayout;


    private String  mOrderDetailUrl;
    private String orderId;
    private String vcRelatedOrderId;
    private String mDefaultJumpUrl; // 默认跳转订单详情页面 携带参数 orderId vcRelatedOrderId
    private OrderAfterPayBtnVO mOrderDetailBtnInfo;
    private int mWaitViewHeight;
    private int mBarHeight;
    private int mNoNetViewHeight;

    private long mLoopTime = DEFAULT_LOOP_INTERVAL;
    private long mLoopTotalTime = DEFAULT_LOOP_TOTAL;
    /**
     * Starts at CardPaySuccess because firstDataLoaded shows that state on the first response;
     * checkNewState only ever sets it to the two later states.
     */
    private DPayConfirmView.Status mStatus = DPayConfirmView.Status.CardPaySuccess;
    private LottieAnimationView mLottieAnimationView;
    private int mTranslationY;
    private String mLeftPageTipText;

    private Handler mHandler = new PageHandler(this);
    /**
     * Set once either status code equals 2; onResume then no longer clears mIsLoopStop.
     */
    private boolean mHandleFail = false;
    /**
     * Sent with each request. It stays 1 until the first poll is scheduled, so firstDataLoaded
     * runs its first-response work only then.
     */
    private int timesCount = 1;
    private boolean mIsPageResume;
    private CommonDialog mExitDialog;

    // 已支付文案、待充值文案 接口给
    private String mCardPayText;
    private String mCardRechargeText;
    private String mPayOrderText;
    private String mOrderFailTitle; // 订单失败提示
    private String mOrderFailText;

    private String mLoopTimeOutUrl; // 查询补偿超时 查询订单页
    private String mOrderPaySuccessUrl; // 支付成功跳转链接
    /**
     * Gates confirmPayLoop and queued MSG_PAY_CONFIRM messages, but not the direct request that
     * onResume makes.
     */
    private boolean mIsLoopStop;
    private TimerHelper mTimerHelper;


    public DMPayConfirmPage(Context context) {
        super(context);
    }


    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPageResume = true;
        // The loop resumes only if no failure was seen and the order is not yet paid. A timer that
        // expired while paused then forces it to stop.
        if (!mHandleFail && mStatus != DPayConfirmView.Status.OrderPaySuccess) {
            mIsLoopStop = false;
        }
        if (mTimerHelper.isTimedOut()) {
            mIsLoopStop = true;
        }
        // Pending polls are dropped so only one request chain runs. One request is then sent at
        // once even when the loop is stopped, and its response won't schedule more.
        removeConfirmMsg();
        startPayConfirm();
    }

    // 页面onPause的时候，停车
    @Override
    public void onPause() {
        // A request already in flight still completes and is handled, but confirmPayLoop won't
        // reschedule because the stop flag is set.
        super.onPause();
        mIsPageResume= false;
        stopPayConfirm();
    }

    @Override
    public void onPageInit() { // 页面初始化
        super.onPageInit();
        initData();
        initWidget();
    }

    @Override
    public void onPageDestroy() {
        // Cancelling the timer keeps onFinish from posting a forward, and clearing the handler
        // drops any delayed status, dialog or forward message.
        super.onPageDestroy();
        stopPayConfirm();
        mTimerHelper.cancelTimer();
        mHandler.removeCallbacksAndMessages(null);
        mHandleFail = false;
    }

    private void initWidget() {
        // The status view, button and tip stay invisible until the first response; only the
        // loading animation and, when offline, the no-network layout show.
        setStatusBarDarkValue(true);
        mActionBar.setBackListener(this);
        mActionBar.setActionBarTitleWider();
        mPayConfirmView.setVisibility(View.INVISIBLE);
        mOrderDetailBtn.setVisibility(View.INVISIBLE);
        mLeftPageTip.setVisibility(View.INVISIBLE);
        showLottieView();
        checkNoNetView();
    }


    private void initData() {
        mIsLoopStop = false;
        mHandleFail = false;
        mTimerHelper = new TimerHelper();
        // Built from the ids as they are now; later changes to orderId or vcRelatedOrderId are not
        // reflected in this URL.
        mDefaultJumpUrl = "app://DMOrderDetailsPage?orderId=" + orderId + "&vcRelatedOrderId=" + vcRelatedOrderId;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Vertical offset that centres the wait view below the bar. For example, a height of 1920,
        // a bar of 150 and a wait view of 600 give (1920-150-600)/2 = 585.
        mTranslationY = (Math.abs(b - t) - mBarHeight - mWaitViewHeight)/2;

        mPayConfirmContainer.layout(l, mTranslationY, r, b + mTranslationY);

        // Continuing that example with a no-network view of 200: 585+600-150+(585-200)/2 =
        // 1035+192 = 1227, using integer division.
        int top  = mTranslationY + mWaitViewHeight - mBarHeight + (mTranslationY - mNoNetViewHeight)/2;
        mNoNetLayout.layout(l,top,r,b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These heights are cached for onLayout and loadConfirmView, which read them after
        // measurement.
        mWaitViewHeight = mWaitView.getMeasuredHeight();
        mBarHeight = mActionBar.getMeasuredHeight();
        mNoNetViewHeight = mNoNetLayout.getMeasuredHeight();
    }

    private void showLottieView() {
        // Skipped while already animating. The zip is loaded synchronously on the calling thread,
        // and playback starts only if a composition came back, so a failed load leaves the view
        // visible but empty.
        if (mLottieAnimationView != null && !mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.setVisibility(View.VISIBLE);
            LottieResult<LottieComposition> zipResult = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/brush_card.zip");

            if (zipResult != null && zipResult.getValue() != null) {
                mLottieAnimationView.setComposition(zipResult.getValue());
                mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                mLottieAnimationView.playAnimation();
            }
        }
    }

    private void checkNoNetView() {
        boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(getContext());
        mNoNetLayout.setVisibility(netWorkAvailable ? GONE:VISIBLE);
    }

    private void removeConfirmMsg() {
        if (mHandler != null && mHandler.hasMessages(MSG_PAY_CONFIRM)) {
            mHandler.removeMessages(MSG_PAY_CONFIRM);
        }
    }

    public void stopPayConfirm() {
        removeConfirmMsg();
        mIsLoopStop = true;
    }

    public void startPayConfirm() {
        // Long.parseLong throws if either id is null or not numeric. timesCount tells the server
        // which poll this is.
        PayConfirmParam entity = new PayConfirmParam(Long.parseLong(orderId),Long.parseLong(vcRelatedOrderId),timesCount);
        RequestManager.getInstance().post(ApiEndpoints.OrderPayProgressUrls.orderPayProgressUrl, entity.toJsonString(), PayConfirmResult.class, new RequestListener<PayConfirmResult>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(PayConfirmResult payConfirmResult) {
                handleResult(payConfirmResult);
            }

            @Override
            public void onError(String code, String msg) {
                handleError(code,msg);
            }
        });
    }


    private void handleError(String errorCode, String errorMsg) {
        DMLog.d(TAG,"errorCode:" + errorCode+", errorMsg:" + errorMsg);
        // Errors retry after the fixed default interval rather than mLoopTime and do not increment
        // timesCount. The retry still checks mIsLoopStop when it fires.
        mHandler.sendEmptyMessageDelayed(MSG_PAY_CONFIRM, DEFAULT_LOOP_INTERVAL);
    }

    private void handleResult(PayConfirmResult payConfirmResult) {
        // A null result or null data both go to the null branch of handleProgress.
        handleProgress(payConfirmResult == null ? null : payConfirmResult.getData());
    }

    private void handleProgress(OrderPayProgressVO progress) {
        // A response without data retries like an error, without updating any state.
        if (progress == null) {
            mHandler.sendEmptyMessageDelayed(MSG_PAY_CONFIRM, DEFAULT_LOOP_INTERVAL);
            return;
        }
        // Order matters: handleInfo fills the texts, URLs and loop times that the later steps and
        // queued messages read. firstDataLoaded queues the paid state before any later state
        // message.
        handleInfo(progress);
        firstDataLoaded();
        checkNewState(progress);
        updateConfirmView();
        checkBackTimeOut();
        confirmPayLoop();
    }

    private void handleInfo(OrderPayProgressVO progress) {
        List<OrderAfterPayBtnVO> btnVOList = progress.getOrderAfterPayBtnVOList();
        // Only the first button is used. An empty or null list keeps the button from an earlier
        // response.
        if (btnVOList != null && !btnVOList.isEmpty()) {
            mOrderDetailBtnInfo = btnVOList.get(0);
            mOrderDetailUrl = mOrderDetailBtnInfo.btnUrl;
        }
        mLoopTimeOutUrl = progress.getLoopTimeOutUrl();
        mOrderPaySuccessUrl = progress.getOrderPaySuccessUrl();
        mLeftPageTipText = progress.getLeftPageTip();
        mCardPayText = progress.getVirtualCardPaySuccessText();
        mCardRechargeText = progress.getVirtualCardRechargeSuccessText();
        mPayOrderText = progress.getVcPayOrderSuccessText();
        mOrderFailTitle = progress.getVcOrderFailToastTitle();
        mOrderFailText = progress.getVcOrderFailToastText();

        Long loopTotalTime = progress.getLoopTotalTime();
        mLoopTotalTime = loopTotalTime != null && loopTotalTime > 0 ? loopTotalTime * 1000 : DEFAULT_LOOP_TOTAL;
        Long loopTime = progress.getLoopTime();
        mLoopTime = loopTime != null && loopTime > 0 ? loopTime * 1000 : DEFAULT_LOOP_INTERVAL;

    }
    private void firstDataLoaded() {
        // Messages sent without delay run after this response has been handled, so the timer
        // starts with mLoopTotalTime already set by handleInfo. The slide-in follows 500 ms later.
        if (timesCount == 1) {
            mNoNetLayout.setVisibility(GONE);
            //  定时器开始
            mHandler.sendEmptyMessage(MSG_START_TIMER);

            // 第一次拉到数据，直接显示“已支付”状态
            mHandler.sendEmptyMessage(MSG_CARD_PAY_SUCCESS);
            mHandler.sendEmptyMessageDelayed(MSG_TRANSLATION, TIME_500MS);
        }
    }

    private void checkNewState(OrderPayProgressVO progress) {
        int vcOrderRechargeStatus = progress.getVcOrderRechargeStatus();
        int vcPayOrderStatus = progress.getVcPayOrderStatus();

        // Either code equal to 2 marks failure. Recharge 1 with pay not 1 selects
        // CardRechargeSuccess, both equal to 1 selects OrderPaySuccess, and any other combination
        // leaves mStatus as it was.
        if (vcOrderRechargeStatus == 2 || vcPayOrderStatus == 2) {
            mHandleFail = true;
        }

        if (vcOrderRechargeStatus == 1 && vcPayOrderStatus != 1) {
            mStatus = DPayConfirmView.Status.CardRechargeSuccess;
        } else if (vcOrderRechargeStatus == 1 && vcPayOrderStatus == 1) {
            mStatus = DPayConfirmView.Status.OrderPaySuccess;
        }
    }

    private void updateConfirmView() {
        // On the first response, later states wait 1500 ms so the paid state and slide-in play
        // first. A state message is posted only when the view is not already in that state.
        long delay = timesCount == 1 ? 1500 : 0;
        switch (mStatus) {
            case CardPaySuccess:
                break;
            case CardRechargeSuccess:
                if (mPayConfirmView.getStatus() != DPayConfirmView.Status.CardRechargeSuccess) {
                    mHandler.sendEmptyMessageDelayed(MSG_CARD_RECHARGE_SUCCESS, delay);
                }
                break;
            case OrderPaySuccess:
                if (mPayConfirmView.getStatus() != DPayConfirmView.Status.OrderPaySuccess) {
                    mHandler.sendEmptyMessageDelayed(MSG_ORDER_PAY_SUCCESS, delay);
                }
                break;
            default:
                break;
        }
        if (mHandleFail) {
            // The dialog follows the state message by 800 ms; a failure on the first response
            // shows it at 1500+800 = 2300 ms. Stopping here also keeps onResume from restarting
            // the loop.
            mHandler.sendEmptyMessageDelayed(MSG_FAIL_DIALOG_SHOW, delay + TIME_800MS);
            stopPayConfirm();
        }
    }

    private void showFailDialog() {
        // The dialog is built once, so its title and text come from the values held at its first
        // showing. Its button reads mLoopTimeOutUrl when clicked.
        if (mExitDialog == null) {
            mExitDialog = new CommonDialog(getContext());
            mExitDialog.setTitle(mOrderFailTitle);
            mExitDialog.setContent(mOrderFailText);
            mExitDialog.setCancelable(false);
            mExitDialog.setViewButtonDividerLine(true);
            mExitDialog.setLeftButtonColor(getResources().getColor(R.color.color_title_important));
            mExitDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setCancelable(false);
            mExitDialog.setRightButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialogDismiss();
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_PAGE_FORWARD, mLoopTimeOutUrl));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }

    }

    private void dialogDismiss() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    private void checkBackTimeOut() {
        // timedOut is true only when the timer finished while the page was paused. The next
        // response after resuming forwards to the timeout URL after MSG_DELAY, unless the order is
        // paid.
        if (!mTimerHelper.isTimedOut()) return;
        if (mIsPageResume && mStatus != DPayConfirmView.Status.OrderPaySuccess) {
            Message message = mHandler.obtainMessage(MSG_PAGE_FORWARD, mLoopTimeOutUrl); // 查询订单
            mHandler.sendMessageDelayed(message,MSG_DELAY);
        }
    }

    private void confirmPayLoop() {
        // timesCount increments only when a poll is scheduled, so the next request carries the new
        // count.
        if (!mIsLoopStop ) {
            mHandler.sendEmptyMessageDelayed(MSG_PAY_CONFIRM, mLoopTime);
            timesCount++;
        }
    }

    @Override
    public void back() {
        onEnableBackPressed();
    }

    @Override
    public boolean onEnableBackPressed() { // 直接跳转订单详情页
        // Back always replaces this page with the order-detail URL built in initData. Returning
        // false is what the framework receives from this method.
        navigator.replace(mDefaultJumpUrl, null, null);
        return false;
    }

    private void onOrderDetailClick() {
        // Falls back to the default URL and stores it in the field, so later clicks reuse it.
        if (TextUtils.isEmpty(mOrderDetailUrl)) {
            mOrderDetailUrl = mDefaultJumpUrl;
        }
        navigator.replace(mOrderDetailUrl,null,null);
    }

    private void onNoNetClick() {
        // Reuses onResume to restart polling once the network is back.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            onResume();
        } else {
            ToastUtil.showNoNetTip(getContext());
        }
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_PAY_CONFIRM:
                // Checked again because stopPayConfirm may run after this message was queued.
                if (!mIsLoopStop) {
                    startPayConfirm();
                }
                break;
            case MSG_START_TIMER:
                mTimerHelper.startTimer(mLoopTotalTime);
                break;
            case MSG_CARD_PAY_SUCCESS:
                updateUI();
                mPayConfirmView.setStatus(DPayConfirmView.Status.CardPaySuccess);
                break;
            case MSG_CARD_RECHARGE_SUCCESS:
                updateUI();
                mPayConfirmView.setStatus(DPayConfirmView.Status.CardRechargeSuccess);
                break;
            case MSG_ORDER_PAY_SUCCESS:
                // The timer and polling stop before the success animation, so a timeout cannot
                // forward to a different page. The finish callback forwards to the success URL 2 s
                // after the view reports that it is done.
                mTimerHelper.cancelTimer();
                stopPayConfirm();
                updateUI();
                mPayConfirmView.setStatus(DPayConfirmView.Status.OrderPaySuccess);
                mPayConfirmView.setFinishCallback(new DPayConfirmView.FinishCallback() {
                    @Override
                    public void onFinished() {
                        Message message = mHandler.obtainMessage(MSG_PAGE_FORWARD, mOrderPaySuccessUrl);
                        mHandler.sendMessageDelayed(message,MSG_DELAY);
                    }
                });
                break;
            case MSG_PAGE_FORWARD:
                // A forward is dropped, not retried, if the page is paused or another page is on
                // top. msg.obj holds the URL read when the message was obtained.
                if (mIsPageResume) {
                    if (navigator.getTopPage() instanceof DMPayConfirmPage) {
                        String purl = (String) msg.obj;
                        navigator.replace(purl, null, null);
                    }
                }
                break;
            case MSG_FAIL_DIALOG_SHOW:
                showFailDialog();
                break;
            case MSG_TRANSLATION:
                loadConfirmView();
                break;
            default:
                break;
        }
    }

    private void updateUI() {
        updateBtnStyle(mOrderDetailBtnInfo);
        mPayConfirmView.setTips(mCardPayText,mCardRechargeText, mPayOrderText);
    }

    private void loadConfirmView() {
        mPayConfirmView.setVisibility(View.VISIBLE);

        // The container is first placed mTranslationY down by onLayout; sliding it up by
        // mTranslationY minus the bar height (585-150 = 435 in the earlier example) runs over 500
        // ms while the view fades in over 1000 ms.
        int translationY = mTranslationY - mBarHeight;

        ObjectAnimator loadFadeOut =
                ObjectAnimator.ofFloat(mPayConfirmContainer, "translationY", 0f, -translationY);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setInterpolator(new DecelerateInterpolator());
        animatorSet1.play(loadFadeOut);
        animatorSet1.setDuration(TRANSLATION_INTERVAL);
        animatorSet1.start();

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mPayConfirmView, "alpha",
                0f, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(fadeIn);
        animatorSet.setDuration(ALPHA_INTERVAL);
        animatorSet.start();
    }

    private void updateBtnStyle(OrderAfterPayBtnVO orderAfterPayBtnVO) {
        // Without button info, the button and tip stay hidden.
        if (orderAfterPayBtnVO == null) return;
        mOrderDetailBtn.setVisibility(View.VISIBLE);
        mLeftPageTip.setVisibility(View.VISIBLE);
        mLeftPageTip.setText(mLeftPageTipText);
        mOrderDetailBtn.setText(orderAfterPayBtnVO.btnText);
        // Text and background colours must be strings that Color.parseColor accepts, or it throws.
        mOrderDetailBtn.setTextColor(Color.parseColor(orderAfterPayBtnVO.btnTextColor));

        int color = Color.parseColor(orderAfterPayBtnVO.btnBackgroundColor);

        int radius = AndroidUtil.dp2px(getContext(),18);
        GradientDrawable background = new GradientDrawable();//创建drawable
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.parseColor("#00000000"));
        background.setCornerRadius(radius);
        // Normal state: transparent fill, 1 px border in the server colour, 18 dp corners; the
        // pressed state swaps the fill for light grey.
        background.setStroke(1,color);

        GradientDrawable pressedBackground = new GradientDrawable();
        pressedBackground.setShape(GradientDrawable.RECTANGLE);
        pressedBackground.setColor(Color.parseColor("#e5e5e5"));
        pressedBackground.setCornerRadius(radius);
        pressedBackground.setStroke(1,color);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable.addState(new int[]{}, background);

        mOrderDetailBtn.setBackground(stateListDrawable);
        mOrderDetailBtn.invalidate();

    }


    /**
     * Holds the page only weakly, so delayed messages don't keep it alive; messages arriving after
     * collection are ignored. The no-argument Handler constructor binds to the looper of the
     * thread that creates the page.
     */
    private static class PageHandler extends Handler{
        private final WeakReference<DMPayConfirmPage> pageRef;
        public PageHandler(DMPayConfirmPage page) {
            pageRef = new WeakReference<DMPayConfirmPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            DMPayConfirmPage payConfirmPage= pageRef.get();
            if (payConfirmPage != null) {
                payConfirmPage.handleMsg(msg);
            }
        }
    }

    /**
     * Enforces the overall polling deadline; the 1 s tick does nothing.
     */
    private class TimerHelper {
        private CountDownTimer timer;
        private boolean running = false;

        private boolean timedOut = false;

        public boolean isTimedOut() {
            return timedOut;
        }

        public void startTimer(long ttt) {
            // A second start while running is ignored, so later first-response paths cannot
            // restart the deadline.
            if (timer != null) {
                if (running) {
                    return;
                }
            }
            running = true;
            timer = new CountDownTimer(ttt, TIME_1S) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    running = false;
                    // If the page is showing when time runs out, it forwards at once. Otherwise it
                    // only sets timedOut for onResume and checkBackTimeOut.
                    if (mIsPageResume) {
                        timedOut = false; // 计时器结束，还停留在当前页面
                        Message message = mHandler.obtainMessage(MSG_PAGE_FORWARD, mLoopTimeOutUrl); // 查询订单页面
                        mHandler.sendMessage(message);
                    } else {
                        DMLog.d(TAG, "mBackTimeOut = " + timedOut);
                        timedOut = true;
                    }
                }
            };
            timer.start();
        }

        /**
         * The timer is cancelled only while running, and running is cleared either way, so a later
         * startTimer can begin a new countdown.
         */
        public void cancelTimer() {
            if (timer != null) {
                if (running) {
                    timer.cancel();
                }
            }
            running = false;
        }

    }

}
