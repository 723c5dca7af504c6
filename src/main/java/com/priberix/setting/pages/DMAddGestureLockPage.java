/*
 * Lets the user draw a gesture pattern twice and, once both drawings match, sends the pattern's
 * MD5 from LockPatternUtil.patternToMD5 to an add, modify or reset endpoint. Each finished drawing
 * goes from the LockPatternView listener into onPatternComplete, which picks a Status.
 * updateStatus turns that Status into message text and colour and a view display mode, and on
 * CONFIRM_CORRECT picks the request from the two mode flags, checking modify first. mChosenPattern
 * carries the first accepted drawing into the confirming round. Every request callback posts a
 * GestureLockEvent and leaves through interceptBack; on success it also stores the new MD5 in
 * UserManagerRunService.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.event.GestureLockEvent;
import com.priberix.setting.params.lock.LockPatternModifyParams;
import com.priberix.setting.params.lock.LockPatternParams;
import com.priberix.setting.params.lock.LockPatternResetParams;
import com.priberix.setting.utils.AnimatorUtil;
import com.priberix.setting.view.lock.LockPatternCounter;
import com.priberix.setting.view.lock.LockPatternIndicator;
import com.priberix.setting.view.lock.LockPatternUtil;
import com.priberix.setting.view.lock.LockPatternVerifyUtil;
import com.priberix.setting.view.lock.LockPatternView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DMAddGestureLockPage extends BasePage {

    /**
     * Serves as the delay before an error drawing is cleared and as the duration of the message
     * shake animation.
     */
    private static final long DELAYTIME = 600L;

    private CustomActionBar mCustomActionBar;
    private LockPatternView mLockPatternView;
    private TextView mGestureLockMessage;
    private LockPatternIndicator mLockPatternIndicator;
    /**
     * Stays null until a first drawing of at least four cells is accepted; after that, every later
     * drawing is compared against this copy instead of being taken as a new first drawing.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;
    /**
     * When both mode flags are true, updateStatus sends the modify request because it checks this
     * flag first; either flag makes interceptBack pop the flow instead of going backward.
     */
    private boolean isToSetNewGesture = false;
    private boolean isToResetGesture = false;
    /**
     * Sent with the new pattern in the reset request built by sendResetPatternLock.
     */
    private String authCode;

    public DMAddGestureLockPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The action bar back goes through interceptBack, so it leaves the page the same way as
        // the system back and the request callbacks.
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });

        updateStatus(Status.DEFAULT, null);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            /**
             * 操作开始回调
             */
            @Override
            public void onPatternStart() {
                // Cancels a clear still pending from an earlier error, so it cannot wipe the
                // drawing the user has just started.
                mLockPatternView.removePostClearPatternRunnable();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }

            /**
             * 完成一次操作回调
             */
            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // First round: a drawing of four or more cells is stored and gives CORRECT, while
                // a 3-cell drawing gives LESS_ERROR and leaves mChosenPattern null, so the next
                // drawing counts as a first one again. Second round: List.equals compares the
                // cells in order, so the same cells drawn in a different order give CONFIRM_ERROR.
                if (mChosenPattern == null && pattern.size() >= 4) {
                    // Copied into a new list, so the stored first drawing is a separate list
                    // object from the one the callback passed in.
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                    updateStatus(Status.CORRECT, pattern);
                } else if (mChosenPattern == null) {
                    updateStatus(Status.LESS_ERROR, pattern);
                } else if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRM_CORRECT, mChosenPattern);
                } else {
                    updateStatus(Status.CONFIRM_ERROR, mChosenPattern);
                }
            }
        });
    }

    /**
     * Each constant holds the prompt that setGestureLockMessage shows for that step of the
     * draw-and-confirm flow.
     */
    private enum Status {
        //默认状态
        DEFAULT("请绘制“多点秒付”手势密码"),
        //连接绘制少于4个点
        LESS_ERROR("至少连接绘制4个点"),
        //第一次绘制成功
        CORRECT("请再次绘制手势密码"),
        //二次绘制与第一次不同
        CONFIRM_ERROR("与上次输入不一致，请重新绘制"),
        //二次绘制与第一次相同
        CONFIRM_CORRECT("设置成功");

        private Status(String msg) {
            message = msg;
        }

        private String message;
    }

    /**
     * Only the two error cases show red shaking text and clear the drawing after DELAYTIME. Only
     * CONFIRM_CORRECT reaches the network, using the pattern it was given, which is
     * mChosenPattern.
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        switch (status) {
            //默认
            case DEFAULT:
                setGestureLockMessage(status.message, false);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                return;
            //初次设置绘制点少于4
            case LESS_ERROR:
            // A too-short first drawing and a mismatched confirmation get the same treatment:
            // error text, error display mode, then an automatic clear 600 ms later.
            case CONFIRM_ERROR:
                setGestureLockMessage(status.message, true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                return;
            //初次设置手势密码，且设置成功
            case CORRECT:
                setGestureLockMessage(status.message, false);
                // Copies the accepted first drawing onto the small indicator, so the user can see
                // what they must repeat.
                updateLockPatternIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                return;
            //二次设置手势密码，且设置成功
            case CONFIRM_CORRECT:
                mLockPatternIndicator.setDefaultIndicator();
                // Tells the shared counter that verification succeeded before a request is chosen.
                LockPatternCounter.getInstance().verifySuccess();
                if (isToSetNewGesture) {
                    //开启手势密码页面的手势密码验证次数已经清零
                    sendUpdatePatternLock(UserManagerRunService.getInstance().getPatternLock(), LockPatternUtil.patternToMD5(pattern), "修改成功");
                } else if (isToResetGesture) {
                    sendResetPatternLock(LockPatternUtil.patternToMD5(pattern), "手势密码重置成功");
                } else {
                    sendAddPatternLock(LockPatternUtil.patternToMD5(pattern), "已成功开启手势密码");
                }
            // CONFIRM_CORRECT has no return of its own and falls through to this one.
            default:
                return;
        }
    }

    /**
     * Posts LockPatternParams with the value 1 and the pattern MD5. Its events use type 0, and the
     * page closes on success and on error alike.
     */
    private void sendAddPatternLock(final String patternLock, final String message) {
        final LockPatternParams params = new LockPatternParams(1, patternLock);
        RequestManager.getInstance().post(SettingApi.PatternLock.PATTERN_LOCK_URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo basePo) {
                dismissLoadingDialog();
                // The locally stored pattern changes only after the server accepts the new one.
                UserManagerRunService.getInstance().setPatternLock(patternLock);
                LockPatternVerifyUtil.getInstance().reset();
                EventBus.getDefault().post(new GestureLockEvent(0, true, message));
                interceptBack();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // Reports failure with the server's message, and still leaves the page instead of
                // letting the user try again.
                EventBus.getDefault().post(new GestureLockEvent(0, false, errorMsg));
                interceptBack();
            }
        });
    }

    /**
     * Sends the currently stored pattern as the old value together with the new MD5; its events
     * use type 2.
     */
    private void sendUpdatePatternLock(String oldPattern, final String newPattern, final String message) {
        final LockPatternModifyParams parms = new LockPatternModifyParams(oldPattern, newPattern);
        RequestManager.getInstance().post(SettingApi.PatternLock.MODIFY_PATTERN_LOCK_URL, parms.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onSuccess(BasePo basePo) {
                dismissLoadingDialog();
                UserManagerRunService.getInstance().setPatternLock(newPattern);
                LockPatternVerifyUtil.getInstance().reset();
                EventBus.getDefault().post(new GestureLockEvent(2, true, message));
                interceptBack();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(2, true, errorMsg));
                interceptBack();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }
        });
    }

    /**
     * Sends the new MD5 together with authCode; its events use type 3.
     */
    private void sendResetPatternLock(final String patternLock, final String message) {
        final LockPatternResetParams params = new LockPatternResetParams(patternLock, authCode);
        RequestManager.getInstance().post(SettingApi.PatternLock.RESET_PATTERN_LOCK_URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo basePo) {
                dismissLoadingDialog();
                UserManagerRunService.getInstance().setPatternLock(patternLock);
                LockPatternVerifyUtil.getInstance().reset();
                EventBus.getDefault().post(new GestureLockEvent(3, true, message));
                interceptBack();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(3, false, errorMsg));
                interceptBack();
            }
        });
    }

    @Override
    public boolean onEnableBackPressed() {
        // Navigation is done here by interceptBack before false is returned to the framework.
        interceptBack();
        return false;
    }

    /**
     * In modify or reset mode the whole flow is popped; otherwise only this page goes backward.
     */
    private void interceptBack() {
        if (isToSetNewGesture || isToResetGesture) {
            popFlow(null);
        } else {
            backward();
        }
    }

    /**
     * An error message gets the error colour and a 30f shake lasting DELAYTIME, and any other
     * message gets the title colour.
     */
    private void setGestureLockMessage(String message, boolean error) {
        if (error) {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.setting_lock_pattern_view_error_color));
            mGestureLockMessage.setText(message);
            AnimatorUtil.startShakeView(mGestureLockMessage, 30f, DELAYTIME);
        } else {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.color_title_important));
            mGestureLockMessage.setText(message);
        }
    }

    private void updateLockPatternIndicator() {
        // Guards against calls made before a first pattern has been chosen.
        if (null == mChosenPattern) {
            return;
        } else {
            mLockPatternIndicator.setIndicator(mChosenPattern);
        }
    }
}
