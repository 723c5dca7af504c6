/*
 * Shows the pay-password status and the gesture-lock switch for a logged-in user, and routes taps
 * to the matching password pages. The pay-password label and the branch taken on tap both follow
 * pwdTypePay, which checkPayPwd fills from a server check and which returns to the unchecked value
 * on logout. Turning the gesture-lock switch opens the add or verify page, and those pages report
 * back through a GestureLockEvent that onEventMainThread applies to the switch and the change row.
 * The page registers with EventBus in onPageInit and unregisters in onPageDestroy. onResume reruns
 * onPageDidShown, so each return to the page refreshes both sections.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.event.GestureLockEvent;
import com.priberix.setting.params.VerifyPayPasswordParams;
import com.priberix.setting.utils.ViewUtils;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMPasswordManagerPage extends BasePage {

    /**
     * The three values pwdTypePay takes: not yet checked, set (after a successful check) and not
     * set (after error code 5005).
     */
    private static final int UNOBTAIN_TYPE = 0;
    private static final int SETTING_TYPE = 1;
    private static final int UNSETTING_TYPE = 2;
    /**
     * Starts unchecked; only checkPayPwd moves it to set or not set, and logout puts it back.
     */
    private int   pwdTypePay = 0;
    private CustomActionBar mActionBar;
    private ToggleButton    mPriberixLockSwitchCompat; // 手势密码开关
    private TextView        tvPayPwd;
    private RelativeLayout  mChangeGestureLock; // 修改手势密码
    private View            mChangeGestureLockDivider; // 手势密码和修改手势密码的分隔线
    private LinearLayout    mPriberixLockPayLayout;
    /**
     * Login route opened when a logged-out user taps the pay-password row; unlike the password
     * routes, it is not preceded by pushFlow.
     */
    private static final String FORWARD_LOGIN_URL = "app://DMLoginPage?@animate=pushtop&loginType=0";

    public DMPasswordManagerPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // Initial switch position: on only when the user is logged in and a pattern lock is
        // stored; logged-out users always see it off.
        if(UserManagerRunService.getInstance().isLogin()) {
            // 设置多点秒付手势密码按钮状态
            if(!TextUtils.isEmpty(UserManagerRunService.getInstance().getPatternLock())) {
                mPriberixLockSwitchCompat.setToggleOn();
            } else {
                mPriberixLockSwitchCompat.setToggleOff();
            }
        } else {
            mPriberixLockSwitchCompat.setToggleOff();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume runs the same refresh as the page being shown, so coming back from the password
        // or gesture pages updates both sections.
        onPageDidShown();
    }

    @Override
    public void onPageDidShown(){
        super.onPageDidShown();
        if (UserManagerRunService.getInstance().isLogin()) {
            // 设置支付密码
            if(UserManagerRunService.getInstance().isUnbindPhoneLoginType()){
                tvPayPwd.setText("");
            } else{
                // The label is blanked only while the type is unchecked, so a known label stays
                // visible while the quiet check refreshes it.
                if (pwdTypePay == UNOBTAIN_TYPE) {
                    tvPayPwd.setText("");
                }
                checkPayPwd(false);
            }
            mPriberixLockPayLayout.setVisibility(View.VISIBLE);
            // Re-reads the stored pattern lock on every show and sets the toggle listener again.
            initPriberixLockPayView(UserManagerRunService.getInstance().getPatternLock());
        } else {
            mPriberixLockPayLayout.setVisibility(View.GONE);
            // Resetting here makes the next login start from an unchecked state instead of the
            // previous account's result.
            pwdTypePay = UNOBTAIN_TYPE;
            tvPayPwd.setText("请登录");
            tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onClickPayPwd(){
        if (UserManagerRunService.getInstance().isLogin()) {
            // 设置支付密码
            if(UserManagerRunService.getInstance().isUnbindPhoneLoginType()){
                BuryPointApi.onElementClick("", "settings_paypwd", "设置-支付密码");
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else{
                // Example: while the type is still unchecked, the first tap only runs checkPayPwd
                // with a loading dialog. Once it answers, a second tap takes the set or not-set
                // branch.
                switch (pwdTypePay) {
                    case UNOBTAIN_TYPE: // 未获取
                        BuryPointApi.onElementClick("", "settings_paypwd", "设置-支付密码");
                        checkPayPwd(true);
                        break;
                    case SETTING_TYPE: // 已设置
                        BuryPointApi.onElementClick("", "settings_paypwd","设置-支付密码");
                        // Item index 0 is the forget entry and 1 is the change entry, matching the
                        // order of this array; reordering the array means swapping the cases
                        // below.
                        new AlertDialog.Builder(getContext()).setItems(new String[]{"忘记支付密码", "修改支付密码"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        switch (i) {
                                            case 0:
                                                BuryPointApi.onElementClick("app://DMPayCodePage?type=1", "settings_paypwd_forgot", "设置-支付密码-忘记支付密码");
                                                // Each password-page route is preceded by pushFlow,
                                                // as the gesture-lock close and change routes are.
                                                getNavigator().pushFlow();
                                                getNavigator().forward("app://DMPayCodePage?type=1");
                                                break;
                                            case 1:
                                                BuryPointApi.onElementClick("app://DMPaySetPasswordPage?type=2", "settings_paypwd_change", "设置-支付密码-修改支付密码");
                                                getNavigator().pushFlow();
                                                getNavigator().forward("app://DMPaySetPasswordPage?type=2");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BuryPointApi.onElementClick("", "settings_paypwd_cancel", "设置-支付密码-取消");
                            }
                        }).show();
                        break;
                    case UNSETTING_TYPE: // 未设置
                        BuryPointApi.onElementClick("app://DMPayCodePage?type=0", "settings_paypwd", "设置-支付密码");
                        getNavigator().pushFlow();
                        getNavigator().forward("app://DMPayCodePage?type=0");
                        break;
                }
            }
        } else {
            BuryPointApi.onElementClick(FORWARD_LOGIN_URL, "settings_paypwd", "设置-支付密码");
            getNavigator().forward(FORWARD_LOGIN_URL);
        }
    }

    /**
     * isLoading only controls whether the dialog is shown, and both outcomes dismiss it. Any
     * success means a pay password exists. Only errCode "5005" means none is set; other errors
     * keep the previous type and label, and on the click path show the error.
     */
    private void checkPayPwd(final boolean isLoading){
        VerifyPayPasswordParams params = new VerifyPayPasswordParams(UserManagerRunService.getInstance().getLoginId());
        Map<String, String> paramsMap = ApiClientRequestParams.getClientRequestParam(getContext(),"wellet/aIsExist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, paramsMap, BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onSuccess(BasePo response) {
                dismissLoadingDialog();
                pwdTypePay = SETTING_TYPE;
                // This label matches the two items the set branch offers on the next tap.
                tvPayPwd.setText("忘记/修改");
                tvPayPwd.setTextColor(getColor(R.color.color_title_secondary));
            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissLoadingDialog();
                if("5005".equals(errCode)) {
                    pwdTypePay = UNSETTING_TYPE;
                    // A later tap on the not-set label goes straight to the code page with type=0.
                    tvPayPwd.setText("未设置");
                    tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
                } else if (isLoading) {
                    showAlertToast(errMsg);
                }
            }

            @Override
            public void onLoading() {
                if (isLoading) {
                    showLoadingDialog();
                }
            }
        });
    }

    private void initPriberixLockPayView(String patternLock) {
        // 初始化多点秒付手势密码开关
        updatePriberixLockView(!TextUtils.isEmpty(patternLock));
        // 设置多点秒付手势密码开关选择处理Listener
        mPriberixLockSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                String pageUrl;
                // Turning the switch on opens the add page directly. Turning it off first goes
                // through the verify page with isCloseGestureLock=true, after pushFlow.
                if (on) {  // 打开多点秒付手势密码
                    pageUrl = "app://" + DMAddGestureLockPage.class.getSimpleName();
                    BuryPointApi.onElementClick(pageUrl,"settings_patternlock_on","设置-“多点秒付”手势密码-开启");
                    getNavigator().forward(pageUrl);
                } else { // 关闭多点秒付手势密码
                    pageUrl = "app://" + DMVerifyGestureLockPage.class.getSimpleName()+ "?isCloseGestureLock=true";
                    BuryPointApi.onElementClick(pageUrl, "settings_patternlock_off","设置-“多点秒付”手势密码-关闭");
                    pushFlow();
                    getNavigator().forward(pageUrl);
                }
            }
        });
    }

    /**
     * 根据手势密码开关状态更新View
     * @param isShowDetailView true，打开状态；false，关闭状态
     */
    private void updatePriberixLockView(boolean isShowDetailView) {
        // The change row and its divider are visible only while the switch is on.
        if (isShowDetailView) {
            mPriberixLockSwitchCompat.setToggleOn();
            mChangeGestureLockDivider.setVisibility(View.VISIBLE);
            mChangeGestureLock.setVisibility(View.VISIBLE);
        } else {
            mPriberixLockSwitchCompat.setToggleOff();
            mChangeGestureLockDivider.setVisibility(View.GONE);
            mChangeGestureLock.setVisibility(View.GONE);
        }
    }

    /**
     * 手势密码修改处理Click方法：进入验证手势密码页，并带上isToSetNewGesture参数
     */
    public void onClickChangeGestureLock() {
        pushFlow();
        String pageUrl = "app://" + DMVerifyGestureLockPage.class.getSimpleName() + "?isToSetNewGesture=true";
        BuryPointApi.onElementClick(pageUrl, "settings_changepatternlock","设置-修改手势密码");
        getNavigator().forward(pageUrl);
    }

    /**
     * 接收手势密码事件，更新此页面的手势密码开关状态
     */
    public void onEventMainThread(GestureLockEvent message) {
        // EventBus delivers to this method by its name on the main thread, so renaming it stops
        // the updates. Only action states 0, 1 and 2 are applied, and result alone decides on or
        // off.
        if (message.actionState == 0
                || message.actionState == 1
                || message.actionState == 2) {
            updatePriberixLockView(message.result);
            // 如果提示信息不为空，则Toast提示message
            if(!TextUtils.isEmpty(message.message)) {
                showAlertToast(message.message);
            }
        }
    }
}
