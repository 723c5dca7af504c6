package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.GetCodeParams;
import com.wm.priberix.business.http.param.VerifyCodeParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.views.dialog.GraphCode;

/**
 * 修改手机号第一步，验证旧手机号
 */
public class DMVerifyOldPhonePage extends BasePage implements CustomActionBar.BackListener {

    /**
     * The onClick handler below uses this as the log tag for the contact link.
     */
    private static final String TAG = DMVerifyOldPhonePage.class.getSimpleName();

    private CustomActionBar mActionBar;
    private PwdChangeView pcvPhone;// 手机旧号验证
    private TextView mTips;
    private LinearLayout mTipsLayout;
    private GraphCode mGraphCode;
    private String mPhone;

    public DMVerifyOldPhonePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // Sets up step one of changing the phone number. The code button takes its state from the
        // old-phone CodePo that CodeManager shares. handleSuccess writes to the same object, so
        // reopening this page picks up the last send.
        super.onPageInit();
        mActionBar.setBackListener(this);
        //获取旧手机号
        mPhone = UserManager.getInstance().getUserInfo().phone;
        // The field shows only a masked number. Sending and verifying always use mPhone, the
        // stored unmasked number.
        pcvPhone.etPhoneNum.setText(StringUtil.hidePhone(mPhone));
        pcvPhone.setType(5, getNavigator());
        pcvPhone.setCanUseVoiceValidCode(CodeManager.getInstance().getOldPhoneCode().canUseVoiceValidCode);
        pcvPhone.tvGetCode.start(CodeManager.getInstance().getOldPhoneCode(), false);
        pcvPhone.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoice) {
                // mPhone comes from the stored user info. If it fails the phone check, no request
                // is sent.
                if (!StringUtil.isPhone(mPhone)) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }
                // The first request carries an empty image code. Some error results open the
                // image-code dialog, and its confirm sends the request again with the typed code.
                getValidCode(mPhone, "", isVoice);
                CommonUtils2.toggleSoftInput(getContext(), pcvPhone.etPhoneNum, false);
            }
        });
        pcvPhone.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                doVerifyCode(pcvPhone.getCode());
            }
        });
        // Created once per page init and reused for every retry.
        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
                // Blank or whitespace-only input is rejected here. The trimmed text is what gets
                // sent.
                if (StringUtil.isEmpty(mGraphCode.getCodeInput().getText().toString().trim())) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                getValidCode(mPhone, mGraphCode.getCodeInput().getText().toString().trim(), mGraphCode.isVoiceValidate());
            }
        });
        initTipView();
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * 获取验证码
     */
    private void getValidCode(String phone, String imgCode, final boolean isVoice) {
        // The same "oldPhone" scene string is used for sending, for the image-code dialog and for
        // verifying in doVerifyCode.
        GetCodeParams param = new GetCodeParams(phone, "oldPhone", imgCode, isVoice);
        RequestManager.getInstance().post(ApiConfig.ValidCodeUrls.validCodeUrl, param.toJsonString(), BusinessTokenDto.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BusinessTokenDto) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            public void handleSuccess(BusinessTokenDto businessTokenDto) {
                dismissLoadingDialog();
                if (mGraphCode != null) {
                    mGraphCode.dismiss();
                }
                CodePo po = CodeManager.getInstance().getOldPhoneCode();
                po.phone = pcvPhone.getPhoneNumFormat();
                po.canUseVoiceValidCode = businessTokenDto.voiceCodeCanUse;

                // Only an SMS send restarts the countdown on the button. A voice request leaves it
                // untouched, but both kinds are recorded by saveGetValidateCodeInfo.
                if (!isVoice) {
                    pcvPhone.tvGetCode.start(po, true);
                }
                CodeManager.saveGetValidateCodeInfo(po.type, isVoice);
                pcvPhone.setCanUseVoiceValidCode(businessTokenDto.voiceCodeCanUse);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                dismissLoadingDialog();
                if (mGraphCode != null) {
                    // Every error clears the image-code input, so a retry starts from an empty
                    // field.
                    mGraphCode.getCodeInput().setText("");
                }
                // This result opens the image-code dialog with a neutral black title. It returns
                // without a toast.
                if ("100405".equals(resultCode)) {
                    mGraphCode.showWithParams(mPhone, "oldPhone", isVoice);
                    mGraphCode.setTitle("输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));
                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                }

                // Here the server message becomes a red dialog title and is also toasted. The
                // dialog is not reopened by this branch.
                if ("100403".equals(resultCode)) {
                    mGraphCode.setTitle(resultMsg);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                } else if ("100404".equals(resultCode) || "100402".equals(resultCode)) {
                    // These two results reopen the dialog with the message as a red title and show
                    // no toast.
                    mGraphCode.showWithParams(mPhone, "oldPhone", isVoice);
                    mGraphCode.setTitle(resultMsg);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                } else if ("204".equals(resultCode)) {
                }
                // All other results, including "204", only toast the server message.
                showAlertToast(resultMsg);
            }
        });
    }

    /**
     * 验证码验证
     */
    private void doVerifyCode(String code) {
        // The check runs against mPhone, not the masked field text.
        VerifyCodeParams param = new VerifyCodeParams(mPhone, "oldPhone", code);
        RequestManager.getInstance().post(ApiConfig.ValidateSmsUrls.validateSmsCodeUrl, param.toJsonString(), BasePo.class, new RequestListener() {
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

                showSuccessToast(basePo.result, 0);

                // Only a successful check moves on to the new-phone step. On error the user stays
                // on this page.
                getNavigator().forward("app://DMChangeNewPhonePage");
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                dismissLoadingDialog();

                showAlertToast(resultMsg, 0);
            }
        });

    }

    /*
     * 说明文字
     */
    private void initTipView() {
        // With empty app config, a built-in tip, link label and action are used. Otherwise all
        // three come from config.
        String tipStr;
        String linkStr;
        String action;
        if (AppConfigManager.getInstance().isConfigEmpty()) {
            tipStr = "1.一个手机号码仅限绑定一个多点账号。\n2.如无法自助修改，请联系客服，由客服协助您进行修改。";
            linkStr = "联系客服";
            action = "app://Native?type=13&action=0";
        } else {
            tipStr = AppConfigManager.getInstance().getModifyPhoneTips();
            linkStr = AppConfigManager.getInstance().getModifyPhoneCsTips();
            action = AppConfigManager.getInstance().getModifyPhoneCsAction();
        }
        // An empty tip hides the whole tip area.
        if (StringUtil.isEmpty(tipStr)) {
            mTipsLayout.setVisibility(View.GONE);
            return;
        }

        // If there is no link label, or the tip does not contain it, plain text is shown with no
        // click handling.
        if (StringUtil.isEmpty(linkStr) || !tipStr.contains(linkStr)) {
            mTips.setText(tipStr);
            return;
        }
        // Only the first occurrence becomes clickable. For example, "联系客服" found at index 30 spans
        // 30 to 34, end exclusive.
        int index = tipStr.indexOf(linkStr);

        // Copied into a final local so the anonymous span can read it.
        final String ACTION = action;  // 具体的跳转logic
        SpannableString spannableString = new SpannableString(tipStr);
        // 设置点击响应
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#e96113"));// 设置文字颜色
                // Alpha 00 means fully transparent, so the link gets no background box.
                ds.bgColor = Color.parseColor("#00ffffff");// 设置背景颜色
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                DMLog.d(TAG, "Action hotline........");
                // An empty action makes the link do nothing when tapped.
                if (!StringUtil.isEmpty(ACTION)) {
                    getNavigator().forward(ACTION);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, index, index + linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTips.setText(spannableString);
        mTips.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        // Without this movement method the ClickableSpan never receives taps.
        mTips.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();

    }
}
