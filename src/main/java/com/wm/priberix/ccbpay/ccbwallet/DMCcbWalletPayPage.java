/*
 * Opens the payment H5 page for one trade. actionPageIn URL-encodes the pay URL into the route,
 * and onPageDidForwardToMe decodes it and loads it by POST with an empty body. Action bar back and
 * system back both open the exit dialog. Confirming the dialog, or the H5 page calling
 * onSDKExecutor, queries the trade record. A record with payStatus 10 posts OrderPayResultEvent
 * and leaves the page open; any other outcome closes the dialog and goes back.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.dialog.CommonDialog;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTradeRecordInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.CashierPayTradeRecordParam;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Hosts the CCB payment H5 page in a WebView and exposes a "RALMETRA" script bridge. Leaving is only
 * possible through a confirm dialog or the script callback, and both query the trade status first.
 */
public class DMCcbWalletPayPage extends BasePage implements CustomActionBar.BackListener {
    public static final String TAG = DMCcbWalletPayPage.class.getSimpleName();
    private CustomActionBar mActionBar;
    private WebView mWebView;
    private String ccbPayUrl;
    private String tradeNo;
    private CommonDialog mExitDialog;

    /**
     * 跳转到本页面
     *
     * @param tradeNo    交易流水号
     * @param ccbPayUrl    支付地址
     */
    public static void actionPageIn(String tradeNo, String ccbPayUrl) {
        // An empty pay URL is dropped without navigating.
        if(TextUtils.isEmpty(ccbPayUrl)){
           return;
        }
        try {
            // Encoding keeps the pay URL's own ? and & from being read as route parameters; for
            // example, a=1&b=2 travels as a%3D1%26b%3D2.
            String host = "app://DMCcbWalletPayPage" + "?tradeNo=" + tradeNo+"&ccbPayUrl="+URLEncoder.encode(ccbPayUrl,"UTF-8");
            Main.getInstance().getGANavigator().forward(host);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public DMCcbWalletPayPage(Context context) {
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
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        try {
            // JavaScript and the bridge are set up before the load, so the page can call
            // RALMETRA.onSDKExecutor from its first script.
            mWebView.getSettings().setJavaScriptEnabled(true);
            // 添加js调用接口
            mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "RALMETRA");
            // Reverses the encoding done in actionPageIn.
            String encode = URLDecoder.decode(ccbPayUrl,"UTF-8");
            // 加载url
            mWebView.postUrl(encode,
                    new byte[0]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注意：对内H5页面通知退出
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void onSDKExecutor(String m_params) {
            DMLog.d(TAG,"pay result = "+m_params);
            dialogDismiss();
            checkOrderPayStatus();
        }
    }


    @Override
    public void back(){
      // Delegates so that action bar back and system back show the same dialog.
      onEnableBackPressed();
    }

    @Override
    public boolean onEnableBackPressed() {
        showExitDialog();
        return false;
    }

    private void dialogDismiss(){
        if (mExitDialog!=null&&mExitDialog.isShowing()){
            mExitDialog.dismiss();
        }
    }

    private void showExitDialog() {
        // Created once and reused. It cannot be closed by back or by outside taps, so only its two
        // buttons close it.
        if (mExitDialog == null) {
            mExitDialog = new CommonDialog(getContext());
            mExitDialog.setContent("确定退出？");
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setViewButtonDividerLine(true);
            mExitDialog.setLeftButtonColor(getResources().getColor(R.color.color_title_important));
            mExitDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));
            mExitDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDismiss();
                }
            });

            mExitDialog.setRightButton("确定",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDismiss();
                    checkOrderPayStatus();
                }
            });

        }
        // The check keeps repeated back presses from showing the dialog twice.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    private void checkOrderPayStatus(){
        // Without a trade number there is nothing to query, so the page just goes back.
        if (!TextUtils.isEmpty(tradeNo)){
            CashierPayTradeRecordParam param = new CashierPayTradeRecordParam(tradeNo);
             Map<String, String> clientRequestParam = ApiClientRequestParams
                    .getClientRequestParam(getContext(), "trade/queryTradeRecord", param);
            RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, CashierPayTradeRecordInfo.class, new RequestListener<CashierPayTradeRecordInfo>() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(CashierPayTradeRecordInfo response) {
                    // Only a response for this same trade counts; a null response or another
                    // tradeNo closes the page.
                    if(response != null && tradeNo.equals(response.tradeNo)){
                        // Status 10 posts event code 1000 and stays on this page; every other
                        // status closes it.
                        if(response.payStatus == 10){
                            EventBus.getDefault().post(new OrderPayResultEvent(1000));
                        }else{
                            closeAndBackward();
                        }
                    }else{
                        closeAndBackward();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A failed query also closes the page.
                    closeAndBackward();
                }
            });

        }else{
            closeAndBackward();
        }
    }

    private void closeAndBackward() {
        dialogDismiss();
        backward();
    }
}
