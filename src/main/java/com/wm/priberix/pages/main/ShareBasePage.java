/*
 * Base for pages that share content. The constructor builds QQ, WX and WB share managers from the
 * page context. A ShareDialog opened through showShareDialog reports the chosen platform back to
 * onShareDialogClickListener. From there, shareToPlatform sends QQ Zone shares at once, while
 * every other platform first loads the share image through ShareImageCallback. QQ results come
 * back through onActivityResult to the IUiListener methods, each of which dismisses the dialog.
 */
package com.wm.priberix.pages.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.share.ShareCallback;
import com.wm.priberix.business.share.ShareUrlHelper;
import com.wm.priberix.business.share.qq.QQShareManager;
import com.wm.priberix.business.share.weibo.ShareHelper;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.views.dialog.ShareDialog;

public abstract class ShareBasePage extends BasePage implements IUiListener, ShareCallback {

	public QQShareManager mQQShareManager;
	public WXShareManager mWXShareManager;
	public ShareHelper    mWBShareManager;

	public ShareBasePage(Context context) {
		super(context);
		initShareManager();
	}

	public void initShareManager() {
		// Each cast throws ClassCastException unless the page context is an Activity.
		mQQShareManager = new QQShareManager((Activity) getContext());
		mWXShareManager = new WXShareManager((Activity) getContext());
		mWBShareManager = new ShareHelper((Activity) getContext());
	}

	@Override
	public void onShareDialogClickListener(String shareType, String platform, ShareInfoBean shareInfoBean) {
		shareToPlatform(shareType, platform, shareInfoBean);
	}

	@Override
	public void onCancel() {
		dismissDialog();
	}

	@Override
	public void onComplete(Object response) {
		showSuccessToast(getContext().getResources().getString(R.string.share_result_success), 2000);
		dismissDialog();
	}

	@Override
	public void onError(UiError e) {
		dismissDialog();
	}

	public void showShareDialog(ShareDialog dialog) {
		dialog.setShareListener(this);
		dialog.show();
	}

	public void shareToPlatform(String shareType, final String platform, final ShareInfoBean shareInfoBean) {
		// QQ Zone skips image loading. If the QQ manager is unavailable, nothing is shared and
		// dismissLoadingDialog is not called.
		if ("QQZONE".equals(platform)) {
			if (mQQShareManager.isAvailable()) {
				dismissLoadingDialog();
				String shareUrl = shareInfoBean.url;
				// 该分享类型的链接需带上门店信息
				if ("9001".equals(shareType))
					shareUrl = ShareUrlHelper.buildShareUrl(getContext(), shareInfoBean.url, pageStoreId, pageVenderId);
				mQQShareManager.shareToQZone(shareInfoBean.title, shareInfoBean.info, shareUrl, shareInfoBean.imgUrl, this);
			}
		} else {
			// Other platforms fetch the share image first. ShareImageCallback receives the bean,
			// type and platform it needs to finish the share.
			HttpManager.getImageLoader().get(shareInfoBean.imgUrl, new ShareImageCallback(this, shareInfoBean, shareType, platform));
		}			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ分享结果回调
		if (requestCode == 10104 && resultCode == Activity.RESULT_OK) {
			// Tencent.handleResultData passes the result on to this page's onComplete, onError or
			// onCancel.
			Tencent.handleResultData(data, this);
		}
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		if (mQQShareManager != null) {
			mQQShareManager.release();
		}
	}
}
