/*
 * Checks a drawn gesture pattern against the stored one, in one of three modes picked by two
 * flags: plain unlock, verify before closing the lock, or verify before setting a new pattern.
 * Each finished drawing goes to updateStatus. On a match it resets the failure counter and runs
 * that mode's next step. On a miss LockPatternCounter records the failure and returns the tries
 * left, and input is locked at zero. The page registers with EventBus in onPageInit and
 * unregisters in onPageDestroy, so it can receive GestureLockEvent on the main thread, where
 * actionState 3 unlocks input again.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.event.GestureLockEvent;
import com.priberix.setting.params.lock.LockPatternParams;
import com.priberix.setting.utils.AnimatorUtil;
import com.priberix.setting.view.lock.LockPatternCounter;
import com.priberix.setting.view.lock.LockPatternUtil;
import com.priberix.setting.view.lock.LockPatternVerifyUtil;
import com.priberix.setting.view.lock.LockPatternView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 校验手势密码页面
 */

public class DMVerifyGestureLockPage extends BasePage {
    /**
     * Each outcome carries its prompt; ERROR's prompt has a %d that is filled with the number of
     * tries left.
     */
    private enum Status {
        DEFAULT("请输入手势密码"), ERROR("密码错误，您还可以输入%d次"),

        MORE_ERROR("多次输入错误，请明天再试"), CORRECT("验证成功");

        private Status(String msg) {
            message = msg;
        }

        private String message;
    }

    /**
     * Milliseconds an error pattern stays drawn before the view clears it.
     */
    private static final long DELAYTIME = 600l;
    /**
     * Both flags start false, which gives plain unlock mode; either one being true switches
     * titles, prompts, the success step and back handling.
     */
    private boolean isToSetNewGesture = false;
    private boolean isCloseGestureLock = false;
    private CustomActionBar mCustomActionBar;
    private GAImageView mUserAvater;
    private LockPatternView mLockPatternView;
    private TextView mGestureLockMessage;
    /**
     * When non-empty, a successful plain unlock replaces this page with this URL instead of going
     * back.
     */
    private String successUrl;

