/*
 * Customer-service entry screen that shows a configured hours tip and a hotline number and offers
 * online chat or a phone call. The hotline comes from preferences with a fixed fallback, and
 * online chat is gated on the user's login state.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.order.OrderServiceUtil;
import com.wm.priberix.pages.mine.user.DMLoginPage;

public class CustomerServiceEntrancePage extends BasePage {

    private CustomActionBar mActionBar;
    private TextView mHotLine;

    private String orderId;
    private TextView tvTips;
    private String venderId;
    private String storeId;

    public CustomerServiceEntrancePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // The tip keeps its layout text when the configured value is empty.
        String time = AppConfigManager.getInstance().getCsTimeTips();
        if (!TextUtils.isEmpty(time)) {
            tvTips.setText(time);
        }

        // When no number is stored, a built-in fallback is shown, so the hotline label is never
        // blank.
        String hotLine = PrefsHelper.getString2("SP_PRIBERIX_TELSERVICE_NUM");

        if (StringUtil.isEmpty(hotLine)) {
            hotLine = "1000-0000";
        }

        mHotLine.setText(hotLine);
    }

    /**
     * Routes by login state: a user who is not logged in goes to login, a special-login user is
     * asked to bind a phone, and only a fully logged-in user reaches the chat.
     */
    public void onClickOnlineCs(){
        if (UserManager.getInstance().getUserInfo() == null) {
            // Repeated taps within 1000 ms are dropped, so one login page opens instead of a stack
            // of them.
            if(CommonUtils2.isRapidClick(1000L)){
                return ;
            }
            DMLoginPage.actionToLogin(navigator, null);
            return ;
        }
        if(UserManager.getInstance().isSpecialLogin()){
            ViewUtils.showBindPhoneDialog(getContext(),navigator);
            return ;
        }
        OrderServiceUtil.openCustomerService(orderId, venderId, storeId);
    }

    public void onClickTelCs() {
        OrderServiceUtil.dialCustomerService(getContext());
    }
}
