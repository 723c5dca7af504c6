/*
 * Drives a card-binding form: setData loads one card's details and resets every input, the user
 * fills identity, phone and, for non-debit cards, validity and security code, requests an SMS
 * code, then submits a combined bind-and-consume request. Text watchers on the ID, phone and SMS
 * fields toggle the clear icons and enable the two buttons. smsCountdown is shared by the phone
 * watcher, the SMS request callback and CountdownHandler, and keeps the get-code button disabled
 * during a resend countdown. Both network calls post to the pay URL through RequestManager and
 * report progress and errors through the BasePage given to setData.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.DPaySmsInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.DpayBindPayParam;
import com.wm.priberix.business.http.param.pay.DpayGetBindSmsCodeParam;
import com.wm.priberix.pages.pay.MixedGroupTextWatcher;
import com.wm.priberix.pages.pay.SplitTextWatcher;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.Map;

public class DpayCardBindView extends RelativeLayout {
    /**
     * Host page for toasts and loading dialogs; null until setData, and every use is guarded, so
     * without it validation failures and request errors pass with no message.
     */
    private BasePage page;

    @BindView(R.id.card_bind_cardno_tv)
    TextView mCardNoTV;
    @BindView(R.id.card_bind_card_icon_iv)
    GAImageView mCardIconIV;
    @BindView(R.id.card_bind_card_name_tv)
    TextView mCardNameTV;
    @BindView(R.id.card_bind_name_et)
    EditText mNameET;
    @BindView(R.id.card_bind_idcard_et)
    EditText mIdCardET;
    @BindView(R.id.card_bind_clear_idcard_iv)
    ImageView mClearIdCardIV;
    @BindView(R.id.card_bind_credit_extra_layout)
    View mCreditExtraLayout;
    @BindView(R.id.card_bind_validity_et)
    EditText mValidityET;
    @BindView(R.id.card_bind_security_code_et)
    EditText mSecurityCodeET;

    @BindView(R.id.card_bind_tel_et)
    EditText mTelET;
    @BindView(R.id.card_bind_clear_tel_iv)
    ImageView mClearTelIV;
    @BindView(R.id.card_bind_sms_code_et)
    EditText mSmsCodeET;
    @BindView(R.id.card_bind_get_sms_code_tv)
    TextView mGetSmsCodeTV;
    @BindView(R.id.card_bind_dobind_tv)
    TextView mDoBindTV;

    /**
     * Bank icon edge in pixels, converted once from 24dp in init and used for both width and
     * height.
     */
    private int iconSize;
    /**
     * Card details stored by setData and sent unchanged in the SMS and bind requests; cardNo is
     * shown only in the grouped form from formatCardNo.
     */
    private String bindToken;
    private String accountId;
    private String cardNo;
    private String cardName;
    private String bankIconUrl;
    /**
     * False shows the credit-only layout, adds the validity and security-code checks in doBindPay
     * and selects the longer DpayBindPayParam constructor.
     */
    private boolean debitCard;

    /**
     * Seconds left before another SMS code may be requested; above zero means a countdown is
     * running, which stops the phone watcher from enabling the get-code button.
     */
    private int smsCountdown;
    /**
     * Created in the field initializer so it already exists when setData removes its pending
     * ticks.
     */
    private Handler countdownHandler = new CountdownHandler(this);

    public DpayCardBindView(Context context) {
        super(context);
        init(context);
    }

    public DpayCardBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before ButterKnife.bind, which looks up the inflated children and
        // fails on any missing required id.
        inflate(context, R.layout.view_card_bind, this);
        ButterKnife.bind(this, this);
        iconSize = AndroidUtil.dp2px(context, 24);

        addTextWatchers();
        // resetViews gives the empty form its start state: clear icons hidden and both buttons
        // disabled.
        resetViews();
    }

    public void setData(BasePage basePage, String bindToken,
                        String accountId, String cardNo, String cardName,
                        String bankIconUrl, boolean debitCard) {
        this.page = basePage;
        this.bindToken = bindToken;
        this.accountId = accountId;
        this.cardNo = cardNo;
        this.cardName = cardName;
        this.bankIconUrl = bankIconUrl;
        this.debitCard = debitCard;

        // cardNo must be non-null, since new String throws on null; the raw number stays in the
        // field for the requests.
        mCardNoTV.setText(formatCardNo(new String(cardNo)));
        mCardNameTV.setText(this.cardName);
        mCardIconIV.setNormalImageUrl(bankIconUrl, iconSize, iconSize, R.drawable.card_pay_bank_default_icon);

        if (!this.debitCard) {
            mCreditExtraLayout.setVisibility(View.VISIBLE);
        } else {
            mCreditExtraLayout.setVisibility(View.GONE);
        }

        // Message 1 is the countdown tick; removing it and zeroing smsCountdown stops a countdown
        // left over from a previous card, and the label returns to the plain get-code text.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1);
        }
        smsCountdown = 0;
        mGetSmsCodeTV.setText(getContext().getString(R.string.pay_card_pay_get_sms_code));

        // Clearing fires the text watchers. resetViews runs afterwards, so the clear icons end
        // hidden and both buttons disabled.
        clearInputs();
        resetViews();
    }

    private void clearInputs() {
        mNameET.setText("");
        mIdCardET.setText("");
        mValidityET.setText("");
        mSecurityCodeET.setText("");
        mTelET.setText("");
        mSmsCodeET.setText("");
    }

    private void resetViews() {
        mClearIdCardIV.setVisibility(View.INVISIBLE);
        mClearTelIV.setVisibility(View.INVISIBLE);
        mGetSmsCodeTV.setTextColor(getResources().getColor(R.color.color_text_main));
        // The get-code button stays disabled until the phone watcher sees text.
        mGetSmsCodeTV.setEnabled(false);
        mDoBindTV.setEnabled(false);
    }

    @OnClick(R.id.card_bind_clear_idcard_iv)
    public void clearIdCard() {
        mIdCardET.setText("");
    }

    @OnClick(R.id.card_bind_clear_tel_iv)
    public void clearTel() {
        mTelET.setText("");
    }

    @OnClick(R.id.card_bind_get_sms_code_tv)
    public void getSmsCode() {
        // Only spaces are stripped, so a field holding just spaces counts as empty and the request
        // gets the number without spaces.
        String tel = mTelET.getText().toString().replace(" ","");
        if (TextUtils.isEmpty(tel)) {
            if (page != null) {
                page.showAlertToast(getContext().getString(R.string.card_bind_input_tel_tip));
            }
            return;
        }

        requestBindSms(accountId, cardNo, tel);
    }

    @OnClick(R.id.card_bind_dobind_tv)
    public void doBindPay() {
        // Checks run in a fixed order and stop at the first problem with one toast: name, ID, then
        // for non-debit cards validity and security code, then phone presence, phone format via
        // StringUtil.isPhone, and SMS code.
        String name = mNameET.getText().toString().trim();
        // ID and phone lose every space, while the other fields are only trimmed, so inner spaces
        // in a name survive.
        String idCard = mIdCardET.getText().toString().replace(" ","");
        String validity = mValidityET.getText().toString().trim();
        String securityCode = mSecurityCodeET.getText().toString().trim();
        String tel = mTelET.getText().toString().replace(" ","");
        String smsCode = mSmsCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            if (page != null) {
                page.showAlertToast(getContext().getString(R.string.card_bind_input_name_tip));
            }
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            if (page != null) {
                page.showAlertToast(getContext().getString(R.string.card_bind_input_idcard_tip));
            }
            return;
        }

        // Validity and security code are required only when the credit layout is shown; for debit
        // cards bindAndPay does not send them.
        if (!debitCard) {
            if (TextUtils.isEmpty(validity)) {
                if (page != null) {
                    page.showAlertToast(getContext().getString(R.string.card_bind_input_validity_tip));
                }
                return;
            }

            if (TextUtils.isEmpty(securityCode)) {
                if (page != null) {
                    page.showAlertToast(getContext().getString(R.string.card_bind_input_security_code_tip));
                }
                return;
            }
        }

        if (TextUtils.isEmpty(tel)) {
            if (page != null) {
                page.showAlertToast(getContext().getString(R.string.card_bind_input_tel_tip));
            }
            return;
        }

        if(!StringUtil.isPhone(tel)){
            if (page != null) {
                page.showAlertToast("请输入正确的手机号码");
            }
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            if (page != null) {
                page.showAlertToast(getContext().getString(R.string.card_bind_input_sms_code_tip));
            }
            return;
        }

        bindAndPay(name, idCard, validity, securityCode, tel, smsCode);
    }

    private void addTextWatchers() {
        mIdCardET.addTextChangedListener(new MixedGroupTextWatcher(mIdCardET) {
                    @Override
                    public void onAfterChange(Editable editable) {
                        // The ID clear icon is visible exactly while the field has text.
                        if (editable.toString().length() > 0) {
                            mClearIdCardIV.setVisibility(View.VISIBLE);
                        } else {
                            mClearIdCardIV.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onBeforeChange(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onChange(CharSequence s, int start, int before, int count) {

                    }
                }
        );

        mTelET.addTextChangedListener(new SplitTextWatcher(mTelET) {
                    @Override
                    public void onAfterChange(Editable editable) {
                        // The phone clear icon follows whether the field has text, and the
                        // get-code button follows it too, but only while no countdown runs.
                        // Example: with smsCountdown at 12, typing a digit leaves the button
                        // disabled and CountdownHandler enables it at zero.
                        if (editable.toString().length() == 0) {
                            mClearTelIV.setVisibility(View.INVISIBLE);

                            if (smsCountdown <= 0) {
                                mGetSmsCodeTV.setTextColor(getResources().getColor(R.color.color_text_main));
                                mGetSmsCodeTV.setEnabled(false);
                            }
                        } else {
                            mClearTelIV.setVisibility(View.VISIBLE);

                            if (smsCountdown <= 0) {
                                mGetSmsCodeTV.setTextColor(getResources().getColor(R.color.color_icon_background));
                                mGetSmsCodeTV.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onBeforeChange(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onChange(CharSequence s, int start, int before, int count) {

                    }
                }
        );

        mSmsCodeET.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The bind button depends on the SMS code field alone; the other fields
                        // are checked on click in doBindPay.
                        if (editable.toString().length() > 0) {
                            mDoBindTV.setEnabled(true);
                        } else {
                            mDoBindTV.setEnabled(false);
                        }
                    }
                }
        );
    }

    // Splits the card number into groups of four separated by spaces.
    private String formatCardNo(String cardNo) {
        StringBuilder sb = new StringBuilder();

        // Loops while more than four characters remain, so no trailing space is added:
        // "1234567890123" gives "1234 5678 9012 3", exactly four characters give "1234", and empty
        // gives "".
        while (cardNo.length() > 4) {
            String first4 = cardNo.substring(0, 4);
            sb.append(first4);
            sb.append(" ");

            cardNo = cardNo.substring(4);
        }

        sb.append(cardNo);
        return sb.toString();
    }

    private void requestBindSms(final String accountId, final String cardNo, final String tel) {
        // onLoading disables the get-code button, onError enables it again, and success starts the
        // countdown, so the button stays disabled until CountdownHandler reaches zero.
        DpayGetBindSmsCodeParam param = new DpayGetBindSmsCodeParam(accountId, cardNo, tel);
        Map<String, String> requestMap = ApiClientRequestParams.getClientRequestParam(getContext(),
                "dpay/BindSms", param);

        RequestManager.getInstance().post(Api.URLS.URL_PAY,
                requestMap,
                DPaySmsInfo.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        showCountdown((DPaySmsInfo) object);
                    }

                    @Override
                    public void onLoading() {
                        mGetSmsCodeTV.setEnabled(false);

                        if (page != null) {
                            page.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        if (page != null) {
                            page.dismissLoadingDialog();
                            page.showAlertToast(msg);
                        }

                        mGetSmsCodeTV.setEnabled(true);
                    }

                    public void showCountdown(DPaySmsInfo info) {
                        if (page != null) {
                            page.dismissLoadingDialog();
                        }

                        // Missing info or non-positive seconds fall back to 60. Example: seconds
                        // 30 shows 30 at once, then ticks show 29, 28 and so on, and the button
                        // returns at zero.
                        if (info == null || info.seconds <= 0) {
                            smsCountdown = 60;
                        } else {
                            smsCountdown = info.seconds;
                        }

                        mGetSmsCodeTV.setTextColor(getResources().getColor(R.color.color_text_main));
                        mGetSmsCodeTV.setText(getContext().getString(R.string.pay_card_pay_get_sms_code_interval_format, smsCountdown));

                        // First tick one second later; each tick schedules the next until the
                        // count reaches zero.
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
        );
    }

    private void bindAndPay(String name, String idCard, String validity, String securityCode,
                            String tel, String smsCode) {
        DpayBindPayParam param;
        // Debit and non-debit cards send different type codes, and only the non-debit form carries
        // securityCode and validity.
        if (debitCard) {
            param = new DpayBindPayParam(accountId, cardNo, tel,
                    "01", smsCode, idCard, name, cardName, bindToken);
        } else {
            param = new DpayBindPayParam(accountId, cardNo, tel,
                    "02", smsCode, idCard, name, cardName, securityCode, validity, bindToken);
        }

        Map<String, String> requestMap = ApiClientRequestParams.getClientRequestParam(getContext(),
                "dpay/bindAndConsume", param);

        RequestManager.getInstance().post(Api.URLS.URL_PAY,
                requestMap,
                BasePo.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleBindResult((BasePo) object);
                    }

                    @Override
                    public void onLoading() {
                        if (page != null) {
                            page.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        if (page != null) {
                            page.dismissLoadingDialog();
                            page.showAlertToast(msg);
                        }
                    }

                    public void handleBindResult(BasePo o) {
                        // Success only dismisses the dialog and posts OrderPayResultEvent on the
                        // default EventBus without reading the returned BasePo; the form and any
                        // countdown are left as they are.
                        if (page != null) {
                            page.dismissLoadingDialog();
                        }

                        EventBus.getDefault().post(new OrderPayResultEvent(1000));
                    }
                }
        );
    }

    // Ticks the SMS resend countdown once per second.
    static class CountdownHandler extends Handler {
        /**
         * The soft reference lets the view be collected while a tick is queued; a tick arriving
         * after that does nothing.
         */
        private SoftReference<DpayCardBindView> viewRef;

        public CountdownHandler(DpayCardBindView v) {
            viewRef = new SoftReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DpayCardBindView v = viewRef.get();
            if (v == null) {
                return;
            }

            // Only message 1 is handled, and each tick decrements first, so a count of 1 goes
            // straight to the reset branch.
            if (msg.what == 1) {
                v.smsCountdown--;

                if (v.smsCountdown > 0) {
                    v.mGetSmsCodeTV.setText(v.getContext()
                            .getString(R.string.pay_card_pay_get_sms_code_interval_format, v.smsCountdown)
                    );

                    v.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // At zero the button gets the active colour and plain label and is enabled
                    // again, whatever the phone field holds.
                    v.mGetSmsCodeTV.setTextColor(v.getResources().getColor(R.color.color_icon_background));
                    v.mGetSmsCodeTV.setText(v.getContext().getString(R.string.pay_card_pay_get_sms_code));
                    v.mGetSmsCodeTV.setEnabled(true);
                }
            }
        }
    }
}
