/*
 * Runs the broadcaster's side of a live room. It gates on camera, audio and storage permissions,
 * then starts a local camera preview and fetches the room's RoomJoinBean from the server. By the
 * returned host status it either joins only the chat group behind a countdown, publishes at once,
 * or shows an end or error dialog. Publishing goes through the inherited mLiveRoom, and its
 * success sets isCreateRoomSuccess, which gates pausing and resuming the pusher, the exit
 * confirmation and message input. Both page show/hide and resume/pause callbacks go through
 * doOnShow and doOnHide, which keep isFront for dialog display. Remote co-anchors are kept in
 * mPusherList, each paired with a view from LiveVideoViewMgr.
 */
package com.priberix.live.zhibo.anchor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.live.R;
import com.priberix.live.beauty.BeautyPanel;
import com.priberix.live.beauty.BeautyParams;
import com.priberix.live.liveroom.IMLVBLiveRoomListener;
import com.priberix.live.liveroom.MLVBLiveRoomImpl;
import com.priberix.live.liveroom.roomutil.bean.AnchorInfo;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.module.LiveNetModule;
import com.priberix.live.zhibo.module.params.LiveRoomQuitParams;
import com.priberix.live.zhibo.msg.LiveChatMsgListAdapter;
import com.priberix.live.zhibo.msg.LiveSimpleUserInfo;
import com.priberix.live.zhibo.music.LiveAudioControl;
import com.priberix.live.zhibo.utils.KeyboardUtil;
import com.priberix.live.zhibo.utils.LiveDateUtils;
import com.priberix.live.zhibo.utils.LiveUtils;
import com.priberix.live.zhibo.utils.NickNameUtils;
import com.priberix.live.zhibo.widget.LiveAnimateTextView;
import com.priberix.live.zhibo.widget.LiveSwipeAnimationController;
import com.priberix.live.zhibo.widget.LiveTopCountdownTimeView;
import com.priberix.live.zhibo.widget.beauty.LiveRoomBeautyKit;
import com.priberix.live.zhibo.widget.input.LiveAnchorInputDialog;
import com.priberix.live.zhibo.widget.like.LiveHeartLayout;
import com.priberix.live.zhibo.widget.video.LiveVideoView;
import com.priberix.live.zhibo.widget.video.LiveVideoViewMgr;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 直播主播端入口
 */
public class DMPLiveAnchorPage extends DMPLiveBaseAnchorPage {

    /**
     * Log tag used for every DMLog line in this page.
     */
    private static final String TAG = DMPLiveAnchorPage.class.getSimpleName();


    /**
     * Torch state as last confirmed by the live room; openFlash flips it only when enableTorch
     * reports success, so it stays in step with the camera.
     */
    private boolean mFlashOn;

    private GAImageView anchor_iv_head_icon;// 主播头像
    private TextView anchor_tv_member_counts;// 成员个数
    /**
     * Faded in and out in a loop by startRecordAnimation once publishing succeeds, and stopped on
     * error or destroy.
     */
    private ImageView anchor_iv_record_ball;// 直播中标识
    /**
     * Starts at 00:00:00 in initView; onBroadcasterTimeUpdate rewrites it unless the control layer
     * is being swiped.
     */
    private TextView anchor_tv_broadcasting_time;// 直播的时间

    // 直播状态
    private boolean isCreateRoomSuccess;
    /**
     * Together with isCreateRoomSuccess, this records how far room setup got. This flag is set
     * once the chat group is joined (onlyJoinIM, or createRoom which also publishes).
     * isCreateRoomSuccess is set only once the stream is publishing. messageInput needs at least
     * one of them.
     */
    private boolean isCreateIMRoomSuccess;

    /**
     * Given the live room as its pusher in initView; onPageDestroy uninitialises it and sets it to
     * null, which is why the touch and music handlers check for null first.
     */
    private LiveAudioControl anchor_audio_control;
    /**
     * Its background is swapped between the on and off flash drawables by openFlash.
     */
    private Button anchor_btn_flash;

    /**
     * Receives a LiveRoomBeautyKit proxy in initView and is shown or hidden by openBeauty.
     */
    private BeautyPanel beauty_panel;

    /**
     * Local camera preview surface handed to startLocalPreview in openCameraPreView.
     */
    private TXCloudVideoView anchor_video_view;
    /**
     * Hidden together with the audio control by audioClose.
     */
    private LinearLayout anchor_ll_audio_plugin;


