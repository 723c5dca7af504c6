/*
 * Drives the user settings screen. It restores two toggles from SettingPreference and writes each
 * change back. It also shows the cache size, the password states, the gesture-lock section and the
 * small free-pay row. onPageInit wires the listeners and reads the stored state. onPageDidShown,
 * which onResume also calls, refreshes the labels and starts up to three network requests; their
 * callbacks update the views and the two password-state fields. Those fields start at
 * UNOBTAIN_TYPE and decide, on a click, whether to query again or to navigate. UserManager
 * delivers the logout callbacks and EventBus delivers gesture-lock results; both are registered in
 * onPageInit and released in onPageDestroy.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.priberix.setting.preference.SettingPreference;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.PasswordCheckHasPwd;
import com.wm.priberix.business.dto.SettingInfoBean;
import com.wm.priberix.business.tasks.common.LogoutTask;
import com.wm.priberix.business.event.GestureLockEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginListener;
import com.wm.priberix.business.user.UserLogoutListener;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.business.util.NetworkUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.CacheUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.lock.DMAddGestureLockPage;
import com.wm.priberix.pages.mine.lock.DMVerifyGestureLockPage;
import com.wm.priberix.pages.mine.user.pay.DMPayCodePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.RefreshLayout;
import com.yanzhenjie.permission.runtime.Permission;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both user listener interfaces so that logout progress, success and failure drive the
 * loading dialog and navigation; the login callbacks do nothing.
 */
public class DMSettingPage extends BasePage implements UserLoginListener, UserLogoutListener {

    private static final String TAG = "SettingPage";

    /**
     * These three values are shared by pwdTypePay and pwdTypeLogin. Only the network callbacks
     * move a field away from UNOBTAIN_TYPE, and the click handlers switch on the current value.
     */
    private static final int UNOBTAIN_TYPE = 0;//未获取状态
    private static final int SETTING_TYPE = 1;  //已设置状态
    private static final int UNSETTING_TYPE = 2;//未设置状态
    private CustomActionBar mActionBar;

    private ToggleButton mSwitchCompat;
    private ToggleButton mWifiUpdateToggleButton;

    private TextView btnLogout;

    private TextView tvMemory;

    private TextView tvLoginPwd;

    private TextView tvPayPwd;

    private RefreshLayout mCleanCacheClick;

    private RelativeLayout mFreePayLayout;//小额免密
    private TextView mFreePayText; //免密提示
    /**
     * Holds at most four free-pay logo views. It is cleared on every successful settings response
     * that has the feature open before being refilled, so repeated page shows do not stack icons.
     */
    private LinearLayout mFreePayContainer;
    //手势锁
    private ToggleButton mPriberixLockSwitchCompat;
    private LinearLayout mPriberixLockPayLayout;
    private RelativeLayout mChangeGestureLock;

    private View mFreePayDividerView;//小额免密分割线
    private View mChangeGestureLockDivider;//修改手势密码分割线

    private TextView tvAppVersion;

    /**
     * Both fields stay UNOBTAIN_TYPE until checkPayPwd or checkLoginPwd gets an answer. A click in
     * that state re-runs the check with the loading dialog instead of navigating.
     */
    private int pwdTypePay = UNOBTAIN_TYPE;   //支付密码状态
    private int pwdTypeLogin = UNOBTAIN_TYPE;   //登录密码状态

