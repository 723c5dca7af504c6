/*
 * Manual barcode entry for the self-checkout scan screen, built on BaseScanView: an edit field, a
 * delete icon and a confirm button. The button is enabled and the delete icon shown only while the
 * trimmed text is non-empty. Confirming sends the trimmed barcode to the top page's queryGood when
 * that page is a DMCheckoutScanPage. Clicks reach actionInputSure and actionDeleteText through the
 * generated ButterKnife binding class.
 */
package com.wm.priberix.pages.selfcheckout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.main.Main;

public class CheckoutInputCodeView extends BaseScanView {

    @BindView(R.id.scan_input_tip_tv)
    TextView mInputTipTV;
    @BindView(R.id.scan_input_et)
    public EditText mManualInputET;
    @BindView(R.id.scan_input_delete_iv)
    ImageView mManualInputDeleteIV;
    @BindView(R.id.scan_ware_input_sure_btn)
    Button mSureBTN;

    private int defaultCount = 1;

    public CheckoutInputCodeView(Context context) {
        super(context);
        initViews(context);
    }

    public CheckoutInputCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.checkout_input_view, this);
        ButterKnife.bind(this);

        // This setup matches empty input for the first display, because the watcher below runs
        // only on later text changes.
        mManualInputDeleteIV.setVisibility(View.INVISIBLE);
        mSureBTN.setEnabled(false);
        mSureBTN.setTextColor(getResources().getColor(R.color.scan_title_text_color));
        mManualInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so spaces alone keep the button disabled
                // and the delete icon hidden.
                String barcodeValue = s.toString().trim();
                mSureBTN.setEnabled(!TextUtils.isEmpty(barcodeValue));
                if (TextUtils.isEmpty(barcodeValue)) {
                    mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
                    mManualInputDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_enable_text_color));
                    mManualInputDeleteIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.scan_ware_input_sure_btn)
    void actionInputSure() {
        // Trimmed the same way the watcher checks the text. If the top page is not a
        // DMCheckoutScanPage, nothing is queried.
        String barcode = mManualInputET.getText().toString().trim();
        DMLog.d(CheckoutInputCodeView.class.getSimpleName(), "barcode = " + barcode);
        mManualInputET.clearFocus();
        Page topPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (topPage instanceof DMCheckoutScanPage) {
            DMCheckoutScanPage checkoutScanPage = (DMCheckoutScanPage) topPage;
            checkoutScanPage.queryGood(barcode);
        }
    }

    @OnClick(R.id.scan_input_delete_iv)
    void actionDeleteText() {
        // Empty text triggers the watcher, which disables the confirm button and hides this icon
        // again.
        mManualInputET.setText("");
    }


}
