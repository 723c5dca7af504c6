/*
 * Re-checks the account's current phone number before it is changed. It reads the stored number
 * from UserManager, lets the user request a code (by voice or not), and posts the typed code for
 * checking; on success it moves on to DMChangeNewPhonePage. getValidCode handles every code
 * request. Some server result codes open the GraphCode dialog, and that dialog's confirm calls
 * getValidCode again with the typed picture code. The old-phone CodePo from CodeManager is shared
 * state carrying phone, voice availability and countdown data between requests. Below the form,
 * initTipView shows a tip text, from app config or a built-in default, with at most one clickable
 * hotline span.
 */
package com.priberix.mine.pages;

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
import com.priberix.framework.module.AppConfigCenterRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.views.dialog.GraphCode;
import com.wm.priberix.business.http.param.VerifyCodeParams;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;

/**
 * 修改手机号码第一个验证旧手机页面
 */
public class DMVerifyOldPhonePage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMVerifyOldPhonePage.class.getSimpleName();

    private PwdChangeView pcvPhone;
    private CustomActionBar mActionBar;
    private TextView mTips;
    private LinearLayout mTipsLayout;
    private GraphCode mGraphCode;
    /**
     * Unmasked number from the stored user info. Every code request and the verify call send this
     * value; the input field only ever shows the StringUtil.hidePhone form of it.
     */
    private String mPhone;

    public DMVerifyOldPhonePage(Context context) {
        super(context);
    }

    public void onPageInit() {
        super.onPageInit();

        mActionBar.setBackListener(this);
        // Kept in a field because the text placed in etPhoneNum is the masked form, which could
        // not be sent back to the server.
        mPhone = UserManager.getInstance().getUserInfo().phone;
        pcvPhone.etPhoneNum.setText(StringUtil.hidePhone(mPhone));
        pcvPhone.setType(5, getNavigator());
        pcvPhone.setCanUseVoiceValidCode(CodeManager.getInstance()
                .getOldPhoneCode().canUseVoiceValidCode);
        // Starts the get-code button from the shared old-phone CodePo with false; a successful new
        // request later starts it again with true.
        pcvPhone.tvGetCode.start(CodeManager.getInstance()
                .getOldPhoneCode(), false);
        // 获取验证码
        pcvPhone.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoiceCode) {
                // mPhone comes from saved user info, not from typing, so this only fails when the
                // stored number itself does not pass StringUtil.isPhone. In that case no request
                // is sent.
                if (!StringUtil.isPhone(mPhone)) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }
                // The first request carries an empty picture code. If the server then answers
                // 100405, the picture-code dialog supplies one on the retry.
                getValidCode(mPhone, "", isVoiceCode);
                ComUtils.isShowKeyboard(DMVerifyOldPhonePage.this.getContext(), pcvPhone.etPhoneNum, false);
            }
        });
        // 提交验证码
        pcvPhone.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                doVerifyCode(pcvPhone.getCode());
            }
        });

        // 图形验证码
        mGraphCode = new GraphCode(getContext());
        // One dialog is built per page init and reused for every picture-code prompt. Confirm
        // trims the input, rejects empty text, and re-requests using the dialog's own voice flag
        // rather than the flag from the original tap.
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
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
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * 获取验证码
     */
    private void getValidCode(final String phone, String randCode, final boolean isVoiceCode) {
        final GetCodeParams params = new GetCodeParams(phone, "oldPhone", randCode,isVoiceCode);
        // Posted as JSON. Loading shows a dialog, and both success and error dismiss it first.
        RequestManager.getInstance().post(ApiData.GetCode.URL, params.toJsonString(), BusinessTokenDto.class,
                new RequestListener<BusinessTokenDto>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BusinessTokenDto userPo) {
                        dismissLoadingDialog();
                        CodePo codePo;
                        if (mGraphCode != null) {
                            mGraphCode.dismiss();
                        }
                        // Writes the result into the shared old-phone CodePo, so the formatted
                        // phone and voice availability stay with CodeManager after this page is
                        // gone.
                        codePo = CodeManager.getInstance().getOldPhoneCode();
                        codePo.phone = pcvPhone.getPhoneNumFormat();
                        codePo.canUseVoiceValidCode = userPo.voiceCodeCanUse;
                        // Only a non-voice request restarts the countdown on the get-code button;
                        // a voice request leaves it as it is.
                        if (!isVoiceCode) {
                            pcvPhone.tvGetCode.start(codePo, true);
                        }
                        CodeManager.saveGetValidateCodeInfo(codePo.type, isVoiceCode);
                        pcvPhone.setCanUseVoiceValidCode(userPo.voiceCodeCanUse);
                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        dismissLoadingDialog();
                        // Clears any picture code already typed, so a retry in the dialog starts
                        // from an empty input.
                        if (mGraphCode != null) {
                            mGraphCode.getCodeInput().setText("");
                        }
                        // 100405 opens the picture-code dialog with a neutral black title, focuses
                        // its input, and returns without a toast.
                        if ("100405".equals(resultCode)) {
                            mGraphCode.showWithParams(mPhone, "oldPhone", isVoiceCode);
                            mGraphCode.setTitle("输入图片验证码");
                            mGraphCode.setTitleColor(getColor(R.color.black_222));
                            ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                            return;
                        } else if ("100403".equals(resultCode)) {

                            // 100403 only retitles the dialog in red with the server message
                            // without showing it, then falls through to the toast below.
                            mGraphCode.setTitle(resultMsg);
                            mGraphCode.setTitleColor(getColor(R.color.red_2));
                        } else if ("100404".equals(resultCode) || "100402".equals(resultCode)) {

                            // 100404 and 100402 open the dialog with the server message as a red
                            // title and focus its input; no toast is shown.
                            mGraphCode.showWithParams(mPhone, "oldPhone", isVoiceCode);
                            mGraphCode.setTitle(resultMsg);
                            mGraphCode.setTitleColor(getColor(R.color.red_2));
                            ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                            return;
                        } else if ("204".equals(resultCode)) {
                        }
                        // Reached for 100403 and for any result code not matched above.
                        showAlertToast(resultMsg);
                    }
                });
    }

    /**
     * 验证手机号码
     */
    private void doVerifyCode(String verifyCode) {

        // Uses the same type string, oldPhone, as the code request, with the unmasked number.
        final VerifyCodeParams param = new VerifyCodeParams(mPhone, "oldPhone", verifyCode);

        RequestManager.getInstance().post(ApiData.VerifyCode.URL, param.toJsonString(), BasePo.class,
                new RequestListener<BasePo>() {

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BasePo basePo) {
                        dismissLoadingDialog();
                        // On success the server's result text is toasted before moving forward. On
                        // error the page stays, so the user can retry.
                        showSuccessToast(basePo.result, 0);
                        getNavigator().forward("app://DMChangeNewPhonePage");
                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        dismissLoadingDialog();
                        showAlertToast(resultMsg, 0);
                    }
                }
        );
    }

    private void initTipView() {
        String tips;
        String highlightWord;
        final String action;
        // The built-in tip, highlight word and hotline action are used only when the config center
        // has no config. Otherwise all three come from config and any of them may be empty.
        if (AppConfigCenterRunService.getInstance().isConfigNull()) {
            tips = "1.一个手机号码仅限绑定一个星禾账号。" +
                    "\n2.如无法自助修改，请联系客服，由客服协助您进行修改。";
            highlightWord = "联系客服";
            action = "app://Native?type=13&action=0";
        } else {
            tips = AppConfigCenterRunService.getInstance().getPhoneChangeTips();
            highlightWord = AppConfigCenterRunService.getInstance().getPhoneChangeHighlightWord();
            action = AppConfigCenterRunService.getInstance().getPhoneChangeHotlineAction();
        }
        // An empty tip hides the whole tip block.
        if (StringUtil.isEmpty(tips)) {
            mTipsLayout.setVisibility(View.GONE);
            return;
        }
        // If the highlight word is missing or does not appear in the tip, the text is shown plain
        // with nothing clickable.
        if (StringUtil.isEmpty(highlightWord) || !tips.contains(highlightWord)) {
            mTips.setText(tips);
            return;
        }
        // Only the first occurrence becomes a link. With the default text, the span covers the
        // four characters of 联系客服, from its first index to that index plus 4.
        int clickStart = tips.indexOf(highlightWord);
        SpannableString spannableString = new SpannableString(tips);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link orange on a transparent background without an underline.
                ds.setColor(Color.parseColor("#e96113"));
                ds.bgColor = Color.parseColor("#00ffffff");
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                DMLog.d(TAG, "Action hotline........");
                // With an empty action a tap only logs; no navigation happens.
                if (!StringUtil.isEmpty(action)) {
                    getNavigator().forward(action);
                }
            }
        };
        spannableString.setSpan(clickableSpan, clickStart, clickStart + highlightWord.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTips.setText(spannableString);
        //不设置透明高亮色时，点击超链后会出现背景
        mTips.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The ClickableSpan only receives taps once LinkMovementMethod is set on the TextView.
        mTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onPageDestroy() {
        super.onPageDestroy();
    }
}
