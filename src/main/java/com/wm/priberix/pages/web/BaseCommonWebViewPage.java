/*
 * Base page for in-app web pages on the com.tencent.smtt WebView: it sets up the views, routes the
 * links a page opens and gathers share data from the page. initWebSettings adds the HTMLOUT script
 * bridge (JsShareBridge), which stores the page's share meta data in the public fields;
 * actionShareForHtml later builds a share from those fields. ShareWebViewClient reads links that
 * carry linkType or linkValue as commands (set title, share), and either loads other links in
 * place or hands them to the navigator. It also turns page start, finish and error events into
 * calls to the abstract hooks that subclasses implement. initShareManager must run before
 * showShareDialog, because the managers that dialog uses are null until then.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.priberix.address.po.AddrBean;
import com.priberix.framework.BasePage;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.share.ShareCallback;
import com.wm.priberix.business.share.ShareHelper2;
import com.wm.priberix.business.share.qq.QQShareManager;
import com.wm.priberix.views.dialog.ShareDialog;
import com.wm.priberix.business.share.weibo.ShareHelper;
import com.priberix.share.weixin.WXShareManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseCommonWebViewPage extends BasePage {
    public static final String TAG = "BaseCommonWebViewPage";

    /**
     * Set to true by onPageFinished and never cleared in this class. Until it is true, a main page
     * lets links load in the current view instead of forwarding them.
     */
    protected boolean isPageLoadFinish = false;

    public String mTitle;

    /**
     * When this is 5 or 6, each in-site link loaded in place is also recorded in mPreProcessUrl.
     */
    public int mInType;
    public String mUrl;
    /**
     * Chooses the link routing in shouldOverrideUrlLoading: a main page forwards links to the
     * navigator, other pages load in-site links in place.
     */
    public boolean isMainPage;
    public String mPreProcessUrl;
    /**
     * Fallback description for actionShareForHtml when the page sent no description.
     */
    public String mDefaultShareDesc = "超市免排队，周边超市优质商品一小时极速送达，比超市更享优惠～";
    public String mDefaultShareImageUri = "https://img.shop.example/common/20c6fb04-f9d6-4082-9ad5-ca289e6a19af";
    /**
     * Fallback share link for actionShareForHtml when the page sent no URL of its own.
     */
    public String mSharePageUrl;

    //页面脚本通过 HTMLOUT 接口回传的分享信息
    public String mH5MetaTitle;
    public String mH5MetaDesc;
    public String mH5MetaImageUri;
    public String mH5MetaUrl;
    public String mH5MetaId;
    public String mH5MetaType;
    /**
     * Mini-program share fields, also filled by the HTMLOUT bridge and copied as they are into the
     * share bean.
     */
    public String mMpId;
    public String mMpPath;
    public String mMpImgUrl;
    public String mpType;
    public boolean mOnlyMp;
    public String mPlatform;

    public AddrBean mAddressInfo;
    public boolean isPreSaleWeb;

    public BaseCommonWebViewPage(Context context) {
        super(context);
    }

    /**
     * Does nothing for a null view. The HTMLOUT share bridge is added only when isNeedShowTitle is
     * true, so pages without a title bar never receive share meta data and never show the share
     * button.
     */
    public void initWebSettings(final WebView webView, boolean isNeedShowTitle) {
        if (webView == null) {
            return;
        }

        WebViewHelper.setupWebViewWithBridge(webView, this, 2, isNeedShowTitle);
        if (isNeedShowTitle) {
            webView.addJavascriptInterface(new JsShareBridge(), "HTMLOUT");
        }
    }

    /**
     * The platform web view's form, for the pages that show one (PullPushWebView): scripts and DOM storage on, the
     * app's name and version added to the user agent, and the HTMLOUT bridge that hands the page's share meta data.
     */
    public void initWebSettings(final android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        // The suffix is added to whatever user agent the view has now, so calling this twice on
        // one view adds it twice.
        settings.setUserAgentString(settings.getUserAgentString() + " Priberix/" + AppConfig.version);
        webView.setHorizontalScrollBarEnabled(false);
        webView.addJavascriptInterface(new JsShareBridge(), "HTMLOUT");
    }

    /** The share managers of the pages that share on their own (QQ zone, WeChat, Weibo), made by initShareManager. */
    public QQShareManager mQQShareManager;
    public WXShareManager mWXShareManager;
    public ShareHelper mWBShareManager;

    /** Makes the page's share managers on its activity. */
    public void initShareManager() {
        // Needs baseActivity to be set; each call replaces the managers with new instances.
        mQQShareManager = new QQShareManager(baseActivity);
        mWXShareManager = new WXShareManager(baseActivity);
        mWBShareManager = new ShareHelper(baseActivity);
    }

    /**
     * Shows the share sheet; the platform chosen gets the share data the sheet asked for, through the page's share
     * managers (QQ zone's answer goes to ShareHelper2's Tencent handler).
     */
    public void showShareDialog(ShareDialog dialog) {
        dialog.setShareListener(new ShareCallback() {
            @Override
            public void onShareDialogClickListener(String shareType, String platform,
                                                   com.wm.priberix.business.dto.ShareInfoBean info) {
                if (ShareDialog.SharePlatform.SHARE_QQZONE.equals(platform)) {
                    // When QQ is not available, choosing QQ zone does nothing and shows no
                    // message.
                    if (mQQShareManager.isAvailable()) {
                        mQQShareManager.shareToQZone(info.title, info.info, info.url, info.imgUrl,
                                ShareHelper2.getInstance().tencentHandler);
                    }
                } else if (ShareDialog.SharePlatform.SHARE_WX.equals(platform)
                        || ShareDialog.SharePlatform.SHARE_WXPY.equals(platform)) {
                    // The last flag is true only for SHARE_WXPY; SHARE_WX sends false. Any other
                    // platform value falls through all the branches and is ignored.
                    mWXShareManager.shareWebPage(info.title, info.info, info.url, info.imgUrl,
                            ShareDialog.SharePlatform.SHARE_WXPY.equals(platform));
                } else if (ShareDialog.SharePlatform.SHARE_WEIBO.equals(platform)) {
                    mWBShareManager.shareWebPage(info.title, info.info, info.url, info.imgUrl);
                }
            }
        });
        dialog.show();
    }

    /**
     * Every WebView request sends the app version under the "Priberix" header.
     */
    public Map<String, String> getWebVewHeaders() {
        // A new map is built on every call, so callers may change it without affecting later
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Priberix", AppConfig.version);
        return headers;
    }

    /**
     * Called from ShareWebViewClient.onPageStarted before the superclass runs, and
     * webViewOnPageFinished runs after the title has been set.
     */
    public abstract void webViewOnPageStarted(WebView view, String url);

    public abstract void webViewOnPageFinished(WebView view, String url);

    public abstract void webViewShouldOverrideUrlLoading();

    /**
     * Raised for main-frame errors and, below Android M, for every load error; it is not raised
     * for SSL errors.
     */
    public abstract void webViewOnReceivedError();

    public abstract void showBackView(boolean show);

    public abstract void showCartView(boolean show);

    public abstract void showShareView(boolean show);

    public abstract void setActionBarTitle(String title);

    /**
     * WebView client that turns command links into actions and decides where all other links load.
     */
    protected class ShareWebViewClient extends PageWebViewClient {
        public ShareWebViewClient(BasePage page, Context context, GANavigator navigator, WebView webView) {
            super(page, context, navigator, webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DMLog.e(TAG, "============>>> load url is " + url);
            // The superclass gets the first chance to handle the link; only links it declines
            // reach the rules below.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            //url 参数是否带有 linkType  linkValue 两个参数
            if (url.contains("linkType") || url.contains("linkValue")) {
                PushBean pushBean;
                pushBean = parsePushBean(url);

                // A command link that cannot be parsed is still reported as handled, so nothing
                // loads.
                if (pushBean == null) {
                    return true;
                }
                // Types other than 902 and 9 are consumed silently.
                switch (pushBean.type) {
                    case 902: //设置标题
                        setActionBarTitle(pushBean.params.get("content"));
                        break;
                    case 9://分享接口
                        ShareInfoBean shareInfoBean = new ShareInfoBean();
                        shareInfoBean.title = pushBean.params.get("share_title");
                        shareInfoBean.info = pushBean.params.get("share_description");
                        shareInfoBean.imgUrl = pushBean.params.get("share_image");
                        shareInfoBean.url = pushBean.params.get("share_url");
                        shareInfoBean.shareId = pushBean.params.get("share_id");
                        shareInfoBean.shareType = pushBean.params.get("share_type");
                        shareInfoBean.mpHDImage = pushBean.params.get("mp_hd_image");
                        shareInfoBean.mpId = pushBean.params.get("mp_id");
                        shareInfoBean.mpPath = pushBean.params.get("mp_path");
                        // Only the exact string "true" sets onlyMP; "TRUE", "1" or a missing
                        // parameter give false.
                        shareInfoBean.onlyMP = TextUtils.equals("true", pushBean.params.get("mp_only"));
                        shareInfoBean.mpType = pushBean.params.get("mp_type");
                        // The share is dropped, with only a log line, unless the title,
                        // description and URL are all non-empty.
                        actionShareForProtocol(shareInfoBean);
                        break;
                }
            } else {//其他链接页面
                if (isMainPage) {
                    // During the first load, for example a redirect chain, returning false keeps
                    // the page in this view. After the first load finishes, every link opens
                    // through the navigator instead.
                    if (isPageLoadFinish) { //需要页面加载完毕之后才可以继续跳转
                        BaseCommonWebViewPage.this.navigator.forward(url);
                    } else {
                        return false;
                    }
                } else {
                    // In-site links are loaded here with the version header added; this is why the
                    // method returns true and the WebView does not load them a second time.
                    if (isShopUrl(url)) {//站内链接在当前WebView中加载
                        if (mInType == 6 || mInType == 5) {
                            mPreProcessUrl = url;
                        }
                        view.loadUrl(url, getWebVewHeaders());
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            // Every branch that reaches this point has handled the link itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webViewOnPageStarted(view, url);
            DMLog.e(TAG, "======>>  onPageStarted is " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Set before the hooks run, so webViewOnPageFinished already sees the page as loaded.
            isPageLoadFinish = true;
            DMLog.e(TAG, "======>>  onPageFinished is " + url);
            if (!TextUtils.isEmpty(view.getTitle())) {
                if (!view.getTitle().startsWith("http://") && !view.getTitle().startsWith("https://")) {
                    setActionBarTitle(view.getTitle());
                }
            }
            webViewOnPageFinished(view, url);
            // Turns automatic image loading back on if it is off, so images load once the page has
            // finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMLog.e(TAG, "onReceivedError>> errorCode is " + errorCode + " ;  failingUrl is " + failingUrl + " ; description is " + description);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上版本之后  处理网页错误统一走 onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 这个方法
                return;
            }
            // Below M this callback has no main-frame information, so any failed load, including a
            // subresource, raises the error hook.
            webViewOnReceivedError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DMLog.e(TAG, "onReceivedError>> code " + error.getErrorCode() + ", msg :" + error.getDescription() + " ; webUrl is " + request.getUrl());
            DMLog.d(TAG, "request.isForMainFrame()=" + request.isForMainFrame());
            // Failed images or scripts inside a working page are logged but do not raise the page
            // error hook.
            if (request.isForMainFrame()) {
                notifyMainFrameError(request);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load with the bad certificate is cancelled and only logged;
            // webViewOnReceivedError is not called, so subclasses get no error hook for it.
            handler.cancel();
            DMLog.e(TAG, "onReceivedSslError >>  webUrl is " + view.getUrl());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            DMLog.e(TAG, "onReceivedHttpError >> http code webUrl is " + view.getUrl() + ", code : " + errorResponse.getStatusCode() + ", msg : " + errorResponse.getReasonPhrase() + ",isForMainFrame : " + request.isForMainFrame());
            // Standard HTTP status codes are all below 800, so in practice every main-frame HTTP
            // error, such as a 404 or a 500, raises the hook.
            if (request.isForMainFrame()
                    && errorResponse.getStatusCode() < 800) {
                notifyMainFrameError(request);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        /**
         * Matches the host exactly or as a subdomain, ignoring case: "M.Shop.Example" matches,
         * "myshop.example" does not because the dot is required, and URLs without a host such as
         * "tel:123" give false.
         */
        private boolean isShopUrl(String url) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("shop.example") || host.endsWith(".shop.example");
        }

        private void notifyMainFrameError(WebResourceRequest request) {
            // Failed loads of about:blank are ignored, so a blank page that fails to load does not
            // show the error view.
            if (null != request && null != request.getUrl() && null != request.getUrl().toString() && !request.getUrl().toString().equals("about:blank")) {
                webViewOnReceivedError();
            }
        }
    }

    /**
     * Page script calls these methods, which WebView runs off the UI thread; each one stores one
     * value in the page's fields for actionShareForHtml to read later.
     */
    class JsShareBridge {
        @JavascriptInterface
        public void processTitle(String title) {
            DMLog.i(TAG, "share title:" + title);
            mH5MetaTitle = title;
            // The share button is a view, so showing or hiding it is posted to the main thread
            // instead of being done on the bridge thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // An empty title hides the share button, which lets a page remove it by
                    // sending an empty title.
                    showShareView(!TextUtils.isEmpty(mH5MetaTitle));
                }
            });
        }

        @JavascriptInterface
        public void processDesc(String desc) {
            DMLog.i(TAG, "share desc:" + desc);
            mH5MetaDesc = desc;
        }

        @JavascriptInterface
        public void processImageUri(String imageUri) {
            DMLog.i(TAG, "share imageUri:" + imageUri);
            mH5MetaImageUri = imageUri;
        }

        @JavascriptInterface
        public void processUrL(String targetUrL) {
            DMLog.i(TAG, "share targetUrl:" + targetUrL);
            mH5MetaUrl = targetUrL;
        }

        @JavascriptInterface
        public void processId(String targetId) {
            DMLog.i(TAG, "share targetId:" + targetId);
            mH5MetaId = targetId;
        }

        @JavascriptInterface
        public void processType(String targetType) {
            DMLog.i(TAG, "share targetType:" + targetType);
            mH5MetaType = targetType;
        }

        @JavascriptInterface
        public void processMpId(String mpId) {
            DMLog.i(TAG, "share mpId:" + mpId);
            mMpId = mpId;
        }

        @JavascriptInterface
        public void processMpPath(String mpPath) {
            DMLog.i(TAG, "share mpPath:" + mpPath);
            mMpPath = mpPath;
        }

        @JavascriptInterface
        public void processOnlyMp(String onlyMp) {
            DMLog.i(TAG, "share onlyMp:" + onlyMp);
            // Only the exact string "true" turns the flag on; any other value, including null,
            // turns it off.
            mOnlyMp = "true".equals(onlyMp) ? true : false;
        }

        @JavascriptInterface
        public void processMpImgUrl(String imgUrl) {
            DMLog.i(TAG, "share mpImgUrl:" + imgUrl);
            mMpImgUrl = imgUrl;
        }

        @JavascriptInterface
        public void processPlatform(String platform) {
            DMLog.i(TAG, "share platform:" + platform);
            mPlatform = platform;
        }

        @JavascriptInterface
        public void processMpType(String mptype) {
            DMLog.i(TAG, "mpType:" + mptype);
            mpType = mptype;
        }
    }


    /**
     * 分享到对应平台
     */
    private void actionShareForProtocol(ShareInfoBean shareInfoBean) {
        // The image is optional here, but a missing title, description or URL drops the share with
        // only a log line.
        if (null == shareInfoBean
                || TextUtils.isEmpty(shareInfoBean.title)
                || TextUtils.isEmpty(shareInfoBean.info)
                || TextUtils.isEmpty(shareInfoBean.url)) {
            DMLog.e(TAG, "Arguments error, can not share!!!");
            return;
        }

        actionShare(shareInfoBean);
    }

    /**
     * 直接wap分享
     */
    public void actionShareForHtml() {
        // Only the title is required; a page that never sent one cannot be shared this way.
        if (TextUtils.isEmpty(mH5MetaTitle)) {
            DMLog.e(TAG, "mH5MetaTitle error, can not share!!!");
            return;
        }

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.title = mH5MetaTitle;
        // Missing values fall back to the defaults. For example, a page that sent only a title and
        // an image is shared with mDefaultShareDesc and mSharePageUrl.
        shareInfoBean.info = (!TextUtils.isEmpty(mH5MetaDesc)) ? mH5MetaDesc : mDefaultShareDesc;
        shareInfoBean.imgUrl = (!TextUtils.isEmpty(mH5MetaImageUri)) ? mH5MetaImageUri : mDefaultShareImageUri;
        shareInfoBean.url = (!TextUtils.isEmpty(mH5MetaUrl)) ? mH5MetaUrl : mSharePageUrl;
        shareInfoBean.shareId = mH5MetaId;
        shareInfoBean.shareType = mH5MetaType;
        //小程序分享
        shareInfoBean.mpHDImage = mMpImgUrl;
        shareInfoBean.mpId = mMpId;
        shareInfoBean.mpPath = mMpPath;
        shareInfoBean.onlyMP = mOnlyMp;
        shareInfoBean.mpType = mpType;
        shareInfoBean.platform = mPlatform;
        actionShare(shareInfoBean);
    }

    private void actionShare(ShareInfoBean shareInfoBean) {
        DMLog.i(TAG, "share info-->" + shareInfoBean.toString());
        // Shares from both the protocol and the page go through ShareBusiness's dialog, not
        // through showShareDialog and this page's share managers.
        ShareBusiness.showShareDialog(this, shareInfoBean.transferShareData());
    }

    @Override
    public void backward() {
        // Back navigation is handed to the navigator instead of the WebView's own history.
        navigator.backward();
    }

}