    public DMVerifyGestureLockPage(Context container) {
        super(container);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        // Flow modes show a titled bar with a back arrow; plain mode shows an empty title with a
        // close icon.
        if (isToSetNewGesture || isCloseGestureLock) {
            mCustomActionBar.setTitle("手势密码");
            mCustomActionBar.setIconBack(R.drawable.framework_actionbar_black_back_v2);
        } else {
            mCustomActionBar.setTitle("");
            mCustomActionBar.setIconBack(R.drawable.framework_actionbar_black_close_v2);
        }
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });
        // The counter is queried with the current time, so a lockout from earlier failures still
        // applies when the page opens and the pad starts untouchable.
        if (LockPatternCounter.getInstance().getRemainCounter(System.currentTimeMillis()) == 0) {
            mGestureLockMessage.setTextColor(getResources().getColor(
                    R.color.setting_lock_pattern_view_error_color));
            mGestureLockMessage.setText(Status.MORE_ERROR.message);
            mLockPatternView.setTouchable(false);
        } else {
            updateStatus(Status.DEFAULT, null, 0);
            mLockPatternView.setTouchable(true);
        }
        mLockPatternView
                .setOnPatternListener(new LockPatternView.OnPatternListener() {

                    @Override
                    public void onPatternStart() {
                        // Cancels a pending delayed clear so a new drawing is not wiped by the
                        // clear posted after the previous error.
                        mLockPatternView.removePostClearPatternRunnable();
                    }

                    @Override
                    public void onPatternComplete(List<LockPatternView.Cell> pattern) {

                        if (LockPatternUtil.checkPattern(pattern,
                                UserManagerRunService.getInstance().getPatternLock())) {
                            updateStatus(Status.CORRECT, pattern, 0);
                        } else {
                            // Records the failure and returns the tries left: for example, remain
                            // 2 shows ERROR with 2 filled in, while remain 0 shows MORE_ERROR and
                            // disables touch.
                            int remain = LockPatternCounter.getInstance().verifyFail(System.currentTimeMillis());
                            if (remain == 0) {
                                updateStatus(Status.MORE_ERROR, pattern, 0);
                            } else {
                                updateStatus(Status.ERROR, pattern, remain);
                            }
                        }
                    }
                });
        // The avatar is drawn as a 65dp circle, with the setting icon used as the default image.
        int width = AndroidUtil.dp2px(getContext(), 65);
        int height = AndroidUtil.dp2px(getContext(), 65);
        mUserAvater.setCircleImageUrl(UserManagerRunService.getInstance().getIconImage(), width, height, "#e5e5e5", 1, R.drawable.setting_icon_avater);
    }

    /**
     * pattern is read only by CORRECT, which needs it for the close-lock hash; remain is read only
     * by ERROR.
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern, int remain) {

        switch (status) {
            case DEFAULT:
                // Flow modes ask for the original pattern instead of the generic prompt.
                if (isCloseGestureLock || isToSetNewGesture) {
                    setGestureLockMessage("请输入原手势密码", false);
                } else {
                    setGestureLockMessage(status.message, false);
                }
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                setGestureLockMessage(String.format(status.message, remain),
                        true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case MORE_ERROR:
                setGestureLockMessage(status.message, true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // Stays untouchable until a GestureLockEvent with actionState 3 arrives.
                mLockPatternView.setTouchable(false);
                break;
            case CORRECT:
                // The counter is reset before branching, so every success path clears past
                // failures.
                LockPatternCounter.getInstance().verifySuccess();
                if (isCloseGestureLock) {
                    // Only the MD5 of the pattern is sent to the server.
                    sendClosePatternLock(LockPatternUtil.patternToMD5(pattern), "已关闭手势密码");
                } else if (isToSetNewGesture) {
                    getNavigator().forward("app://" + DMAddGestureLockPage.class.getSimpleName() + "?isToSetNewGesture=true");

                } else {
                    // Plain mode announces success with actionState 4, then marks verification
                    // done before leaving.
                    EventBus.getDefault().post(new GestureLockEvent(4, true, status.message));
                    LockPatternVerifyUtil.getInstance().verifyPatternSuccess();
                    if (TextUtils.isEmpty(successUrl)) {
                        // With no successUrl the page goes back and passes verifySuccess=true in
                        // the backward parameters.
                        backward("@animate=popbottom&verifySuccess=true");
                    } else {
                        getNavigator().replace(successUrl, null, null);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void sendClosePatternLock(String patternMd5, final String message) {
        // The request body is built from the fixed value 2 and the pattern hash.
        LockPatternParams params = new LockPatternParams(2, patternMd5);
        RequestManager.getInstance().post(SettingApi.PatternLock.PATTERN_LOCK_URL, params.toJsonString(),
                BasePo.class, new RequestListener<BasePo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BasePo po) {
                        dismissLoadingDialog();
                        // On success the local pattern is cleared and the verify state reset
                        // before the event is posted.
                        UserManagerRunService.getInstance().setPatternLock("");
                        LockPatternVerifyUtil.getInstance().reset();
                        EventBus.getDefault().post(new GestureLockEvent(1, false, message));
                        interceptBack();
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                        // On error the server message is posted with a true flag, and the page
                        // still exits, so it closes after either outcome.
                        EventBus.getDefault().post(new GestureLockEvent(1, true, msg));
                        interceptBack();
                    }
                });
    }

    @Override
    public boolean onEnableBackPressed() {
        // Hardware back runs the same mode-dependent exit as the action-bar button.
        interceptBack();
        return false;
    }


    private void interceptBack() {
        // Flow modes leave through popFlow; plain mode goes back with the pop-from-bottom
        // animation.
        if (isToSetNewGesture || isCloseGestureLock) {
            popFlow(null);
        } else {
            backward("@animate=popbottom");
        }
    }

    /**
     * Error prompts are shown in the error color and shaken; other prompts use the normal title
     * color.
     */
    private void setGestureLockMessage(String msg, boolean isAnimation) {
        if (isAnimation) {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.setting_lock_pattern_view_error_color));
            mGestureLockMessage.setText(msg);
            AnimatorUtil.startShakeView(mGestureLockMessage, 30, 600);
        } else {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.color_title_important));
            mGestureLockMessage.setText(msg);
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    public void onClickForgetPatternLock() {
        // A flow is pushed only in plain mode; the flow modes already exit through popFlow.
        if (!isToSetNewGesture && !isCloseGestureLock){
            pushFlow();
        }
        getNavigator().forward("app://PatternLockCodePage");
    }

    public void onEventMainThread(GestureLockEvent event) {
        // actionState 3 reverses a MORE_ERROR lockout: it restores the default prompt, re-enables
        // drawing, and shows any message the event carries.
        if (event.actionState == 3) {
            updateStatus(Status.DEFAULT, null, 0);
            mLockPatternView.setTouchable(true);
            if (!TextUtils.isEmpty(event.message)) {
                showAlertToast(event.message);
            }
        }
    }


    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

}