    /**
     * Its running animation is cancelled in onPageDestroy.
     */
    private LiveAnimateTextView comeingTv;
    /**
     * Gets one added favour per praise message in handlePraiseMsg.
     */
    private LiveHeartLayout heart_layout;
    /**
     * Counts down to the start for status 1, counts up the lateness for status 2, and fires a
     * start callback that begins publishing.
     */
    private LiveTopCountdownTimeView topCountDownView; //准备开始倒计时
    /**
     * Touches on the root layout are forwarded to the swipe controller, which slides
     * anchor_rl_controllLayer.
     */
    protected RelativeLayout rl_root;
    protected RelativeLayout anchor_rl_controllLayer;
    /**
     * Hands out one LiveVideoView per remote user id and takes it back on exit; it is set to null
     * in onPageDestroy.
     */
    private LiveVideoViewMgr mPlayerVideoViewList;
    /**
     * Room activity id sent with the room-data, live-status, exit and quit requests; enterV2
     * places it in the route's activityId parameter.
     */
    protected
    String activityId;

    /**
     * Remote anchors currently on screen, with at most one entry per userID compared
     * case-insensitively; filled by onAnchorEnter and emptied by onDoAnchorExit.
     */
    private List<AnchorInfo> mPusherList;


    private boolean mPendingRequest;
    /**
     * Chat message list whose bottom margin follows the soft keyboard through the listener set in
     * onPageInit.
     */
    protected ListView im_msg_listview;
    /**
     * Text entry dialog for chat; this page is registered as its send listener in initView.
     */
    protected LiveAnchorInputDialog mInputTextMsgDialog;
    /**
     * Kept so stopRecordAnimation can cancel the infinite blink started in startRecordAnimation.
     */
    private ObjectAnimator mObjAnim;

    /**
     * Both setup flags start false, so doOnShow and doOnHide leave the pusher alone and
     * messageInput refuses until a room callback succeeds.
     */
    public DMPLiveAnchorPage(Context context) {
        super(context);
        isCreateRoomSuccess = false;
        isCreateIMRoomSuccess = false;
    }

    public static void enterV2(String roomUrl) {
        String url = "app://DMPLiveAnchorPage?&activityId=" + roomUrl;
        GANavigator.getInstance().forward(url);
    }

