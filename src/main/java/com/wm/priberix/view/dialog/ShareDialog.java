/*
 * Bottom sheet offering four share targets (WeChat friends, WeChat moments, QQ zone, Weibo) plus a
 * cancel button. Callers give a shareType and the share data, then show the sheet. A tap closes
 * the sheet, checks the target app where a check exists, and calls getShareData. Weibo opens
 * ShareActivity with the bean, id and type as extras. Other platforms either pass the H5 bean
 * straight to the listener or first fetch share info from the server behind the host's progress
 * dialog. The host activity must be a BaseActivity, because toasts and the progress dialog are
 * reached by casting it.
 */
package com.wm.priberix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.share.qq.QQShareManager;
import com.wm.priberix.business.share.weibo.WeiboShareHelper;
import com.wm.priberix.business.share.weixin.WeixinShareHelper;
import com.wm.priberix.callback.WebActivityCallback;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.listener.OnShareDialogClickListener;
import com.wm.priberix.share.ShareActivity;
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ShareInfoParams;

public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Host that is cast to BaseActivity for toasts and the progress dialog, and that starts
	 * ShareActivity.
	 */
	Activity activity;

	TextView share_wx_tv;
	TextView share_wxpy_tv;
	TextView share_qqzone_tv;
	TextView share_weibo_tv;

	Button btn_cancel;

	/**
	 * Receives the final share type, platform and bean; when it is null, non-Weibo shares end
	 * after the fetch with nothing delivered.
	 */
	OnShareDialogClickListener onShareDialogClickListener;

	/**
	 * Data being shared; set by setShareData or setH5ShareData, and after a fetch either replaced
	 * or given a new url.
	 */
	ShareInfoBean shareInfoBean;
	/**
	 * One of the ShareType codes; an empty value makes getShareData do nothing.
	 */
	String shareType;
	QZoneShareManager mQQShareManager;
	WXShareManager mWXShareManager;

	/**
	 * Server id of the shared item; a non-empty value lets any shareType, not only APP and H5,
	 * pass getShareData's gate.
	 */
	String id;
	String sharePlatform;

	String title, description;
	String imgUrl;
	
	/**
	 * Window setup and click handlers are done at once, so the share data may be set at any time
	 * before a tap.
	 */
	public ShareDialog(Activity activity, String shareType, QZoneShareManager mqqShareManager, WXShareManager mwxShareManager) {
		super(activity, R.style.DialogStyle);
		this.activity = activity;
		this.shareType = shareType;
		this.mQQShareManager = mqqShareManager;
		this.mWXShareManager = mwxShareManager;
		initView();
	}

	/**
	 * The web screens' form (activity.mainpage): QQ zone and WeChat go through their share helpers; Weibo, as for
	 * every share, through ShareActivity.
	 */
	public ShareDialog(Activity activity, String shareType, QQShareManager qqShareHelper, WeixinShareHelper weChatShareHelper,
			WeiboShareHelper weiboShareHelper) {
		this(activity, shareType, qqShareHelper, weChatShareHelper);
	}

	/** The web screens' name of setH5ShareData. */
	public void setContent(String title, String description, String imgUrl, String targetUrl) {
		setH5ShareData(title, description, imgUrl, targetUrl);
	}

	/** The web screens' listener: it hears the share type, the platform chosen and the share info. */
	public void setListener(final WebActivityCallback callback) {
		// Adapts the callback: each listener call is forwarded unchanged to onShareInfoReady.
		setOnShareDialogClickListener(new OnShareDialogClickListener() {
			@Override
			public void onShareDialogClickListener(String shareType, String sharePlatform, ShareInfoBean shareInfo) {
				callback.onShareInfoReady(shareType, sharePlatform, shareInfo);
			}
		});
	}

	public void setOnShareDialogClickListener(OnShareDialogClickListener onShareDialogClickListener) {
		this.onShareDialogClickListener = onShareDialogClickListener;
	}

	/**
	 * Builds a fresh bean without a url, leaving the url to the server fetch; id selects the item
	 * the server describes.
	 */
	public void setShareData(String id, String title, String description, String imgUrl) {
		shareInfoBean = new ShareInfoBean();
		shareInfoBean.info = description;
		shareInfoBean.title = title;
		shareInfoBean.imgUrl = imgUrl;
		this.id = id;
	}
	
	/**
	 * 分享H5页面,一些带活动的H5页面分享
	 */
	public void setH5ShareData(String title, String description, String imgUrl, String targetUrl) {
		// Clears id, so only an APP or H5 shareType lets a later tap pass getShareData's gate.
		shareInfoBean = new ShareInfoBean();
		shareInfoBean.info = description;
		shareInfoBean.title = title;
		shareInfoBean.imgUrl = imgUrl;
		shareInfoBean.url = targetUrl;
		this.id = null;
	}

	public void setShareId(String id) {
		this.id = id;
	}
	/**
	 * Stretches the window to the full screen width and pins it to the bottom with the dialog
	 * animation; the edited attributes are written back with setAttributes.
	 */
	private void initView() {
		setContentView(R.layout.dialog_share);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = getScreenWidth();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);

		share_wx_tv = (TextView) findViewById(R.id.share_wx_tv);
		share_wxpy_tv = (TextView) findViewById(R.id.share_wxpy_tv);
		share_qqzone_tv = (TextView) findViewById(R.id.share_qqzone_tv);
		share_weibo_tv = (TextView) findViewById(R.id.share_weibo_tv);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		share_wx_tv.setOnClickListener(this);
		share_wxpy_tv.setOnClickListener(this);
		share_qqzone_tv.setOnClickListener(this);
		share_weibo_tv.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * Reads the host's default display, so the width is in pixels of the whole screen rather than
	 * of this dialog.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	@Override
	public void onClick(View v) {
		// Every branch closes the sheet first, so a toast about a missing app appears with the
		// sheet already gone.
		switch (v.getId()) {
		case R.id.share_wx_tv:
			this.dismiss();
			// WeChat friends needs the app installed and session-scene support; an app without
			// that support gets the separate no_install_WX_old toast.
			if (!mWXShareManager.isWXAppInstalled()) {
				((BaseActivity) ShareDialog.this.activity).showToastSafe(ShareDialog.this.activity.getResources().getString(R.string.no_install_WX), 2000);
			} else if(!mWXShareManager.isSupportSceneSession()){
				((BaseActivity) ShareDialog.this.activity).showToastSafe(ShareDialog.this.activity.getResources().getString(R.string.no_install_WX_old), 2000);
			} else {
				getShareData(SharePlatform.SHARE_WX);
			}
			break;
		case R.id.share_wxpy_tv:
			this.dismiss();
			// Moments checks timeline-scene support instead of session support.
			if (!mWXShareManager.isWXAppInstalled()) {
				((BaseActivity) ShareDialog.this.activity).showToastSafe(ShareDialog.this.activity.getResources().getString(R.string.no_install_WX), 2000);
			} else if(!mWXShareManager.isSupportSceneTimeline()){
				((BaseActivity) ShareDialog.this.activity).showToastSafe(ShareDialog.this.activity.getResources().getString(R.string.no_install_WX_old), 2000);
			} else {
				getShareData(SharePlatform.SHARE_WXPY);
			}
			break;
		case R.id.share_qqzone_tv:
			this.dismiss();
			// QQ zone relies on the single isSupportShare check and shows the no_install_QQ toast
			// when it fails.
			if(!mQQShareManager.isSupportShare()){
				((BaseActivity) ShareDialog.this.activity).showToastSafe(ShareDialog.this.activity.getResources().getString(R.string.no_install_QQ), 2000);
			} else {
				getShareData(SharePlatform.SHARE_QQZONE);
			}
			break;
		case R.id.share_weibo_tv:
			this.dismiss();
			// Weibo has no app check before getShareData.
			getShareData(SharePlatform.SHARE_WEIBO);
			break;
		case R.id.btn_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Platform codes passed to getShareData, the listener and the share request.
	 */
	public interface SharePlatform {
		/** 微信好友 */
		public static final String SHARE_WX = "WEIXIN";
		/** 微信朋友圈 */
		public static final String SHARE_WXPY = "WEIXINPY";
		/** qq空间 */
		public static final String SHARE_QQZONE = "QQZONE";
		/** 微博 */
		public static final String SHARE_WEIBO = "WEIBO";
	}

	/**
	 * Share type codes sent to the server; APP and H5 may share without an id, the other types
	 * need one to pass getShareData's gate.
	 */
	public interface ShareType {
		/** APP */
		public static final String SHARETYPE_APP = "8";
		/** 商品 */
		public static final String SHARETYPE_PRODUCT = "5";
		/** 活动 */
		public static final String SHARETYPE_PROMOTION = "111";
		/** 订单 */
		public static final String SHARETYPE_ORDER = "411";
		/** H5 */
		public static final String SHARETYPE_H5 = "9001";
	}

	/**
	 * Runs only when shareType is non-empty and is APP or H5 or comes with a non-empty id;
	 * otherwise the tap just closes the sheet. Example: type 5 with id null does nothing, while
	 * type 5 with id 123 on WEIXIN sends a request carrying (5, WEIXIN, 123).
	 */
	private void getShareData(final String sharePlatform) {
		if (!StringUtil.isEmpty(this.shareType) && (ShareType.SHARETYPE_APP.equals(this.shareType) || ShareType.SHARETYPE_H5.equals(shareType) ||
				(!StringUtil.isEmpty(this.id)))) {
			// 微博分享交给 ShareActivity 处理
			if (SharePlatform.SHARE_WEIBO.equals(sharePlatform)) {
				// The three branches build the same intent: a typed item with an id passes the raw
				// id and type, while APP and H5 replace null with empty strings. Each branch then
				// closes the host's progress dialog and this sheet.
				if (!StringUtil.isEmpty(this.id) && !ShareType.SHARETYPE_APP.equals(shareType) && !ShareType.SHARETYPE_H5.equals(shareType)) {
					this.activity.startActivity(new Intent(this.activity, ShareActivity.class).putExtra("shareInfoBean", shareInfoBean).putExtra("id", id)
							.putExtra("shareType", shareType));
					// The entry animation applies to ShareActivity; 0 gives the host no exit
					// animation.
					this.activity.overridePendingTransition(R.anim.take_photo_anim_in, 0);
					((BaseActivity) ShareDialog.this.activity).dismissDialog();
					this.dismiss();
				} else if (ShareType.SHARETYPE_APP.equals(shareType)) {
					this.activity.startActivity(new Intent(this.activity, ShareActivity.class).putExtra("shareInfoBean", shareInfoBean)
							.putExtra("id", id == null ? "" : id).putExtra("shareType", shareType == null ? "" : shareType));
					this.activity.overridePendingTransition(R.anim.take_photo_anim_in, 0);
					((BaseActivity) ShareDialog.this.activity).dismissDialog();
					this.dismiss();
				} else if(ShareType.SHARETYPE_H5.equals(shareType)){
					this.activity.startActivity(new Intent(this.activity, ShareActivity.class).putExtra("shareInfoBean", shareInfoBean)
							.putExtra("id", id == null ? "" : id).putExtra("shareType", shareType == null ? "" : shareType));
					this.activity.overridePendingTransition(R.anim.take_photo_anim_in, 0);
					((BaseActivity) ShareDialog.this.activity).dismissDialog();
					this.dismiss();
				}
			} else {

				// H5 shares skip the server: the bean from setH5ShareData goes straight to the
				// listener.
				if(ShareType.SHARETYPE_H5.equals(shareType)){
					if (onShareDialogClickListener != null) {
						this.onShareDialogClickListener.onShareDialogClickListener(shareType, sharePlatform, shareInfoBean);
					}
					return;
				}
				((BaseActivity) ShareDialog.this.activity).showNewDialog();
				// The progress dialog opened just above is closed by dismissDialog in onResult and
				// onResultError.
				ShareInfoParams shareParams = new ShareInfoParams(shareType, sharePlatform, id);
				// The request carries type, platform and id through ApiData.ShareInfo and is sent
				// by the ApiManager instance for this activity.
				ApiRequest<ShareInfoBean> shareRequest = new ApiRequest<ShareInfoBean>(this.activity, "https://appapi.shop.example/app/share",
						ShareInfoBean.class, ApiData.ShareInfo.setParams(shareParams),
						new OnResultListener<ShareInfoBean>() {

							@Override
							public void onResult(ShareInfoBean response) {
								((BaseActivity) ShareDialog.this.activity).dismissDialog();
								// A null response only closes the progress dialog; the listener is
								// not called.
								if (response != null) {
									// A promotion keeps the title, text and image from
									// setShareData and takes only the server's url, so a bean must
									// already be set. Other types use the server bean wholesale.
									if (ShareType.SHARETYPE_PROMOTION.equals(ShareDialog.this.shareType)) {
										ShareDialog.this.shareInfoBean.url = response.url;
									} else {
										ShareDialog.this.shareInfoBean = response;
									}
									if (onShareDialogClickListener != null) {
										onShareDialogClickListener.onShareDialogClickListener(shareType, sharePlatform, shareInfoBean);
									}
								}
							}

							@Override
							public void onResultError(String msg, int state) {
								((BaseActivity) ShareDialog.this.activity).dismissDialog();
								((BaseActivity) ShareDialog.this.activity).showToastSafe(
										ShareDialog.this.activity.getResources().getString(R.string.net_share_erro), 2000);
							}
						});
				ApiManager.getInstance(this.activity).send(shareRequest);
			}
		}
	}

}
