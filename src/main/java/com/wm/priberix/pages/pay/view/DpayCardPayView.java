/*
 * Shows a saved payment card and pays an order with it once an SMS code is entered. The
 * six-argument setData stores the page, bank code, order, merchant, card and listener, and fills
 * in the card name, masked number, SMS hint and bank icon. Getting a code posts a consumeSms
 * request, disables the get-code button and starts a once-per-second countdown in
 * CountdownHandler, which re-enables the button at zero. Paying posts the bank code, order, card
 * id and trimmed code to consume and, on success, posts the result to the default EventBus. Both
 * requests read cardInfo, so setData must run before either button is pressed.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierCardInfo;
import com.wm.priberix.business.dto.pay.DPaySmsInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.DpayGetPaySmsCodeParam;
import com.wm.priberix.business.http.param.pay.DpayPayParam;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * d付 支付卡支付页面
 */

public class DpayCardPayView extends RelativeLayout {

    /**
     * Runs the SMS countdown; it is created in initView with a soft reference back to this view.
     */
    private Handler handler;
    private BasePage page;
    private String merchantNo;
    private String bankCode;
    private String orderNo;
    private CashierCardInfo cardInfo;
    /**
     * Seconds left before another code may be requested; set in handleSmsInfo and decremented by
     * CountdownHandler.
     */
    private int countdown;
    private int iconSize;
    private ChangeCardListener listener;

    @BindView(R.id.card_pay_card_icon_iv)
    GAImageView mCardIconIV;
    @BindView(R.id.card_pay_card_name_tv)
    TextView mCardNameTV;
    @BindView(R.id.card_pay_cardno_tv)
    TextView mCardNoTV;
    @BindView(R.id.card_pay_sms_code_et)
    EditText mSmsCodeET;
    @BindView(R.id.card_pay_get_sms_code_tv)
    TextView mGetSmsCodeTV;
    @BindView(R.id.card_pay_dopay_tv)
    TextView mDoPayTV;

    public DpayCardPayView(Context context) {
        super(context);
        initView(context);
    }

