/*
 * Changes the password by taking the old password and the new one entered twice. A text watcher on
 * each field keeps that field's tips label and clear icon in step with its content, then calls
 * isBtnEnable. isBtnEnable turns the save button on only while all three trimmed fields are
 * non-empty. An eye icon switches the new-password field between masked and plain text.
 * onClickSave checks the rules and that both entries match, then posts MD5_2 hashes of the old and
 * new passwords and goes back on success. onClickForget opens ForgetPasswordPage in its reset
 * branch.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.params.ChangePassParams;
import com.priberix.setting.preference.SettingPreference;
import com.priberix.setting.view.code.PwdInputLineView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PasswordChangePage extends BasePage {

    private static final String TAG = "PasswordChangePage";

    private PwdInputLineView oldPwdInputLine;
    private PwdInputLineView newPwdInputLine;
    private PwdInputLineView confirmPwdInputLine;

    private EditText etOld;
    private EditText etNew;
    private EditText etAnew;
    private GradientButton tvSave;
    private View ivOldPwdClear;
    private View ivNewPwdClear;
    private View ivConfirmPwdClear;
    private TextView tvOldPwdTips;
    private TextView tvNewPwdTips;
    private TextView tvConfirmPwdTips;
    private ImageView ivPwdShow;
    private CustomActionBar mActionBar;

    /**
     * These hold the trimmed inputs of the last save. onClickSave then replaces oldPass and
     * newPass with their MD5_2 hashes before building the request, and the success callback reads
     * newPass from this field.
     */
    private String oldPass;
    private String newPass;
    private String againPass;
    /**
     * Flipped on each eye-icon click; it changes only etNew, and the old and confirm fields keep
     * their own transformation.
     */
    private boolean pwdIsShow = false;


    public PasswordChangePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        tvSave.setBold(true);
        etOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides both the tips and the clear icon. A non-empty field shows
                // the tips, but shows the clear icon only while the field has focus, so text set
                // on an unfocused field leaves the icon hidden.
                if (s.toString().length() == 0) {
                    tvOldPwdTips.setVisibility(View.GONE);
                    ivOldPwdClear.setVisibility(View.GONE);
                } else {
                    tvOldPwdTips.setVisibility(View.VISIBLE);
                    if (etOld.hasFocus()) {
                        ivOldPwdClear.setVisibility(View.VISIBLE);
                    }
                }
                // The save button is re-evaluated after every edit, so it tracks all three fields
                // together.
                isBtnEnable();
            }
        });

        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    tvNewPwdTips.setVisibility(View.GONE);
                    ivNewPwdClear.setVisibility(View.GONE);
                } else {
                    // The new-password field follows the same show and hide rules as the
                    // old-password field.
                    tvNewPwdTips.setVisibility(View.VISIBLE);
                    if (etNew.hasFocus()) {
                        ivNewPwdClear.setVisibility(View.VISIBLE);
                    }
                }
                isBtnEnable();
            }
        });

        etAnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    tvConfirmPwdTips.setVisibility(View.GONE);
                    ivConfirmPwdClear.setVisibility(View.GONE);
                } else {
                    // The confirm field follows the same rules, with its own tips label and clear
                    // icon.
                    tvConfirmPwdTips.setVisibility(View.VISIBLE);
                    if (etAnew.hasFocus()) {
                        ivConfirmPwdClear.setVisibility(View.VISIBLE);
                    }
                }
                isBtnEnable();
            }
        });


        ivPwdShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pwdIsShow = !pwdIsShow;
                if (pwdIsShow) {
                    // HideReturnsTransformationMethod shows the characters as typed, while
                    // PasswordTransformationMethod masks them.
                    etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdShow.setImageResource(R.drawable.setting_icon_pwd_show);
                } else {
                    etNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdShow.setImageResource(R.drawable.setting_icon_pwd_noshow);
                }
                // Swapping the transformation method can move the cursor, so focus returns to
                // etNew and the selection is set to the end of its text, letting typing carry on
                // where it left off.
                etNew.requestFocus();
                etNew.setFocusable(true);
                Selection.setSelection(etNew.getText(), etNew.getText().length());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each input line is paired with its field and clear icon; the new and confirm lines also
        // get the rule hint from SettingPreference.
        oldPwdInputLine.bindEditText(etOld, ivOldPwdClear);
        newPwdInputLine.bindEditText(etNew, ivNewPwdClear);
        newPwdInputLine.setHints(SettingPreference.getInstance().getPwdHint(), "输入新密码");
        confirmPwdInputLine.bindEditText(etAnew, ivConfirmPwdClear);
        confirmPwdInputLine.setHints(SettingPreference.getInstance().getPwdHint(), "再次输入新密码");

        ivOldPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // setText("") fires the watcher, which hides the tips and icon and disables save;
                // focus and the keyboard then return to the field for retyping.
                etOld.setText("");
                etOld.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etOld, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ivNewPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                etNew.setText("");
                etNew.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etNew, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ivConfirmPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                etAnew.setText("");
                etAnew.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etAnew, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // This first call sets the button state for whatever the fields hold when the page opens,
        // which leaves it disabled while any is empty.
        isBtnEnable();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // The keyboard is closed through etOld when the page is hidden.
        AndroidUtil.isShowKeyboard(getContext(), etOld, false);
    }

    /**
     * Returns whether all three trimmed fields are non-empty and, as a side effect, sets the save
     * button to match, so callers use it both as a check and as a UI refresh. Whitespace-only
     * input counts as empty.
     */
    private boolean isBtnEnable() {
        String oldPass = etOld.getText().toString().trim();
        String newPass = etNew.getText().toString().trim();
        String againPass = etAnew.getText().toString().trim();
        if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(againPass)) {
            tvSave.setEnabled(false);
            return false;
        }
        tvSave.setEnabled(true);
        return true;
    }

    /**
     * The checks run in a fixed order: rules on the new password, then a non-empty confirm, then
     * equality. For example, if "abc" breaks the rules and the confirm holds "abd", the rule
     * message is the one shown.
     */
    private void onClickSave() {
        DMLog.e(TAG, "onClickSave");
        if (isBtnEnable()) {
            oldPass = etOld.getText().toString().trim();
            newPass = etNew.getText().toString().trim();
            againPass = etAnew.getText().toString().trim();
            if (TextUtils.isEmpty(oldPass)) {
                showAlertToast("旧密码不能为空");
                return;
            }
            if (TextUtils.isEmpty(newPass)) {
                showAlertToast("新密码不能为空");
                return;
            }
            if (!SettingPreference.getInstance().passportMatchRules(newPass)) {
                showAlertToast(SettingPreference.getInstance().getPwdErrMsg());
                return;
            }
            if (TextUtils.isEmpty(againPass)) {
                showAlertToast("确认密码不能为空");
                return;
            }
            // Both sides are trimmed, so a trailing space in only one field still counts as a
            // match.
            if (!newPass.equals(againPass)) {
                showAlertToast("新密码两次输入不一致");
                return;
            }
            BuryPointApi.onElementClick("", "changepwd_save", "修改密码-保存");
            // Both passwords are hashed with the same MD5_2 that ForgetPasswordPage applies when
            // it sets a password.
            oldPass = MD5enc.MD5_2(oldPass);
            newPass = MD5enc.MD5_2(newPass);
            ChangePassParams params = new ChangePassParams(oldPass, newPass);
            RequestManager.getInstance().post(SettingApi.SettChangePassWord.URL, params.toJsonString(),
                    BasePo.class, new RequestListener<BasePo>() {
                        @Override
                        public void onLoading() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(BasePo result) {
                            dismissLoadingDialog();
                            // newPass holds the hashed value at this point, because it was
                            // reassigned before the request.
                            UserManagerRunService.getInstance().setUserPassword(newPass);
                            backward();
                        }

                        @Override
                        public void onError(String code, String message) {
                            dismissLoadingDialog();
                            showAlertToast(message);
                        }
                    });
        }
    }

    public void onClickForget() {
        // The mTitle value equals the reset-branch string that ForgetPasswordPage tests.
        getNavigator().forward("app://ForgetPasswordPage?mTitle=忘记密码");
    }
}
