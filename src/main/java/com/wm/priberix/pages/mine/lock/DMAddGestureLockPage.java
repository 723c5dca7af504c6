/*
 * Runs a two-draw setup for a gesture pattern: a first draw of at least four cells is kept in
 * mChosenPattern, and a matching second draw sends one of three server requests. The
 * isToSetNewGesture and isToResetGesture flags choose the request (modify, or reset with
 * authCode); with neither flag set, the pattern is added. The verify page opens this page with
 * isToSetNewGesture=true, and the code page opens it with isToResetGesture=true and an authCode.
 * On success the new pattern string is written to the current user, GestureLockStore is notified,
 * a GestureLockEvent is posted on the EventBus and the page exits through interceptBack.
 */
package com.wm.priberix.pages.mine.lock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.event.GestureLockEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.lock.LockPatternModifyParams;
import com.wm.priberix.business.http.param.lock.LockPatternParams;
import com.wm.priberix.business.http.param.lock.LockPatternResetParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.GuideViewHelper;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.my.lock.GestureLockManager;
import com.wm.priberix.views.my.lock.GestureLockStore;
import com.wm.priberix.views.my.lock.LockPatternIndicator;
import com.wm.priberix.views.my.lock.LockPatternUtils;
import com.wm.priberix.views.my.lock.LockPatternView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制手势密码页面
 */
public class DMAddGestureLockPage extends BasePage {

    private CustomActionBar mCustomActionBar;

    private TextView mGestureLockMessage;

    private LockPatternIndicator mLockPatternIndicator;

    private LockPatternView mLockPatternView;

    /**
     * Null until a first draw of four or more cells is accepted; every later draw is compared
     * against it. It is never reset here, so after a mismatched confirmation the user must match
     * the same first pattern.
     */
    private List<LockPatternView.PatternCell> mChosenPattern = null;

    /**
     * Milliseconds passed both to clearPatternDelayed for error displays and to the shake of the
     * message text.
     */
    private static final long DELAYTIME = 600l;

