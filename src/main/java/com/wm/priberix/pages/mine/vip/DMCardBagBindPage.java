/*
 * Lets the user bind a member card in one of three modes held in bindType: "quick", "register" or
 * "standard". In quick mode the page first asks the server for a matching card. With a count above
 * zero it shows the quick-bind panel, and otherwise it falls back to the standard form with phone
 * number and SMS code. The phone field inserts spaces as the user types, and the submit button is
 * enabled only when both fields have text. Getting a code and binding are both posts whose error
 * values "4002" and "4009" open BindAndRegistDialog. A successful bind posts a RefreshEvent and
 * then navigates to the returned link or pops the flow.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.TimeButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.dto.vip.ReqBindAndRegistParams;
import com.wm.priberix.business.dto.vip.ReqQuickBindParams;
import com.wm.priberix.business.dto.vip.RespBindWMVipData;
import com.wm.priberix.business.dto.vip.RespHuiYuanCountData;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.textwatch.ImageTextWatcher;
import com.wm.priberix.business.textwatch.TextChangeListener;
import com.wm.priberix.business.util.CommonUtils2;

import de.greenrobot.event.EventBus;

public class DMCardBagBindPage extends BasePage implements CustomActionBar.BackListener
{
    private CustomActionBar mCustomActionBar;

    private TextView textCardTip;

    private TextView textCardPhone;

    private TextView textCardTipBottom;

    private View viewQuickBind;

    private View viewBind;

    private TextView btnSubmit;

    private EditText etPhoneNum;

    private ImageView ivPhoneClear;

    private ImageView ivPhoneIcon;

    private EditText etPhoneCode;

    private ImageView ivCode;

    private TimeButton tvGetCode;

    /**
     * Read by initViews, actionGetCode and actionBind through equals, so it must be non-null by
     * the time onPageInit runs. It is switched to "standard" when quick binding finds no card and
     * in actionBindOther.
     */
    private String bindType;

    /**
     * Kept so BindDialogHandler can dismiss the dialog after a successful bind.
     */
    private BindAndRegistDialog bindDialog;

    private TextView textCardName;

    public DMCardBagBindPage(Context context)
    {
        super(context);
    }

    @Override
    public void onPageInit()
    {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        initViews();
    }

    private void initViews()
    {
        // The quick panel stays hidden until the count response arrives with a count above zero.
        viewQuickBind.setVisibility(View.GONE);

        if (bindType.equals("quick"))
        {
            // In quick mode neither panel is shown here; applyHuiYuanCount chooses which one to
            // reveal.
            loadWmHuiYuanCount();

            mCustomActionBar.setTitle("卡包");
        }
        else if (bindType.equals("register"))
        {
            mCustomActionBar.setTitle("注册会员卡");
            viewBind.setVisibility(View.VISIBLE);
            btnSubmit.setText("注册并绑定");
        }
        else if (bindType.equals("standard"))
        {
            mCustomActionBar.setTitle("绑定会员卡");
            viewBind.setVisibility(View.VISIBLE);
            btnSubmit.setText("绑定");
        }

        // Given ivCode with a normal and a selected drawable for the code field, and re-checks the
        // submit button whenever the code changes.
        ImageTextWatcher watcher = new ImageTextWatcher(ivCode, R.drawable.login_code_normal, R.drawable.login_code_select, new TextChangeListener()
        {

            @Override
            public void onChanged()
            {
                isBtnEnable();
            }
        });

        etPhoneNum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Formats the number as 3-4-4 digits; count is the number of characters just
                // inserted. Typing one digit that makes the length 3 or 8 appends a space: "138"
                // becomes "138 " with the cursor at 4, and "138 1234" becomes "138 1234 ".
                StringBuilder sb = new StringBuilder(s.toString());
                int length = sb.length();

                if (count == 1)
                {
                    if (length == 3 || length == 8)
                    {
                        etPhoneNum.setText(sb.append(" "));
                        etPhoneNum.setSelection(length + 1);
                    }
                }
                else if (count == 0)
                {
                    // 自动删除空格
                    if (length == 3 || length == 8)
                    {
                        etPhoneNum.setText(sb.substring(0, length - 1));
                        etPhoneNum.setSelection(length - 1);
                    }
                }
                else
                {
                    // Handles pasted text, and also re-entry from this method's own setText calls,
                    // which report count as the whole new length. The space checks below stop a
                    // re-entry from inserting again: "138 " has length 4 and already contains a
                    // space, so it returns.
                    CommonUtils2.toggleSoftInputDelayed(getContext(), etPhoneNum, true);
                    // 自动输入空格
                    if (length >= 3 && length < 8)
                    {
                        if (sb.toString().contains(" "))
                        {
                            return;
                        }

                        etPhoneNum.setText(sb.insert(3, " "));
                        etPhoneNum.setSelection(length + 1);
                    }

                    // A pasted "13812345678" first becomes "138 12345678". That setText re-enters
                    // with one space, so a second space goes in at index 8, giving "138 1234
                    // 5678". The next re-entry finds two spaces and stops.
                    if (length >= 8)
                    {
                        if (sb.toString().indexOf(" ") == -1)
                        {
                            // 第一次输入空格

                            if (sb.toString().lastIndexOf(" ") == -1)
                            {
                                etPhoneNum.setText(sb.insert(3, " "));
                                etPhoneNum.setSelection(etPhoneNum.getText().length());
                            }
                        }
                        else
                        {
                            if (sb.toString().lastIndexOf(" ") == sb.toString().indexOf(" "))
                            {
                                // 第二次输入空格
                                etPhoneNum.setText(sb.insert(8, " "));
                                etPhoneNum.setSelection(etPhoneNum.getText().length());
                            }
                        }

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The phone icon and the clear button reflect whether the field is empty, and the
                // submit button is re-checked.
                if (s.toString().length() == 0)
                {
                    ivPhoneIcon.setImageResource(R.drawable.login_phone_normal);
                    ivPhoneClear.setVisibility(View.GONE);
                }
                else
                {
                    ivPhoneIcon.setImageResource(R.drawable.login_phone_select);
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
                isBtnEnable();
            }
        });

        etPhoneCode.addTextChangedListener(watcher);
    }

    private void loadWmHuiYuanCount()
    {
        ApiParam apiParam = new ApiParam();

        RequestManager.getInstance().post(ApiEndpoints.MemberCardUrls.huiYuanCountUrl, apiParam.toJsonString(), RespHuiYuanCountData.class,
                new RequestListener()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        applyHuiYuanCount((RespHuiYuanCountData) object);
                    }

                    @Override
                    public void onLoading()
                    {
                        showLoadingDialog();
                    }

                    public void applyHuiYuanCount(RespHuiYuanCountData data)
                    {
                        dismissLoadingDialog();

                        // With a count above zero the quick panel is filled with the card number,
                        // the optional holder name, the phone and a hint. Otherwise the page
                        // switches to "standard", so later code and bind requests take the manual
                        // path.
                        if (data.count > 0)
                        {
                            // 设置智能绑定
                            bindTextView(textCardTip, String.format(getResources().getString(R.string.vip_card_tip), data.cardNum), data.cardNum);

                            if (StringUtil.isEmpty(data.cardUserName))
                            {
                                textCardName.setVisibility(View.GONE);
                            }
                            else
                            {
                                textCardName.setVisibility(View.VISIBLE);
                                bindTextView(textCardName, String.format(getResources().getString(R.string.vip_card_name), data.cardUserName),
                                        data.cardUserName);
                            }

                            bindTextView(textCardPhone, String.format(getResources().getString(R.string.vip_card_phone), data.cardUserPhone),
                                    data.cardUserPhone);

                            textCardTipBottom.setText(data.hint);
                        }
                        else
                        {
                            // 设置手动绑定
                            bindType = "standard";
                            mCustomActionBar.setTitle("绑定会员卡");
                            viewBind.setVisibility(View.VISIBLE);
                        }

                        // These final settings override the ones above: a count above zero shows
                        // only the quick panel, and a count of zero shows only the form.
                        viewQuickBind.setVisibility((data.count > 0) ? View.VISIBLE : View.GONE);
                        viewBind.setVisibility((data.count == 0) ? View.VISIBLE : View.GONE);

                    }

                    @Override
                    public void onError(String apiName, String messsage)
                    {
                        // On error only a toast is shown, and neither panel's visibility changes.
                        dismissLoadingDialog();
                        showAlertToast(messsage);
                    }
                });

    }

    private void actionClearPhone()
    {
        etPhoneNum.setText("");
    }

    private void actionGetCode()
    {
        // Spaces are stripped so validation and the request get bare digits: "138 1234 5678"
        // becomes "13812345678".
        String phoneNum = etPhoneNum.getText().toString().trim().trim().replace(" ", "");
        if (!StringUtil.isPhoneAvailable(getContext(), phoneNum))
        {
            return;
        }

        // Register mode sends "9" as the code type, and quick and standard modes send "8".
        String type = bindType.equals("register") ? "9" : "8";
        GetCodeParams params = new GetCodeParams(phoneNum, type);
        RequestManager.getInstance().post(ApiEndpoints.MemberCardUrls.huiYuanSmsUrl, params.toJsonString(), BusinessTokenDto.class, new RequestListener()
        {

            @Override
            public void onLoading()
            {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object)
            {
                handleCodeSent((BusinessTokenDto) object);
            }

            @Override
            public void onError(String apiName, String messsage)
            {
                dismissLoadingDialog();
                // The first onError argument is compared with "4002" and "4009". Either value
                // opens the bind dialog with that value, and any other shows the message.
                if ("4002".equals(apiName))
                {
                    showBindDialog(apiName);
                }
                else if ("4009".equals(apiName))
                {
                    showBindDialog(apiName);
                }
                else
                {
                    showAlertToast(messsage);
                }

            }

            public void handleCodeSent(BusinessTokenDto data)
            {
                dismissLoadingDialog();
                // 验证码发送成功
                CodePo localOrgPo = new CodePo(0);
                localOrgPo.timestamp = System.currentTimeMillis();
                tvGetCode.start(localOrgPo, true);
                CodeManager.saveGetValidateCodeInfo(localOrgPo.type, false);
            }

        });
    }

    private void showBindDialog(String apiName)
    {
        // Strips spaces the same way as actionGetCode, so the dialog receives bare digits along
        // with the error value.
        String phoneNum = etPhoneNum.getText().toString().trim().trim().replace(" ", "");
        // Touching outside cannot close the dialog; its results come back through
        // BindDialogHandler.
        bindDialog = new BindAndRegistDialog((BaseActivity) getContext(), new BindDialogHandler());
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.show();
        bindDialog.showTip(phoneNum, apiName);
    }

    /**
     * Links the dialog's request to this page. The loading dialog is shown when the request starts
     * and dismissed on either outcome, and on success the dialog closes and bindSuccess runs as it
     * does for a direct bind.
     */
    class BindDialogHandler implements BindAndRegistDialog.BindAndRegistCallback
    {
        @Override
        public void showLoading()
        {
            showLoadingDialog();
        }

        @Override
        public void onBindSuccess(String linkUrl)
        {
            dismissLoadingDialog();
            bindDialog.dismiss();
            bindSuccess(linkUrl);
        }

        @Override
        public void onBindFailure()
        {
            dismissLoadingDialog();
        }

    }

    private void actionBind()
    {
        // Quick mode sends only the type. The other modes send the type, the phone number without
        // spaces and the trimmed code.
        String bindParam = "";

        if (bindType.equals("quick"))
        {
            bindParam = new ReqQuickBindParams(bindType).toJsonString();
        }
        else
        {
            String phoneNum = etPhoneNum.getText().toString().trim();
            String codeNum = etPhoneCode.getText().toString().trim();
            String phoneTxt = phoneNum.trim().replace(" ", "");

            bindParam = new ReqBindAndRegistParams(bindType, phoneTxt, codeNum).toJsonString();
        }

        RequestManager.getInstance().post(ApiEndpoints.MemberCardUrls.huiYuanBindUrl, bindParam, RespBindWMVipData.class, new RequestListener()
        {

            @Override
            public void onLoading()
            {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object)
            {
                handleBindSuccess((RespBindWMVipData) object);
            }

            @Override
            public void onError(String apiName, String messsage)
            {
                dismissLoadingDialog();
                // Error handling matches actionGetCode: "4002" and "4009" open the bind dialog,
                // and any other value shows a toast.
                if ("4002".equals(apiName))
                {
                    showBindDialog(apiName);
                }
                else if ("4009".equals(apiName))
                {
                    showBindDialog(apiName);
                }
                else
                {
                    showAlertToast(messsage);
                }
            }

            public void handleBindSuccess(RespBindWMVipData data)
            {
                dismissLoadingDialog();
                showSuccessToast("绑定成功");
                bindSuccess(data.actionPath);
            }

        });
    }

    private void actionBindOther()
    {
        // Switches from the quick panel to the manual form, so later get-code and bind calls use
        // type "8" and the phone/code request.
        bindType = "standard";
        mCustomActionBar.setTitle("绑定会员卡");
        viewQuickBind.setVisibility(View.GONE);
        viewBind.setVisibility(View.VISIBLE);
    }

    /**
     * The watchers of both fields call this method, so editing either one refreshes the button's
     * state and background.
     */
    private void isBtnEnable()
    {
        // Enabled only when both fields are non-empty after trimming. The watchers of both fields
        // call this, so editing either one refreshes the button.
        String phoneNum = etPhoneNum.getText().toString().trim();
        String codeNum = etPhoneCode.getText().toString().trim();

        if (StringUtil.isEmpty(phoneNum) || StringUtil.isEmpty(codeNum))
        {
            btnSubmit.setBackgroundResource(R.drawable.gray_btn_nor);
            btnSubmit.setEnabled(false);
        }
        else
        {
            btnSubmit.setBackgroundResource(R.drawable.setting_red_btn_selector);
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Posts RefreshEvent(true) on the default EventBus before leaving, so subscribers see the new
     * binding. The page then goes to a non-empty link or pops the flow.
     */
    private void bindSuccess(String linkUrl)
    {
        RefreshEvent event = new RefreshEvent(true);
        EventBus.getDefault().post(event);

        if (linkUrl != null && linkUrl.length() > 0)
        {
            navigator.forward(linkUrl);
        }
        else
        {
            popFlow(null);
        }
    }

    @Override
    public void back()
    {
        // Steps back within the flow; unlike bindSuccess, it does not pop the whole flow.
        backward();
    }

    @Override
    public View getActionBarView()
    {
        return mCustomActionBar;
    }

    /**
     * Hides the view when targetText is empty. Otherwise it styles the first occurrence of
     * targetText inside sourceText: for "Card 1234" with target "1234", the span covers index 5 up
     * to 9.
     */
    private void bindTextView(TextView textView, String sourceText, String targetText)
    {
        if (StringUtil.isEmpty(targetText))
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            int index = sourceText.indexOf(targetText);
            int textLen = String.valueOf(targetText).length();

            SpannableString spannableString = new SpannableString(sourceText);
            // 使用TextAppearanceSpan，并指定给sourceText的哪部分使用这种格式
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.vip_phone_color), index, index + textLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setVisibility(View.VISIBLE);
        }

    }
}
