/*
 * Checks a drawn pattern against the current user's stored pattern string, then acts according to
 * two flags. Closing the lock sends a request and empties the stored pattern. Modifying forwards
 * to DMAddGestureLockPage with isToSetNewGesture=true. Plain verification posts an event, notifies
 * GestureLockStore, and then either goes back or replaces itself with successUrl. Wrong draws are
 * counted through GestureLockManager, which returns the attempts left; at zero the grid stops
 * accepting touches. While the page is alive it listens on the EventBus, so a reset finished
 * through PatternLockCodePage and DMAddGestureLockPage reopens the grid.
 */
package com.wm.priberix.pages.mine.lock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.event.GestureLockEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.lock.LockPatternParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.GuideViewHelper;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.my.lock.GestureLockManager;
import com.wm.priberix.views.my.lock.GestureLockStore;
import com.wm.priberix.views.my.lock.LockPatternUtils;
import com.wm.priberix.views.my.lock.LockPatternView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 验证手势密码页面
 */
public class DMVerifyGestureLockPage extends BasePage {
    private CustomActionBar mCustomActionBar;

    private NetImageView mUserAvater;

    private TextView mGestureLockMessage;

    private LockPatternView mLockPatternView;

    private static final long DELAYTIME = 600l;
    /**
     * 验证通过后是否进入设置新手势密码页面
     */
    private boolean isToSetNewGesture = false;
    /**
     * 是否为关闭手势密码
     */
    private boolean isCloseGestureLock = false;

    /**
     * When empty, a successful plain verification goes back with verifySuccess=true; otherwise the
     * page is replaced by this URL.
     */
    private String successUrl;