    /**
     * 安全验证页面传递的参数，是否修改手势密码
     */
    private boolean isToSetNewGesture = false;
    /**
     * 密码重置页面传递的参数，授权码
     */
    private String authCode;
    /**
     * 标示是由重置页面调了过来
     */
    private boolean isToResetGesture = false;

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
        // The action-bar arrow takes the same exit path as the system back key, so both follow the
        // flow flags.
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });
        // Starts with the first-draw prompt in normal colour and the grid in default mode.
        updateStatus(PatternStatus.DEFAULT, null);

        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternCleared() {
                // Removes the drawn cells and puts the grid back into default mode, which drops
                // any red error display.
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }

            @Override
            public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
                // 第一次绘制的手势事件
                if (mChosenPattern == null && pattern.size() >= 4) {
                    // The cells are copied so that later changes to the list passed in cannot
                    // alter the stored first pattern.
                    mChosenPattern = new ArrayList<>(pattern);
                    updateStatus(PatternStatus.CORRECT, pattern);
                } else if (mChosenPattern == null && pattern.size() < 4) {
                    updateStatus(PatternStatus.LESS_ERROR, pattern);
                } else if (mChosenPattern != null) {  // 设置手势密码的事件
                    // List equality compares elements in order, so the same cells drawn in another
                    // order count as a mismatch. A short confirmation draw is not length-checked;
                    // it just fails to match.
                    if (mChosenPattern.equals(pattern)) {
                        updateStatus(PatternStatus.CONFIRM_CORRECT, mChosenPattern);
                    } else {
                        updateStatus(PatternStatus.CONFIRM_ERROR, mChosenPattern);
                    }
                }
            }

        });
    }

    /**
     * 设置手势密码不同的状态
     *
     * @param status
     * @param pattern
     */
    private void updateStatus(PatternStatus status, List<LockPatternView.PatternCell> pattern) {
        // Each status sets the message (red with a shake for the two error states) and the grid
        // mode. Only CONFIRM_CORRECT sends a request, and it is the only case that reads the
        // pattern argument.
        switch (status) {
            case DEFAULT:
                setGestureLockMessage(status.message, false);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESS_ERROR:
                setGestureLockMessage(status.message, true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The red pattern stays visible for DELAYTIME before the view clears it for
                // another try.
                mLockPatternView.clearPatternDelayed(DELAYTIME);
                break;
            case CORRECT:
                setGestureLockMessage(status.message, false);
                // Shows the accepted first pattern in the small indicator as a guide for the
                // confirmation draw.
                updateLockPatternIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRM_ERROR:
                setGestureLockMessage(status.message, true);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(DELAYTIME);
                break;
            case CONFIRM_CORRECT:
                // The indicator is blanked before the request goes out.
                mLockPatternIndicator.setDefaultIndicator();
                //设置成功后，密码输入出错的次数就清空
                GestureLockManager.getInstance().clearErrorTimes();
                // The modify request sends the user's currently stored pattern string as the old
                // value. The stored string is replaced only in the success callback.
                if (isToSetNewGesture) {
                    sendUpdatePatternLock(UserManager.getInstance().getUser().patternLock, LockPatternUtils.patternToString(pattern), "修改成功");
                } else if (isToResetGesture) {
                    // Reset relies on authCode, which comes from the code page after the server
                    // accepted the entered code.
                    sendResetPatternLock(LockPatternUtils.patternToString(pattern), "手势密码重置成功");
                } else {
                    sendAddPatternLock(LockPatternUtils.patternToString(pattern), "已成功开启手势密码");
                }
                break;
        }

    }

    /**
     * 发送设置手势密码
     *
     * @param patternLock
     * @param message
     */
    private void sendAddPatternLock(final String patternLock, final String message) {
        // The same params class is used by the verify page to close the lock, with 2 instead of 1
        // as the first argument.
        LockPatternParams req = new LockPatternParams(1, patternLock);
        // The loading dialog opens in onLoading and is dismissed in both outcomes. Either outcome
        // posts an event with action code 0 and leaves the page, so a failure does not return the
        // user to the grid.
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.PatternLock.SET_PATTERN_LOCK, req.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {
            @Override
            public void onSuccess(BasePo data) {
                dismissLoadingDialog();
                // The cached user is updated before the store is notified and the event is posted,
                // so anything reacting to either already sees the new pattern on the user.
                UserManager.getInstance().getUser().patternLock = patternLock;
                GestureLockStore.getInstance().onPatternLockChanged();
                EventBus.getDefault().post(new GestureLockEvent(0, true, message));
                interceptBack();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(0, false, msg));
                interceptBack();
            }
        });
    }

    /**
     * 修改手势密码
     *
     * @param oldPattern
     * @param newPattern
     * @param message
     */
    private void sendUpdatePatternLock(final String oldPattern, final String newPattern, final String message) {
        // Follows the same flow as the add request, but sends both old and new pattern strings and
        // posts action code 2.
        LockPatternModifyParams params = new LockPatternModifyParams(oldPattern, newPattern);
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.PatternLock.MODIFY_PATTERN_LOCK, params.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {
            @Override
            public void onSuccess(BasePo data) {
                dismissLoadingDialog();
                UserManager.getInstance().getUser().patternLock = newPattern;
                GestureLockStore.getInstance().onPatternLockChanged();
                EventBus.getDefault().post(new GestureLockEvent(2, true, message));
                interceptBack();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(2, true, msg));
                interceptBack();
            }
        });
    }

    /**
     * 重置手势密码
     *
     * @param resetPattern
     * @param message
     */
    private void sendResetPatternLock(final String resetPattern, final String message) {
        // The reset request pairs the new pattern with the authCode received through the
        // navigation URL. Both outcomes post action code 3, which the verify page listens for.
        LockPatternResetParams params = new LockPatternResetParams(resetPattern, authCode);
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.PatternLock.RESET_PATTERN_LOCK, params.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {
            @Override
            public void onSuccess(BasePo data) {
                dismissLoadingDialog();
                UserManager.getInstance().getUser().patternLock = resetPattern;
                GestureLockStore.getInstance().onPatternLockChanged();
                EventBus.getDefault().post(new GestureLockEvent(3, true, message));
                interceptBack();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new GestureLockEvent(3, false, msg));
                interceptBack();
            }
        });
    }

    @Override
    public boolean onEnableBackPressed() {
        // The system back key runs the same exit logic as the action-bar arrow.
        interceptBack();
        return false;
    }

    private void interceptBack() {
        // In the modify and reset flows the page exits with popFlow(null), the same call the code
        // page uses. A plain setup takes a single backward step.
        if (isToSetNewGesture || isToResetGesture) {
            popFlow(null);
        } else {
            backward();
        }
    }

    private void setGestureLockMessage(String message, boolean isError) {
        if (isError) {
            // Both branches set the colour and the text; only errors also shake the message
            // through GuideViewHelper.
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.lock_pattern_view_error_color));
            mGestureLockMessage.setText(message);
            GuideViewHelper.shake(mGestureLockMessage, 30f, DELAYTIME);
        } else {
            mGestureLockMessage.setTextColor(getResources().getColor(R.color.color_title_important));
            mGestureLockMessage.setText(message);
        }
    }

    private void updateLockPatternIndicator() {
        // The guard leaves the indicator untouched when no first pattern has been accepted.
        if (mChosenPattern != null) {
            mLockPatternIndicator.setIndicator(mChosenPattern);
        }
    }

    /**
     * 手势密码状态
     */
    private enum PatternStatus {
        DEFAULT("请绘制“示例钱包”手势密码"),
        LESS_ERROR("至少连接绘制4个点"),
        CORRECT("请再次绘制手势密码"),
        CONFIRM_ERROR("与上次输入不一致，请重新绘制"),
        CONFIRM_CORRECT("设置成功");

        /**
         * This is the prompt that updateStatus shows. The text for CONFIRM_CORRECT is never
         * displayed, because that case sends a request with its own message instead.
         */
        private String message;

        PatternStatus(String message) {
            this.message = message;
        }
    }
}
