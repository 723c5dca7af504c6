/*
 * Edits one profile text field, chosen by mEditType: nickname, real name or email. onPageInit sets
 * the title, hint and tip for that type, preloads mDefaultStr, and keeps the submit button's look
 * and clickability in step with whether the trimmed input is empty. onSubmit validates the trimmed
 * text. A nickname is posted to the server and, on success, written to UserManager and GAStorage.
 * A real name or email is instead handed back to the previous page through navigator.backward.
 */
package com.priberix.mine.pages;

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
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gastorage.GAStorage;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.util.http.param.ChangeNameParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;

/**
 * 我的信息修改,昵称、真实姓名、邮箱
 */
public class MyInfoChangeEditPage extends BasePage {

    private CustomActionBar mActionBar;

    private TextView btnSubmit;
    private TextView mEditTip;

    private EditText etContent;
    public static final int NICKNAME_CHANGE = 0;
    public static final int REALNAME_EDIT = 1;
    public static final int EMAIL_EDIT = 2;

    /**
     * Compared against the three constants in onPageInit and onSubmit. A value matching none of
     * them leaves the title and hint unset, and submitting then does nothing.
     */
    private int mEditType;
    /**
     * Put into the field at init only when it is not empty.
     */
    private String mDefaultStr;

    public MyInfoChangeEditPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }


    public void onPageInit() {

        if(mEditType == NICKNAME_CHANGE) {
            mActionBar.setTitle("修改昵称");
            etContent.setHint("请输入2-10字昵称");
            mEditTip.setText(getString(R.string.account_change_nick_tip));
        } else if(mEditType == REALNAME_EDIT) {
            mActionBar.setTitle("真实姓名");
            etContent.setHint("请填写您的真实姓名");
            mEditTip.setText(getString(R.string.account_change_realname_tip));
        } else if(mEditType == EMAIL_EDIT) {
            mActionBar.setTitle("邮箱");
            etContent.setHint("请填写邮箱");
            mEditTip.setText(getString(R.string.account_change_email_tip));
        }

        // This text is set before the watcher is attached, so the setBtnEnable call at the end of
        // init applies the button state for it.
        if (!StringUtil.isEmpty(mDefaultStr)) etContent.setText(mDefaultStr);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnable();
            }
        });

        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                AndroidUtil.isShowKeyboard(MyInfoChangeEditPage.this.getContext(), etContent, false);
                MyInfoChangeEditPage.this.backward();
            }
        });

        setBtnEnable();
    }

    /**
     * Every check and the value that is sent or returned use this trimmed text, so leading and
     * trailing spaces never count.
     */
    public void onSubmit() {

        final String contentStr = etContent.getText().toString().trim();

        if(mEditType == NICKNAME_CHANGE) {    //  修改昵称

            // Length counts Java chars. For example, "ab" (2) passes and "abcdefghijk" (11) is
            // rejected.
            if (contentStr.length() < 2 || contentStr.length() > 10) {
                showAlertToast("请输入2-10个字的昵称");
                return;
            }
            if (!StringUtil.nameInRules(contentStr)) {
                showAlertToast("昵称只能输入字母、数字、下划线及其组合");
                return;
            }

            UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
            // An unchanged nickname closes the keyboard and leaves the page without any request.
            if(userInfo != null && !StringUtil.isEmpty(userInfo.nickname) && contentStr.equals(userInfo.nickname)) {
                AndroidUtil.isShowKeyboard(MyInfoChangeEditPage.this.getContext(), etContent, false);
                backward();
                return;
            }

            final ChangeNameParams params = new ChangeNameParams(contentStr);
            RequestManager.getInstance().post(ApiData.ChangeName.URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
                @Override
                public void onLoading() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(BasePo basePo) {
                    dismissLoadingDialog();
                    showSuccessToast("昵称修改成功");
                    AndroidUtil.isShowKeyboard(MyInfoChangeEditPage.this.getContext(), etContent, false);

                    // 更新本地保存的昵称
                    UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
                    // The local copy changes only after the server accepts the name. The
                    // user.nickname key in GAStorage is set even when no user info is held.
                    if (userInfo != null) {
                        userInfo.nickname = contentStr;
                        UserManager.getInstance().setUserInfo(userInfo);
                    }
                    GAStorage.getInstance().set("user.nickname", contentStr);

                    backward();
                }

                @Override
                public void onError(String resultCode, String resultMsg) {
                    dismissLoadingDialog();
                    showAlertToast(resultMsg);
                }
            });

        } else if(mEditType == REALNAME_EDIT) { // 修改姓名

            // A failed isRealName check keeps the user on the page with a toast.
            if (!StringUtil.isRealName(contentStr)) {
                showAlertToast("请输入正确的姓名");
            } else {
                // Real name and email are not sent from here; they go back to the previous page as
                // "params=" plus the trimmed text that the check ran on.
                navigator.backward("params=" + contentStr);
            }

        } else if(mEditType == EMAIL_EDIT) {    // 修改邮箱
            if (StringUtil.isEmail(contentStr)) {
                navigator.backward("params=" + contentStr);
            } else {
                showAlertToast("请输入正确的邮箱地址");
            }
        }
    }

    private void setBtnEnable() {
        // Text of only spaces counts as empty. The button then gets the disabled background and
        // stops being clickable; any non-blank text restores the active selector.
        if (StringUtil.isEmpty(etContent.getText().toString().trim())) {
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_shape_no_border_blue_solid_disable_bg));
            btnSubmit.setClickable(false);
        } else {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.mine_shape_setting_red_btn_selector));
            btnSubmit.setClickable(true);
        }
    }
}
