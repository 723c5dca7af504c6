/*
 * Main settings screen. onPageInit registers this page on the default EventBus, restores two
 * toggles from SettingPreference and saves every change back to it. onPageDidShown, which also
 * runs on resume, refreshes the cache size, the login-password label and the logout button from
 * the login state. checkLoginPwd asks the server whether a password exists and stores the answer
 * in pwdTypeLogin. onClickLoginPwd uses pwdTypeLogin to choose the next page. Logout progress and
 * login results arrive as events, and onPageDestroy unregisters the page from the bus.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.LogoutActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.FileUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.po.PasswordCheckHasPwd;
import com.priberix.setting.preference.SettingPreference;
import com.priberix.setting.utils.ViewUtils;
import com.yanzhenjie.permission.runtime.Permission;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DMSettingPage extends BasePage {
    /**
     * These values serve two purposes: they match the server's hasPassword field (0 or 1), and
     * they are the local states of pwdTypeLogin, where 2 means the server reported no password.
     */
    private static final int UNOBTAIN_TYPE = 0;
    private static final int SETTING_TYPE = 1;
    private static final int UNSETTING_TYPE = 2;

    private CustomActionBar mActionBar;
    private ToggleButton mSwitchCompat;
    private ToggleButton mWifiUpdateToggleButton;
    private TextView tvMemory;
    private TextView tvLoginPwd;
    private TextView btnLogout;
    private TextView tvAppVersion;
    private static final String FORWARD_LOGIN_URL = "app://DMLoginPage?@animate=pushtop&loginType=0";
    /**
     * Starts unknown, so the first password tap queries the server instead of navigating.
     */
    private int pwdTypeLogin = UNOBTAIN_TYPE;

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
        // Needed for the two onEventMainThread handlers, and matched by unregister in
        // onPageDestroy.
        EventBus.getDefault().register(this);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                BuryPointApi.onElementClick("","settings_back","设置-返回");
                backward();
            }
        });
        mSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    BuryPointApi.onElementClick("","settings_image_on","设置-自动加载高质量图片-开启");
                }else {
                    BuryPointApi.onElementClick("","settings_image_off","设置-自动加载高质量图片-关闭");
                }
                SettingPreference.getInstance().setSwitchCompatState(on);
            }
        });
        // The stored value is applied after the listener is attached, and the switch is set on or
        // off explicitly either way.
        if (SettingPreference.getInstance().getSwitchCompatState()) {
            mSwitchCompat.setToggleOn(true);
        } else {
            mSwitchCompat.setToggleOff(true);
        }

        mWifiUpdateToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    BuryPointApi.onElementClick("","settings_autoupdate_on","设置-自动升级客户端-开启");
                }else {
                    BuryPointApi.onElementClick("","settings_autoupdate_off","设置-自动升级客户端-关闭");
                }
                SettingPreference.getInstance().setWifiUpdate(on);
            }
        });
        if (SettingPreference.getInstance().getWifiUpdate()) {
            mWifiUpdateToggleButton.setToggleOn(true);
        } else {
            mWifiUpdateToggleButton.setToggleOff(true);
        }
        // Early hide for logged-out users. onPageDidShown sets the visibility again each time the
        // page is shown.
        if (!UserManagerRunService.getInstance().isLogin()){
            btnLogout.setVisibility(View.GONE);
        }
        String versionName = AndroidUtil.getVersionName(getContext());
        tvAppVersion.setText(versionName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routes resume through onPageDidShown, so the cache size and login state refresh when the
        // user returns from another page.
        onPageDidShown();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The cache size label doubles as the check in onCleanCacheClick, which does nothing while
        // it is empty.
        tvMemory.setText(FileUtils.getAppCacheSize(getContext()));
        if (UserManagerRunService.getInstance().isLogin()){
            //登录状态
            if (UserManagerRunService.getInstance().isUnbindPhoneLoginType()){
                tvLoginPwd.setText("");
            }else {
                checkLoginPwd(false);
            }
            btnLogout.setVisibility(View.VISIBLE);
        }else{
            //退出登录
            tvLoginPwd.setText("请登录");
            tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
            btnLogout.setVisibility(View.GONE);

        }
    }

    /**
     * 设置页面退出登录
     */
    public void onLogout(){
        BuryPointApi.onElementClick("","settings_logout","设置-退出登录");
        // Only starts the logout. The loading dialog and the result message come back through the
        // LogoutActionEvent handler.
        UserManagerRunService.getInstance().logout(1);
    }

    /**
     * 监听登录
     */
    public void onEventMainThread(LoginActionEvent event) {
        // Only action 1 is handled: the page dismisses any dialog and jumps to the mine page
        // flagged as logged out. Other actions are ignored.
        switch (event.action) {
            case 1: {
                dismissLoadingDialog();
                //退出登录
                navigator.forward("app://mine?@animate=null&@jump=true&islogout=true");
                break;
            }
        }
    }

    /**
     * 监听用户退出
     */
    public void onEventMainThread(LogoutActionEvent event) {
        // Action 0 shows a loading dialog and action 1 hides it and toasts the event message, so
        // the two bracket a logout in progress.
        switch (event.action) {
            case 0: {
                showLoadingDialog();
                break;
            }
            case 1: {
                dismissLoadingDialog();
                showAlertToast(event.message);
                break;
            }
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     *  HasPassword = 0，未设置，HasPassword = 1，已设置登录密码
     */
    private void checkLoginPwd(final boolean isLoading) {
        RequestManager.getInstance().post(SettingApi.ChangePassWord.URL_CHECK_LOGINPWD,
                null,
                PasswordCheckHasPwd.class,
                new RequestListener<PasswordCheckHasPwd>() {
                    @Override
                    public void onLoading() {
                        // Only user-triggered checks show a dialog, and the silent refresh from
                        // onPageDidShown does not. Success and error both dismiss the dialog
                        // either way.
                        if (isLoading){
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(PasswordCheckHasPwd response) {
                        dismissLoadingDialog();
                        // Maps the server answer to a label and a state. For example, 0 shows
                        // "未设置" in orange and stores UNSETTING_TYPE (2), so the next tap opens the
                        // set-password page. 1 shows "修改" and stores SETTING_TYPE. Any other value
                        // leaves both unchanged.
                        switch (response.hasPassword){
                            case UNOBTAIN_TYPE:
                                tvLoginPwd.setText("未设置");
                                tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
                                pwdTypeLogin = UNSETTING_TYPE;

                                break;
                            case SETTING_TYPE:
                                tvLoginPwd.setText("修改");
                                tvLoginPwd.setTextColor(getColor(R.color.color_title_secondary));
                                pwdTypeLogin = SETTING_TYPE;
                                break;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        showAlertToast(message);
                    }
                });
    }

    private void onClickLoginPwd() {
        //1首先判断是否登录
        if (UserManagerRunService.getInstance().isLogin()){
            if (UserManagerRunService.getInstance().isUnbindPhoneLoginType()){
                BuryPointApi.onElementClick("","settings_loadpwd","设置-登录密码");
                ViewUtils.showBindPhoneDialog(getContext(),getNavigator());
            }else {
                //已绑定手机的情况
                switch (pwdTypeLogin){
                    case UNOBTAIN_TYPE:
                        BuryPointApi.onElementClick("","settings_loadpwd","设置-登录密码");
                        checkLoginPwd(true);

                        break;
                    case SETTING_TYPE:
                        BuryPointApi.onElementClick("app://PasswordChangePage","settings_loadpwd","设置-登录密码");
                        getNavigator().forward("app://PasswordChangePage");

                        break;
                    case UNSETTING_TYPE:
                        BuryPointApi.onElementClick("app://ForgetPasswordPage?mTitle=设置密码","settings_loadpwd","设置-登录密码");
                        getNavigator().forward("app://ForgetPasswordPage?mTitle=设置密码");

                        break;
                }
            }

        }else {
            //跳转登录页面
            BuryPointApi.onElementClick(FORWARD_LOGIN_URL,"settings_loadpwd","设置-登录密码");
            getNavigator().forward(FORWARD_LOGIN_URL);
        }
    }

    public void onCleanCacheClick(){
        String string = tvMemory.getText().toString();
        BuryPointApi.onElementClick("","settings_clearcache","设置-清除缓存");
        // 如果缓存可以删除
        if (!TextUtils.isEmpty(string)) {
            PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> permissionList) {
                    // After storage permission is granted, this clears the app's file cache and
                    // then the image loader's memory and disk caches. The label is reset directly
                    // instead of being measured again. A denied permission leaves everything as it
                    // was.
                    FileUtils.cleanAppCache(getContext());
                    ImageLoaderManager.getInstance().clearMemory(getContext());
                    ImageLoaderManager.getInstance().clearDiskCache(getContext());
                    showSuccessToast(getString(R.string.setting_clean_cache_sucess_notice));
                    tvMemory.setText("0.00K");
                }

                @Override
                public void onPermissionFali() {

                }
            }, Permission.Group.STORAGE);
        }
    }

    private void onClickAbout() {
        BuryPointApi.onElementClick("app://DMAboutPage","settings_about","设置-关于示例");
        // The about, shortcut and permission pages each log their target URL, then forward to it.
        forward("app://DMAboutPage");
    }

    private void onClickShortCut() {
        BuryPointApi.onElementClick("app://DMShortCutSettingPage","settings_quickbotton","设置-快捷方式设置");
        forward("app://DMShortCutSettingPage");
    }

    private void onClickPermissionSetting() {
        BuryPointApi.onElementClick("app://DMPermissionSettingPage","settings_sysauthority","设置-系统权限");
        forward("app://DMPermissionSettingPage");
    }

}
