/*
 * Builds a bottom sheet of share buttons, shows only the platforms it was told to show, and
 * dismisses itself on any click. For a platform button it requests the share data from the server
 * for shareType, platform and shareId. It shows the page's loading dialog while the request runs,
 * then passes the result to the share listener or shows an error toast. It works for two kinds of
 * host page, and the constructor used decides which one.
 */
package com.wm.priberix.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.ShareInfoParams;
import com.wm.priberix.business.share.ShareCallback;
import com.wm.priberix.business.share.qq.QQShareManager;
import com.wm.priberix.business.share.weibo.ShareHelper;
import com.wm.priberix.pages.main.BasePage;

/**
 * The share sheet of the page-based screens, at the bottom of the page: it offers the platforms it
 * was built with; a choice dismisses it, asks the server for the share data of this share type and
 * id on that platform, and hands both to the share listener.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * These codes go into ShareInfoParams and are passed unchanged to the listener.
     */
    public interface SharePlatform {
        /** 微信好友 */
        String SHARE_WX = "WEIXIN";
        /** 微信朋友圈 */
        String SHARE_WXPY = "WEIXINPY";
        /** qq空间 */
        String SHARE_QQZONE = "QQZONE";
        /** 微博 */
        String SHARE_WEIBO = "WEIBO";
    }

    /**
     * Exactly one of page and modulePage is non-null, set by the constructor used. Each page call
     * tries page first and falls back to modulePage.
     */
    private final BasePage page;
    /** The module page (com.priberix.framework) that shows the sheet when it isn't one of the app's pages. */
    private final com.priberix.framework.BasePage modulePage;
    private final String shareType;
    /**
     * Set by setOrderId, setShareSku or setSkuId, whichever was called last. It stays null if none
     * was called and is sent into ShareInfoParams as it is.
     */
    private String shareId;
    private ShareCallback shareListener;

    /**
     * A platform is offered when its manager is given.
     */
    public ShareDialog(BasePage page, String shareType, QQShareManager qqShareManager,
                       WXShareManager wxShareManager, ShareHelper wbShareManager) {
        // Only whether each manager is non-null matters here; the managers themselves are not
        // kept.
        this(page, shareType, qqShareManager != null, wxShareManager != null, wbShareManager != null);
    }

    public ShareDialog(BasePage page, String shareType, boolean showQQZone, boolean showWX, boolean showWeibo) {
        this(page.getContext(), page, null, shareType, showQQZone, showWX, showWeibo);
    }

    /**
     * The form of the module's web pages (their base is com.priberix.framework's BasePage).
     */
    public ShareDialog(com.priberix.framework.BasePage page, String shareType, QQShareManager qqShareManager,
                       WXShareManager wxShareManager, ShareHelper wbShareManager) {
        this(page.getContext(), null, page, shareType, qqShareManager != null, wxShareManager != null, wbShareManager != null);
    }

    private ShareDialog(Context context, BasePage page, com.priberix.framework.BasePage modulePage, String shareType,
                        boolean showQQZone, boolean showWX, boolean showWeibo) {
        super(context, R.style.DialogStyle);
        this.page = page;
        this.modulePage = modulePage;
        this.shareType = shareType;
        // The context must be an Activity, otherwise this cast throws.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_share);

        Window window = getWindow();
        // Stretches the window to full width and puts it at the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        // The same WX flag controls both the friend button and the moments button.
        initButton(R.id.share_wx_tv, showWX);
        initButton(R.id.share_wxpy_tv, showWX);
        initButton(R.id.share_qqzone_tv, showQQZone);
        initButton(R.id.share_weibo_tv, showWeibo);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Hidden buttons get the listener too; a GONE view cannot be clicked, so this does no harm.
     */
    private void initButton(int id, boolean show) {
        View button = findViewById(id);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    public void setOrderId(String orderId) {
        this.shareId = orderId;
    }

    public void setShareSku(String sku) {
        this.shareId = sku;
    }

    public void setSkuId(String skuId) {
        this.shareId = skuId;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before looking at the id, so the cancel button, which matches no branch below,
        // only closes the sheet.
        dismiss();
        int id = v.getId();
        if (id == R.id.share_wx_tv) {
            requestShareInfo(SharePlatform.SHARE_WX);
        } else if (id == R.id.share_wxpy_tv) {
            requestShareInfo(SharePlatform.SHARE_WXPY);
        } else if (id == R.id.share_qqzone_tv) {
            requestShareInfo(SharePlatform.SHARE_QQZONE);
        } else if (id == R.id.share_weibo_tv) {
            requestShareInfo(SharePlatform.SHARE_WEIBO);
        }
    }

    /**
     * The loading dialog goes on the host page because this sheet is already gone. Both callbacks
     * remove it through dismissPageLoading before doing anything else.
     */
    private void requestShareInfo(final String platform) {
        if (page != null) {
            page.showLoadingDialog();
        } else {
            modulePage.showLoadingDialog();
        }
        ShareInfoParams params = new ShareInfoParams(shareType, platform, shareId);
        HttpManager.getApiClient().request(ApiUrls.SHARE_INFO.url, params.toJsonString(), ShareInfoBean.class,
                new HttpCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean data) {
                        dismissPageLoading();
                        // Without data or a listener nothing is shared.
                        if (data != null && shareListener != null) {
                            // The callback passes the platform code unchanged, together with
                            // shareType and the data returned by the server.
                            shareListener.onShareDialogClickListener(shareType, platform, data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissPageLoading();
                        // getContext() still works after dismiss, so the error text can be read
                        // here.
                        String text = getContext().getString(R.string.net_share_erro);
                        if (page != null) {
                            page.showAlertToast(text);
                        } else {
                            modulePage.showAlertToast(text);
                        }
                    }
                });
    }

    private void dismissPageLoading() {
        if (page != null) {
            page.dismissLoadingDialog();
        } else {
            modulePage.dismissLoadingDialog();
        }
    }
}
