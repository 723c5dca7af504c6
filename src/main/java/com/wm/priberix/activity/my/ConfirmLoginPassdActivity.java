/*
 * Asks the user to re-enter the login password before setting (1101) or finding (1103) the pay
 * password. The trimmed password is hashed with HashUtil and sent with the stored loginId. On
 * success the callback forwards the plain trimmed password as login_pwd to the next screen. A
 * toggle switches masking on and off, and the menu offers the forgotten-password screen. Back and
 * other menu items post AccountEvent, which closes this screen and ConfirmIdentifyCodeActivity.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.pay.SetPayPasswordActivity;
import com.wm.priberix.activity.pay.VerifyLoginPasswordParams;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.builder.PayParamBuilder;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class ConfirmLoginPassdActivity extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {
    
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ConfirmLoginPassdActivity.class);
        // initBaseArgs reads security_type from this bundle.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

   @Override
    protected int getLayoutResource() {
        return R.layout.confirm_login_passd_layout;
    }
    
    @Override
    protected void setToolbar(Toolbar toolbar) {
        if (securityType == 1101) {
            toolbar.setTitle("支付密码设置");
        } else if (securityType == 1103) {
            toolbar.setTitle("找回支付密码");
        }
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initBaseArgs() {
        Bundle bundle = getIntent().getExtras();
        // Defaults to 0 when absent; the toolbar then gets no title, and a successful check goes
        // to SetPayPasswordActivity.
        securityType = bundle.getInt("security_type", 0);
    }

    @Override
    protected void initView() {
        passwordEdit = (EditText) findViewById(R.id.confirm_pass_edit);
        showPasswordToggle = (ToggleButton) findViewById(R.id.confirm_pass_isshow);
        confirmButton = (TextView) findViewById(R.id.confirm_password_btn);
        clearButton = (ImageView) findViewById(R.id.login_password_clear);
        hintText = (TextView)findViewById(R.id.text_login_password);
        hintText.setText(Html.fromHtml(getString(R.string.set_password_tip)));
        // Stays untappable until LoginPasswordWatcher sees text.
        confirmButton.setClickable(false);
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(this);
        showPasswordToggle.setOnToggleChanged(this);
        clearButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    protected void onScrollChanged(int y) {

    }

    @Override
    public void onToggle(boolean on) {
        // On shows the password as plain text; off masks it.
        if (on)
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        CharSequence text = passwordEdit.getText();
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.login_password_clear:
            passwordEdit.setText("");
            break;
        case R.id.confirm_password_btn:
            // Emptiness is checked on the raw text, but the trimmed password is what gets
            // verified; the early return skips the request.
            if (StringUtil.isEmpty(passwordEdit.getText().toString())) {
                showToast("请输入登录密码", 2000);
                return;
            } else {
                verifyLoginPassword(passwordEdit.getText().toString().trim());
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forget_login_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The forgot-password item opens ForgetPassActivity without posting an event, while any
        // other item, such as up, posts AccountEvent.
        if (itemId == R.id.forget_login_password) {
            ForgetPassActivity.actionToChangePassAct(this);
        } else {
            EventBus.getDefault().post(new AccountEvent());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    	// Posted after super.onBackPressed; this activity and ConfirmIdentifyCodeActivity finish
    	// on any AccountEvent.
    	EventBus.getDefault().post(new AccountEvent());
    }
    
    public void onEventMainThread(AccountEvent event) {
        // Finishes on every AccountEvent, including the ones this activity posts itself.
        finish();
    }
    
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /** 连接服务端验证登录密码 */
    private void verifyLoginPassword(String mPassword) {
        // Assumes a login result is stored; its loginId identifies the user.
        LoginResultBean1 resultBean = LoginPreference.getInstance(this).getUserInfo();
        // Only the hash of the password is sent; the callback reads the plain trimmed text again
        // for the next screen.
        VerifyLoginPasswordParams params = new VerifyLoginPasswordParams(resultBean.loginId,
                HashUtil.hash(mPassword), "1");
        ApiManager.getInstance(this).send(
                new ApiRequest(this, "https://pay.shop.example/client", BaseDto.class, PayParamBuilder.build(
                        this, "wellet/aVerifyLoginPwd", params), new VerifyLoginPasswordCallback(this)));
    }
    
    EditText passwordEdit;
    ToggleButton showPasswordToggle;
    TextView confirmButton;
    ImageView clearButton;
    TextView hintText;
    int securityType;

    /** The confirm button can be tapped only while a password is typed; the clear button shows with it. */
    static final class LoginPasswordWatcher implements TextWatcher {
        private final ConfirmLoginPassdActivity activity;

        LoginPasswordWatcher(ConfirmLoginPassdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean typed = s.length() > 0;
            activity.confirmButton.setClickable(typed);
            activity.clearButton.setVisibility(typed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A correct login password leads on: setting a pay password (1101) goes to the password
     * screen, finding it (1103) first to the SMS code check; both carry the login password.
     */
    static final class VerifyLoginPasswordCallback implements OnResultListener<BaseDto> {
        private final ConfirmLoginPassdActivity activity;
        private final String password;

        VerifyLoginPasswordCallback(ConfirmLoginPassdActivity activity) {
            this.activity = activity;
            // Read when the request is built, so it matches the password that was hashed and sent.
            this.password = activity.passwordEdit.getText().toString().trim();
        }

        @Override
        public void onResult(BaseDto result) {
            activity.dismissDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("security_type", activity.securityType);
            bundle.putString("login_pwd", password);
            // Any type other than 1103, including 0 from a missing extra, goes to
            // SetPayPasswordActivity.
            if (activity.securityType == 1103) {
                ConfirmIdentifyCodeActivity.start2(activity, bundle);
            } else {
                SetPayPasswordActivity.start(activity, bundle);
            }
        }

        @Override
        public void onResultError(String message, int code) {
            activity.dismissDialog();
            activity.showToast(message, 2000);
        }
    }
}
