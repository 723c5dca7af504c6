/*
 * Lets the user pay an order with a saved UnionPay card confirmed by an SMS code, or type a new
 * card number and hand off to a web page. onPageInit parses mPayInfoStr as JSON; a missing,
 * unparsable or empty account list shows the bind layout, otherwise the first account is selected
 * and the pay layout shown. In the pay layout, a get-code request starts a countdown ticked once
 * per second by PageHandler messages, and a pay request submits the entered code. mUnionAccount is
 * the selected account read by both requests, and a lazily built dialog switches it or returns to
 * the bind layout.
 */
package com.wm.priberix.pages.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.views.CustomActionBar;
import com.wm.priberix.R;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.business.dto.pay.CashierUnionAccount;
import com.wm.priberix.business.dto.pay.CashierUnionPayInfo;
import com.wm.priberix.business.dto.pay.CashierUnionSmsInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.CashierUnionPayParam;
import com.wm.priberix.business.http.param.pay.CashierUnionSmsParam;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.adapter.UnionAccountAdapter;
import com.wm.priberix.pages.web.UnionPayWebViewPage;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class UnionPayPage extends BasePage {

    private static final String TAG = UnionPayPage.class.getSimpleName();

    public static void actionToUnionPay(String payNo, String orderNo, String payAmount, String payInfoStr) {
        Main.getInstance().getGANavigator().forward("app://UnionPayPage?mPayNo=" + payNo +
                "&mOrderNo=" + orderNo + "&mPayAmount=" + payAmount + "&mPayInfoStr=" + payInfoStr);
    }

    /**
     * Message code for one countdown tick of the get-code button.
     */
    private static final int MSG_GET_SECURITY_CODE_INTERVAL_CHANGED = 1;

    /**
     * Countdown length in seconds used when the SMS response gives no positive resend delay.
     */
    private static final int GET_SECURITY_CODE_DEFAULT_INTERVAL = 60;

    private String mOrderNo;
    private String mPayNo;
    private String mPayAmount;
    private String mPayInfoStr;

    private List<CashierUnionAccount> mAccountList;
    private CashierUnionAccount mUnionAccount;
    private Dialog mChangeAccountDialog;

    /**
     * Seconds left before the get-code button is enabled again; set in onSmsInfo and decremented
     * by PageHandler on each tick.
     */
    private int mGetSecurityCodeRemainTime;

    private CustomActionBar mActionBar;

    private View mBindAccountLayout;
    private EditText mBindAccountEV;
    private ImageView mAccountClearIV;
    private TextView mBindForwardTV;
    private TextView mBindChangeAccountTV;

    private View mPayLayout;
    private TextView mPayAmountTV;
    private TextView mAccountNameTV;
    private TextView mAccountCodeTV;
    private EditText mSecurityCodeET;
    private TextView mGetSecurityCodeTV;

    /**
     * Posts the countdown ticks; PageHandler holds the page only through a SoftReference.
     */
    private Handler mHandler = new PageHandler(this);

    public UnionPayPage(Context context) {
        super(context);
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

        // Only onAfterChange does work: non-empty text shows the clear icon and enables the
        // forward button, empty text hides and disables them.
        mBindAccountEV.addTextChangedListener(new BankCardTextWatcher(mBindAccountEV) {
            @Override
            public void onBeforeChange(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onChange(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onAfterChange(Editable s) {
                if (s.toString().length() > 0) {
                    mAccountClearIV.setVisibility(View.VISIBLE);
                    mBindForwardTV.setEnabled(true);
                } else {
                    mAccountClearIV.setVisibility(View.INVISIBLE);
                    mBindForwardTV.setEnabled(false);
                }
            }
        });
        // Sets the same state as empty text, since the watcher runs only when the text changes.
        mAccountClearIV.setVisibility(View.INVISIBLE);
        mBindForwardTV.setEnabled(false);

        mPayAmountTV.setText(getContext().getString(R.string.union_pay_amount_format, mPayAmount));

        // A null result, a null unionpay list or an empty one all lead to the bind layout; for
        // example "{}" leaves unionpay null.
        CashierPayResultInfo payResultInfo = GsonUtil.fromJson(mPayInfoStr, CashierPayResultInfo.class);
        if (payResultInfo == null || payResultInfo.unionpay == null || payResultInfo.unionpay.isEmpty()) {
            showBindLayout();
        } else {
            mAccountList = payResultInfo.unionpay;
            // The first saved account is the default selection until the user picks another in the
            // dialog.
            mUnionAccount = payResultInfo.unionpay.get(0);

            // The change-account link is shown only when saved accounts exist, because the dialog
            // lists mAccountList.
            mBindChangeAccountTV.setVisibility(View.VISIBLE);
            showPayLayout();
            updatePayUI();
        }
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void clearAccountInput() {
        mBindAccountEV.setText("");
    }

    private void bindForward() {
        // Every space is removed before sending, so "6222 0200" becomes "62220200"; input of only
        // spaces counts as empty.
        String accountInput = mBindAccountEV.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(accountInput)) {
            UnionPayWebViewPage.actionPageIn(navigator, mOrderNo, mPayNo, accountInput);
        } else {
            showAlertToast(getContext().getString(R.string.union_pay_account_code_hint));
        }
    }

    private void getSecurityCode() {
        sendGetUnionSmsReq();
    }

    private void doUnionPay() {
        // Surrounding whitespace is trimmed, so a code of only spaces is rejected with the hint
        // toast.
        String securityCode = mSecurityCodeET.getText().toString().trim();
        if (!TextUtils.isEmpty(securityCode)) {
            sendUnionPayReq(securityCode);
        } else {
            showAlertToast(getContext().getString(R.string.union_pay_security_code_default_hint));
        }
    }

    /**
     * Both the pay and bind layouts open the same shared dialog.
     */
    private void changAccountFromPay() {
        showChangeAccountDialog();
    }

    private void changAccountFromBind() {
        showChangeAccountDialog();
    }

    private void showBindLayout() {
        mBindAccountLayout.setVisibility(View.VISIBLE);
        mPayLayout.setVisibility(View.GONE);
    }

    private void showPayLayout() {
        mBindAccountLayout.setVisibility(View.GONE);
        mPayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the selected account's bank name and number suffix; the hint uses the last four phone
     * digits, so "13800001234" gives "1234", while a null or shorter phone falls back to the
     * default hint.
     */
    private void updatePayUI() {
        mAccountNameTV.setText(mUnionAccount.bankName);
        mAccountCodeTV.setText(getContext().getString(R.string.union_pay_account_code_format, mUnionAccount.accnoSuffix));
        if (mUnionAccount.phone != null && mUnionAccount.phone.length() >= 4) {
            String phoneLastFourNo = mUnionAccount.phone.substring(mUnionAccount.phone.length() - 4);
            mSecurityCodeET.setHint(getContext().getString(R.string.union_pay_security_code_hint_format, phoneLastFourNo));
        } else {
            mSecurityCodeET.setHint(getContext().getString(R.string.union_pay_security_code_default_hint));
        }
    }

    private void sendGetUnionSmsReq() {
        // Uses mUnionAccount.id, so an account must already be selected, as it is whenever the pay
        // layout is visible.
        CashierUnionSmsParam params = new CashierUnionSmsParam(mOrderNo, mUnionAccount.id, mPayNo);
        Map<String, String> reqParams = ApiClientRequestParams.getClientRequestParam(getContext(),
                "unionpay/unionpayConsumeSMS", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, CashierUnionSmsInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object returnObj) {
                onSmsInfo((CashierUnionSmsInfo) returnObj);
            }

            @Override
            public void onLoading() {
                // The get-code button stays disabled from here until either onError or the
                // countdown reaching zero enables it.
                showLoadingDialog();
                mGetSecurityCodeTV.setEnabled(false);
            }

            public void onSmsInfo(CashierUnionSmsInfo smsInfo) {
                dismissLoadingDialog();
                // A positive server delay is used as is; null info or a delay of 0 gives the
                // 60-second default.
                if (smsInfo != null && smsInfo.resendDelaySenonds > 0) {
                    mGetSecurityCodeRemainTime = smsInfo.resendDelaySenonds;
                } else {
                    mGetSecurityCodeRemainTime = GET_SECURITY_CODE_DEFAULT_INTERVAL;
                }
                mGetSecurityCodeTV.setTextColor(getResources().getColor(R.color.color_text_main));
                mGetSecurityCodeTV.setText(getContext().getString(R.string.union_pay_security_code_interval_format, mGetSecurityCodeRemainTime));
                // The label already shows the full count, so the first tick comes one second
                // later.
                mHandler.sendEmptyMessageDelayed(MSG_GET_SECURITY_CODE_INTERVAL_CHANGED, 1000);
            }

            @Override
            public void onError(String errorCode, String msg) {
                dismissLoadingDialog();
                showAlertToast(msg);

                // Re-enabled only on error, so the user can ask again; on success the countdown
                // handles it.
                mGetSecurityCodeTV.setEnabled(true);
            }
        });
    }

    private void sendUnionPayReq(String securityCode) {
        CashierUnionPayParam params = new CashierUnionPayParam(mOrderNo, mUnionAccount.id, securityCode, mPayNo);
        Map<String, String> reqParams = ApiClientRequestParams.getClientRequestParam(getContext(),
                "unionpay/unionPayConsume", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, CashierUnionPayInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object returnObj) {
                onPaySuccess((CashierUnionPayInfo) returnObj);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            // On success posts an OrderPayResultEvent built with 1000 on the default EventBus;
            // this page changes no layout itself.
            public void onPaySuccess(CashierUnionPayInfo payInfo) {
                dismissLoadingDialog();
                EventBus.getDefault().post(new OrderPayResultEvent(1000));
            }

            @Override
            public void onError(String errorCode, String msg) {
                dismissLoadingDialog();
                showAlertToast(msg);
            }
        });
    }

    private void showChangeAccountDialog() {
        // The dialog is built once and reused; its adapter gets mAccountList at build time only.
        if (mChangeAccountDialog == null) {
            View dialogContentView = View.inflate(getContext(), R.layout.dialog_choose_union_account, null);
            ListView accountLV = (ListView) dialogContentView.findViewById(R.id.account_lv);
            UnionAccountAdapter accountAdapter = new UnionAccountAdapter(getContext());
            accountAdapter.setAccounts(mAccountList);
            accountLV.setAdapter(accountAdapter);
            accountLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mChangeAccountDialog.dismiss();
                    // Picking an account from the bind layout switches back to the pay layout
                    // before the new account is shown.
                    if (mPayLayout.getVisibility() != View.VISIBLE) {
                        showPayLayout();
                    }
                    CashierUnionAccount account = (CashierUnionAccount) accountAdapter.getItem(position);
                    mUnionAccount = account;
                    updatePayUI();
                }
            });
            dialogContentView.findViewById(R.id.choose_account_close_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChangeAccountDialog.dismiss();
                }
            });
            // Using a new account returns to the bind layout and keeps the current mUnionAccount.
            dialogContentView.findViewById(R.id.use_new_account_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChangeAccountDialog.dismiss();
                    showBindLayout();
                }
            });
            mChangeAccountDialog = new Dialog(getContext(), R.style.UnionChooseAccountDialog);
            mChangeAccountDialog.setContentView(dialogContentView);
            // Touches outside do not close it; the close icon, an item or the new-account row do.
            mChangeAccountDialog.setCanceledOnTouchOutside(false);
        }

        mChangeAccountDialog.show();
    }

    /**
     * Static so it keeps no implicit reference to the page; the SoftReference lets the page be
     * reclaimed while ticks are queued.
     */
    static class PageHandler extends Handler {

        private SoftReference<UnionPayPage> pageRef;

        public PageHandler(UnionPayPage page) {
            pageRef = new SoftReference<UnionPayPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnionPayPage unionPayPage = pageRef.get();
            // Drops the tick when the page has been reclaimed, which also ends the countdown.
            if (unionPayPage == null) {
                return;
            }

            switch (msg.what) {
                case MSG_GET_SECURITY_CODE_INTERVAL_CHANGED: {
                    // Decrement first, then test: starting at 60, ticks show 59 down to 1, and the
                    // tick that reaches 0 restores the label, color and enabled state instead of
                    // posting another.
                    --unionPayPage.mGetSecurityCodeRemainTime;
                    if (unionPayPage.mGetSecurityCodeRemainTime > 0) {
                        unionPayPage.mGetSecurityCodeTV.setText(unionPayPage.getContext().
                                getString(R.string.union_pay_security_code_interval_format, unionPayPage.mGetSecurityCodeRemainTime));
                        unionPayPage.mHandler.sendEmptyMessageDelayed(MSG_GET_SECURITY_CODE_INTERVAL_CHANGED, 1000);
                    } else {
                        unionPayPage.mGetSecurityCodeTV.setTextColor(unionPayPage.getResources().getColor(R.color.color_icon_background));
                        unionPayPage.mGetSecurityCodeTV.setText(unionPayPage.getContext().getString(R.string.union_pay_get_security_code));
                        unionPayPage.mGetSecurityCodeTV.setEnabled(true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
