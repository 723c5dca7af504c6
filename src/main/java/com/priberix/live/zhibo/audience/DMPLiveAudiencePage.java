/*
 * Audience-side live-stream page. When the page is navigated to, it fetches room data for
 * activityId. Depending on the returned status it shows a preview with a reminder toggle and joins
 * only the chat channel, starts playing the stream, or shows an end view. Room callbacks on this
 * page (anchor enter and exit, text messages, numbered custom messages, errors, room destroy)
 * update the chat list, the audience and like counters, the shopping bag, coupon dialogs and the
 * lottery. Lottery state is read from the LiveShoppingManager singleton; a countdown timer feeds
 * the floating badge and the draw dialog, and a 5-second re-fetch chain runs while a draw is in
 * progress. The isFront flag follows the show and hide hooks and gates dialogs, pause and resume
 * of playback, and deferred error dialogs; onPageDestroy releases timers, handlers, listeners and
 * room resources.
 */
package com.priberix.live.zhibo.audience;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.protocol.annotation.GAPageStyle;
import com.priberix.garouter.protocol.annotation.GAPageType;
import com.priberix.image.main.GAImageView;
import com.priberix.live.R;
import com.priberix.live.event.LiveAudienceEvent;
import com.priberix.live.event.LiveAudienceVoiceEvent;
import com.priberix.live.event.LiveCartEvent;
import com.priberix.live.event.LiveLotteryEvent;
import com.priberix.live.event.LiveShoppingBagEvent;
import com.priberix.live.liveroom.IMLVBLiveRoomListener;
import com.priberix.live.liveroom.MLVBLiveRoom;
import com.priberix.live.liveroom.MLVBLiveRoomImpl;
import com.priberix.live.liveroom.roomutil.bean.AnchorInfo;
import com.priberix.live.liveroom.roomutil.bean.AudienceInfo;
import com.priberix.live.zhibo.base.DMPLiveBasePage;
import com.priberix.live.zhibo.bean.CouponInfoDto;
import com.priberix.live.zhibo.bean.LiveRoomBean;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.dialog.CouponDrawDialog;
import com.priberix.live.zhibo.dialog.LotteryDrawDialog;
import com.priberix.live.zhibo.dialog.LotteryGetDialog;
import com.priberix.live.zhibo.dialog.LotteryPhysicalSubmitDialog;
import com.priberix.live.zhibo.dialog.LotteryUngetDialog;
import com.priberix.live.zhibo.global.ZhiboLiveStoreHelper;
import com.priberix.live.zhibo.module.LiveNetModule;
import com.priberix.live.zhibo.module.LiveRunService;
import com.priberix.live.zhibo.module.params.LiveRoomQuitParams;
import com.priberix.live.zhibo.msg.LiveChatEntity;
import com.priberix.live.zhibo.msg.LiveChatMsgListAdapter;
import com.priberix.live.zhibo.msg.LiveSimpleUserInfo;
import com.priberix.live.zhibo.utils.KeyboardUtil;
import com.priberix.live.zhibo.utils.LiveDateUtils;
import com.priberix.live.zhibo.utils.LiveShoppingManager;
import com.priberix.live.zhibo.utils.LiveUtils;
import com.priberix.live.zhibo.utils.NickNameUtils;
import com.priberix.live.zhibo.widget.DMTXCloudVideoView;
import com.priberix.live.zhibo.widget.LiveAnimateTextView;
import com.priberix.live.zhibo.widget.LiveSwipeAnimationController;
import com.priberix.live.zhibo.widget.WareListPopupView;
import com.priberix.live.zhibo.widget.bottom.LiveAudienceBottomView;
import com.priberix.live.zhibo.widget.drag.AttachViewGroup;
import com.priberix.live.zhibo.widget.input.LiveAudienceInputDialogV2;
import com.priberix.live.zhibo.widget.like.LiveHeartLayout;
import com.priberix.live.zhibo.widget.preview.LiveAudienceEndView;
import com.priberix.live.zhibo.widget.preview.LiveAudiencePreviewView;
import com.priberix.live.zhibo.widget.preview.LookOtherListener;
import com.priberix.live.zhibo.widget.recommand.IPushWareViewTask;
import com.priberix.live.zhibo.widget.recommand.PushWareViewTaskImpl;
import com.priberix.live.zhibo.widget.recommand.TaskCountDownTimer;
import com.priberix.live.zhibo.widget.title.LiveHeadInfoView;
import com.priberix.live.zhibo.widget.title.LiveTitleBarView;
import com.priberix.live.zhibo.widget.video.LiveVideoView;
import com.priberix.live.zhibo.widget.video.LiveVideoViewMgr;
import com.priberix.ui.dialog.CommonDialog;
import com.tencent.rtmp.TXLog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked with the router's unique page type. The class acts as its own room listener, bottom-bar
 * click handler, text-send listener and title-bar attention listener, so all of those callbacks
 * arrive on this one instance and share its fields.
 */
