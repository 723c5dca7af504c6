/*
 * Hosts a payment web page in a WebView and turns a redirect to the callback URL into a payment
 * outcome. actionPageIn passes title, tradeNo, loadUrl and callbackUrl as route parameters named
 * like the fields this page reads. onPageInit sets up the WebView clients, action bar and retry
 * button. Each forward to the page loads loadUrl if the network is available, and otherwise shows
 * the empty view's error state. The first page start whose URL contains callbackUrl either queries
 * the trade on the server or leaves. Back presses open a confirm dialog whose confirm button runs
 * that same server query, which posts an OrderPayResultEvent for a paid record and otherwise
 * closes the page.
 */
package com.wm.priberix.pages.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTradeRecordInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.CashierPayTradeRecordParam;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.WebViewHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMWebPayPage extends BasePage {
    public static final String TAG = DMWebPayPage.class.getSimpleName();

    private CustomActionBar mCustomActionBar;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private GAEmptyView mEmptyView;// 空页面视图


    private String loadUrl;//url地址
    private String callbackUrl; //url地址回调字段

    /**
     * Trade number compared with the server record in checkOrderPayStatus; when it is empty, that
     * method closes the page without sending a request.
     */
    private String tradeNo;

    /**
     * Built lazily on the first back press and reused afterwards; closeAndBackward dismisses it
     * only if it was ever created.
     */
    private CommonDialog mExitBindDialog;
    private String title;
    /**
     * Set on the first started URL that contains callbackUrl. A later start on the same callback,
     * such as a reload, then neither repeats the server check nor calls backward again.
     */
    private boolean handleCallbackUrl;


    /**
     * Values are joined into the route; loadUrl and callbackUrl are URL-encoded first so their own
     * query strings stay inside a single route parameter.
     */
    public static void actionPageIn(String title, String tradeNo, String loadUrl, String callbackUrl) {
        // The assembled route is handed to the app navigator, which opens this page with these
        // parameters.
        Main.getInstance().getGANavigator().forward(
                "app://DMWebPayPage?" +
                        "title=" + title +
                        "&tradeNo=" + tradeNo +
                        "&loadUrl=" + UrlEncoder.escape(loadUrl) +
                        "&callbackUrl=" + UrlEncoder.escape(callbackUrl));
    }

    public DMWebPayPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The WebView clients are installed here, before any load; loadWebUrl only runs later from
        // onPageDidForwardToMe or the retry button, so the first page already reports progress and
        // callbacks.
        initWebSettings();
        mCustomActionBar.setTitle(title);
        // The action bar arrow goes through the same confirm dialog as the back key. Its return
        // value is ignored, so the page closes only through the dialog's server check or the
        // tradeState=5 redirect.
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                onEnableBackPressed();
            }
        });
        // Retry reruns loadWebUrl, which checks the network again before loading.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadWebUrl();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on each forward to this page, so coming back here loads loadUrl from the start
        // again.
        loadWebUrl();
    }

    /**
     * 初始化webview
     */
    private void initWebSettings() {
        WebViewHelper.setupWebView(mWebView, this, 2);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled and then hidden; any lower value makes it visible
                // again. For example, a sequence of 30, 100, 10 leaves the bar showing at 10 for
                // the next load.
                if (newProgress == 100) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                DMLog.d(TAG, "onPageStarted--" + s);
                // Matches by substring on every page start. With callbackUrl "x/cb", a start of
                // "x/cb?tradeState=2" runs the server check and "x/cb?tradeState=5" closes the
                // page. Any other state only sets the flag, which still blocks later callback
                // hits.
                if (s.contains(callbackUrl)&&!handleCallbackUrl) {
                    handleCallbackUrl = true;
                    // tradeState=2 does not post a result by itself; the event comes only from a
                    // matching server record in checkOrderPayStatus.
                    if (s.contains("tradeState=2")) {
                        checkOrderPayStatus();
                    } else if (s.contains("tradeState=5")) {
                        backward();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                DMLog.d(TAG, "onReceivedError--");

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                // Cancels the load on any SSL error, so a page with a certificate error is not
                // shown.
                sslErrorHandler.cancel();

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                DMLog.d(TAG, "onPageFinished--" + url);
            }
        });
    }

    private void loadWebUrl() {
        // The view switches to LOAD_SUCCESS as soon as loadUrl is issued, before the page
        // finishes. Errors reported later reach onReceivedError, which only logs and leaves the
        // WebView shown.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            mWebView.loadUrl(loadUrl);
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        } else {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
    }

    @Override
    public boolean onEnableBackPressed() {

        // The dialog and its buttons are created once; later back presses only show it again.
        if (mExitBindDialog == null) {
            mExitBindDialog = new CommonDialog(getContext());
            mExitBindDialog.setContent("确定退出？");
            // Neither the back key nor a tap outside dismisses it, so the two buttons are the only
            // way out.
            mExitBindDialog.setCancelable(false);
            mExitBindDialog.setCanceledOnTouchOutside(false);
            mExitBindDialog.setViewButtonDividerLine(true);
            mExitBindDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mExitBindDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mExitBindDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mExitBindDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mExitBindDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Confirming exit does not leave directly. It first asks the server for the
                    // trade state, so a payment completed inside the page is still reported.
                    checkOrderPayStatus();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (!mExitBindDialog.isShowing()) {
            mExitBindDialog.show();
        }
        // Returning false marks the back press as handled here; the page closes only through
        // closeAndBackward or the tradeState=5 branch.
        return false;
    }

    private void checkOrderPayStatus() {
        // An empty tradeNo skips the request and closes the page immediately.
        if (!TextUtils.isEmpty(tradeNo)) {
            CashierPayTradeRecordParam param = new CashierPayTradeRecordParam(tradeNo);
            // Builds the client request parameters for "trade/queryTradeRecord" around the trade
            // number; they are then posted to the pay endpoint and parsed as
            // CashierPayTradeRecordInfo.
            Map<String, String> requestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "trade/queryTradeRecord", param);
            RequestManager.getInstance().post(Api.URLS.URL_PAY, requestParam, CashierPayTradeRecordInfo.class, new RequestListener() {
                @Override
                public void onSuccess(Object object) {
                    handlePayStatus((CashierPayTradeRecordInfo) object);
                }

                @Override
                public void onError(String code, String error) {
                    // Any request error closes the page without posting a result.
                    closeAndBackward();
                }

                @Override
                public void onLoading() {

                }

                public void handlePayStatus(CashierPayTradeRecordInfo payResult) {
                    // Success needs all three checks: a non-null record, a tradeNo equal to this
                    // page's, and payStatus 10. A record with payStatus 10 but another trade
                    // number still closes the page. On success this code only posts the event with
                    // 1000 and does not itself close the page.
                    if (payResult != null && tradeNo.equals(payResult.tradeNo) && payResult.payStatus == 10) {
                        EventBus.getDefault().post(new OrderPayResultEvent(1000));
                    } else {
                        closeAndBackward();
                    }
                }
            });
        } else {
            closeAndBackward();
        }
    }

    /**
     * Dismisses the exit dialog, if one exists, before going back, so a dialog opened from a back
     * press does not outlive the page.
     */
    private void closeAndBackward() {
        if (mExitBindDialog != null) {
            mExitBindDialog.dismiss();
        }
        backward();
    }

    /**
     * Each status first makes the empty view visible. LOAD_SUCCESS hides it again and shows the
     * WebView. LOAD_FAILED hides the WebView and shows the network error image, text and retry
     * button. LOADING shows the spinner, and any other value leaves the empty view visible.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mWebView.setVisibility(View.GONE);
                mEmptyView.showProgress();
                break;
            case LOAD_FAILED:
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R
                        .string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);//刷新的按钮
                mEmptyView.setPbText(getResources().getString(R
                        .string.net_work_try));
                break;
            case LOAD_SUCCESS:
                mWebView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;

            default:

                break;
        }
    }
}