    public DpayCardPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_card_pay, this);
        ButterKnife.bind(this);

        handler = new CountdownHandler(this);
        // The bank icon is loaded as a 27dp square, converted to pixels once here.
        iconSize = AndroidUtil.dp2px(context, 27);

        mDoPayTV.setEnabled(false);
        mSmsCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here, while doPay trims the code, so a code of only
                // spaces enables the button but ends in the input toast.
                if (s.toString().length() > 0) {
                    mDoPayTV.setEnabled(true);
                } else {
                    mDoPayTV.setEnabled(false);
                }
            }
        });
    }

    /**
     * Replaces only the card, reusing the page, bank code, order, merchant and listener from an
     * earlier six-argument call; before that call they are all null.
     */
    public void setData(CashierCardInfo cardInfo) {
        setData(page, bankCode, orderNo, merchantNo, cardInfo, listener);
    }

    public void setData(BasePage page, String bankCode, String orderNo, String merchantNo, CashierCardInfo cardInfo, ChangeCardListener listener) {
        this.page = page;
        this.bankCode = bankCode;
        this.orderNo = orderNo;
        this.merchantNo = merchantNo;
        this.cardInfo = cardInfo;
        this.listener = listener;

        mCardNameTV.setText(cardInfo.bankName);
        mCardNoTV.setText(getContext().getString(R.string.pay_card_pay_cardno_format, cardInfo.accnoSuffix));
        // Only the last four characters of the phone appear in the hint, e.g. "5551234" gives
        // "1234"; a null phone or one shorter than four characters gets the default hint.
        if (cardInfo.phone != null && cardInfo.phone.length() >= 4) {
            mSmsCodeET.setHint(getContext().getString(R.string.pay_card_pay_sms_code_hint_format, cardInfo.phone.substring(cardInfo.phone.length() - 4)));
        } else {
            mSmsCodeET.setHint(getContext().getString(R.string.pay_card_pay_sms_code_default_hint));
        }
        mCardIconIV.setNormalImageUrl(cardInfo.bankIcon, iconSize, iconSize, R.drawable.card_pay_bank_default_icon);
    }

    @OnClick(R.id.card_pay_card_info_layout)
    public void changeCard() {
        if (listener != null) {
            listener.onChangeCard();
        }
    }

    @OnClick(R.id.card_pay_get_sms_code_tv)
    public void getSmsCode() {
        // cardInfo.id is read directly, so this needs the cardInfo set by setData.
        requestSmsCode(bankCode, cardInfo.id);
    }

    @OnClick(R.id.card_pay_dopay_tv)
    public void doPay() {
        final String smsCode = mSmsCodeET.getText().toString().trim();
        if (!TextUtils.isEmpty(smsCode)) {
            payByCard(bankCode, orderNo, cardInfo.id, smsCode);
        } else {
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.pay_card_pay_sms_code_input_tip), Toast.LENGTH_SHORT);
        }
    }

    private void requestSmsCode(String bankCode, String cardId) {
        DpayGetPaySmsCodeParam param = new DpayGetPaySmsCodeParam(bankCode, cardId);
        Map<String, String> mapRequest = ApiClientRequestParams.getClientRequestParam(getContext(), "dpay/consumeSms", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, mapRequest, DPaySmsInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
                // The button stays disabled from here through the whole countdown; only onError or
                // the countdown reaching zero enables it again.
                mGetSmsCodeTV.setEnabled(false);
                if (page != null) {
                    page.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object aObject) {
                DPaySmsInfo smsInfo = (DPaySmsInfo) aObject;
                handleSmsInfo(smsInfo);
            }

            @Override
            public void onError(String aErrCode, String aErrMess) {
                if (page != null) {
                    page.dismissLoadingDialog();
                    page.showAlertToast(aErrMess);
                }

                // A failed request re-enables the button at once, since no countdown was started.
                mGetSmsCodeTV.setEnabled(true);
            }

            private void handleSmsInfo(DPaySmsInfo smsInfo) {
                if (page != null) {
                    page.dismissLoadingDialog();
                }
                // A missing reply or a seconds value of zero or less falls back to 60, so the
                // button shows 60 at once and is re-enabled about a minute later.
                if (smsInfo != null && smsInfo.seconds > 0) {
                    countdown = smsInfo.seconds;
                } else {
                    countdown = 60;
                }
                mGetSmsCodeTV.setTextColor(getResources().getColor(R.color.color_text_main));
                mGetSmsCodeTV.setText(getContext().getString(R.string.pay_card_pay_get_sms_code_interval_format, countdown));
                // The first tick comes one second later and shows 59; each tick schedules the next
                // until the count reaches zero.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    private void payByCard(String bankCode, String orderNo, String cardId, String smsCode) {
        DpayPayParam param = new DpayPayParam(bankCode, orderNo, cardId, smsCode);
        Map<String, String> mapRequest = ApiClientRequestParams.getClientRequestParam(getContext(), "dpay/consume", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, mapRequest, BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
                if (page != null) {
                    page.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object aObject) {
                BasePo basePo = (BasePo) aObject;
                handlePayResult(basePo);
            }

            @Override
            public void onError(String aErrCode, String aErrMess) {
                if (page != null) {
                    page.dismissLoadingDialog();
                    page.showAlertToast(aErrMess);
                }
            }

            private void handlePayResult(BasePo basePo) {
                if (page != null) {
                    page.dismissLoadingDialog();
                }
                // The outcome is posted as an OrderPayResultEvent with code 1000; handlePayResult
                // does not read basePo.
                EventBus.getDefault().post(new OrderPayResultEvent(1000));
            }
        });
    }

    public interface ChangeCardListener {
        void onChangeCard();
    }

    /**
     * Holds the view through a SoftReference so queued ticks do not keep it strongly reachable; if
     * the reference has been cleared, the tick is dropped and the countdown ends.
     */
    static class CountdownHandler extends Handler {
        private SoftReference<DpayCardPayView> viewRef;

        public CountdownHandler(DpayCardPayView view) {
            this.viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DpayCardPayView view = viewRef.get();
            if (view != null) {
                if (msg.what == 1) {
                    // The count is decremented before the test: from 2 the next tick shows 1, and
                    // the tick after that reaches 0 and resets the button.
                    view.countdown--;
                    if (view.countdown > 0) {
                        view.mGetSmsCodeTV.setText(view.getContext().getString(R.string.pay_card_pay_get_sms_code_interval_format, view.countdown));
                        view.handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // At zero the button gets back its idle color and label and accepts clicks
                        // again; no further tick is scheduled.
                        view.mGetSmsCodeTV.setTextColor(view.getResources().getColor(R.color.color_icon_background));
                        view.mGetSmsCodeTV.setText(view.getContext().getString(R.string.pay_card_pay_get_sms_code));
                        view.mGetSmsCodeTV.setEnabled(true);
                    }
                }
            }
        }
    }
}