@GAPageStyle(getPageType = GAPageType.unique)
public class DMPLiveAudiencePage extends DMPLiveBasePage implements IMLVBLiveRoomListener,
        LiveAudienceBottomView.BottomClickInterface, LiveAudienceInputDialogV2.OnTextSendListener,
        LiveTitleBarView.AttentionClickListener {
    private static final String TAG = DMPLiveAudiencePage.class.getSimpleName();
    public static void enterV2(String liveCode) {
        String url = "app://DMPLiveAudiencePage?";
        url += "&activityId=" + liveCode;
        GANavigator.getInstance().forward(url);
    }
    // 视频容器
    private FrameLayout playViewContainerFrame;
    /**
     * Created in initView rather than inflated, and registered with ZhiboLiveStoreHelper until
     * onPageDestroy. Resume checks read its numeric isPlaying field (resume only when it equals
     * 1), while pause checks call its isPlaying() method.
     */
    private DMTXCloudVideoView anchor_video_view;
    private RelativeLayout anchor_rl_controllLayer;
    /**
     * Every touch on the root layout is passed to this controller, which animates the control
     * layer; initView installs the touch listener before assigning this field, which works because
     * the listener reads the field only when a touch arrives.
     */
    private LiveSwipeAnimationController mTCSwipeAnimationController;

    private GAImageView bgImg;
    private ImageView closeImg;
    // 预告布局
    private RelativeLayout previewContainRel;
    private LiveAudiencePreviewView previewView;
    // 播放结束
    private RelativeLayout errorContainRel;
    // 根布局
    private RelativeLayout audienceContainerRel;
    private RelativeLayout errorContainRelOuter;
    private CommonDialog errorDialog;
    /**
     * Set when an error dialog must be shown while the page is not in front, and also by doOnHide
     * when it hides a visible error dialog. doOnShow shows the dialog again and clears the flag.
     */
    private boolean isShowErrorDialog;

    // 互动状态布局
    private LiveTitleBarView titleView;
    private LiveTitleBarView titleView2;
    private LiveHeadInfoView mLiveHeadInfoView;

    private LiveHeartLayout heart_layout;
    private LiveAnimateTextView comeingTv;
    private ListView im_msg_listview;
    // 聊天列表
    private LiveChatMsgListAdapter mChatMsgListAdapter;
    private LiveAudienceBottomView bottomView;
    private AttachViewGroup vgLotteryFloat;
    private ImageView ivLotteryFloat;
    private TextView tvLotteryFloat;

    private LinearLayout pushWareContainLin;
    /**
     * The pushed-ware task and its 30-second timer are created lazily by addPushWareView and torn
     * down by cancelPushWareTaskTimer. The two fields are always cleared together.
     */
    private volatile TaskCountDownTimer mTaskCountDownTimer;
    private volatile IPushWareViewTask mPushWareViewTask;

    private RoomJoinBean mRoomJoinBean;
    /**
     * Set by exitRoom, so onPageDestroy skips a second exit once the back path, an error or the
     * end view has already left the room.
     */
    private boolean isDestoryResource = false;
    /**
     * Sent with every room, remind, shopping, lottery and coupon request made by this page;
     * nothing in this class assigns it.
     */
    protected String activityId;
    private WareListPopupView wareListPopupView;
    private View vMask;

    private LiveAudienceInputDialogV2 mInputTextMsgDialog;

    /**
     * Holds the lottery dialog opened most recently by refreshLottery(true). tickCounter forwards
     * counts to it only when it is a LotteryDrawDialog, and onPageDidHidden dismisses it if it is
     * showing.
     */
    private Dialog lotteryDialog;
    /**
     * True while a lottery re-fetch is scheduled. The re-fetch result checks it, so a response
     * that arrives after cancelLoopLottery is ignored.
     */
    private boolean lotteryHanding;
    private LotteryCounterTimer countDownTimer;

    /**
     * Countdown for the current lottery that reports whole seconds. The page is held through a
     * WeakReference, and callbacks do nothing once the page has been collected.
     */
    class LotteryCounterTimer extends CountDownTimer {
        private int secondsLeft = 0;
        private WeakReference<DMPLiveAudiencePage> tvReference;

        public LotteryCounterTimer(DMPLiveAudiencePage page, long millisInFuture) {
            // Ticks every 100 ms. Rounding to the nearest second then lands close to each second
            // boundary, so the label changes at most about 100 ms late.
            super(millisInFuture, 100);
            tvReference = new WeakReference<>(page);
            secondsLeft = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            float fSeconds = millisUntilFinished / 1000.0f;
            // Reports only when the rounded value changes. Because secondsLeft starts at 0, the
            // first tick always reports: at 59,950 ms it rounds to 60 and reports 60, further
            // ticks that still round to 60 are skipped, and 59,450 ms rounds to 59 and reports 59.
            if (Math.round(fSeconds) != secondsLeft) {
                secondsLeft = Math.round(fSeconds);
                DMPLiveAudiencePage page = tvReference.get();
                if (page != null) {
                    page.tickCounter(secondsLeft);
                }
            }
        }

        @Override
        public void onFinish() {
            DMPLiveAudiencePage page = tvReference.get();
            if (page != null) {
                LiveShoppingManager.getInstance().setLotteryDrawing();
                page.tickCounter(-1);
                page.startLoopLotteryIfNeed(true);
            }
        }

    }

    /**
     * Turns seconds into mm:ss for the floating badge and forwards the raw value to an open draw
     * dialog. For example, 125 gives minute 2 and second 5, shown as "02:05". A negative value
     * shows the drawing label only while the shared lottery is drawing; otherwise the badge text
     * is cleared.
     */
    private void tickCounter(long countDown) {
        if (lotteryDialog != null && lotteryDialog instanceof LotteryDrawDialog) {
            ((LotteryDrawDialog) lotteryDialog).showCounter(countDown);
        }
        if (countDown >= 0) {
            long minute = countDown / 60;
            long sec = countDown % 60;
            String time = String.format("%02d", minute) + ":" + String.format("%02d", sec);
            tvLotteryFloat.setText(time);
        } else {
            LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;
            String state = "";
            if (tempLottery != null && tempLottery.isDrawing()) {
                state = "开奖中";
            }
            tvLotteryFloat.setText(state);
        }
    }

    /**
     * Replaces any running countdown. The remaining time is the lottery end minus the current
     * time, so an end 90,000 ms ahead starts a 90-second timer. An end time already passed, or a
     * lottery that can no longer be drawn, shows the negative-count label instead of starting a
     * timer.
     */
    private void startCounter(final LotteryInfoDto tempLottery) {
        cancelCounter();
        long countDown = tempLottery.getEndTimeMs() - System.currentTimeMillis();
        if (countDown < 0 || !tempLottery.canDraw()) {
            tickCounter(-1);
            return;
        }
        countDownTimer = new LotteryCounterTimer(this, countDown);
        countDownTimer.start();
    }

    private void cancelCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the page. It is used only by the lottery re-fetch, which is why cancelLoopLottery can clear
     * all of its callbacks.
     */
    private Handler lotteryHander = new Handler();

    /**
     * Cancels any pending re-fetch, then schedules one fetch 5000 ms later if the shared lottery
     * is drawing. A result that is still drawing calls this method again, forming a chain. A
     * result that can be drawn or has been drawn opens the clicked view of the lottery if the page
     * is in front. Errors end the chain without any retry.
     */
    private void startLoopLotteryIfNeed(boolean isOnFinish) {
        cancelLoopLottery();
        final LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;
        if (tempLottery != null && tempLottery.isDrawing()) {
            lotteryHanding = true;

            lotteryHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the setting id captured when the fetch was scheduled, not whatever
                    // lottery is current when it runs.
                    loadLotteryInfo(tempLottery.liveLotterySettingId, new RequestListener<LotteryInfoDto>() {
                        @Override
                        public void onSuccess(LotteryInfoDto lotteryInfoDto) {
                            if (!lotteryHanding) {
                                return;
                            }
                            if (lotteryInfoDto.isDrawing()) {
                                startLoopLotteryIfNeed(isOnFinish);
                            } else if (lotteryInfoDto.canDraw() || lotteryInfoDto.drawed()) {
                                // A result that arrives while the page is hidden opens no dialog;
                                // the chain stops here.
                                if (!isFront) {
                                    return;
                                }
                                refreshLottery(true);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String message) {

                        }

                        @Override
                        public void onLoading() {

                        }
                    });
                }
            }, 5000);

        }
    }

    /**
     * Removes every pending callback on lotteryHander and clears the flag. A request already in
     * flight still completes, but its onSuccess returns early.
     */
    private void cancelLoopLottery() {
        lotteryHander.removeCallbacksAndMessages(null);
        lotteryHanding = false;
    }

    /**
     * Redraws the lottery UI from LiveShoppingManager.lotteryInfoDto. The floating badge is hidden
     * first. Nothing more happens when there is no lottery or drawedPreEqual() is true. With
     * byClicked set, a dialog for the current state replaces the previous one; without it, only
     * the floating badge and its countdown are updated.
     */
    private void refreshLottery(boolean byClicked) {
        vgLotteryFloat.setVisibility(View.GONE);
        if (LiveShoppingManager.getInstance().lotteryInfoDto != null) {
            if (LiveShoppingManager.getInstance().drawedPreEqual()) {
                return;
            }
            final LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;

            if (byClicked) {
                vgLotteryFloat.setVisibility(View.GONE);
                if (lotteryDialog != null) {
                    lotteryDialog.dismiss();
                }
                // While the lottery can still be drawn or is drawing, the draw dialog is shown in
                // its normal-coupon or physical-prize form. The countdown is restarted so each
                // tick feeds both this dialog and the badge.
                if (tempLottery.canDraw() || tempLottery.isDrawing()) {
                    LotteryDrawDialog drawDialog = new LotteryDrawDialog(getContext());
                    if (tempLottery.isNormalCoupon()) {
                        drawDialog.show(tempLottery);
                    } else if (tempLottery.isPhysicalCoupon()) {
                        drawDialog.showPhysical(tempLottery);
                    }
                    lotteryDialog = drawDialog;
                    startCounter(tempLottery);
                } else if (tempLottery.drawed()) {
                    if (tempLottery.win) {
                        LotteryGetDialog getDialog = new LotteryGetDialog(getContext());
                        if (tempLottery.isNormalCoupon()) {
                            getDialog.setGetOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showShopBag();
                                }
                            });
                            lotteryDialog = getDialog;
                            getDialog.show(tempLottery);
                        } else if (tempLottery.isPhysicalCoupon()) {
                            if (!tempLottery.isNeedPost()) {
                                lotteryDialog = getDialog;
                                getDialog.showPhysical(tempLottery);
                            } else {
                                // The address form is shown only while ViewUtil.activityIsLive
                                // reports the hosting activity alive; otherwise lotteryDialog
                                // keeps its earlier value.
                                if (ViewUtil.activityIsLive(mContext)) {
                                    final LotteryPhysicalSubmitDialog submitDialog = new LotteryPhysicalSubmitDialog(getContext());
                                    submitDialog.setSubmitInterface(new LotteryPhysicalSubmitDialog.SubmitInterface() {
                                        @Override
                                        public void onConfirmClick(String name, String phone, String address) {
                                            // Submits the name, phone and address with the lottery
                                            // setting id. The loading dialog shows from onLoading
                                            // until either outcome, and the form closes only on
                                            // success.
                                            LiveNetModule.LiveNetModuleHolder.instance.submitAddressInfo(tempLottery.liveLotterySettingId,
                                                    name, phone, address, new RequestListener<BasePo>() {
                                                        @Override
                                                        public void onLoading() {
                                                            showLoadingDialog();
                                                        }

                                                        @Override
                                                        public void onSuccess(BasePo basePo) {
                                                            dismissLoadingDialog();
                                                            submitDialog.dismiss();
                                                            // The server's result text is shown only when it is
                                                            // non-empty; an empty result closes the form
                                                            // silently.
                                                            if (basePo != null && !TextUtils.isEmpty(basePo.result)) {
                                                                ToastUtil.showNormalToast(mContext, basePo.result, Toast.LENGTH_SHORT);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String errorCode, String message) {
                                                            dismissLoadingDialog();
                                                            // Falls back to a generic retry message when the
                                                            // error carries no text.
                                                            ToastUtil.showNormalToast(mContext, TextUtils.isEmpty(message) ? "提交失败,请稍后重试" : message, Toast.LENGTH_SHORT);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                                    lotteryDialog = submitDialog;
                                    submitDialog.show(tempLottery);
                                }
                            }


                        }
                    } else {
                        LotteryUngetDialog ungetDialog = new LotteryUngetDialog(getContext());
                        ungetDialog.show(tempLottery);
                        lotteryDialog = ungetDialog;
                    }
                }
                // When the dialog closes, the non-clicked refresh runs again if the snapshot taken
                // at open time could still be drawn or was drawing. That brings back the floating
                // badge and its countdown.
                if (lotteryDialog != null) {
                    lotteryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (tempLottery.canDraw() || tempLottery.isDrawing()) {
                                refreshLottery(false);
                            }
                        }
                    });
                }

            } else {
                // Non-clicked view: a lottery that can be drawn shows the badge with a live
                // countdown, a drawing lottery shows the badge with the drawing label, and any
                // other state keeps the badge hidden.
                if (tempLottery.canDraw()) {
                    vgLotteryFloat.setVisibility(View.VISIBLE);
                    startCounter(tempLottery);
                } else if (tempLottery.isDrawing()) {
                    vgLotteryFloat.setVisibility(View.VISIBLE);
                    tickCounter(-1);
                } else {
                    vgLotteryFloat.setVisibility(View.GONE);
                }
                // Tapping the badge reopens the same lottery as a clicked refresh, which opens the
                // matching dialog.
                ivLotteryFloat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshLottery(true);
                    }
                });
            }
        }
    }

    private CouponDrawDialog couponDialog;
    private Context mContext;
    /**
     * Bound to the main looper, so notifyMsg changes the chat list on the UI thread whatever
     * thread the room callbacks use. onPageDestroy clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Backing list for the chat adapter. notifyMsg caps its size, and the list is only changed
     * from mHandler runnables.
     */
    private ArrayList<LiveChatEntity> mArrayListChatEntity = new ArrayList<>();

    private MLVBLiveRoom mLiveRoom;
    private boolean isFront;
    /**
     * Anchors currently shown, with no two entries sharing a userID, compared without case.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    private LiveVideoViewMgr mVideoViewMgr;
    /**
     * Starts at the server's userSum plus one to count this viewer. Join and quit messages then
     * adjust it, and it never drops below zero.
     */
    private long mCurrentAudienceCount;
    public DMPLiveAudiencePage(Context context) {
        super(context);
        mContext = context;
        DMLog.e(TAG,"LiveBaseAnchorPage()");
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        DMLog.e(TAG, "onPageInit()");
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoViewMgr = new LiveVideoViewMgr(mContext, null);
        mLiveRoom = MLVBLiveRoom.sharedInstance(mContext);
        initView();
        EventBus.getDefault().register(this);
        KeyboardUtil.getInstance().init(baseActivity);
        KeyboardUtil.getInstance().addOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // Keyboards up to 110 dp tall are ignored. Otherwise the chat list's bottom margin
                // becomes the keyboard height minus 100 dp. For example, at a density where 100 dp
                // is 300 px, an 800 px keyboard gives a 500 px margin.
                if (keyboardHeight > AndroidUtil.dp2px(getContext(), 110)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_msg_listview.getLayoutParams();
                    params.bottomMargin = keyboardHeight - AndroidUtil.dp2px(getContext(), 100);
                    im_msg_listview.setLayoutParams(params);
                }
            }

            @Override
            public void onKeyboardHide() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_msg_listview.getLayoutParams();
                // Restores the 10 dp margin, re-applying layout params only when the margin
                // differs, which avoids a needless relayout on repeated hide events.
                if (params.bottomMargin != AndroidUtil.dp2px(getContext(), 10)) {
                    params.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
                    im_msg_listview.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        loadRoomData();
    }

    /**
     * Requests the room snapshot for activityId. Success goes to processRoomInfoSuccess with the
     * bean, which may be null, and failure goes to processInfoError.
     */
    private void loadRoomData() {
        LiveNetModule.LiveNetModuleHolder.instance.getRoomDataFromServer(null, activityId, false, new RequestListener<RoomJoinBean>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(final RoomJoinBean roomJoinBean) {
                processRoomInfoSuccess(roomJoinBean);
            }

            @Override
            public void onError(String errorCode, String message) {
                processInfoError(errorCode, message);
            }
        });
    }

    /**
     * Leaves the room, hides the default background and reuses errorDialog as a non-cancellable
     * dialog whose single confirm button dismisses it and navigates back. The message falls back
     * to a network-error text when empty.
     */
    private void processInfoError(String errorCode, String message) {
        DMLog.e(TAG, errorCode + "  " + message);
        exitRoom(true);
        showDefaultPageBg(2);
        if (errorDialog == null) {
            errorDialog = new CommonDialog(mContext);
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(TextUtils.isEmpty(message) ? "网络异常,请稍后重试" : message);
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setViewButtonDividerLine(false);
        errorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        errorDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                backward();
            }
        });
        // Either condition is enough to show the dialog now: isFront covers the visible state, and
        // the navigator check covers this page being on top while isFront is still false.
        // Otherwise the dialog is deferred until doOnShow.
        boolean isTop = LiveUtils.isTopPage((BasePage)navigator.getTopPage(),DMPLiveAudiencePage.class);
        if (isFront || isTop) {
            errorDialog.show();
        } else {
            isShowErrorDialog = true;
        }
    }

    private long mHeartCount;
    /**
     * Stores the bean and fills the title and bottom bars, then branches on currentStatus: 1 is
     * preview, 2 is live playback, 3 is the end view. A null bean shows the same non-cancellable
     * error dialog and stops; any other status value changes only the counters and title.
     */
    private void processRoomInfoSuccess(RoomJoinBean roomJoinBean) {
        this.mRoomJoinBean = roomJoinBean;
        if (mRoomJoinBean == null) {
            DMLog.e(TAG, "返回数据为null,无法开始观看");
            if (errorDialog == null) {
                errorDialog = new CommonDialog(mContext);
            }
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog.setContent("网络异常,请稍后重试");
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setViewButtonDividerLine(false);
            errorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
            errorDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    backward();
                }
            });
            boolean isTop = LiveUtils.isTopPage((BasePage)navigator.getTopPage(),DMPLiveAudiencePage.class);
            if (isFront || isTop) {
                errorDialog.show();
            } else {
                isShowErrorDialog = true;
            }
            return;
        }
        bottomView.setProhibit(roomJoinBean.isProhibit());
        bottomView.setShareShow(!TextUtils.isEmpty(mRoomJoinBean.shareUrl));
        // 获取总的点赞数
        mHeartCount = mRoomJoinBean.thumbsUpTotal;
        // 人数提前假设了自己
        mCurrentAudienceCount = mRoomJoinBean.userSum + 1;
        if (mRoomJoinBean.liveRoom != null) {
            titleView.setHeadImg(mRoomJoinBean.liveRoom.liveRoomLogo);
            titleView.setName(mRoomJoinBean.liveRoom.liveRoomName);
            titleView.showAttentionState(mRoomJoinBean.liveRoom.follow);
            titleView.setOnAttentionClick(this);
        }
        titleView.setCount(mCurrentAudienceCount);
        bottomView.setFavorCount(mHeartCount);

        int currentStatus = mRoomJoinBean.currentStatus;
        // 预告
        if (currentStatus == 1) {
            // Preview mode hides the video, shows the mask and a freshly added preview view, and
            // joins only the chat channel so that messages, including the start-push command, can
            // arrive before playback.
            anchor_video_view.setVisibility(View.GONE);
            vMask.setVisibility(View.VISIBLE);
            previewContainRel.setVisibility(View.VISIBLE);
            previewContainRel.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            previewView = new LiveAudiencePreviewView(mContext);
            previewContainRel.addView(previewView);
            previewView.setNoticedStyle(mRoomJoinBean.remindStatus);
            previewView.setBeginNoticeListener(new LiveAudiencePreviewView.BeginNoticeListener() {
                @Override
                public void onBeginNoticeClick(final boolean isChecked) {
                    showLoadingDialog();
                    // Sends the reminder choice. The preview style and success toast change only
                    // after the server confirms; a failure leaves the previous style with a
                    // failure toast.
                    LiveNetModule.LiveNetModuleHolder.instance.roomRemind(activityId, isChecked ? LiveNetModule.REMIND.REMIND : LiveNetModule.REMIND.NO_REMIND, new RequestListener() {
                        @Override
                        public void onSuccess(Object o) {
                            ToastUtil.showNormalToast(mContext, isChecked ? "提醒成功" : "取消提醒成功",Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                            previewView.setNoticedStyle(isChecked);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUtil.showNormalToast(mContext, isChecked ? "提醒失败" : "取消提醒失败",Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onLoading() {

                        }
                    });
                    buryPoint("live_remind", "直播间开播提醒");
                }
            });
            // 直接进入IM
            ((MLVBLiveRoomImpl) mLiveRoom).audienceOnlyJoinIM(mRoomJoinBean,anchor_video_view, new EnterRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    DMLog.e(TAG, errInfo + " errCode:" + errCode);
                    showErrorAndQuit("当前未获取到直播，请您稍后重试。");
                }

                @Override
                public void onSuccess() {
                    // The listener is set only after the chat join succeeds, so no room callbacks
                    // reach this page earlier. Custom message "2" is the same command
                    // handleAudienceJoinMsg reacts to on other clients.
                    mLiveRoom.setListener(DMPLiveAudiencePage.this);
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                }
            });
            showDefaultPageBg(1);
            LiveRoomBean liveRoomBean = mRoomJoinBean.liveRoom;
            if (liveRoomBean != null) {
                previewView.showLogo(liveRoomBean.liveRoomLogo);
            }
            // startTime is formatted as month, day, hour and minute for the preview's start-time
            // line.
            previewView.setBrandName(mRoomJoinBean.liveActivityName).setTitle(mRoomJoinBean.desc).setTimeTips(LiveDateUtils.formatTime(mRoomJoinBean.startTime, "MM月dd日  HH:mm") + "  开始直播");
            // In preview, shopping and lottery data load at once; in live mode they load only
            // after startPlay succeeds.
            loadShoppingData();
        } else if (currentStatus == 2) {
            // 直播
            DMLog.e(TAG,"currentStatus == 2");
            // The shared startPlay path enters the room. Shopping data is loaded only on success;
            // on failure startPlay has already shown the error dialog, and this callback only
            // logs.
            startPlay(new EnterRoomCallback() {
                @Override
                public void onSuccess() {
                    DMLog.e(TAG, "startPlay() onSuccess()");
                    loadShoppingData();
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    DMLog.e(TAG, "startPlay() onError()");
                }
            });
        } else if (currentStatus == 3) {
            //结束界面
            showDefaultPageBg(2);
            showEndView();
        }
    }


    /**
     * Used for status 3, for forced exit (command 11) and for room destroy. It leaves the room and
     * hides every child of the root layout except errorContainRelOuter. It then shows only a close
     * icon in the second title bar, and adds a new end view whose buttons go home or go back.
     */
    private void showEndView() {
        exitRoom(true);
        for (int i = 0; i < audienceContainerRel.getChildCount(); i++) {
            View view = audienceContainerRel.getChildAt(i);
            if (view.getId() == R.id.errorContainRelOuter) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        titleView2.setOnlyShowCloseImg(R.mipmap.live_preview_close);
        titleView2.setCloseInterfaceV2(new LiveTitleBarView.CloseInterfaceV2() {
            @Override
            public void onShowHeadInfoView() {
            }

            @Override
            public void onClosePage() {
                onBackward();
            }
        });
        LiveAudienceEndView liveAudienceEndView = new LiveAudienceEndView(mContext);
        errorContainRel.addView(liveAudienceEndView);
        liveAudienceEndView.setLookOtherListener(new LookOtherListener() {
            @Override
            public void onLookOtherClick() {
                buryPoint("live_backhome", "直播间返回首页");
                // The home route carries its own navigation flags in the query.
                GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
            }

            @Override
            public void onCloseClick() {
                backward();
            }
        });
    }


    private void initView() {
        // Shows the default background, creates the reusable error dialog, sets up swipe handling
        // and the video view, wires the input dialog, the title bar and the chat adapter, and
        // seeds the bag count from the shared shopping manager.
        showDefaultPageBg(0);
        errorDialog = new CommonDialog(getContext());
        // 设置背景
        vgLotteryFloat.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // 滑动
        audienceContainerRel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });
        mTCSwipeAnimationController = new LiveSwipeAnimationController(mContext);
        mTCSwipeAnimationController.setAnimationView(anchor_rl_controllLayer);
        anchor_video_view = new DMTXCloudVideoView(mContext);
        playViewContainerFrame.addView(anchor_video_view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ZhiboLiveStoreHelper.getInstance().setCurrentCloudVideoView(anchor_video_view);
        // Log overlay margins for the video view: left, top, right, bottom.
        anchor_video_view.setLogMargin(10, 10, 45, 55);
        im_msg_listview.setVisibility(View.VISIBLE);
        // The 30 passed here matches the 30-character limit stated in the onHaveMax toast.
        mInputTextMsgDialog = new LiveAudienceInputDialogV2(mContext, 30, R.style.InputDialog);
        mInputTextMsgDialog.setOnTextSendListener(this);
        titleView.setCloseInterfaceV2(new LiveTitleBarView.CloseInterfaceV2() {
            @Override
            public void onShowHeadInfoView() {
                // The head info view is created once and reused. A follow change made inside it
                // goes through setTitleBarAttention, so the title bar and the bean stay in step.
                if (mLiveHeadInfoView == null) {
                    mLiveHeadInfoView = new LiveHeadInfoView(mContext);
                    mLiveHeadInfoView.setCloseHeadDialogInterface(new LiveHeadInfoView.CloseHeadInfoInterface() {
                        @Override
                        public void onCloseDialogClick() {
                            mLiveHeadInfoView.hide();
                        }

                        @Override
                        public void onHeadInfoViewAttention(boolean isAttention) {
                            setTitleBarAttention(isAttention);
                        }
                    });
                }
                // Passes the current audience and like counts as they stand at the moment it
                // opens.
                mLiveHeadInfoView.showMySelf(DMPLiveAudiencePage.this, DMPLiveAudiencePage.this, mRoomJoinBean,
                        mCurrentAudienceCount, mHeartCount);
                buryPoint("live_info", "直播间信息");
            }

            @Override
            public void onClosePage() {

            }
        });

        // The close icon uses the same back path as the hardware back key, so open popups are
        // closed first.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buryPoint("live_close", "直播间关闭");
                onBackward();
            }
        });
        mChatMsgListAdapter = new LiveChatMsgListAdapter(mContext, im_msg_listview, mArrayListChatEntity);
        im_msg_listview.setAdapter(mChatMsgListAdapter);
        bottomView.setCloseInterface(this);
        wareListPopupView = new WareListPopupView(getContext());
        // Seeds the bag badge from whatever count the shared manager already holds;
        // LiveShoppingBagEvent updates it later.
        refreshBagCount();
    }

    private void refreshWarePopup() {
        wareListPopupView.refreshUI();
    }

    private void refreshBagCount() {
        bottomView.setWareCount(LiveShoppingManager.getInstance().getShoppingBagCount());
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
    }

    /**
     * Requests the shopping bag for this activity. The lottery is loaded with no specific id. On
     * success the badge is refreshed and the re-fetch chain starts if a draw is in progress. On
     * error the badge is still refreshed from whatever the manager holds.
     */
    private void loadShoppingData() {
        LiveShoppingManager.getInstance().getShoppingBag(null,activityId, null,false);

        loadLotteryInfo(null, new RequestListener<LotteryInfoDto>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(LotteryInfoDto lotteryInfoDto) {
                refreshLottery(false);
                startLoopLotteryIfNeed(false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                refreshLottery(false);
            }
        });

    }

    /**
     * The id is null from loadShoppingData and a specific setting id from the re-fetch chain and
     * from lottery messages.
     */
    private void loadLotteryInfo(String lotteryId, RequestListener<LotteryInfoDto> listener) {
        LiveShoppingManager.getInstance().getLotteryInfo(null, activityId, lotteryId, listener);
    }

    public void onEventMainThread(LiveAudienceEvent event) {
        // If the player container has lost its child, the video view is detached from whatever
        // parent now holds it and put back at index 0. The second emptiness check guards the
        // addView itself.
        if (playViewContainerFrame != null && playViewContainerFrame.getChildCount() <= 0) {
            if (anchor_video_view != null) {
                View videoView = anchor_video_view;
                ViewParent parent = videoView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                if (playViewContainerFrame != null && playViewContainerFrame.getChildCount() <= 0) {
                    //添加view
                    playViewContainerFrame.addView(videoView, 0);
                }
            }
        }
        // 暂停播放
        if (event.type == 1) {
            if (mLiveRoom != null) {
                anchor_video_view.setPlaying(false);
                mLiveRoom.audiencePausePlay();
            }
        }
    }

    public void onEventMainThread(LiveAudienceVoiceEvent event) {
        if (event == null) {
            return;
        }
        if (event.isResume) {
            // Resume happens only when the view's isPlaying field equals 1, and pause only when
            // isPlaying() is true, so repeated events do not call the room twice.
            if (anchor_video_view.isPlaying == 1) {
                anchor_video_view.setPlaying(true);
                if (mLiveRoom != null) {
                    mLiveRoom.audienceResumePlay();
                }
            }
        } else {
            // 暂停
            if (anchor_video_view.isPlaying()) {
                anchor_video_view.setPlaying(false);
                if (mLiveRoom != null) {
                    mLiveRoom.audiencePausePlay();
                }
            }
        }
    }


    public void onEventMainThread(LiveShoppingBagEvent event) {
        // Updates the bag badge and the open popup list; the pushed-ware card appears only for
        // events that are not silent.
        refreshBagCount();
        refreshWarePopup();
        if (!event.silent) {
            addPushWareView();
        }
    }

    public void onEventMainThread(LiveCartEvent event) {
        if (event.type == LiveCartEvent.TYPE_ADD) {
            // The "added to cart" toast appears only while the page is in front and the bag popup
            // is not covering it; the popup list is refreshed either way.
            if (isFront && wareListPopupView.getVisibility() != View.VISIBLE) {
                ToastUtil.showSuccessToast(getContext(), "商品已添加到购物车", Toast.LENGTH_SHORT);
            }
        }
        wareListPopupView.notifyDataChanged();
    }

    public void onEventMainThread(LiveLotteryEvent event) {
        // Only action 2 is handled, and it acts on the manager's current lottery rather than on
        // data carried by the event.
        if (event.action == 2) {
            LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;
            if (tempLottery != null) {
                handleLotteryEvent(tempLottery);
            }
        }
    }

    /**
     * A comment-type lottery opens the input dialog. A like-type or comment-or-like lottery
     * performs a like exactly as a tap would, including the login check and throttling.
     */
    private void handleLotteryEvent(LotteryInfoDto tempLottery) {
        if (tempLottery == null) {
            return;
        }
        if (tempLottery.typeComment()) {
            showInputMsgDialog();
        } else if (tempLottery.typeFavor() || tempLottery.typeCommentOrFavor()) {
            onFavorCkick();
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.e(TAG, "onPageDidShown()");
        // While shown, the window resizes for the keyboard; onPageDidHidden switches back to pan
        // mode.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        doOnShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        DMLog.e(TAG, "onResume()");
        doOnShow();
    }

    /**
     * Runs from both onPageDidShown and onResume. A showing error dialog is dismissed first and
     * shown again only if it was deferred, so one show event does not stack two dialogs. Playback
     * resumes when the view's isPlaying field equals 1, and audio focus is requested.
     */
    private void doOnShow() {
        isFront = true;
        ViewUtil.requestDisallowAutoScroll(wareListPopupView.getLvWare());
        refreshWarePopup();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (isShowErrorDialog) {
            if (errorDialog != null) {
                errorDialog.show();
                isShowErrorDialog = false;
            }
        }
        if (anchor_video_view.isPlaying == 1) {
            anchor_video_view.setPlaying(true);
            mLiveRoom.audienceResumePlay();
        }
        processAudioFocus(true);
    }

    private AudioManager mAudioManager;
    /**
     * Requests music-stream focus with a null listener on show and gives it up on hide. The
     * AudioManager is fetched once, lazily, and any exception is printed and swallowed, so audio
     * focus problems never break the lifecycle.
     */
    private void processAudioFocus(boolean request) {
        if (request) {
            try {
                if (mAudioManager == null) {
                    mAudioManager = (AudioManager) baseActivity.getSystemService(Context.AUDIO_SERVICE);
                }
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        DMLog.e(TAG, "onPageDidHidden()");
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        doOnHide();
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        if (lotteryDialog != null && lotteryDialog.isShowing()) {
            lotteryDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DMLog.e(TAG, "onPause()");
        doOnHide();
        if (anchor_video_view.isPlaying()) {
            anchor_video_view.setPlaying(false);
            mLiveRoom.audiencePausePlay();
        }
    }

    /**
     * A visible error dialog is hidden and marked pending, so doOnShow restores it when the page
     * returns.
     */
    private void doOnHide() {
        isFront = false;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            isShowErrorDialog = true;
        }
    }

    /**
     * Does nothing when already playing. The room listener is set before entering so no callback
     * is missed. When entry succeeds while the page is hidden, playback pauses at once. Custom
     * message "2" announces the join in both cases. On failure the view is marked not playing and
     * the error dialog is raised before the caller's onError runs.
     */
    private void startPlay(final EnterRoomCallback enterRoomCallback) {
        if (anchor_video_view.isPlaying()) {
            return;
        }
        mLiveRoom.setListener(this);
        ((MLVBLiveRoomImpl) mLiveRoom).audienceEnterRoomV2(mRoomJoinBean, anchor_video_view, new EnterRoomCallback() {
            @Override
            public void onSuccess() {
                DMLog.e(TAG, "startPlay() onSuccess()");
                if (!isFront) {
                    anchor_video_view.setPlaying(false);
                    mLiveRoom.audiencePausePlay();
                } else {
                    anchor_video_view.setPlaying(true);
                }
                // 向后台请求im数据
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                if (enterRoomCallback != null) {
                    enterRoomCallback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                DMLog.e(TAG, "errCode: " + errCode + "  errInfo: " + errInfo);
                anchor_video_view.setPlaying(false);
                showErrorAndQuit("当前未获取到直播，请您稍后重试。");
                if (enterRoomCallback != null) {
                    enterRoomCallback.onError(errCode, errInfo);
                }
            }
        });
    }

    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        // Takes a video view from the manager for the anchor's userID; a null view ends the
        // handling. The anchor is recorded once per userID. The view shows loading until the
        // stream begins, and a playback error is handled as if the anchor had left.
        if (pusherInfo != null && pusherInfo.userID != null) {
            final LiveVideoView video = mVideoViewMgr.applyVideoView(pusherInfo.userID);
            if (video == null) {
                return;
            }

            if (mPusherList != null) {
                boolean isExist = false;
                for (AnchorInfo item : mPusherList) {
                    if (pusherInfo.userID.equalsIgnoreCase(item.userID)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mPusherList.add(pusherInfo);
                }
            }
            video.startLoading();
            mLiveRoom.startRemoteView(pusherInfo, video.videoView, new PlayCallback() {
                @Override
                public void onBegin() {
                    video.stopLoading(false);
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    video.stopLoading(false);
                    onDoAnchorExit(pusherInfo);
                }

                @Override
                public void onEvent(int event, Bundle param) {
                }
            });
        }
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        onDoAnchorExit(anchorInfo);
    }

    private void onDoAnchorExit(final AnchorInfo pusherInfo) {
        // Removes the first entry with a matching userID and then breaks. Continuing a for-each
        // loop after removing from the list would throw ConcurrentModificationException. The
        // remote view is then stopped and its video view returned to the manager.
        if (mPusherList != null) {
            for (AnchorInfo item : mPusherList) {
                if (pusherInfo.userID.equalsIgnoreCase(item.userID)) {
                    mPusherList.remove(item);
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(mContext, "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRecvRoomTextMsg(String roomID, final String userID, final String nickName, final String headPic, final String textMsg) {
        LiveSimpleUserInfo userInfo = new LiveSimpleUserInfo(userID, nickName, headPic);
        handleTextMsg(userInfo, textMsg);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, final String userID, final String nickName, final String headPic, String cmd, String message) {
        LiveSimpleUserInfo userInfo = new LiveSimpleUserInfo(userID, nickName, headPic);
        int cmdType = -1024;
        try {
            cmdType = Integer.valueOf(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.e(TAG,"后台推送过来的消息的cmd类型异常");
        }
        switch (cmdType) {
            case 1:
                handleTextMsg(userInfo, message);
                break;
            case 2:
                handleAudienceJoinMsg(userInfo);
                break;
            case 3:
                handleAudienceQuitMsg(userInfo);
                break;
            case 4:
                handlePraiseMsg(userInfo);
                break;
            case 5:
                handleDanmuMsg(userInfo, message);
                break;
            case 6:
                handleStartPushMsg(message);
                break;
            case 7:
                // action stays null for an empty message and becomes "" when the JSON has no such
                // key or fails to parse. The value is passed on as the bag request parameter.
                String action = null;
                if (!TextUtils.isEmpty(message)) {
                    action = "";
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        action = jsonObject.optString("action", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handleUpudateRecommandMsg(action);
                break;
            case 8:
            case 14:
                // The message body carries the lottery setting id as JSON. A parse failure passes
                // "", which handleChouJiangMsg ignores.
                if (!TextUtils.isEmpty(message)) {
                    String id = "";
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        id = jsonObject.optString("liveLotterySettingId", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handleChouJiangMsg(id);
                } else {
                    DMLog.e(TAG, "liveLotterySettingId是null");
                }
                break;
            case 9:
                if (!TextUtils.isEmpty(message)) {
                    String id = "";
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        id = jsonObject.optString("taskId", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A parse failure passes an empty taskId, which handleCouponMsg ignores.
                    handleCouponMsg(id);
                } else {
                    DMLog.e(TAG, "taskId是null");
                }
                break;
            case 11:
                handForceExitTips(message);
                break;
            case 12:
                // Muting closes the input dialog and its keyboard before disabling the bottom
                // input. The bean is updated as well, so views that read it later see the muted
                // state.
                mInputTextMsgDialog.dismiss();
                mInputTextMsgDialog.hideSoft();
                bottomView.setProhibit(true);
                if (mRoomJoinBean != null) {
                    mRoomJoinBean.setProhibit(true);
                }
                break;
            case 13:
                bottomView.setProhibit(false);
                if (mRoomJoinBean != null) {
                    mRoomJoinBean.setProhibit(false);
                }
                break;
        }
    }

    private void handForceExitTips(String message) {
        showEndView();
    }

    /**
     * Switches from preview to live. The background and preview are hidden, the pull URL from the
     * message is stored in the bean before startPlay reads it, and playback starts with no
     * callback. mRoomJoinBean must already be set.
     */
    private void handleStartPushMsg(String message) {
        showDefaultPageBg(2);
        previewContainRel.setVisibility(View.GONE);
        vMask.setVisibility(View.GONE);
        mRoomJoinBean.pullUrl = message;
        startPlay(null);
    }

    private void handleUpudateRecommandMsg(String message) {
        LiveShoppingManager.getInstance().getShoppingBag(null, activityId, message, false);
    }

    /**
     * Ignored while hidden or when the id is empty. The re-fetch chain is stopped and the
     * announced lottery is fetched, and if the page is still in front the clicked refresh opens
     * the matching dialog. That refresh reads LiveShoppingManager.lotteryInfoDto, not the returned
     * object.
     */
    private void handleChouJiangMsg(String lotteryId) {
        if (!isFront) {
            return;
        }
        if (TextUtils.isEmpty(lotteryId)) {
            return;
        }
        cancelLoopLottery();
        loadLotteryInfo(lotteryId, new RequestListener<LotteryInfoDto>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(LotteryInfoDto lotteryInfoDto) {
                if (!isFront) {
                    return;
                }
                if (lotteryInfoDto != null) {
                    refreshLottery(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Ignored while hidden or when taskId is empty. After the fetch, and only if still in front,
     * any showing coupon dialog is replaced by a new one for the returned coupon.
     */
    private void handleCouponMsg(String taskId) {
        if (!isFront) {
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        LiveShoppingManager.getInstance().getCouponInfo(null, activityId, taskId, new RequestListener<CouponInfoDto>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(CouponInfoDto couponInfoDto) {
                if (!isFront) {
                    return;
                }
                if (couponInfoDto != null) {
                    if (couponDialog != null && couponDialog.isShowing()) {
                        couponDialog.dismiss();
                    }
                    couponDialog = new CouponDrawDialog(getContext());
                    couponDialog.show(couponInfoDto);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onRoomDestroy(String roomID) {
        boolean isTop = LiveUtils.isTopPage((BasePage)navigator.getTopPage(),DMPLiveAudiencePage.class);
        if (isFront || isTop) {
            showEndView();
            ToastUtil.showNormalToast(mContext, "直播已结束",Toast.LENGTH_SHORT);
        } else {
            showEndView();
            ToastUtil.showNormalToast(mContext, "直播已结束",Toast.LENGTH_SHORT);
            LiveRunService.getInstance().onCloseLiveVideo(false);
        }
    }

    @Override
    public void audienceBeginPlay() {
    }
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        DMLog.e(TAG, "ErrorCode: " + errorCode + "  errorMessage: " + errorMessage);
        BasePage topPage = (BasePage) navigator.getTopPage();
        String pageAudienceName = DMPLiveAudiencePage.class.getSimpleName();
        if (isFront || (topPage != null && pageAudienceName.equals(topPage.getPageName()))) {
            if (errorCode == -7) {
                exitRoom(true);
                LiveUtils.showKickOut(mContext, this);
            } else {
                showErrorAndQuit("当前未获取到直播，请您稍后重试。");
            }
        } else {
            showErrorAndQuit("当前未获取到直播，请您稍后重试。");
            ToastUtil.showNormalToast(mContext, "当前未获取到直播，请您稍后重试。",Toast.LENGTH_SHORT);
            LiveRunService.getInstance().onCloseLiveVideo(false);
        }
    }


    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String content) {
        DMLog.d(TAG, content);
    }

    // 观众加入
    public void handleAudienceJoinMsg(LiveSimpleUserInfo userInfo) {
        mCurrentAudienceCount++;
        titleView.setCount(mCurrentAudienceCount);
        if (comeingTv == null || userInfo == null) {
            return;
        }
        String userName = userInfo.nickname;
        String userWords = TextUtils.isEmpty(userName) ? userInfo.userid : userName;
        comeingTv.appearAnimate(userWords);
    }

    // 观众退出
    public void handleAudienceQuitMsg(LiveSimpleUserInfo userInfo) {
        // The counter never drops below zero; extra quit messages are only logged.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--;
        } else {
            DMLog.d(TAG, "接受多次退出请求，目前人数为负数");
        }
        titleView.setCount(mCurrentAudienceCount);
    }

    // 点赞数
    public void handlePraiseMsg(LiveSimpleUserInfo userInfo) {
        // Likes from others raise the counter and float a heart without playing the bottom button
        // animation.
        mHeartCount++;
        bottomView.setFavorCount(mHeartCount);
        addFavorAnima(false);
    }

     // 弹幕
    public void handleDanmuMsg(LiveSimpleUserInfo userInfo, String text) {
        // Danmu text is shown exactly like normal chat text.
        handleTextMsg(userInfo, text);
    }

    public void handleTextMsg(LiveSimpleUserInfo userInfo, String text) {
        // Messages become plain chat entries of type 0, with the sender shown by nickname or user
        // id.
        LiveChatEntity entity = new LiveChatEntity();
        entity.setSenderName(TextUtils.isEmpty(userInfo.nickname) ? userInfo.userid : userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }


    /**
     * Once the list holds more than 1000 entries, the oldest are dropped until 900 remain, and
     * then the new entry is added. For example, at 1001 entries, 101 are removed and the add
     * leaves 901.
     */
    private void notifyMsg(final LiveChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Leaves the room, then configures the shared error dialog with the given message and a
     * confirm button that navigates back. It is shown now or deferred by the same front-or-top
     * rule as processInfoError.
     */
    private void showErrorAndQuit(String msg) {
        exitRoom(true);
        if (errorDialog == null) {
            errorDialog = new CommonDialog(mContext);
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(msg);
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setViewButtonDividerLine(false);
        errorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        errorDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                backward();
            }
        });
        boolean isTop = LiveUtils.isTopPage((BasePage)navigator.getTopPage(),DMPLiveAudiencePage.class);
        if (isFront || isTop) {
            errorDialog.show();
        } else {
            isShowErrorDialog = true;
        }
    }

    // =============================== 底部响应事件
    @Override
    public void onInputMessageClick() {
        // Requires loaded room data and either no room or a logged-in room user; otherwise a toast
        // asks the viewer to wait for setup.
        if (mRoomJoinBean != null) {
            if (mLiveRoom == null || ((MLVBLiveRoomImpl) mLiveRoom).isLoginUser()) {
                showInputMsgDialog();
                buryPoint("live_textbox", "直播间输入框");
                return;
            }
        }
        ToastUtil.showNormalToast(mContext, "请等待初始化完成再发送呦",Toast.LENGTH_SHORT);
    }

    private void showInputMsgDialog() {
        // Stretches the input dialog to the full display width and asks for the soft keyboard
        // before showing it.
        Display defaultDisplay = baseActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mInputTextMsgDialog.getWindow().getAttributes();
        params.width = defaultDisplay.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(params);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(final String msg) {
        if (mLiveRoom != null && !((MLVBLiveRoomImpl) mLiveRoom).isLoginUser()) {
            ToastUtil.showNormalToast(mContext, "请等待初始化完成再发送呦",Toast.LENGTH_SHORT);
            return;
        }
        if (msg.length() == 0) {
            return;
        }
        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(mContext, "输入内容过长", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        //插入自己消息列表
        LiveChatEntity entity = new LiveChatEntity();
        entity.setSenderName(NickNameUtils.getAudienceNickName(mRoomJoinBean));
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);

        mLiveRoom.sendRoomTextMsg(msg, new SendRoomTextMsgCallback() {

            @Override
            public void onError(int errCode, String errInfo) {
                DMLog.d(TAG, "sendRoomTextMsg error:");
                handleMySelfCommentCallback(false);
            }

            @Override
            public void onSuccess() {
                DMLog.d(TAG, "sendRoomTextMsg success:");
                handleMySelfCommentCallback(true);
            }
        });
        buryPoint("live_textbox_send", "发送直播间输入框内容");
    }

    @Override
    public void onHaveMax() {
        // Called when the input reaches the dialog's length limit.
        ToastUtil.showNormalToast(mContext, "不能超过30个字噢~",Toast.LENGTH_SHORT);
    }

    @Override
    public void onShopBagClick() {
        buryPoint("live_bag", "直播间购物袋");
        if (!LiveShoppingManager.getInstance().hasShoppingInfo()) {
            return;
        }
        showShopBag();
    }

    private void showShopBag() {
        // Detaches the popup from any previous parent before adding it to this page full-size, so
        // repeated opens never add it twice.
        if (wareListPopupView.getParent() != null) {
            ((ViewGroup) wareListPopupView.getParent()).removeView(wareListPopupView);
        }
        addView(wareListPopupView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        wareListPopupView.show(this, null, activityId);
    }

    @Override
    public void onShareClick() {
        buryPoint("live_share", "直播间分享");
        // The share URL is forwarded through the router as a route.
        if (mRoomJoinBean != null && !TextUtils.isEmpty(mRoomJoinBean.shareUrl)) {
            GANavigator.getInstance().forward(mRoomJoinBean.shareUrl);
        } else {
            DMLog.e(TAG, "数据异常不能分享");
        }
    }

    @Override
    public void onFavorCkick() {
        buryPoint("live_like", "直播间点赞");
        if (!((MLVBLiveRoomImpl) mLiveRoom).isLoginUser()) {
            ToastUtil.showNormalToast(mContext, "请等待初始化完成再点赞呦",Toast.LENGTH_SHORT);
            return;
        }
        addFavorAnima(true);
        // 记录点击次数
        if (mLikeFrequeControl == null) {
            mLikeFrequeControl = new LiveFrequeControl();
            mLikeFrequeControl.init(10, 1);
        }
        if (mLikeFrequeControl.canTrigger()) {
            // 点赞发送
            mHeartCount++;
            bottomView.setFavorCount(mHeartCount);
            mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", new SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    handleMySelfFavorCallback(false);
                }

                @Override
                public void onSuccess() {
                    handleMySelfFavorCallback(true);
                }
            });
        }
    }

    private void handleMySelfCommentCallback(boolean success) {
        // Counts only successful sends during a lottery that can be drawn and accepts comments.
        // The join flag is set, and the toast shown, once per lottery as tracked by the manager.
        if (!success) {
            return;
        }

        LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;
        if (tempLottery != null && tempLottery.canDraw()) {
            if (!(tempLottery.typeComment() || tempLottery.typeCommentOrFavor())) {
                return;
            }
            if (!LiveShoppingManager.getInstance().hasJoin()) {
                LiveShoppingManager.getInstance().setHasJoin(true);
                ToastUtil.showNormalToast(getContext(), "评论+1，成功参与抽奖",Toast.LENGTH_SHORT);
            }
        }
    }

    private void handleMySelfFavorCallback(boolean success) {
        // Same rule as for comments, but for lotteries that accept likes.
        if (!success) {
            return;
        }
        LotteryInfoDto tempLottery = LiveShoppingManager.getInstance().lotteryInfoDto;
        if (tempLottery != null && tempLottery.canDraw()) {
            if (!(tempLottery.typeFavor() || tempLottery.typeCommentOrFavor())) {
                return;
            }
            if (!LiveShoppingManager.getInstance().hasJoin()) {
                LiveShoppingManager.getInstance().setHasJoin(true);
                ToastUtil.showNormalToast(getContext(), "点赞+1，成功参与抽奖",Toast.LENGTH_SHORT);
            }
        }
    }

    private void addFavorAnima(boolean isClick) {
        // Plays the bottom button animation only for this viewer's taps; incoming likes just float
        // a heart.
        if (heart_layout != null) {
            if (isClick) {
                bottomView.playAnimation();
            }
            heart_layout.addFavor();
        }
    }
    private LiveFrequeControl mLikeFrequeControl;

    @Override
    public View getActionBarView() {
        return null;
    }

    private void showDefaultPageBg(int type) {
        // Type 0 shows the full-opacity default image, type 1 shows the preview image at alpha 200
        // over a preview color, and type 2 hides the background. Type 1 needs mRoomJoinBean to be
        // set.
        if (type == 0) {
            bgImg.setVisibility(View.VISIBLE);
            bgImg.setAlpha(255);
            bgImg.setBackground(mContext.getResources().getDrawable(R.mipmap.live_preview_bg));
        } else if (type == 1) {
            bgImg.setVisibility(View.VISIBLE);
            bgImg.setBackgroundColor(mContext.getResources().getColor(R.color.live_audience_preview_bg));
            bgImg.setAlpha(200);
            bgImg.setNormalImageUrl(mRoomJoinBean.previewImgUrl);
        } else if (type == 2) {
            bgImg.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean onEnableBackPressed() {
        onBackward();
        return false;
    }

    private void onBackward() {
        // An open bag popup or head info view that handles the back press consumes it. Otherwise a
        // quit request is sent without waiting for a reply, the room is left and the page
        // navigates back.
        if (wareListPopupView != null && wareListPopupView.getVisibility() == View.VISIBLE && wareListPopupView.backPressed()) {
            return;
        }
        if (mLiveHeadInfoView != null && mLiveHeadInfoView.getVisibility() == View.VISIBLE && mLiveHeadInfoView.backPressed()) {
            return;
        }
        LiveNetModule.LiveNetModuleHolder.instance.quitRoomDataFromServer(null, activityId, false, null);
        exitRoom(true);
        backward();
    }

    private void exitRoom(boolean areCancelCounter) {
        // A true argument stops playback and leaves the room. The resources flag and the release
        // of audio focus happen either way.
        if (areCancelCounter) {
            stopPlay();
        }
        isDestoryResource = true;
        processAudioFocus(false);
    }

    private void stopPlay() {
        // Custom message "3" (the command handleAudienceQuitMsg reacts to) is sent before leaving.
        // The listener is cleared afterwards, so callbacks that arrive after the exit no longer
        // reach this page.
        if (anchor_video_view != null && anchor_video_view.isPlaying()) {
            anchor_video_view.setPlaying(false);
        }
        if (mLiveRoom != null) {
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new LiveRoomQuitParams(null, activityId, false), new ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }
            });
            mLiveRoom.setListener(null);
        }
    }

    @Override
    public void onAttention(boolean isAttention) {
        // Only a tap made while isAttention is false sends a request, and it is always a follow.
        // Success marks the room as followed; failure shows a toast and sets the not-followed
        // state.
        if (mRoomJoinBean == null || mRoomJoinBean.liveRoom == null) {
            return;
        }
        if (isAttention) {
            return;
        }
        LiveNetModule.LiveNetModuleHolder.instance.attentionLiveRoom(mRoomJoinBean.liveRoom.liveRoomId, LiveNetModule.ATTENTION.ATTENTION, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                ToastUtil.showNormalToast(mContext, "关注成功",Toast.LENGTH_SHORT);
                setTitleBarAttention(true);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUtil.showNormalToast(mContext, "关注失败,请稍后重试",Toast.LENGTH_SHORT);
                setTitleBarAttention(false);
            }
        });
    }

    private void setTitleBarAttention(boolean isAttention) {
        // Keeps the bean's follow value (1 or 0) in step with the title bar, so the head info view
        // opens with the current state.
        titleView.showAttentionState(isAttention);
        if (mRoomJoinBean != null && mRoomJoinBean.liveRoom != null) {
            mRoomJoinBean.liveRoom.follow = isAttention ? 1 : 0;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Leaves the room unless that already happened, then unregisters events, stops animations,
        // timers, the re-fetch chain, dialogs and handler callbacks, recycles video views, clears
        // the shared shopping manager and unregisters the video view and the keyboard listener.
        if (!isDestoryResource) {
            exitRoom(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (comeingTv != null) {
            comeingTv.cancelAnimate();
        }
        dismissLoadingDialog();
        cancelCounter();
        cancelPushWareTaskTimer();
        cancelLoopLottery();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (mLiveHeadInfoView != null) {
            mLiveHeadInfoView.hide();
        }
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
        }
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView();
            mVideoViewMgr = null;
        }
        bottomView.cancelAnimation();
        mHandler.removeCallbacksAndMessages(null);
        LiveShoppingManager.getInstance().clear();
        ZhiboLiveStoreHelper.getInstance().setCurrentCloudVideoView(null);
        // 取消键盘监听
        KeyboardUtil.getInstance().removeOnKeyboardChangeListener();
    }

    private void cancelPushWareTaskTimer() {
        // Destroys the task before cancelling the timer, then clears both fields so the next
        // pushed ware builds them again.
        if (mPushWareViewTask != null) {
            mPushWareViewTask.destory();
        }
        if (mTaskCountDownTimer != null) {
            mTaskCountDownTimer.cancel();
            mTaskCountDownTimer = null;
        }
        mPushWareViewTask = null;
    }

    private void addPushWareView() {
        // Acts only when the shared bag carries a popSku. The task and its 30-second,
        // one-second-tick timer are created once, and the task is bound to the container only when
        // the timer is first made. Each call then cancels and redisplays, restarting the 30
        // seconds for the new ware.
        if (LiveShoppingManager.getInstance().shoppingBagDto != null &&
                LiveShoppingManager.getInstance().shoppingBagDto.popSku != null) {
            if (mPushWareViewTask == null) {
                mPushWareViewTask = new PushWareViewTaskImpl();
            }
            if (mTaskCountDownTimer == null) {
                // 设定最长停留30秒
                mTaskCountDownTimer = new TaskCountDownTimer(mPushWareViewTask, 30 * 1000, 1000);
                mPushWareViewTask.setValue(mContext, this, pushWareContainLin);
            }
            mTaskCountDownTimer.cancel();
            mTaskCountDownTimer.display();
        }
    }
}