    /**
     * Setup order matters: initView builds the pusher list, adapter and video manager before
     * anything can call back into them. Only then is the camera preview opened and room data
     * loaded, either at once when the permissions are held or after the request succeeds.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        DMLog.e(TAG, "onPageInit()");
        initView();

        KeyboardUtil.getInstance().init(baseActivity);
        KeyboardUtil.getInstance().addOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                // Heights of 110dp or less are not treated as a keyboard. Otherwise the list is
                // lifted to the keyboard height minus 100dp. For example, at density 3 a 900px
                // keyboard passes the 330px threshold and gives a 600px bottom margin.
                if (height > AndroidUtil.dp2px(getContext(), 110)) {

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) im_msg_listview.getLayoutParams();
                    lp.bottomMargin = height - AndroidUtil.dp2px(getContext(), 100);
                    im_msg_listview.setLayoutParams(lp);
                }
            }

            @Override
            public void onKeyboardHide() {
                // Restores the 10dp resting margin, and calls setLayoutParams only when the margin
                // actually differs, which avoids a needless relayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) im_msg_listview.getLayoutParams();
                if (lp.bottomMargin != AndroidUtil.dp2px(getContext(), 10)) {
                    lp.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
                    im_msg_listview.setLayoutParams(lp);
                }
            }
        });

        // The same five permission strings are checked here and passed to requestPermission below.
        if (PermissionUtil.hasPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            openCameraPreView(R.drawable.live_pause_publish);
            loadRoomData();
        } else {
            PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> grantedPermissions) {
                    // Proceeds only when the granted list holds at least five entries, matching
                    // the five strings requested; a partial grant leaves the page with no preview
                    // and no room data.
                    if (grantedPermissions != null && grantedPermissions.size() >= 5) {
                        openCameraPreView(R.drawable.live_pause_publish);
                        loadRoomData();
                    }

                }

                @Override
                public void onPermissionFali() {
                    // Denial shows a dialog that cannot be cancelled, whose only button dismisses
                    // it and leaves the page.
                    DMLog.e(TAG, "获取直播摄像头或者音频权限失败");

                    // mErrorDialog is created lazily and reused. If it is already showing, it is
                    // dismissed before its content and button are replaced.
                    if (mErrorDialog == null) {
                        mErrorDialog = new CommonDialog(mContext);
                    }
                    if (mErrorDialog.isShowing()) {
                        mErrorDialog.dismiss();
                    }
                    mErrorDialog.setContent("请您打开摄像头和录音权限以后再回来直播");
                    mErrorDialog.setCancelable(false);
                    mErrorDialog.setCanceledOnTouchOutside(false);
                    mErrorDialog.setViewButtonDividerLine(false);
                    mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
                    mErrorDialog.setRightButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            mErrorDialog.dismiss();
                            backward();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    mErrorDialog.show();

                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Registers this page as the room listener, makes the preview view visible, starts the local
     * preview into it, and sets the image shown while the camera is muted. createIMRoom calls it
     * again before publishing.
     */
    private void openCameraPreView(int placeHolder) {
        mLiveRoom.setListener(this);
        anchor_video_view.setVisibility(View.VISIBLE); // 开启预览
        mLiveRoom.startLocalPreview(true, anchor_video_view);
        mLiveRoom.setCameraMuteImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), placeHolder));
    }


    /**
     * 调用服务端接口请求数据
     */
    public void loadRoomData() {
        // Fetches the room for activityId and stores it in mRoomJoinBean, which the later join,
        // publish and exit paths read. The host status then picks the flow: 1 waits with a
        // countdown, 2 waits with a lateness count-up, 3 ends, 4 publishes now, and anything else
        // is shown as an error.
        LiveNetModule.LiveNetModuleHolder.instance.getRoomDataFromServer(null,
                activityId, true, new RequestListener<RoomJoinBean>() {
                    @Override
                    public void onSuccess(RoomJoinBean object) {
                        mRoomJoinBean = object;
                        // A successful response with no body is treated as a network error, and
                        // the page is left when the user confirms.
                        if (mRoomJoinBean == null) {
                            if (mErrorDialog == null) {
                                mErrorDialog = new CommonDialog(mContext);
                            }
                            if (mErrorDialog.isShowing()) {
                                mErrorDialog.dismiss();
                            }
                            mErrorDialog.setContent("网络异常,请稍后重试");
                            mErrorDialog.setCancelable(false);
                            mErrorDialog.setCanceledOnTouchOutside(false);
                            mErrorDialog.setViewButtonDividerLine(false);
                            mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
                            mErrorDialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    mErrorDialog.dismiss();
                                    backward();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            // The dialog is shown only while the page is in front or is the
                            // navigator's top page; otherwise it stays configured but hidden.
                            boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
                            if (isFront || isTopPage) {
                                mErrorDialog.show();

                            }
                            return;
                        }
                        // The logo is loaded as a 35dp by 35dp circle, and only when the room
                        // object is present.
                        if (mRoomJoinBean.liveRoom != null) {//设置主播头像
                            // 头像布局
                            int headIconSizeW = AndroidUtil.dp2px(getContext(), 35);
                            int headIconSizeH = AndroidUtil.dp2px(getContext(), 35);
                            anchor_iv_head_icon.setCircleImageUrl(mRoomJoinBean.liveRoom.liveRoomLogo, headIconSizeW, headIconSizeH);
                        }
                        // Current and total audience counts both start from userSum; the join and
                        // quit handlers later redraw from mCurrentMemberCount.
                        mCurrentMemberCount = mRoomJoinBean.userSum;
                        mTotalMemberCount = mRoomJoinBean.userSum;
                        NickNameUtils.setAudienceCount(mCurrentMemberCount, anchor_tv_member_counts);
                        // Not started: join the chat group only and show the countdown without a
                        // start button. When the countdown's start callback fires, the timer is
                        // cancelled and onlyPublish begins the stream.
                        if (mRoomJoinBean.hostLivingStatus == 1) {//未开始
                            onlyJoinIM();

                            topCountDownView.setVisibility(View.VISIBLE);
                            topCountDownView.setShowStartPushButton(false);
                            topCountDownView.setStartInterface(new LiveTopCountdownTimeView.StartClickInterface() {
                                @Override
                                public void onStartClick() {
                                    topCountDownView.cancelTimer();
                                    topCountDownView.setVisibility(View.GONE);
                                    onlyPublish();//开始推流
                                }
                            });
                            topCountDownView.setCountDownTime(mRoomJoinBean.countDown);
                            showUnStartDialog("您的直播间将在" + LiveDateUtils.formatTime(mRoomJoinBean.startTime)
                                    + "\n开始，请提前做好准备");
                        } else if (mRoomJoinBean.hostLivingStatus == 2) {//已迟到
                            onlyJoinIM();
                            topCountDownView.setVisibility(View.VISIBLE);
                            topCountDownView.setShowStartPushButton(true); //显示“开始直播”按钮
                            topCountDownView.setStartInterface(new LiveTopCountdownTimeView.StartClickInterface() {
                                @Override
                                public void onStartClick() {
                                    topCountDownView.cancelUpTimer();
                                    topCountDownView.setVisibility(View.GONE);
                                    onlyPublish();//开始推流
                                }
                            });
                            topCountDownView.setCountUpTime(mRoomJoinBean.lateTime);
                            showAnchorLateDialog("您已迟到，请尽快开启直播");
                        } else if (mRoomJoinBean.hostLivingStatus == 3) {//已结束
                            // Ended: only an already-created dialog is reconfigured. If none
                            // exists yet, this branch returns without showing anything. Unlike the
                            // other branches it shows without checking isFront.
                            if (mErrorDialog == null)
                                return;
                            if (mErrorDialog.isShowing()) {
                                mErrorDialog.dismiss();
                            }
                            mErrorDialog.setContent("直播已结束");
                            mErrorDialog.setCancelable(false);
                            mErrorDialog.setCanceledOnTouchOutside(false);
                            mErrorDialog.setViewButtonDividerLine(false);
                            mErrorDialog.setRightButtonColor(mContext.getResources().getColor(R.color.live_anchor_dialog_btn));
                            mErrorDialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    mErrorDialog.dismiss();
                                    backward();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            mErrorDialog.show();
                        } else if (mRoomJoinBean.hostLivingStatus == 4) {//直播中
                            topCountDownView.setVisibility(View.GONE);
                            startPublish();//开始推流
                        } else {
                            if (mErrorDialog == null) {
                                mErrorDialog = new CommonDialog(mContext);
                            }
                            if (mErrorDialog.isShowing()) {
                                mErrorDialog.dismiss();
                            }
                            // Any other status shows the server's description, or a built message
                            // when it is empty. For example, status 7 with no description shows
                            // "主播状态:7异常".
                            mErrorDialog.setContent(TextUtils.isEmpty(mRoomJoinBean.hostLivingStatusDesc) ? "主播状态:" + mRoomJoinBean.hostLivingStatus + "异常" : mRoomJoinBean.hostLivingStatusDesc);
                            mErrorDialog.setCancelable(false);
                            mErrorDialog.setCanceledOnTouchOutside(false);
                            mErrorDialog.setViewButtonDividerLine(false);
                            mErrorDialog.setRightButtonColor(mContext.getResources().getColor(R.color.live_anchor_dialog_btn));
                            mErrorDialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    mErrorDialog.dismiss();
                                    backward();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
                            if (isFront || isTopPage) {
                                mErrorDialog.show();

                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        DMLog.e(TAG, code + "  " + message);
                        if (mErrorDialog == null) {
                            mErrorDialog = new CommonDialog(mContext);
                        }
                        if (mErrorDialog.isShowing()) {
                            mErrorDialog.dismiss();
                        }
                        mErrorDialog.setContent(TextUtils.isEmpty(message) ? "接口返回数据异常!" : message);
                        mErrorDialog.setCancelable(false);
                        mErrorDialog.setCanceledOnTouchOutside(false);
                        mErrorDialog.setViewButtonDividerLine(false);
                        mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
                        mErrorDialog.setRightButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mErrorDialog.dismiss();
                                stopPublish();
                                backward();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
                        if (isFront || isTopPage) {
                            mErrorDialog.show();

                        }
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    /**
     * Builds the per-page helpers and applies the default BeautyParams to the room's beauty
     * manager, so the preview starts at the panel's default style and levels.
     */
    private void initView() {
        mPusherList = new ArrayList<>();
        LiveRoomBeautyKit beautyKit = new LiveRoomBeautyKit(mLiveRoom);
        beauty_panel.setProxy(beautyKit);

        anchor_audio_control.setPusher(mLiveRoom);
        anchor_video_view.setVisibility(View.VISIBLE); // 开启预览
        BeautyParams defaultParams = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(defaultParams.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(defaultParams.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(defaultParams.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(defaultParams.mRuddyLevel);
        mLiveRoom.getBeautyManager().setFaceSlimLevel(defaultParams.mFaceSlimLevel);
        mLiveRoom.getBeautyManager().setEyeScaleLevel(defaultParams.mBigEyeLevel);
        // The listener reads mTCSwipeAnimationController at touch time, so it sees the controller
        // assigned just below even though it is registered first.
        rl_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });
        mTCSwipeAnimationController = new LiveSwipeAnimationController(mContext);
        mTCSwipeAnimationController.setAnimationView(anchor_rl_controllLayer);
        mInputTextMsgDialog = new LiveAnchorInputDialog(mContext, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mChatMsgListAdapter = new LiveChatMsgListAdapter(mContext, im_msg_listview, mArrayListChatEntity);
        im_msg_listview.setAdapter(mChatMsgListAdapter);
        // Sets the margins of the video view's log overlay.
        anchor_video_view.setLogMargin(10, 10, 45, 55);
        // Shows a zero duration until the first broadcaster time update arrives.
        anchor_tv_broadcasting_time.setText(String.format(Locale.US, "%s", "00:00:00"));

        NickNameUtils.setAudienceCount(mCurrentMemberCount, anchor_tv_member_counts);

        // Kicking a co-anchor first clears their entry and video view through onAnchorExit. The
        // kick request is sent even when the id is not in mPusherList; a null id does nothing.
        mPlayerVideoViewList = new LiveVideoViewMgr(mContext, new LiveVideoView.OnRoomViewListener() {
            @Override
            public void onKickUser(String userID) {
                if (userID != null) {
                    for (AnchorInfo info : mPusherList) {
                        if (userID.equalsIgnoreCase(info.userID)) {
                            onAnchorExit(info);
                            break;
                        }
                    }
                    mLiveRoom.kickoutJoinAnchor(userID);
                }
            }
        });
    }

    /**
     * Activity resume and page show both call doOnShow, so the pusher resumes whichever event
     * brings the page back.
     */
    @Override
    public void onResume() {
        super.onResume();
        DMLog.e(TAG, "onResume() ");
        doOnShow();
    }

    /**
     * Activity pause and page hide both call doOnHide.
     */
    @Override
    public void onPause() {
        super.onPause();
        DMLog.e(TAG, "onPause() ");
        doOnHide();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Uses resize mode while this page is shown and switches back to pan mode when it is
        // hidden, so the resize setting applies only while the page is visible.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        doOnShow();
        DMLog.e(TAG, "onPageDidShown()");
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        doOnHide();
    }

    /**
     * Marks the page as in front, which the dialog helpers read. It resumes the pusher only after
     * room creation has succeeded, and shows a deferred error dialog once, clearing the flag so it
     * is not shown again.
     */
    private void doOnShow() {
        isFront = true;
        // mLiveRoom must be an MLVBLiveRoomImpl; otherwise this cast throws ClassCastException.
        MLVBLiveRoomImpl liveRoom = (MLVBLiveRoomImpl) mLiveRoom;
        if (isCreateRoomSuccess) {
            liveRoom.resumePusher();
        }

        if (isShowErrorDialog && mErrorDialog != null) {
            mErrorDialog.show();
            isShowErrorDialog = false;
        }
    }

    /**
     * Marks the page as not in front and pauses the pusher only when a room exists and it is
     * actually pushing.
     */
    private void doOnHide() {
        isFront = false;
        MLVBLiveRoomImpl liveRoom = (MLVBLiveRoomImpl) mLiveRoom;
        if (isCreateRoomSuccess) {
            if (liveRoom.isPushing()) {
                liveRoom.pausePusher();
            }
        }
    }

    /**
     * Releases what the page started. The audio control is unhooked and nulled, both timers are
     * cancelled, all four dialogs are dismissed, the blink animation is stopped, video views are
     * recycled, pending handler messages are removed, and the keyboard listener is removed.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        DMLog.e(TAG, "onPageDestroy()");

        //释放AudioControl
        if (anchor_audio_control != null) {
            anchor_audio_control.unInit();
            anchor_audio_control.setPusher(null);
            anchor_audio_control = null;
        }
        topCountDownView.cancelTimer();
        topCountDownView.cancelUpTimer();

        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }

        if (mUnStartDialog != null) {
            mUnStartDialog.dismiss();
        }

        if (mLateDialog != null) {
            mLateDialog.dismiss();
        }

        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }

        stopRecordAnimation();

        if (mPlayerVideoViewList != null) {
            mPlayerVideoViewList.recycleVideoView();
        }
        // Set to null after recycling so its views are not handed out again.
        mPlayerVideoViewList = null;

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (comeingTv != null) {
            comeingTv.cancelAnimate();
        }
        KeyboardUtil.getInstance().removeOnKeyboardChangeListener();

    }

    /**
     * 主播只加入IM群，暂不推流
     */
    private void onlyJoinIM() {
        // Registers as listener, then joins only the chat group with the fetched room data.
        // Success sets isCreateIMRoomSuccess, which enables chat input; failure goes to
        // showErrorAndQuit.
        mLiveRoom.setListener(this);
        ((MLVBLiveRoomImpl) mLiveRoom).anchorOnlyJoinIM(mRoomJoinBean, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                DMLog.e(TAG, String.format("主播join直播间%s成功", roomId));
                onCreateIMRoomSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                DMLog.e(TAG, String.format("主播join直播间错误, code=%s,error=%s", errorCode, errorMessage));
                showErrorAndQuit("");

            }
        });
    }

    private void onCreateIMRoomSuccess() {
        isCreateIMRoomSuccess = true;
    }

    /**
     * 已加入IM群后开始推流
     */
    private void onlyPublish() {
        if (PermissionUtil.hasPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            createIMRoom();
        } else {
            PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> grantedPermissions) {
                    if (grantedPermissions != null && grantedPermissions.size() >= 5) {
                        createIMRoom();
                    }
                }

                @Override
                public void onPermissionFali() {
                    DMLog.e(TAG, "获取直播摄像头或者音频权限失败");
                    showErrorAndQuit("");
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Restarts the preview and publishes using the room data. Success runs onCreateRoomSuccess,
     * and the IM flag is left as onlyJoinIM set it.
     */
    private void createIMRoom() {
        openCameraPreView(R.drawable.live_pause_publish);
        ((MLVBLiveRoomImpl) mLiveRoom).anchorOnlyPublish(mRoomJoinBean, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                DMLog.e(TAG, String.format("推流%s成功", roomId));
                onCreateRoomSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                DMLog.e(TAG, String.format("推流错误, code=%s,error=%s", errorCode, errorMessage));
                showErrorAndQuit("");
            }
        });
    }

    /**
     * 开始直播
     */
    private void startPublish() {
        if (PermissionUtil.hasPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            createRoom();
        } else {
            PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> grantedPermissions) {
                    if (grantedPermissions != null && grantedPermissions.size() >= 5) {
                        createRoom();
                    }
                }

                @Override
                public void onPermissionFali() {
                    showErrorAndQuit("");
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Creates the room and joins chat in one step, so success sets both the IM flag and the
     * publishing state.
     */
    private void createRoom() {
        ((MLVBLiveRoomImpl) mLiveRoom).anchorCreateRoom(mRoomJoinBean, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                DMLog.e(TAG, String.format("创建直播间%s成功", roomId));
                onCreateIMRoomSuccess();
                onCreateRoomSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                DMLog.e(TAG, String.format("创建直播间错误, code=%s,error=%s", errorCode, errorMessage));
                showErrorAndQuit("");
            }
        });
    }

    @Override
    protected void onCreateRoomSuccess() {
        super.onCreateRoomSuccess();
        isCreateRoomSuccess = true;
        startRecordAnimation();
        LiveNetModule.LiveNetModuleHolder.instance.liveStatusChange(activityId, LiveNetModule.NEXTSTATUS.LIVING, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DMLog.e(TAG, "开播通知接口成功" + (object == null ? "" : object.toString()));
            }

            @Override
            public void onError(String code, String message) {
                DMLog.e(TAG, "开播通知接口失败" + "  " + code + "  " + message);
            }

            @Override
            public void onLoading() {
            }
        });
        //向房间发送自定义消息，携带pullUrl
        if (mRoomJoinBean == null) {
            mLiveRoom.sendRoomCustomMsg(String.valueOf(6), "", null);
        } else {
            String pullUrl = mRoomJoinBean.pullUrl;
            mLiveRoom.sendRoomCustomMsg(String.valueOf(6), pullUrl, null);
        }
    }

    /**
     * Stretches the input dialog to the display width and asks for the keyboard to be visible, so
     * it opens with the dialog.
     */
    private void showInputMsgDialog() {
        WindowManager windowManager = baseActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();

    }


    @Override
    protected void stopPublish() {
        super.stopPublish();
        if (mLiveRoom != null) {
            mLiveRoom.exitRoom(new LiveRoomQuitParams(null, activityId, true), new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    DMLog.e(TAG, "exitRoom Success");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    DMLog.e(TAG, "exitRoom failed, errorCode = " + errorCode + " errMessage = " + errorMessage);
                }
            });
            mLiveRoom.setListener(null);
        }
    }

    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID ==null){
            return;
        }

        final LiveVideoView videoView = mPlayerVideoViewList.applyVideoView(pusherInfo.userID);
        if (videoView == null) {
            return;
        }

        if (null != mPusherList) {
            boolean hasUser = false;
            for (AnchorInfo userInfo : mPusherList) {
                if (pusherInfo.userID.equalsIgnoreCase(userInfo.userID)) {
                    hasUser = true;
                    break;
                }
            }
            if (!hasUser) {
                mPusherList.add(pusherInfo);
            }
        }

        videoView.startLoading();

        mLiveRoom.startRemoteView(pusherInfo, videoView.videoView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                videoView.stopLoading(true);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                videoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle bundle) {
            }
        });
    }


    @Override
    public void onRequestJoinAnchor(AnchorInfo pusherInfo, String reason) {

    }


    /**
     * 触摸点位于音乐控制面板上方时收起面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch whose raw Y lies above the audio panel's top collapses the panel. The event is
        // still passed on to super either way.
        if (anchor_audio_control != null && anchor_audio_control.getVisibility() != View.GONE &&
                ev.getRawY() < anchor_audio_control.getTop()) {
            anchor_audio_control.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {

        onDoAnchorExit(pusherInfo);

    }

    /**
     * Removes the first entry matching case-insensitively, then stops that user's remote view and
     * recycles their video view. pusherInfo and its userID must not be null here.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        // 将已经退出的主播从mPusherList中删除
        if (null != mPusherList) {
            Iterator<AnchorInfo> it = mPusherList.iterator();
            while (it.hasNext()) {
                AnchorInfo userInfo = it.next();
                if (pusherInfo.userID.equalsIgnoreCase(userInfo.userID)) {
                    it.remove();
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mPlayerVideoViewList.recycleVideoView(pusherInfo.userID);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null) {
                        DMLog.e(TAG, "null data");
                        return;
                    }
                    Uri musicUri = data.getData();
                    if (anchor_audio_control != null) {
                        anchor_audio_control.processActivityResult(musicUri);
                    } else {
                        DMLog.e(TAG, "NULL Pointer! Get Music Failed");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Loops the record ball's alpha from 1 to 0 and back to 1 every 1000ms until cancelled; each
     * call creates a new animator and stores it in mObjAnim.
     */
    private void startRecordAnimation() {
        mObjAnim = ObjectAnimator.ofFloat(anchor_iv_record_ball, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mObjAnim.start();
    }

    private void stopRecordAnimation() {
        if (mObjAnim != null) {
            mObjAnim.cancel();
        }
    }

    @Override
    protected void onBroadcasterTimeUpdate(long totalTime) {
        super.onBroadcasterTimeUpdate(totalTime);
        if (!mTCSwipeAnimationController.isMoving()) {
            anchor_tv_broadcasting_time.setText(LiveUtils.formattedTime(totalTime));
        }
    }


    /**
     * 翻转摄像头
     */
    private void switchCamera() {
        if (mLiveRoom != null) {
            mLiveRoom.switchCamera();
        }
    }

    /**
     * 打开闪光灯
     */
    private void openFlash() {
        // Requests the opposite of the current torch state. The flag and the button image change
        // only when enableTorch returns true; otherwise a failure toast appears, whether turning
        // on or off.
        if (mLiveRoom != null && mLiveRoom.enableTorch(!mFlashOn)) {
            mFlashOn = !mFlashOn;
            if (mFlashOn) {
                anchor_btn_flash.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_flash_on));
            } else {
                anchor_btn_flash.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_flash_off));
            }
        } else {
            ToastUtil.showNormalToast(mContext, "打开闪光灯失败", 0);
        }
    }


    /**
     * 打开美颜开关
     */
    private void openBeauty() {
        // isShown also depends on ancestors being visible, so a panel hidden through a parent is
        // made visible here.
        if (beauty_panel.isShown()) {
            beauty_panel.setVisibility(View.GONE);
        } else {
            beauty_panel.setVisibility(View.VISIBLE);
        }
    }

    private void exitRoom() {
        // Uses the same exit path as the back button.
        showExitInfoDialog("当前正在直播，退出直播间直播活动将结束，是否确认退出");
    }

    /**
     * 显示音乐控制面板
     */
    private void audioControll() {
        // Toggles the music panel between VISIBLE and GONE; it does nothing after onPageDestroy
        // has nulled the control.
        if (anchor_audio_control != null) {
            anchor_audio_control.setVisibility(anchor_audio_control.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void audioEffect() {
        anchor_audio_control.setVisibility(anchor_audio_control.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 关闭音频设置面板
     */
    private void audioClose() {
        // Stops background music and hides both the plugin row and the audio panel.
        anchor_audio_control.stopBGM();
        anchor_ll_audio_plugin.setVisibility(View.GONE);
        anchor_audio_control.setVisibility(View.GONE);
    }


    private void messageInput() {
        // Chat input opens once either the chat group is joined or the room is publishing; before
        // that only a toast is shown.
        if (!isCreateIMRoomSuccess && !isCreateRoomSuccess) {
            ToastUtil.showNormalToast(mContext, "请等待推流初始化成功再操作", 0);
            return;
        }
        showInputMsgDialog();
    }

    @Override
    protected void handlePraiseMsg(LiveSimpleUserInfo userInfo) {
        super.handlePraiseMsg(userInfo);
        heart_layout.addFavor();
        mHeartCount++;
    }

    @Override
    protected void showErrorAndQuit(String errorMsg) {
        stopRecordAnimation();
        super.showErrorAndQuit(errorMsg);
    }

    @Override
    protected void handleMemberJoinMsg(LiveSimpleUserInfo userInfo) {
        super.handleMemberJoinMsg(userInfo);
        NickNameUtils.setAudienceCount(mCurrentMemberCount, anchor_tv_member_counts);
    }

    @Override
    protected void handleMemberQuitMsg(LiveSimpleUserInfo userInfo) {
        super.handleMemberQuitMsg(userInfo);
        NickNameUtils.setAudienceCount(mCurrentMemberCount, anchor_tv_member_counts);
    }

    @Override
    protected void handWillExitTips(String willForceExitTxt) {
        super.handWillExitTips(willForceExitTxt);
    }

    @Override
    protected void handForceExitTips(String forceExitTxt) {
        super.handForceExitTips(forceExitTxt);
        if (mLiveRoom != null) {
            mLiveRoom.exitRoom(new LiveRoomQuitParams(null, activityId, true), new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    DMLog.e(TAG, "exitRoom Success");
                    LiveNetModule.LiveNetModuleHolder.instance.quitRoomDataFromServer(null, activityId, true,

                            new RequestListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (mLiveRoom != null) {
                                        mLiveRoom.logout();
                                    }
                                    mLiveRoom.setListener(null);
                                }

                                @Override
                                public void onError(String code, String message) {

                                }

                                @Override
                                public void onLoading() {

                                }
                            });

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    DMLog.e(TAG, "exitRoom failed, errorCode = " + errorCode + " errMessage = " + errorMessage);
                }
            });
        }
        if (mErrorDialog == null) {
            mErrorDialog = new CommonDialog(mContext);
        }
        if (mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        mErrorDialog.setContent(TextUtils.isEmpty(forceExitTxt) ? "直播结束时间已到,请您退出直播!" : forceExitTxt);
        mErrorDialog.setCancelable(false);
        mErrorDialog.setCanceledOnTouchOutside(false);
        mErrorDialog.setViewButtonDividerLine(false);
        mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mErrorDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mErrorDialog.dismiss();
                showPublishFinishDetailsDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
        if (isFront || isTopPage) {
            mErrorDialog.show();

        }
    }

    /**
     * Informational notice for a not-yet-started room, with a single button that only dismisses
     * it; shown only while the page is in front or on top.
     */
    private void showUnStartDialog(String content) {
        if (mUnStartDialog == null) {
            mUnStartDialog = new CommonDialog(mContext);
        }
        if (mUnStartDialog.isShowing()) {
            mUnStartDialog.dismiss();
        }
        mUnStartDialog.setContent(content);
        mUnStartDialog.setCancelable(false);
        mUnStartDialog.setCanceledOnTouchOutside(false);
        mUnStartDialog.setViewButtonDividerLine(false);
        mUnStartDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mUnStartDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mUnStartDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
        if (isFront || isTopPage) {
            mUnStartDialog.show();
        }
    }

    /**
     * 主播迟到弹框
     */
    private void showAnchorLateDialog(String content) {
        if (mLateDialog == null) {
            mLateDialog = new CommonDialog(mContext);
        }
        if (mLateDialog.isShowing()) {
            mLateDialog.dismiss();
        }
        mLateDialog.setContent(content);
        mLateDialog.setCancelable(false);
        mLateDialog.setCanceledOnTouchOutside(false);
        mLateDialog.setViewButtonDividerLine(false);
        mLateDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mLateDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mLateDialog.setLeftButton("进入直播预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mLateDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mLateDialog.setRightButton("立即开始直播", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mLateDialog.dismiss();
                topCountDownView.setVisibility(View.GONE);
                topCountDownView.cancelUpTimer();
                onlyPublish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mLateDialog.show();
    }

    @Override
    public boolean onEnableBackPressed() {
        showExitInfoDialog("当前正在直播，退出直播间直播活动将结束，是否确认退出");
        return false;
    }

    public void showExitInfoDialog(String exitTxt) {
        // Before any room data or a successful publish there is nothing to confirm, so the page
        // stops and leaves at once. Otherwise a cancellable dialog asks for confirmation.
        // Confirming stops publishing, logs out, sends the quit request with no listener, and
        // opens the finish-details dialog.
        if (mRoomJoinBean == null || !isCreateRoomSuccess) {
            stopPublish();
            backward();
            return;
        }
        if (mExitDialog == null) {
            mExitDialog = new CommonDialog(mContext);
        }
        if (mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        mExitDialog.setContent(exitTxt);
        mExitDialog.setCancelable(true);
        mExitDialog.setCanceledOnTouchOutside(true);
        mExitDialog.setViewButtonDividerLine(false);
        mExitDialog.setRightButtonColor(mContext.getResources().getColor(R.color.live_anchor_dialog_btn));
        mExitDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mExitDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mExitDialog.setRightButtonColor(mContext.getResources().getColor(R.color.live_anchor_dialog_btn));
        mExitDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mExitDialog.dismiss();
                stopPublish();
                if (mLiveRoom != null) {
                    mLiveRoom.logout();
                }

                LiveNetModule.LiveNetModuleHolder.instance.quitRoomDataFromServer(null, activityId, true,
                        null);
                showPublishFinishDetailsDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        boolean isTopPage = LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
        if (isFront || isTopPage) {
            mExitDialog.show();

        }
    }

    @Override
    public View getActionBarView() {
        return null;
    }


}
