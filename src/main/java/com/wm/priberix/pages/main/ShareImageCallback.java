/*
 * Finishes a share for a ShareBasePage once its image download ends, handing the link to the
 * WeChat or Weibo manager the page holds, chosen by the platform string. Both outcomes first
 * dismiss the page's loading dialog and build the link the same way through shareUrl(). On success
 * the downloaded bitmap goes with the link. On failure WeChat gets a null bitmap and Weibo gets
 * the image URL from the share info. For a platform matching none of the three constants, only the
 * dialog is closed.
 */
package com.wm.priberix.pages.main;

import android.graphics.Bitmap;

import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.share.ShareUrlHelper;
import com.wm.priberix.views.dialog.ShareDialog;

/**
 * Continues a share of {@link ShareBasePage} once the share image has downloaded: WeChat (friends
 * or moments) and Weibo get the link with the image as its thumbnail.
 */
public class ShareImageCallback extends HttpCallback<Bitmap> {
    private final ShareBasePage page;
    private final ShareInfoBean shareInfoBean;
    /**
     * Compared only with "9001", to decide whether the link carries store information.
     */
    private final String shareType;
    /**
     * Matched against the ShareDialog.SharePlatform constants; the two WeChat constants share one
     * manager.
     */
    private final String platform;

    public ShareImageCallback(ShareBasePage page, ShareInfoBean shareInfoBean, String shareType, String platform) {
        this.page = page;
        this.shareInfoBean = shareInfoBean;
        this.shareType = shareType;
        this.platform = platform;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        page.dismissLoadingDialog();
        String shareUrl = shareUrl();
        if (ShareDialog.SharePlatform.SHARE_WX.equals(platform)) {
            // The final flag is false here and true in the SHARE_WXPY branch; that is the only
            // difference between the two WeChat calls.
            page.mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareUrl, bitmap, false);
        } else if (ShareDialog.SharePlatform.SHARE_WXPY.equals(platform)) {
            page.mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareUrl, bitmap, true);
        } else if (ShareDialog.SharePlatform.SHARE_WEIBO.equals(platform)) {
            page.mWBShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareUrl, bitmap);
        }
    }

    /**
     * Used by both outcomes so the link is the same whether or not the image arrived; only type
     * "9001" passes the page's store and vendor ids to ShareUrlHelper.
     */
    private String shareUrl() {
        // 该分享类型的链接需带上门店信息
        if ("9001".equals(shareType))
            return ShareUrlHelper.buildShareUrl(page.getContext(), shareInfoBean.url, page.pageStoreId, page.pageVenderId);
        return shareInfoBean.url;
    }

    /**
     * Without the image WeChat is told nothing (its manager says the image failed); Weibo shares
     * with its default image.
     */
    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        String shareUrl = shareUrl();
        if (ShareDialog.SharePlatform.SHARE_WX.equals(platform) || ShareDialog.SharePlatform.SHARE_WXPY.equals(platform)) {
            // The flag is worked out inline, so it is true only for SHARE_WXPY, as in onSuccess;
            // the cast gives the null a type, so the call resolves to the Bitmap overload.
            page.mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareUrl, (Bitmap) null,
                    ShareDialog.SharePlatform.SHARE_WXPY.equals(platform));
        } else if (ShareDialog.SharePlatform.SHARE_WEIBO.equals(platform)) {
            // Weibo uses the overload that takes the image URL instead of a bitmap.
            page.mWBShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareUrl, shareInfoBean.imgUrl);
        }
    }
}
