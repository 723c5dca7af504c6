/*
 * Provides a bank-card number entry view: typing toggles the clear icon and the forward button,
 * and pressing forward sends the number, without spaces, and the stored bank code to a card-info
 * query. setData must supply the page, bank code and callback before forward is used, because the
 * request and its result handlers read those fields. On success the loading dialog is dismissed
 * and the callback receives the number, bank name, icon and a type-match flag. On error the page
 * shows the server message instead.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.DPayCardInfo;
import com.wm.priberix.business.http.param.pay.DpayGetCardTypeParam;
import com.wm.priberix.pages.pay.BankCardTextWatcher;

import java.util.Map;

/**
 * d付 银行卡号输入页面
 */

public class DpayCardNoInputView extends RelativeLayout {

    /**
     * Page used for the loading dialog and error toasts; each use checks it for null, so a view
     * used without setData shows neither.
     */
    private BasePage page;
    private String bankCode;
    private CardInfoCallback listener;

    @BindView(R.id.cardno_input_et)
    EditText mInputET;
    @BindView(R.id.cardno_input_clear_iv)
    ImageView mClearIV;
    @BindView(R.id.cardno_input_forward)
    TextView mForwardTV;

    public DpayCardNoInputView(Context context) {
        super(context);
        initView(context);
    }

    public DpayCardNoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_cardno_input, this);
        ButterKnife.bind(this);

        // Starts in the empty state, with nothing to clear and nothing to submit until text is
        // typed.
        mClearIV.setVisibility(View.INVISIBLE);
        mForwardTV.setEnabled(false);
        mInputET.addTextChangedListener(new BankCardTextWatcher(mInputET) {
            @Override
            public void onChange(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onBeforeChange(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onAfterChange(Editable s) {
                // Length is checked on the raw text, so input made only of spaces still enables
                // forward; forward then strips the spaces, finds nothing and shows the empty-input
                // toast.
                if (s.toString().length() > 0) {
                    mClearIV.setVisibility(View.VISIBLE);
                    mForwardTV.setEnabled(true);
                } else {
                    mClearIV.setVisibility(View.INVISIBLE);
                    mForwardTV.setEnabled(false);
                }
            }
        });
    }

    public void setData(BasePage page, String bankCode, CardInfoCallback listener) {
        this.page = page;
        this.bankCode = bankCode;
        this.listener = listener;
    }

    @OnClick(R.id.cardno_input_clear_iv)
    public void clearInput() {
        // Setting empty text fires the watcher, which hides this icon and disables forward again.
        mInputET.setText("");
    }

    @OnClick(R.id.cardno_input_forward)
    public void forward() {
        // Spaces are removed before the query, so "1234 5678" is sent as "12345678".
        final String cardNo = mInputET.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(cardNo)) {
            queryCardInfo(bankCode, cardNo);
        } else {
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.pay_cardno_input_nothing_tip), Toast.LENGTH_SHORT);
        }
    }

    private void queryCardInfo(String bankCode, final String cardNo) {
        DpayGetCardTypeParam param = new DpayGetCardTypeParam(bankCode, cardNo);
        // The map carries the action name and the param; it is posted to the pay URL with the
        // reply parsed as DPayCardInfo.
        Map<String, String> mapRequest = ApiClientRequestParams.getClientRequestParam(getContext(), "dpay/queryCardInfo", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, mapRequest, DPayCardInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
                if (page != null) {
                    page.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object aObject) {
                // The cast relies on DPayCardInfo.class being the type passed to post above.
                DPayCardInfo cardInfo = (DPayCardInfo) aObject;
                handleCardInfo(cardInfo);
            }

            @Override
            public void onError(String aErrCode, String aErrMess) {
                if (page != null) {
                    page.dismissLoadingDialog();
                    page.showAlertToast(aErrMess);
                }
            }

            private void handleCardInfo(DPayCardInfo cardInfo) {
                if (page != null) {
                    page.dismissLoadingDialog();
                }
                if (listener != null) {
                    // typeMatched is true only when cardType is exactly "01"; a null or any other
                    // value gives false.
                    boolean typeMatch = TextUtils.equals("01", cardInfo.cardType);
                    listener.onCardResolved(cardNo, cardInfo.bankName, cardInfo.bankIcon, typeMatch);
                }
            }
        });
    }

    /**
     * Receives the result of a successful card query; cardNo is the space-free number that was
     * sent.
     */
    public interface CardInfoCallback {
        void onCardResolved(String cardNo, String bankName, String bankIcon, boolean typeMatched);
    }
}