    public DMVerifyGestureLockPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registered so that onEventMainThread receives reset events. It is unregistered in
        // onPageDestroy so that the bus stops delivering to a destroyed page.
        EventBus.getDefault().register(this);
        // The modify and close flows show a titled bar with a back arrow; plain verification shows
        // an untitled bar with a close icon.
        if (isToSetNewGesture || isCloseGestureLock) {
            mCustomActionBar.setTitle("手势密码");
            mCustomActionBar.setIconBack(R.drawable.actionbar_back_v2);
        } else {
            mCustomActionBar.setTitle("");
            mCustomActionBar.setIconBack(R.drawable.actionbar_close_v2);
        }

        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });

        // 剩余可输入次数为0时禁止绘制
        int errorTimes = GestureLockManager.getInstance().getRemainingTimes(System.currentTimeMillis());
        // errorTimes holds the attempts left, as reported by getRemainingTimes for the current
        // time. At zero, only the lockout message is shown and drawing is disabled.
        if(errorTimes==0){
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.lock_pattern_view_error_color));
            mGestureLockMessage.setText(VerifyStatus.MORE_ERROR.message);
            mLockPatternView.setTouchable(false);
        }else {
            // Otherwise the normal prompt is shown and drawing is explicitly enabled.
            updateStatus(VerifyStatus.DEFAULT, null, 0);
            mLockPatternView.setTouchable(true);
        }



        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternCleared() {
                mLockPatternView.clearPattern();
            }

            @Override
            public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
                // checkPattern compares the drawn cells with the user's stored pattern string.
                if (LockPatternUtils.checkPattern(pattern, UserManager.getInstance().getUser().patternLock)) {
                    updateStatus(VerifyStatus.CORRECT, pattern, 0);
                } else {
                    // recordError logs this failure at the current time and returns the attempts
                    // left. Example: a return of 2 formats the ERROR message with 2, while a
                    // return of 0 switches to MORE_ERROR and locks the grid.
                    int times = GestureLockManager.getInstance().recordError(System.currentTimeMillis());
                    if (times == 0) {
                        updateStatus(VerifyStatus.MORE_ERROR, pattern, 0);
                    } else {
                        updateStatus(VerifyStatus.ERROR, pattern, times);
                    }
                }
            }

        });

        //设置头像
        int width = DensityUtil.dp2px(getContext(), 65);
        // Both sides of the avatar are 65dp, converted to pixels by DensityUtil.
        int height = DensityUtil.dp2px(getContext(), 65);
        mUserAvater.setCircle("#e5e5e5", 1);
        mUserAvater.setImageUrl(UserManager.getInstance().getUser().iconImage, width, height, R.drawable.icon_avater);
    }

    /**
     * 设置手势状态
     *
     * @param status
     * @param pattern
     * @param errorTimes
     */
    private void updateStatus(VerifyStatus status, List<LockPatternView.PatternCell> pattern, int errorTimes) {
        // DEFAULT uses a separate prompt string in the modify and close flows. ERROR fills the %d
        // placeholder with the attempts left.
        switch (status) {
            case DEFAULT:
                if (isCloseGestureLock || isToSetNewGesture) {
                    setGestureLockMessage("请输入原手势密码", false);
                } else {
                    setGestureLockMessage(status.message, false);
                }
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                setGestureLockMessage(String.format(status.message, errorTimes), true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(DELAYTIME);
                break;
            case MORE_ERROR:
                setGestureLockMessage(status.message, true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // Touch stays off until a reset event arrives or the page is initialized again
                // with attempts remaining.
                mLockPatternView.setTouchable(false);
                break;
            case CORRECT:
                // The failure count is cleared before any branch, so it is zero even if the close
                // request later fails.
                GestureLockManager.getInstance().clearErrorTimes();
                if (isCloseGestureLock) {
                    sendClosePatternLock(LockPatternUtils.patternToString(pattern), "已关闭手势密码");
                } else if (isToSetNewGesture) {
                    //进入输入新手势密码页面
                    getNavigator().forward("app://" + DMAddGestureLockPage.class.getSimpleName()+"?isToSetNewGesture=true");
                } else {
                    // Plain verification posts action code 4 with the CORRECT text and informs
                    // GestureLockStore before leaving.
                    EventBus.getDefault().post(new GestureLockEvent(4, true, status.message));
                    GestureLockStore.getInstance().onVerifySuccess();
                    // With no successUrl the page goes back and signals verifySuccess=true;
                    // otherwise it replaces itself with successUrl.
                    if (TextUtils.isEmpty(successUrl)) {
                        backward("@animate=popbottom&verifySuccess=true");
                    } else {
                        getNavigator().replace(successUrl, null, null);
                    }
                }
                break;
        }
    }

    /**
     * 关闭手势密码
     *
     * @param patternLock
     * @param message
     */
    private void sendClosePatternLock(final String patternLock, final String message) {
        // Uses the same endpoint and params class as enabling on the add page, with 2 instead of 1
        // as the first argument.
        LockPatternParams req = new LockPatternParams(2, patternLock);
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.PatternLock.SET_PATTERN_LOCK, req.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {
            @Override
            public void onSuccess(BasePo data) {
                dismissLoadingDialog();
                //设置空字符串，不清空
                UserManager.getInstance().getUser().patternLock = "";
                // The store is notified only after the user's pattern has been set to the empty
                // string, so it reacts to the emptied value.
                GestureLockStore.getInstance().onPatternLockChanged();
                EventBus.getDefault().post(new GestureLockEvent(1, false, message));
                interceptBack();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(1, true, msg));
                interceptBack();
            }
        });
    }

    @Override
    public boolean onEnableBackPressed() {
        interceptBack();
        return false;
    }

    private void interceptBack() {
        // The modify and close flows unwind with popFlow(null); plain verification goes back with
        // the popbottom animation parameter.
        if (isToSetNewGesture || isCloseGestureLock) {
            popFlow(null);
        } else {
            backward("@animate=popbottom");
        }
    }

    private void setGestureLockMessage(String message, boolean isError) {
        if (isError) {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.lock_pattern_view_error_color));
            mGestureLockMessage.setText(message);
            GuideViewHelper.shake(mGestureLockMessage, 30f, DELAYTIME);
        } else {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.color_title_important));
            mGestureLockMessage.setText(message);
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    public void onClickForgetPatternLock() {
        // pushFlow runs only in plain verification. In every mode the code page opens next, and
        // that page always leaves through popFlow(null).
        if (!isToSetNewGesture && !isCloseGestureLock) {
            pushFlow();
        }
        getNavigator().forward("app://" + PatternLockCodePage.class.getSimpleName());
    }


    public void onEventMainThread(GestureLockEvent event) {
        // Only action code 3 is handled, which both outcomes of the add page's reset request post.
        // It restores the default prompt, re-enables drawing and toasts the event's message when
        // it is present.
        if (event.actionState == 3) {
            updateStatus(VerifyStatus.DEFAULT, null, 0);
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

    /**
     * The ERROR text is a format string that takes the attempts left; the CORRECT text is sent as
     * the event's message.
     */
    private enum VerifyStatus {
        DEFAULT("请输入手势密码"),
        ERROR("密码错误，您还可以输入%d次"),
        MORE_ERROR("多次输入错误，请明天再试"),
        CORRECT("验证成功");

        private String message;

        VerifyStatus(String message) {
            this.message = message;
        }
    }
}