    public DMSettingPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Pairs with the removal in onPageDestroy. Without the EventBus registration,
        // onEventMainThread would never receive a GestureLockEvent.
        UserManager.getInstance().addListener(this);
        UserManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // Persists each change to SettingPreference, then calls NetworkUtil.refreshNetworkState so
        // network state is re-read after the switch moves.
        mSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                SettingPreference.getInstance().setSwitchCompatState(b);
                NetworkUtil.refreshNetworkState();
            }
        });

        if (SettingPreference.getInstance().getSwitchCompatState()) {
            mSwitchCompat.setToggleOn(true);
        } else {
            mSwitchCompat.setToggleOff(true);
        }

        mWifiUpdateToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                SettingPreference.getInstance().setWifiUpdate(b);
            }
        });

        if (SettingPreference.getInstance().getWifiUpdate()) {
            mWifiUpdateToggleButton.setToggleOn(true);
        } else {
            mWifiUpdateToggleButton.setToggleOff(true);
        }

        // Hides logout when UserManager holds no user info.
        if (UserManager.getInstance().getUserInfo() == null) {
            btnLogout.setVisibility(View.GONE);
        }

        // isLogin is checked first, so getUserInfo is only dereferenced for a logged-in user. A
        // null or empty patternLock counts as no gesture lock.
        if (!UserManager.getInstance().isLogin()
                || TextUtils.isEmpty(UserManager.getInstance().getUserInfo().patternLock)) {
            mPriberixLockSwitchCompat.setToggleOff();
        } else {
            mPriberixLockSwitchCompat.setToggleOn();
        }

        tvAppVersion.setText(AppConfig.version);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reuses the shown-page refresh, so the labels and requests below run on both
        // events.
        onPageDidShown();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        tvMemory.setText(CacheUtil.getCacheSize(getContext()));
        if (UserManager.getInstance().isLogin()) {
            // Temporary users get blank password labels and no password requests; their clicks
            // open the bind-phone dialog instead.
            if (UserManager.getInstance().isTempUser()) {
                tvPayPwd.setText("");
                tvLoginPwd.setText("");
            } else {
                // Passing false means no loading dialog, and a pay-check error other than 5005
                // stays silent. The login check still toasts its errors on this path.
                checkPayPwd(false);
                checkLoginPwd(false);
            }
            mPriberixLockPayLayout.setVisibility(View.VISIBLE);
            // getUserInfo is read only inside the isLogin branch. initPriberixLockPayView also
            // re-attaches the toggle listener on every show.
            initPriberixLockPayView(UserManager.getInstance().getUserInfo().patternLock);
        } else {
            mPriberixLockPayLayout.setVisibility(View.GONE);
            tvPayPwd.setText("请登录");
            tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
            tvLoginPwd.setText("请登录");
            tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
        }
        // Runs for every visitor, logged in or not; the callback picks the label by login state.
        sendRequestForShowFreePay();
    }

    /**
     * 初始化手势锁付款UI
     *
     * @param patternLock :如果 patternLock 为空,则未开启手势锁,否则开启;
     */
    private void initPriberixLockPayView(String patternLock) {
        updatePriberixLockView(!TextUtils.isEmpty(patternLock));
        // Switching on opens the add-gesture page. Switching off pushes a flow and opens the
        // verify page with isCloseGestureLock=true. updatePriberixLockView sets the switch again
        // when onEventMainThread receives a GestureLockEvent with actionState 0, 1 or 2.
        mPriberixLockSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean openGesturePay) {
                if (openGesturePay) {
                    //开启手势锁,跳转到添加手势锁页面
                    getNavigator().forward("app://" + DMAddGestureLockPage.class.getSimpleName());
                } else {
                    //关闭手势锁,跳转到手势锁验证页面
                    pushFlow();
                    getNavigator().forward("app://" + DMVerifyGestureLockPage.class.getSimpleName() + "?isCloseGestureLock=true");
                }
            }
        });
    }

    /**
     * 跳转到手势锁验证页面,以设置新的手势密码
     */
    public void onClickChangeGestureLock() {
        // Uses the same pushFlow-then-forward order as the switch-off path, but passes
        // isToSetNewGesture=true.
        pushFlow();
        getNavigator().forward("app://" + DMVerifyGestureLockPage.class.getSimpleName() + "?isToSetNewGesture=true");
    }

    /**
     * 手势锁状态变化后,进行UI的更新
     */
    public void onEventMainThread(GestureLockEvent event) {
        // Only actionState 0, 1 or 2 update the view, and event.result chooses on or off; any
        // other state is ignored. A non-empty message is toasted.
        if (event.actionState == 0
                || event.actionState == 1
                || event.actionState == 2) {
            updatePriberixLockView(event.result);
            if (!TextUtils.isEmpty(event.message))
                showAlertToast(event.message);
        }
    }

    private void updatePriberixLockView(boolean hasOpenGesture) {
        // Keeps the switch and the change-gesture row with its divider in step, so the row is
        // visible only while a lock is on.
        if (hasOpenGesture) {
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
     * 登出
     */
    public void onLogout() {
        // Starts logout in UserManager, then runs LogoutTask with the button text. The loading
        // dialog shown in onUserLogoutInProgress is dismissed in both onUserLogout and
        // onUserLogoutFailed.
        UserManager.getInstance().logout(1);
        new LogoutTask(getContext(), this, btnLogout.getText().toString()).execute();
    }

    @Override
    public void onUserLoginInProgress() {

    }

    @Override
    public void onUserLogin(UserInfoPo user) {
    }

    @Override
    public void onUserLoginFailed(int errorCode, String tips) {
    }

    @Override
    public void onUserLogout() {
        dismissLoadingDialog();
        // Navigates to the mine route with islogout=true once logout completes.
        navigator.forward("app://mine?@animate=null&@jump=true&islogout=true");
    }

    @Override
    public void onUserLogoutFailed(int errorCode, String tips) {
        dismissLoadingDialog();
        showAlertToast(tips);
    }

    @Override
    public void onUserLogoutInProgress() {
        showLoadingDialog();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Mirrors the registrations in onPageInit so the UserManager singleton and EventBus stop
        // referencing this destroyed page.
        UserManager.getInstance().removeListener(this);
        UserManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * showLoading is true only on the click path, where onLoading shows the dialog. Every outcome
     * dismisses it. Any success means a pay password exists. Only error 5005 moves the state to
     * UNSETTING_TYPE. Other errors change neither state nor label; on the click path they show
     * the error.
     */
    private void checkPayPwd(final boolean showLoading) {
        // loginId is read without a login check here, so callers must hold a logged-in user. Both
        // call sites do this: onPageDidShown and onClickPayPwd check isLogin first.
        VerifyPayPasswordExistParams param = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> clientParams = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", param);
        HttpRequestManager.getInstance().request(Api.ApiHosts.payPwdExist, clientParams, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {
                if (showLoading) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                dismissLoadingDialog();

                // Example: a background check that gets 5005 turns the label orange and sets
                // UNSETTING_TYPE, so the next click calls DMPayCodePage.actionToPayCode(0).
                if (errorCode == 5005) {//用户未设置支付密码
                    pwdTypePay = UNSETTING_TYPE;
                    tvPayPwd.setText("未设置");
                    tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
                } else if (showLoading) {
                    showAlertToast(message);
                }
            }

            // The dto body is not inspected; the label switches to the forget/modify text, and the
            // next click opens the two-item choice dialog.
            public void handleSuccess(BaseDto dto) {
                dismissLoadingDialog();
                pwdTypePay = SETTING_TYPE;
                tvPayPwd.setText("忘记/修改");
                tvPayPwd.setTextColor(getColor(R.color.color_title_secondary));

            }
        });
    }

    private void checkLoginPwd(final boolean showLoading) {
        // The HAS_PASSWORD request carries no parameters; the answer comes back in
        // PasswordCheckHasPwd.hasPassword.
        HttpRequestManager.getInstance().request(ApiEndpoints.Password.HAS_PASSWORD, null, PasswordCheckHasPwd.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((PasswordCheckHasPwd) data);
            }

            @Override
            public void onLoading() {
                if (showLoading) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Unlike checkPayPwd, every error is toasted, even on the background path. The
                // state stays as it was, so a click while it is UNOBTAIN_TYPE retries.
                dismissLoadingDialog();
                showAlertToast(message);
            }

            public void handleSuccess(PasswordCheckHasPwd dto) {
                dismissLoadingDialog();

                // A hasPassword value other than 0 or 1 leaves both the label and pwdTypeLogin
                // unchanged.
                switch (dto.hasPassword) {
                    case 0:
                        tvLoginPwd.setText("未设置");
                        tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
                        pwdTypeLogin = UNSETTING_TYPE;
                        break;
                    case 1:
                        tvLoginPwd.setText("修改");
                        tvLoginPwd.setTextColor(getColor(R.color.color_title_secondary));
                        pwdTypeLogin = SETTING_TYPE;
                        break;
                }
            }
        });
    }

    private void onClickLoginPwd() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                // Example: if the background check failed, pwdTypeLogin is still UNOBTAIN_TYPE.
                // The first click only re-runs the check with the loading dialog, and a later
                // click after a success navigates.
                switch (pwdTypeLogin) {
                    case UNOBTAIN_TYPE:
                        checkLoginPwd(true);
                        break;
                    case SETTING_TYPE:
                        getNavigator().forward("app://PasswordChangePage");
                        break;
                    case UNSETTING_TYPE:
                        // The not-set case reuses the forget-password page and passes a title
                        // parameter.
                        getNavigator().forward("app://ForgetPasswordPage?mTitle=设置密码");
                        break;
                }
            }
        } else {
            DMLoginPage.actionToLogin();
        }
    }

    private void onClickPayPwd() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                switch (pwdTypePay) {
                    case UNOBTAIN_TYPE:
                        // 获取支付密码状态
                        checkPayPwd(true);
                        break;
                    case SETTING_TYPE:
                        //选择忘记或修改支付密码
                        new AlertDialog.Builder(getContext())
                                .setItems(new String[]{"忘记支付密码", "修改支付密码"},
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case 0://忘记支付密码
                                                        DMPayCodePage.actionToPayCode(1);
                                                        break;
                                                    case 1://修改支付密码
                                                        getNavigator().pushFlow();
                                                        getNavigator().forward("app://DMPaySetPasswordPage?type=2");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        })
                                .setNegativeButton("取消", null)
                                .show();


                        break;
                    case UNSETTING_TYPE:
                        //跳转到设置支付密码页
                        DMPayCodePage.actionToPayCode(0);
                        break;
                }
            }
        } else {
            DMLoginPage.actionToLogin();
        }
    }

    public void onCleanCacheClick() {
        // Nothing happens while the size label is empty. Clearing runs only after the storage
        // permission group is granted; a denial does nothing.
        if (!StringUtil.isEmpty(tvMemory.getText().toString())) {
            PermissionUtil.requestPermission(baseActivity, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted(List<String> grantedPermissions) {
                    CacheUtil.clearCache(getContext());
                    showSuccessToast(getString(R.string.clean_cache_sucess_notice));
                    // The label is set to a fixed zero text rather than recomputed; onPageDidShown
                    // recomputes it on the next show.
                    tvMemory.setText("0.00K");
                }

                @Override
                public void onDenied() {

                }
            }, Permission.Group.STORAGE);
        }
    }

    public void onClickFreePay() {
        // Routes by login state the same way as the password rows: a temporary user gets the
        // bind-phone dialog, a full user the sign page, and anyone else the login page.
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                getNavigator().forward("app://DMFreePaySignPage");
            }
        } else {
            DMLoginPage.actionToLogin();
        }
        new LogoutTask(getContext(), this, "小额免密").execute();
    }

    /**
     * 请求设置信息,更新小额免密的显示
     */
    public void sendRequestForShowFreePay() {
        // Errors and loading are ignored, so on failure the row keeps whatever visibility, label
        // and icons it already had.
        HttpRequestManager.getInstance().request(ApiEndpoints.Setting.SETTING_INFO, null, SettingInfoBean.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((SettingInfoBean) data);
            }

            public void handleSuccess(SettingInfoBean dto) {
                // thirdpayIsOpen alone controls the row and divider visibility. When it is false,
                // the label and container are left untouched.
                if (dto.thirdpayIsOpen) {
                    mFreePayDividerView.setVisibility(View.VISIBLE);
                    mFreePayLayout.setVisibility(View.VISIBLE);
                    mFreePayContainer.removeAllViews();
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().isTempUser()) {
                            mFreePayText.setText("");
                        } else {
                            // A null or empty list ends with the orange not-open label and an
                            // empty container, because the container was cleared above. A list
                            // with no entry whose status is 2 ends the same way below.
                            if (dto.thirdpayFreeStatus == null || dto.thirdpayFreeStatus.size() == 0) {
                                mFreePayText.setText("未开通");
                                mFreePayText.setTextColor(getColor(R.color.color_main_orange));
                                return;
                            }

                            List<FreePayInfo> freeStatus = new ArrayList();
                            for (FreePayInfo info : dto.thirdpayFreeStatus) {
                                if (info.status == 2) {
                                    freeStatus.add(info);
                                }
                            }
                            if (freeStatus.size() == 0) {
                                mFreePayText.setText("未开通");
                                mFreePayText.setTextColor(getColor(R.color.color_main_orange));
                                return;
                            }
                            /**
                             * 1.开通了免密进行添加图标,最多显示4个, 超过4个不进行添加
                             * 2.添加至布局中
                             */
                            mFreePayText.setText("");
                            // Keeps the first four active entries. Example: with 6 entries, size
                            // is 4, and they are added in the order 3, 2, 1, 0. Index 0 therefore
                            // ends up last in the container, and it is the only view with a zero
                            // right margin; the others get 10dp.
                            int size = freeStatus.size() > 4 ? 4 : freeStatus.size();
                            for (int i = size - 1; i >= 0; i--) {
                                ImageView imageView;
                                if (i == 0) {
                                    imageView = createPayImageView(freeStatus.get(i), 0);
                                } else {
                                    imageView = createPayImageView(freeStatus.get(i), 10);
                                }
                                mFreePayContainer.addView(imageView);
                            }
                        }
                    } else {
                        mFreePayText.setText("请登录");
                        mFreePayText.setTextColor(getColor(R.color.color_main_orange));
                    }
                } else {
                    mFreePayDividerView.setVisibility(View.GONE);
                    mFreePayLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 创建免密支付图标
     */
    private ImageView createPayImageView(FreePayInfo freePayInfo, int rightMargin) {
        // Each icon is a 25dp square converted to pixels. The same pixel size is passed to
        // setImageUrl, and rightMargin is given in dp and converted the same way.
        int widthAndHeight = DensityUtil.dipToPx(getContext(), 25);
        NetImageView imageView = new NetImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
        layoutParams.rightMargin = DensityUtil.dipToPx(getContext(), rightMargin);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        imageView.setImageUrl(freePayInfo.thirdpayLogo, widthAndHeight, widthAndHeight);
        return imageView;
    }

    private void onClickAbout() {
        forward("app://DMAboutPage");
    }

    private void onClickShortCut() {
        forward("app://DMShortCutSettingPage");
    }

    private void onClickPermissionSetting() {
        forward("app://DMPermissionSettingPage");
    }
}
