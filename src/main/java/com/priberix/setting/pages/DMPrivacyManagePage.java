/*
 * Shows the personalized recommendation switch, kept in sync with a stored "1"/"0" value, and
 * opens the privacy policy page. Every toggle change and the policy click log an element-click
 * event before they act.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.views.CustomActionBar;
import com.zcw.togglebutton.ToggleButton;

public class DMPrivacyManagePage extends BasePage {
    private CustomActionBar mCustomActionBar;
    private ToggleButton mRecommendSwitchCompat;


    public DMPrivacyManagePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }


    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                BuryPointApi.onElementClick("","privacy_back","隐私管理-返回");
                backward();
            }
        });

        // Any stored value other than "1", including null, shows the switch off. The state is
        // applied before the listener is attached, so this first sync logs nothing and writes
        // nothing back.
        if ("1".equals(GAStorageHelper.getRecommendState())) {
            mRecommendSwitchCompat.setToggleOn();
        } else {
            mRecommendSwitchCompat.setToggleOff();
        }
        mRecommendSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    BuryPointApi.onElementClick("", "privacy_rec_on", "隐私管理-个性化推荐-开启");
                } else {
                    BuryPointApi.onElementClick("", "privacy_rec_off", "隐私管理-个性化推荐-关闭");
                }
                // Saves the new state as "1" for on and "0" for off, the format that the initial
                // check reads.
                GAStorageHelper.setRecommendState(on ? "1" : "0");
            }
        });

    }

    public void onClickPolicyView() {
        BuryPointApi.onElementClick("app://IntroduceWebViewPage?mTitle=示例隐私政策&mType=4","privacy_privacypolicy","隐私管理-阅读隐私政策");
        // Logs and opens the same policy URL.
        getNavigator().forward("app://IntroduceWebViewPage?mTitle=示例隐私政策&mType=4");
    }
}
