/*
 * Edits one of three profile fields, chosen by mEditType: nickname, real name or email. onPageInit
 * sets the title, hint and tip for that type, fills in mDefaultStr, and keeps the submit button in
 * step with whether the trimmed text is empty. onSubmit checks the trimmed text by type. A
 * nickname is posted to the server and, on success, written to UserManager and GAStorage before
 * going back. A real name or email goes back to the previous page as "params=" plus the text, with
 * no request.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gastorage.GAStorage;
import com.wm.priberix.R;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.ChangeNameParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;

public class MyInfoChangeEditPage extends BasePage {

    private CustomActionBar mActionBar;
    public static final int NICKNAME_CHANGE = 0;
    public static final int REALNAME_EDIT = 1;
    public static final int EMAIL_EDIT = 2;

    /**
     * Expected to be one of the three constants; any other value leaves the title and hint unset
     * and makes onSubmit do nothing.
     */
    private int mEditType;
    private String mDefaultStr;

    private EditText etContent;
    private TextView mEditTip;


    private TextView btnSubmit; // 提交

    public MyInfoChangeEditPage(Context context) {
        super(context);

    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        if (mEditType == NICKNAME_CHANGE) {
            mActionBar.setTitle("修改昵称");
            etContent.setHint("请输入2-10字昵称");
            mEditTip.setText(getString(R.string.account_change_nick_tip));
        } else if (mEditType == REALNAME_EDIT) {
            mActionBar.setTitle("真实姓名");
            etContent.setHint("请填写您的真实姓名");
            mEditTip.setText(getString(R.string.account_change_realname_tip));
        } else if (mEditType == EMAIL_EDIT) {
            mActionBar.setTitle("邮箱");
            etContent.setHint("请填写邮箱");
            mEditTip.setText(getString(R.string.account_change_email_tip));
        }
        // An empty default leaves the field blank, so the hint shows.
        if (!StringUtil.isEmpty(mDefaultStr)) {
            etContent.setText(mDefaultStr);
        }

        // Only afterTextChanged does work, re-evaluating the button on every edit.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnable();
            }
        });

        // 返回按钮回调
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // Hides the keyboard before leaving so it does not stay open over the previous
                // page.
                CommonUtils2.toggleSoftInput(getContext(), etContent, false);

                backward();
            }
        });

        // Run once here so the button already matches any filled-in text before the user types.
        setBtnEnable();
    }

    public void onSubmit() {
        final String content = etContent.getText().toString().trim();
        if (mEditType == NICKNAME_CHANGE) {
            // Length is measured after trimming, so "  ab " becomes "ab" with length 2 and passes,
            // while "a" is rejected with a toast.
            if (content.length() < 2 || content.length() > 10) {
                showAlertToast("请输入2-10个字的昵称");
                return;
            }
            if (!StringUtil.nameInRules(content)) {
                showAlertToast("昵称只能输入字母、数字、下划线及其组合");
                return;
            }
            // The stored user may be null; the unchanged-name shortcut applies only when a stored
            // nickname exists and equals the input.
            UserInfoPo po = UserManager.getInstance().getUserInfo();

            // 昵称未改变时，直接返回;
            if (po != null && !StringUtil.isEmpty(po.nickname) && content.equals(po.nickname)) {
                CommonUtils2.toggleSoftInput(getContext(), etContent, false);
                backward();
                return;
            }

            // 昵称修改提交
            ChangeNameParams params = new ChangeNameParams(content);

            // content is final so the callback can write the same value to both stores.
            RequestManager.getInstance().post(ApiConfig.NickNameUrls.nickNameUrl, params.toJsonString(), BasePo.class, new RequestListener() {

                @Override
                public void onSuccess(Object o) {
                    handleSuccess((BasePo) o);
                }

                @Override
                public void onLoading() {
                    showLoadingDialog();
                }

                public void handleSuccess(BasePo basePo) {
                    dismissLoadingDialog();
                    showSuccessToast("昵称修改成功");

                    CommonUtils2.toggleSoftInput(getContext(), etContent, false);

                    // Fetched again inside the callback; if it is null, only GAStorage gets the
                    // new name.
                    UserInfoPo po = UserManager.getInstance().getUserInfo();
                    if (po != null) {
                        po.nickname = content;
                        UserManager.getInstance().setUserInfo(po);
                    }
                    //更新存储中的信息
                    GAStorage.getInstance().set("user.nickname", content);

                    // Goes back only after both stores hold the new nickname.
                    backward();
                }

                @Override
                public void onError(String resultCode, String resultMsg) {
                    dismissLoadingDialog();

                    // On error the page stays open with the server message so the user can retry.
                    showAlertToast(resultMsg);
                }
            });

        } else if (mEditType == REALNAME_EDIT) {
            if (!StringUtil.isRealName(content)) {
                showAlertToast("请输入正确的姓名");
                return;
            }
            // The trimmed text that the check ran on goes back. No request is made for this field
            // here.
            navigator.backward("params=" + content);
        } else if (mEditType == EMAIL_EDIT) {
            // An invalid email keeps the page open with a toast and returns nothing.
            if (StringUtil.isEmail(content)) {
                navigator.backward("params=" + content);
            } else {
                showAlertToast("请输入正确的邮箱地址");
            }
        }
    }

    private void setBtnEnable() {
        // Used for every edit type despite its name.
        String nickName = etContent.getText().toString().trim();
        if (StringUtil.isEmpty(nickName)) {
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_border_blue_solid_disable_bg));
            // An empty field turns off clicks as well as changing the background.
            btnSubmit.setClickable(false);
        } else {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.setting_red_btn_selector));
            btnSubmit.setClickable(true);
        }
    }
}
