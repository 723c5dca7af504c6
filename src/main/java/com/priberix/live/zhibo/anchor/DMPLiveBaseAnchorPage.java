/*
 * Base page for the broadcaster side of a live room. It keeps the screen on, takes the
 * MLVBLiveRoom from sharedInstance, and receives the room's callbacks. Incoming text and custom
 * messages are routed by command code to handlers that either change member counters or append
 * chat entries through notifyMsg, which works on the UI thread and caps the list. A daemon Timer
 * started in onCreateRoomSuccess counts broadcast seconds, and showPublishFinishDetailsDialog
 * reports them. Room destruction and errors go through showErrorAndQuit, which stops the timer and
 * publishing before it shows a blocking dialog.
 */
package com.priberix.live.zhibo.anchor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.live.R;
import com.priberix.live.liveroom.IMLVBLiveRoomListener;
import com.priberix.live.liveroom.MLVBLiveRoom;
import com.priberix.live.liveroom.roomutil.bean.AnchorInfo;
import com.priberix.live.liveroom.roomutil.bean.AudienceInfo;
import com.priberix.live.zhibo.base.DMPLiveBasePage;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.dialog.ConfirmListener;
import com.priberix.live.zhibo.dialog.FinishDetailDialogFragment;
import com.priberix.live.zhibo.msg.LiveChatEntity;
import com.priberix.live.zhibo.msg.LiveChatMsgListAdapter;
import com.priberix.live.zhibo.msg.LiveSimpleUserInfo;
import com.priberix.live.zhibo.utils.LiveUtils;
import com.priberix.live.zhibo.utils.NickNameUtils;
import com.priberix.live.zhibo.widget.LiveSwipeAnimationController;
import com.priberix.live.zhibo.widget.input.LiveAnchorInputDialog;
import com.priberix.ui.dialog.CommonDialog;
import com.tencent.rtmp.TXLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DMPLiveBaseAnchorPage extends DMPLiveBasePage implements IMLVBLiveRoomListener, LiveAnchorInputDialog.OnTextSendListener{
    private static final String TAG = DMPLiveBaseAnchorPage.class.getSimpleName();
    /**
     * Runs on the Timer's thread, so mSecond is incremented there; the value passed to
     * onBroadcasterTimeUpdate is read later, when the posted Runnable runs on the UI thread.
     */
    private class BroadcastTimerTask extends TimerTask {
        public void run() {
            mSecond++;
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }
    /**
     * Read by onTextSend to get the anchor nickname for local echoes; it is not assigned in this
     * class.
     */
    protected RoomJoinBean mRoomJoinBean;
    /**
     * Non-null once startTimer has run; startTimer and stopTimer both test this field rather than
     * the task.
     */
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    protected Context mContext;
    protected MLVBLiveRoom mLiveRoom;

    protected LiveChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Backing list of mChatMsgListAdapter; notifyMsg changes it only on the UI thread and caps it
     * at about 1000 entries.
     */
    protected ArrayList<LiveChatEntity> mArrayListChatEntity;
    /**
     * Set by showErrorAndQuit when the error dialog could not be shown because the page was not in
     * front; nothing in this class reads it back.
     */
    protected boolean isShowErrorDialog;
    /**
     * Checked, together with the navigator's top page, before any dialog is shown; this class
     * never sets it.
     */
    protected boolean isFront;
    /**
     * Shared by the will-exit notice and the error-and-quit path, and each of them reconfigures
     * its content, cancel behaviour and button.
     */
    protected CommonDialog mErrorDialog;
    protected CommonDialog mUnStartDialog;
    protected CommonDialog mLateDialog;
    protected CommonDialog mExitDialog;

    /**
     * Counts every join and is never decremented, so the finish dialog reports cumulative joins
     * rather than the current audience.
     */
    protected long mTotalMemberCount = 0;
    protected long mCurrentMemberCount = 0;
    protected long mHeartCount = 0;
    protected LiveSwipeAnimationController mTCSwipeAnimationController;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed broadcast seconds, for example 3725, which the finish dialog formats through
     * LiveUtils.formattedTime.
     */
    protected long mSecond = 0;

    public DMPLiveBaseAnchorPage(Context context) {
        super(context);
        mContext = context;
        DMLog.e(TAG, "LiveBaseAnchorPage()");
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        DMLog.e(TAG, "onPageInit()");
        //点亮屏幕
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        //保持屏幕常亮
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mArrayListChatEntity = new ArrayList<>();

        mLiveRoom = MLVBLiveRoom.sharedInstance(mContext);
        // Tries a mic mixing volume of 200 first; if that call throws, it falls back to 100.
        try {
            mLiveRoom.setMicVolumeOnMixing(200);
        } catch (Exception e) {
            mLiveRoom.setMicVolumeOnMixing(100);
        }

        // The dialogs are created up front, yet handWillExitTips and showErrorAndQuit still
        // recreate mErrorDialog if it is null.
        mErrorDialog = new CommonDialog(mContext);
        mUnStartDialog = new CommonDialog(mContext);
        mLateDialog = new CommonDialog(mContext);
        mExitDialog = new CommonDialog(mContext);
    }


    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.e(TAG, "onPageDidShown()");
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        DMLog.e(TAG, "onPageDestroy()");
        // The count stops before publishing stops; stopPublish is an empty hook in this class.
        stopTimer();
        stopPublish();
    }

    protected void stopPublish() {
    }

    /**
     * The only caller of startTimer here, and repeated calls do not schedule a second task.
     */
    protected void onCreateRoomSuccess() {
        // 直播开始计时
        startTimer();
    }

    @Override
    public void onRecvRoomTextMsg(String broadcastId, String userId, String userName, String headPic, String msg) {
        handleTextMsg(new LiveSimpleUserInfo(userId, userName, headPic), msg);
    }

    @Override
    public void onRecvRoomCustomMsg(String broadcastId, String userId, String userName, String headPic, String cmd, String msg) {
        LiveSimpleUserInfo userInfo = new LiveSimpleUserInfo(userId, userName, headPic);
        // Sentinel value: a null or non-numeric cmd such as "abc" throws inside the try, cmdType
        // stays -1024, and the switch's default case drops the message.
        int cmdType = -1024;
        try{
            cmdType = Integer.valueOf(cmd);
        }catch (Exception e){
            e.printStackTrace();
            DMLog.e(TAG,"后台推送过来的消息的cmd类型异常");
        }
        // 1 is text, 2 join, 3 quit, 4 praise, 5 danmu (the same code onTextSend sends), 10 is the
        // will-exit notice and 11 is forced exit; any other value is ignored.
        switch (cmdType) {
            case 2:
                handleMemberJoinMsg(userInfo);
                break;
            case 3:
                handleMemberQuitMsg(userInfo);
                break;
            case 4:
                handlePraiseMsg(userInfo);
                break;
            case 5:
                handleDanmuMsg(userInfo, msg);
                break;
            case 1:
                handleTextMsg(userInfo, msg);
                break;
            case 10:
                handWillExitTips(msg);
                break;
            case 11:
                handForceExitTips(msg);
                break;
            default:
                break;

        }
    }
    /**
     * Shows a dismissible notice, with a default text when msg is empty. Unlike showErrorAndQuit,
     * when the page is not in front the notice is simply dropped and no flag is set.
     */
    protected void handWillExitTips(String msg){

        if (mErrorDialog == null) {
            mErrorDialog = new CommonDialog(mContext);
        }
        // A dialog already on screen, such as an earlier error, is dismissed before it is reused
        // with the new content.
        if (mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }

        mErrorDialog.setContent(TextUtils.isEmpty(msg)?"快结束了请您注意时间":msg);
        mErrorDialog.setCancelable(true);
        mErrorDialog.setCanceledOnTouchOutside(true);
        mErrorDialog.setViewButtonDividerLine(true);
        mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mErrorDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
            }
        });

        // The dialog is shown if isFront is set or if LiveUtils.isTopPage returns true for the
        // navigator's top page and DMPLiveAnchorPage.
        boolean isTopPage=LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
        if(isFront||isTopPage){
            mErrorDialog.show();
        }
    }
    protected void handForceExitTips(String msg){

    }

    @Override
    public void onRoomDestroy(String groupID) {
        TXLog.e(TAG, "room closed");
        showErrorAndQuit("房间已解散");
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        // Code -7 goes to the kick-out handling in LiveUtils. Any other code calls
        // showErrorAndQuit with an empty message, so the default push-failure text is shown.
        if (errorCode == -7) {
            LiveUtils.showKickOut(mContext, this);
        }else {
            showErrorAndQuit("");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

    }

    @Override
    public void onDebugLog(String msg) {
        Log.d(TAG,msg);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {

    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {

    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    protected void handlePraiseMsg(LiveSimpleUserInfo userInfo) {

    }

    protected void handleTextMsg(LiveSimpleUserInfo userInfo, String msg) {
        LiveChatEntity entity = new LiveChatEntity();
        String nickname = userInfo.nickname;
        // Falls back to the user id when the nickname is empty.
        entity.setSenderName(TextUtils.isEmpty(nickname) ? userInfo.userid : nickname);
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
    }

    protected void handleMemberJoinMsg(LiveSimpleUserInfo userInfo) {
        // Both counters rise, but only the current count falls on quit.
        mTotalMemberCount++;
        mCurrentMemberCount++;
    }

    protected void handleMemberQuitMsg(LiveSimpleUserInfo userInfo) {
        // Keeps the count from going negative when duplicate quit messages arrive: at 0, a quit
        // leaves it at 0 and only logs.
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        } else {
            DMLog.d(TAG,"接受多次退出请求，目前人数为负数");
        }
    }

    protected void handleDanmuMsg(LiveSimpleUserInfo userInfo, String text) {
        LiveChatEntity entity = new LiveChatEntity();
        // Unlike handleTextMsg, there is no user-id fallback, so the sender name can be empty.
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    @Override
    public void onTextSend(String msg, boolean isDanmu) {
        // Empty input is ignored silently.
        if (msg.length() == 0) {
            return;
        }
        try {
            // The limit is in UTF-8 bytes, not characters: 160 ASCII characters pass, while 54
            // Chinese characters at 3 bytes each make 162 bytes and are rejected.
            byte[] byte_num = msg.getBytes("utf8");
            if (byte_num.length > 160) {
                ToastUtil.showNormalToast(mContext, "输入内容过长", 0);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // The message is echoed into the local chat list before sending, so it appears even if the
        // send fails; failures are only logged.
        LiveChatEntity entity = new LiveChatEntity();
        entity.setSenderName(NickNameUtils.getAnchorNickName(mRoomJoinBean));
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        if (isDanmu) {
            // Danmu goes out as a custom message with cmd "5", which receivers route to
            // handleDanmuMsg.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomDanmuMsg success");
                }
            });
        } else {
            mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        }
    }

    protected void notifyMsg(final LiveChatEntity entity) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Trims in bulk rather than on every add: at 1001 entries, the oldest are removed
                // down to 900, then the new entry makes 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900)
                        mArrayListChatEntity.remove(0);
                }
                mArrayListChatEntity.add(entity);
                // mChatMsgListAdapter is not created in this class, so it must be assigned before
                // the first message arrives.
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes the formatted duration, heart count and cumulative joins as strings; confirming the
     * dialog leaves the page through backward().
     */
    protected void showPublishFinishDetailsDialog() {
        FinishDetailDialogFragment dialogFragment = new FinishDetailDialogFragment();

        // Bundle 参数
        Bundle bundle = new Bundle();
        bundle.putString("time", LiveUtils.formattedTime(mSecond));
        bundle.putString("heartCount", String.format(Locale.CHINA, "%d", mHeartCount));
        bundle.putString("totalMemberCount", String.format(Locale.CHINA, "%d", mTotalMemberCount));

        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(false);
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        } else {
            dialogFragment.show(baseActivity.getFragmentManager(), "");
        }

        dialogFragment.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirmClick() {
                backward();
            }
        });
    }

    /**
     * Stops the timer and publishing first, so the broadcast ends even when the dialog cannot be
     * shown yet. The dialog cannot be cancelled, and its only button dismisses it and leaves the
     * page.
     */
    protected void showErrorAndQuit(String errorMsg) {
        stopTimer();
        stopPublish();

        if (mErrorDialog == null) {
            mErrorDialog = new CommonDialog(mContext);
        }
        if (mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        mErrorDialog.setContent(TextUtils.isEmpty(errorMsg) ? "推流失败,请退出重试" : errorMsg);
        mErrorDialog.setCancelable(false);
        mErrorDialog.setCanceledOnTouchOutside(false);
        mErrorDialog.setViewButtonDividerLine(false);
        mErrorDialog.setRightButtonColor(getContext().getResources().getColor(R.color.live_anchor_dialog_btn));
        mErrorDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
                backward();
            }
        });
        boolean isTopPage=LiveUtils.isTopPage((BasePage) navigator.getTopPage(), DMPLiveAnchorPage.class);
        if (isFront||isTopPage) {
            mErrorDialog.show();
        } else {
            // The error is remembered instead of shown, because the page is neither in front nor
            // on top.
            isShowErrorDialog = true;
        }
    }

    private void startTimer() {
        if (mBroadcastTimer == null) {
            // Passing true makes this a daemon timer thread. The first tick comes after 1000 ms,
            // then one every 1000 ms.
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    /**
     * Called from both onPageDestroy and showErrorAndQuit, so it can run twice; a second call
     * cancels an already cancelled task and timer.
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // The task and the timer thread are cancelled. mBroadcastTimer stays non-null, so a
            // later startTimer does not schedule again, and mSecond keeps its value.
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
        }
    }

    /**
     * Hook called on the UI thread about once per second with the elapsed seconds; it is empty
     * here.
     */
    protected void onBroadcasterTimeUpdate(long second) {
    }

    @Override
    public void audienceBeginPlay() {

    }

    @Override
    public View getActionBarView() {
        return null;
    }

}
