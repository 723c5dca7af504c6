/*
 * Shows the bank's H5 cashier in a WebView and then settles the trade. actionPageIn opens the page
 * through a route URL. onPageInit builds the form body, and onPageDidForwardToMe POSTs it to the
 * pay URL with a JS bridge registered. Leaving, whether through the bridge callback or the
 * confirmed exit dialog, queries the trade record. A matching record with payStatus 10 posts a
 * result event, and anything else closes the page. The exit dialog is built once and shared by
 * these paths.
 */
package com.wm.priberix.cmbpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTradeRecordInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.CashierPayTradeRecordParam;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 招行支付页面
 */
public class DMCmbPayPage extends BasePage implements CustomActionBar.BackListener{

    private CustomActionBar mActionBar;
    private WebView mWebView;

    private String tradeNo;
    private CommonDialog mExitDialog;

    private String charset;
    private String jsonRequestData;
    private String mRequestData;

    public static final String TAG = DMCmbPayPage.class.getSimpleName();

    public static void actionPageIn(String tradeNo, String requestStr) {
        String url = "app://DMCmbPayPage";
        url += "?tradeNo=" + tradeNo;
        url += "&" + requestStr;
        Main.getInstance().getGANavigator().forward(url);
    }

    public DMCmbPayPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(this);

        // Built here so it exists before onPageDidForwardToMe posts it, capturing charset and
        // jsonRequestData as they are at this moment.
        mRequestData = buildReqData();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // JavaScript must be enabled and the bridge added before postUrl, so the loaded page can
        // call CMBSDK.callback.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 注册JS接口
        mWebView.addJavascriptInterface(new JsCallback(), "CMBSDK");
        // The form string is sent as the POST body, encoded with the platform default charset.
        mWebView.postUrl(CmbPayConstants.getPayUrl(), mRequestData.getBytes());
    }

    @Override
    public void back() {
        // Action-bar back and system back both lead to the same exit confirmation.
        onEnableBackPressed();
    }

    @Override
    public boolean onEnableBackPressed() {
        showExitDialog();
        return false;
    }

    private void dialogDismiss() {
        // Can be called whether the dialog was never built, is already closed, or is still open.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    /**
     * JS接口类，由JS端触发
     */
    public class JsCallback {
        /**
         * Exposed to the page as CMBSDK.callback(arg0, arg1). Both arguments are ignored, any call
         * triggers a status check on the UI thread, and the return value is always 0.
         */
        @JavascriptInterface
        public int callback(String arg0, String arg1) {
            // Dismisses any open exit dialog first, so it does not stay up over the status check
            // or the page closing.
            post(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                    checkOrderPayStatus();
                }
            });
            return 0;
        }
    }

    private String buildReqData() {
        StringBuffer sb = new StringBuffer();
        // Produces
        // cmbpbsdk_appid=…&cmbpbsdk_method=pay&sdk_deviceType=E&charset=…&jsonRequestData=…, with
        // each value concatenated as it stands; a null charset or jsonRequestData appears as the
        // text "null".
        sb.append("cmbpbsdk_appid=" + CmbPayConstants.appId)
                .append("&cmbpbsdk_method=" + CmbPayConstants.payMethod)
                .append("&sdk_deviceType=" + CmbPayConstants.deviceType)
                .append("&charset=" + charset)
                .append("&jsonRequestData=" + jsonRequestData);

        return sb.toString();
    }

    private void showExitDialog() {
        // Created on first use and reused afterwards, so each button listener is attached only
        // once.
        if (mExitDialog == null) {
            mExitDialog = new CommonDialog(getContext());
            mExitDialog.setContent("确定退出？");
            // Back presses and outside taps cannot cancel it, so only the two buttons close it.
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);

            mExitDialog.setViewButtonDividerLine(true);
            mExitDialog.setLeftButtonColor(getResources().getColor(R.color.color_title_important));
            mExitDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));

            mExitDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialogDismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mExitDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialogDismiss();
                    // Confirming does not go back directly; the status query decides whether the
                    // page closes.
                    checkOrderPayStatus();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Prevents showing the same dialog twice when back is pressed repeatedly.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    private void checkOrderPayStatus() {
        // Without a trade number there is nothing to query, so the page just closes.
        if (TextUtils.isEmpty(tradeNo)) {
            closeAndBackward();
            return;
        }

        CashierPayTradeRecordParam bodyParam = new CashierPayTradeRecordParam(tradeNo);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "trade/queryTradeRecord", bodyParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, CashierPayTradeRecordInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object obj) {
                CashierPayTradeRecordInfo result = (CashierPayTradeRecordInfo) obj;
                // Anything but a record for this exact trade with payStatus 10 closes the page;
                // e.g. a null result, a record for another trade number, or status 5 all go back.
                if (result == null || !tradeNo.equals(result.tradeNo) || result.payStatus != 10) {
                    closeAndBackward();
                } else {
                    // In this branch the page does not go backward itself; the event carries code
                    // 1000 to subscribers of OrderPayResultEvent.
                    EventBus.getDefault().post(new OrderPayResultEvent(1000));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed query is handled like an unmatched result and closes the page.
                closeAndBackward();
            }
        });
    }

    private void closeAndBackward() {
        // Dismissing first keeps the dialog from outliving the page it belongs to.
        dialogDismiss();
        backward();
    }
}
