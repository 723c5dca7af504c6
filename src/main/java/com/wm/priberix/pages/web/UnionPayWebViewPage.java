/*
 * Runs a UnionPay bind-and-pay flow in a WebView. It posts the order, pay and account numbers to
 * the pay API, renders the returned form HTML, and watches started page urls for the fixed success
 * and failure return urls. actionPageIn encodes the three numbers into the route query. onPageInit
 * sets up the action bar, progress bar, title tracking, shared WebViewClient and retry button,
 * then starts the request unless offline. A success url posts an OrderPayResultEvent(1000) once,
 * and a failure url goes back once.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.UnionPayBindAndConsumeInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.http.param.pay.UnionPayBindAndConsumeParams;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionPayWebViewPage extends BaseCommonWebViewPage implements CustomActionBar.BackListener {
    /**
     * The success and failure urls are FRONT_URL with result=y and result=n; webViewOnPageStarted
     * compares whole strings, so any extra parameter on them would not match.
     */
    public static final String FRONT_URL_SUCCESS = "http://www.shop.example/unionpay?result=y";
    public static final String FRONT_URL_ERROR = "http://www.shop.example/unionpay?result=n";
    public static final String FRONT_URL = "http://www.shop.example/unionpay";

    private CustomActionBar mCustomActionBar;
    private GAEmptyView mEmptyView;
    private View mActionBarView;
    private View mViewStatusBar;
    private WebView mWebView;
    /**
     * Set true when the failed state shows before Android M, and cleared on retry or on the
     * M-and-later error path.
     */
    private boolean mLoadPagerError = false;
    private ProgressBar mProgressBar;
    // 网页标题Hash
    private HashMap<String, String> urlToTitleHash = new HashMap<String, String>();
    //网页url集合
    private List<String> urls = new ArrayList<String>();
    private String tempLoadUrl = "";
    public boolean _isSencondPage = false;
    /**
     * isHadForwardPage and isHadBackWard make each return url act only once, even if that url
     * starts loading again.
     */
    private boolean isHadForwardPage;
    private boolean isHadBackWard;
    private boolean isLoadBaseData;
    public String orderNo;
    public String payNo;
    public String accountNo;

    /**
     * UrlEncoder encodes the three values, so reserved characters in them do not break the route
     * query.
     */
    public static void actionPageIn(GANavigator navigator, String orderNo, String payNo, String accountNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("payNo", payNo);
        params.put("accountNo", accountNo);

        navigator.forward("app://UnionPayWebViewPage" + "?" +
                UrlEncoder.encodeParams(params));
    }
    public UnionPayWebViewPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setActionBarPaddingTop(mCustomActionBar);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setTitle("银联支付");
        initWebSettings(mWebView, true);
        WebChromeClient client = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled and hidden; any lower value shows it again, so a later
                // load brings the bar back.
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


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tempLoadUrl = view.getUrl();
                // The part after # is dropped, so "a#x" and "a#y" count as the same page.
                tempLoadUrl = tempLoadUrl.split("#")[0];
                // The list toggles per url: the first title event records the title, and the next
                // one for that url reuses it and removes the entry. E.g. open A (title T1), then
                // B, then return to A: A is found, T1 is reused and the list becomes [B].
                if(urls.contains(tempLoadUrl)){//已记录的页面，沿用记录的标题
                    title = urlToTitleHash.get(tempLoadUrl);
                    urls.remove(tempLoadUrl);
                }else {//正常加载
                    urls.add(tempLoadUrl);
                    urlToTitleHash.put(tempLoadUrl,title);
                }

                setActionBarTitle(title);
            }
        };

        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(new BaseCommonWebViewPage.ShareWebViewClient(this, getContext(), Main.getInstance().getGANavigator(), mWebView));
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the form HTML was never loaded, request the form again. Otherwise reload
                // the last recorded url.
                mLoadPagerError = false;
                if(isLoadBaseData){
                    loadUnionPay();
                }else{
                    reloadWebView();
                }
            }
        });

        // When offline, isLoadBaseData is set so that the retry button requests the form again
        // instead of reloading a url.
        if(!NetworkUtil.isNetworkAvailable(getContext())) {
            isLoadBaseData = true;
            webViewOnReceivedError();
            return;
        }
        loadUnionPay();
    }

    private void loadUnionPay() {
        //加载数据
        UnionPayBindAndConsumeParams params = new UnionPayBindAndConsumeParams(orderNo,payNo,accountNo,FRONT_URL);

        // Wraps the params for the "unionpay/unionpayBindAndConsume" method before posting them to
        // the pay url.
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpay/unionpayBindAndConsume", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, UnionPayBindAndConsumeInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                UnionPayBindAndConsumeInfo bindInfo = (UnionPayBindAndConsumeInfo) data;
                handleBindInfo(bindInfo);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On a request failure the page shows the message and leaves, so retry never
                // handles this case.
                dismissLoadingDialog();
                showAlertToast(errorMsg);
                backward();
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
                // Set when the request starts (or is skipped offline) and cleared only in
                // loadWebData, so retry can tell whether the form ever loaded.
                isLoadBaseData = true;
            }

            public void handleBindInfo(UnionPayBindAndConsumeInfo bindInfo) {
                dismissLoadingDialog();
                // A response without formHtml hides the dialog but loads nothing.
                if(bindInfo.formHtml!=null){
                    loadWebData(bindInfo.formHtml);
                }
            }
        });
    }

    private void loadWebData(String s) {
        isLoadBaseData = false;
        // The form is loaded as inline data, not from a url; clearing isLoadBaseData first makes
        // later retries reload the last recorded url.
        mWebView.loadData(s,"text/html","UTF-8");
    }

    private void reloadWebView() {
        // Retry loads the newest url still in urls; if the list is empty, mUrl keeps whatever
        // value it already held.
        if(urls.size()>0){
            mUrl = urls.get(urls.size()-1);
        }
        loadWebUrl();
    }

    private void loadWebUrl() {
        // A cookie from WebCookieHelper is set for mUrl before loading, so the request carries it.
        String cookie = WebCookieHelper.buildPreSellCookie(this, mAddressInfo);
        WebCookieHelper.setCookies(this, mUrl, cookie);
        DMLog.d("BaseCommonWebViewPage", "load url=" + mUrl);
        mWebView.loadUrl(mUrl, getWebVewHeaders());
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    /**
     * Both the action bar back button and the system back key leave the whole flow with
     * popFlow(null) and never step back through WebView history.
     */
    @Override
    public void back() {
        popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        popFlow(null);
        return false;
    }

    @Override
    public void webViewShouldOverrideUrlLoading() {
    }

    @Override
    public void webViewOnPageStarted(WebView view, String url) {
        // The success url only posts the payment event with code 1000; the page does not navigate
        // here.
        if(url.equals(FRONT_URL_SUCCESS)){
            if(!isHadForwardPage){
                EventBus.getDefault().post(new OrderPayResultEvent(1000));
                isHadForwardPage = true;
            }
        }else if(url.equals(FRONT_URL_ERROR)){
            if(!isHadBackWard){
                backward();
                isHadBackWard = true;
            }
        }
    }

    @Override
    public void webViewOnPageFinished(WebView view, String url) {
    }


    @Override
    public void webViewOnReceivedError() {
        // Also called directly from onPageInit when offline. From Android M on, errors leave the
        // WebView visible with the empty view hidden; only older versions show the network-error
        // view and its retry button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLoadPagerError = false;
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        } else {
            mLoadPagerError = true;
            setActionBarTitle("");
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }

    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void showShareView(boolean isShareCoupon) {
    }

    @Override
    public void showCartView(boolean isGoodsPage) {
    }


    @Override
    public void setActionBarTitle(String title) {
    }

    @Override
    public void showBackView(boolean isHome) {
    }


    /**
     * The empty view is made visible first, then each case sets the final visibility of both
     * views; LOAD_FAILED also fills in the network-error image, text and retry button.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);

        switch (status) {
            case LOADING:
                mWebView.setVisibility(View.GONE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mWebView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                DMLog.e("BaseCommonWebViewPage", "webview visible is " + (mWebView.getVisibility() == View.VISIBLE ? 1 : 0));
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            default:
                break;
        }
    }
    private void refreshOrder() {
    }

}
