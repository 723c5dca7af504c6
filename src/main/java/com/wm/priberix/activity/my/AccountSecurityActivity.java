/*
 * Account security menu with rows to set, change and find the pay password and to change the login
 * password. On start, if a user is logged in, it asks the pay server whether a pay password
 * exists. The callback then shows either the set row or the change-and-find group. Taps send each
 * pay row to its screen with a security_type code. An AccountEvent that reports a login switches
 * the layout to the change-and-find view; the EventBus registration made in initListener is undone
 * in onDestroy.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wm.priberix.R;
import com.wm.priberix.activity.pay.SetPayPasswordActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.builder.PayParamBuilder;

import de.greenrobot.event.EventBus;

public class AccountSecurityActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.account_security_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("账户安全");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initBaseArgs() {}

    @Override
    protected void initView() {
        setPasswordLayout = (RelativeLayout) findViewById(R.id.pay_password_set_in_layout);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.pay_password_change_in_layout);
        findPasswordLayout = (RelativeLayout) findViewById(R.id.pay_password_find_in_layout);
        loginPasswordLayout = (RelativeLayout) findViewById(R.id.login_password_change_in_layout);
        changeAndFindLayout = (LinearLayout) findViewById(R.id.chang_and_find_in_layout);
        // Called after the rows are found, because the callback toggles setPasswordLayout and
        // changeAndFindLayout.
        checkPayPasswordExist();
    }

    @Override
    protected void initListener() {
        setPasswordLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        loginPasswordLayout.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, before super.onDestroy runs.
        EventBus.getDefault().register(this);
    }

    protected void onScrollChanged(int y) {}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        // Set (1101) and find (1103) first pass through the login password check, while change
        // (1102) opens SetPayPasswordActivity directly; each screen gets its code under
        // security_type.
        switch (v.getId()) {
            case R.id.pay_password_set_in_layout:
                bundle.putInt("security_type", 1101);
                ConfirmLoginPassdActivity.start(this, bundle);
                break;
            case R.id.pay_password_change_in_layout:
                bundle.putInt("security_type", 1102);
                SetPayPasswordActivity.start(this, bundle);
                break;
            case R.id.pay_password_find_in_layout:
                bundle.putInt("security_type", 1103);
                ConfirmLoginPassdActivity.start(this, bundle);
                break;
            case R.id.login_password_change_in_layout:
                // Changing the login password needs a login, so the login screen opens instead
                // when no user is stored.
                if (LoginPreference.getInstance(this).getUserInfo() == null) {
                    UserLoginActivity.actionToUserLoginAct(this);
                } else {
                    ChangePassActivity.actionToChangePassAct(this);
                }
                break;
            default:
            	break;
        }
    }
    
    public void onEventMainThread(AccountEvent event) {
        // Only a logged-in event changes the layout: it shows the change-and-find group and the
        // login password row and hides the set row. Other events are ignored here.
        if (event.isLoggedIn()) {
            setPasswordLayout.setVisibility(View.GONE);
            changeAndFindLayout.setVisibility(View.VISIBLE);
            loginPasswordLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    private void checkPayPasswordExist() {
        // Skipped without a login result; the loginId is what the existence check sends.
        if (LoginPreference.getInstance(this).getUserInfo() == null) {
            return;
        }
        String loginId = LoginPreference.getInstance(this).getUserInfo().loginId;
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(loginId);
        // The dialog opens only when a request is sent, and both callback paths close it.
        showDialog();
        ApiManager.getInstance(this).send(
                new ApiRequest(this, "https://pay.shop.example/client", BaseDto.class, PayParamBuilder.build(
                        this, "wellet/aIsExist", params), new PayPasswordExistCallback(this)));
    }

    /**
     * Package-private so that PayPasswordExistCallback can switch these rows.
     */
    RelativeLayout setPasswordLayout;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout findPasswordLayout;
    RelativeLayout loginPasswordLayout;
    LinearLayout changeAndFindLayout;

    /**
     * The pay password check: one that exists offers change and find; code 5005 (no pay password
     * set) offers setting one; any other failure is shown as a toast.
     */
    static final class PayPasswordExistCallback implements OnResultListener<BaseDto> {
        private final AccountSecurityActivity activity;

        PayPasswordExistCallback(AccountSecurityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(BaseDto result) {
            activity.dismissDialog();
            // Any successful reply counts as an existing pay password; the reply body is not
            // inspected.
            activity.setPasswordLayout.setVisibility(View.GONE);
            activity.changeAndFindLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResultError(String message, int code) {
            activity.dismissDialog();
            if (code == 5005) {
                activity.setPasswordLayout.setVisibility(View.VISIBLE);
                activity.changeAndFindLayout.setVisibility(View.GONE);
            } else {
                activity.showToast(message, 2000);
            }
        }
    }
}
