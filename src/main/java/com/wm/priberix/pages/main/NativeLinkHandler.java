/*
 * Turns native-action links into in-app behaviour. handleNativeUrl parses the link's query into a
 * parameter map once, picks a branch by its "type" value, and passes that map to a private helper.
 * The helpers act through the navigator, main page and activity given to the constructor. Many
 * values arrive percent-encoded and pass through decodeUrl before use. Network calls report back
 * through RequestListener callbacks, which show dialogs or post EventBus events. No call order is
 * needed beyond building the handler first, because the only state kept between calls is the
 * reused phone dialog.
 */
package com.wm.priberix.pages.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.pages.DMVerifyGestureLockPage;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.share.GAShare;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.RuleSurveyDTO;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare4H;
import com.wm.priberix.business.dto.homepage.RespSendPrizeData;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.event.RequestResultEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.GetSurveyByRuleParams;
import com.wm.priberix.business.http.param.home.SendPrizeParams;
import com.wm.priberix.business.stat.ParamUtil;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.BrandFollowUtil;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.home.DMScanBarCodePage;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.order.OrderServiceUtil;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.dialog.ActionSheetDialog;
import com.wm.priberix.views.common.dialog.CallPhoneDialog;
import com.wm.priberix.views.common.dialog.OnlineSelectStoreDialog;
import com.wm.priberix.views.common.dialog.ResearchBottomDialog;
import com.wm.priberix.views.common.dialog.WareDetailDialog;
import com.wm.priberix.views.common.dialog.WxFollowDialog;
import com.wm.priberix.views.common.dialog.gate.ScanEntry;
import com.wm.priberix.views.dialog.TopmostLoadingDialog;
import com.wm.priberix.waredetail.page.WareDetailPage;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-link state, so one instance can serve every link that the main page routes to it.
 */
public class NativeLinkHandler {
	/**
	 * Used for most page checks and navigation; a few branches use GANavigator.getInstance() or
	 * mainPage.getGANavigator() instead.
	 */
	private GANavigator navigator;
	private Main mainPage;
	private BaseActivity activity;

	/**
	 * Created on the first phone request and reused after that, so repeated calls update and
	 * re-show one dialog.
	 */
	private CallPhoneDialog callDialog;

	/**
	 * The three collaborators are stored as given and never replaced.
	 */
	public NativeLinkHandler(Main mainPage, BaseActivity activity, GANavigator navigator) {
		this.mainPage = mainPage;
		this.activity = activity;
		this.navigator = navigator;
	}

	public static boolean isNativeUrlValid(String link) {
		if (!TextUtils.isEmpty(link) && link.startsWith("app://Native")) {
			HashMap<String, String> params = StringUtil.getURLparams(link);
			String type = params.get("type");
			if (!"1".equals(type) && !"13".equals(type) && !"14".equals(type) && !"15".equals(type)
					&& !("23".equals(type) && !TextUtils.isEmpty(params.get("successUrl")))) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Returns false when the type is missing or matches a branch below, and true only for an
	 * unrecognised type. Callers therefore cannot use the result alone to tell "handled" from "no
	 * type".
	 */
	public boolean handleNativeUrl(String link, UrlInfo info) {
		HashMap<String, String> params = StringUtil.getURLparams(link);
		final String type = params.get("type");
		DMLog.e("NativeParser", "get type is " + type);
		if (type == null) {
			return false;
		}
		if (type.equals("1")) { // 扫码
			String url = params.get("url");
			// Opening the scanner is skipped while the barcode scan page or the gesture-lock check
			// is on top, so a second scan page is not stacked over them.
			if (!(navigator.getTopPage() instanceof DMScanBarCodePage) && !(navigator.getTopPage() instanceof DMVerifyGestureLockPage)) {

				// The whole link is handed to the login check; the scanner opens only when that
				// check returns true.
				if (Main.getInstance().checkLoginStateAndForward(link)) {
					ScanEntry.getInstance().open(navigator, url);
				}
			}
		} else if ("3".equals(type)) { // 添加商品到购物车
			// A "wares" list takes priority over the single-item keys. Without it, an empty
			// groupBuyType selects the normal cart, and any other value selects the group-buy
			// cart.
			if (!StringUtil.isEmpty(params.get("wares"))) {
				addWaresToCart(params);
			} else if (StringUtil.isEmpty(params.get("groupBuyType"))) {
				addSkuToCart(params);// 非团购商品
			} else {
				addToGroupCart(params);//团购商品
			}

		} else if ("4".equals(type)) { // 分享
			share(params);
		} else if (type.equals("5")) {
			String actId = params.get("actId");
			sendPrize(actId);
		} else if (type.equals("6")) {
			WxFollowDialog dialog = new WxFollowDialog(activity);
			dialog.show();
		} else if ("7".equals(type)) { // 弹出两个按钮的弹窗，可单独操作左右两个按钮
			showCommonDialog(params);
		} else if ("8".equals(type)) { // 展示提示信息
			showToast(params);
		} else if ("9".equals(type)) { // 弹出内容多选一的弹窗
			showSelectDialog(params);
		} else if ("10".equals(type)) { // 调用api
			callApi(link, params);
		} else if ("11".equals(type)) { // 版本更新
			mainPage.checkUpdate(1, true, false);
		} else if ("12".equals(type)) { // 展示浮动提示
			showFloatTips2(params);
		} else if ("13".equals(type)) { // 订单服务
			handleOrder(link, params);
		} else if ("14".equals(type)) { // 调用扫码页面
			if (Main.getInstance().checkLoginStateAndForward(link)) {
				// A missing or empty cardType becomes 0. openScan uses this value only when action
				// is "2".
				openScan(params.get("action"), StringUtil.isEmpty(params.get("cardType")) ?
						0 : Integer.valueOf(params.get("cardType")).intValue(), params.get("isQRCode"));
			}
		} else if ("15".equals(type)) { // 去登陆
			String loginType = params.get("loginType");
			// A missing or non-numeric loginType leaves the login tab at 0.
			int lt = 0;
			if (!TextUtils.isEmpty(loginType)) {
				try {
					lt = Integer.parseInt(loginType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// bizSource and properties come from the caller's UrlInfo, not from the link; a null
			// info passes null, which actionToLogin turns into "".
			String bizSource = ParamUtil.getSafeValue(null == info ? null : info.params, "bizSource");
			String properties = ParamUtil.getSafeValue(null == info ? null : info.params, "properties");
			String successUrl = decodeUrl(params.get("successUrl"));
			String sysMethod = params.get("sysMethod");
			actionToLogin(lt, successUrl, sysMethod, bizSource, properties);
		} else if ("16".equals(type)) { // 控制加载动画显隐
			// Posted to the UI thread because the handler may run off it and the dialog must be
			// shown on it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showTipDialog(params.get("action"), params.get("message"), params.get("canCancel"));
				}
			});
		} else if ("17".equals(type)) { // 拨打电话
			callPhone(params.get("phoneNo"));
		} else if ("18".equals(type)) { // 退出登录
			handleLoginExpired();//退出登陆
		} else if ("19".equals(type)) { // 打开ANDROID APP
			try {
				// getLaunchIntentForPackage returns null for a package that is not installed. The
				// call on the null intent then throws, and the catch below turns that into the
				// "not installed" toast.
				Intent it = activity.getPackageManager().getLaunchIntentForPackage(params.get("androidKey"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it);
			} catch (Exception e) {
				ToastUtil.showAlertToast(activity, "您未安装这个APP哦~~", 0);
			}
		} else if ("20".equals(type)) { // 震动
			vibrate(params);
		} else if ("21".equals(type)) { // 显示对应页面的特效
			showEffect(params);
		} else if ("22".equals(type)) { // 小程序跳转
			launchMiniProgram2(params);
		} else if ("23".equals(type)) { // 切换app主模式
			changeScene(params);
		} else if ("24".equals(type)) { // 显示商品详情弹窗
			showWareDetailDialog(params);
		} else if ("25".equals(type)) { // 关注或取消关注品牌
			followBrand(link, params);
		} else if ("26".equals(type)) { // 透明loading
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading(params.get("action"), params.get("canCancel"));
				}
			});
		} else if ("27".equals(type)) { // 跳转系统通知设置页面
			// Uses the static MainActivity context, not the activity field.
			NotificationUtil.gotoSettingNotification(MainActivity.mContext);
		} else if ("28".equals(type)) { // 打开线上首页
			selectStore(params);
		} else if ("29".equals(type)) { // 拉起问卷调查弹窗
			DMLog.e("params====" + params);
			fetchSurveyByRule(params.get("orderQuestionSceneId"), params.get("orderIdArray"));
		} else if ("30".equals(type)) { // 跳转h5(带userid和nickname)
			forwardWithUser(params);
		} else {
			// Unknown types are the only path that returns true.
			return true;
		}
		return false;
	}

	/**
	 * surveyId must be an integer string, and orderId a JSON array of numbers such as "[101,102]",
	 * which becomes a List<Long>. Request errors are ignored, so a failed lookup shows nothing.
	 */
	private void fetchSurveyByRule(final String surveyId, String orderId) {


		Type listType = new TypeToken<List<Long>>() {
		}.getType();
		List<Long> orderIds = GsonUtil.fromJson(orderId, listType);
		GetSurveyByRuleParams params = new GetSurveyByRuleParams(orderIds, Integer.valueOf(surveyId));
		RequestManager.getInstance().post(ApiConfig.OrderDetailUrls.getSurveyByRuleUrl, params.toJsonString(),
				RuleSurveyDTO.class, new RequestListener() {

					@Override
					public void onSuccess(Object result) {
						showSurvey((RuleSurveyDTO) result);
					}

					@Override
					public void onError(String errorCode, String message) {
					}

					@Override
					public void onLoading() {
					}

					public void showSurvey(RuleSurveyDTO dto) {
						// The dialog appears only when the server sets show and includes a survey.
						if (!dto.show || dto.survey == null) {
							return;
						}
						ResearchBottomDialog dialog = new ResearchBottomDialog(MainActivity.mContext);
						dialog.setSurvey(dto);
						dialog.show();
					}
				});

	}

	/**
	 * Requires login first; the link is passed to the login check. follow equal to "1", in any
	 * letter case, follows the brand directly. Any other value, including a missing one, opens the
	 * unfollow confirmation instead.
	 */
	private void followBrand(String url, HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String follow = params.get("follow");
		final String brandId = params.get("brandHouseId");
		if (Main.getInstance().checkLoginStateAndForward(url)) {
			if ("1".equalsIgnoreCase(follow)) {//关注 
				BrandFollowUtil.followBrand(brandId);
			} else {
				BrandFollowUtil.showUnfollowConfirmDialog(brandId);
			}
		}

	}

	/**
	 * With a scene that differs from the store manager's current mode, switchBusinessMode is
	 * called with no argument. With the same scene and forwardHome "1", it jumps to that scene's
	 * home page unless that page is already on top.
	 */
	private void changeScene(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String targetScene = params.get("scene");
		String forwardHome = params.get("forwardHome");
		final String successUrl = decodeUrl(params.get("successUrl"));
		DMLog.d("NativeParser", "change app scene to " + targetScene + ",successUrl=" + successUrl);
		if (!TextUtils.isEmpty(targetScene)) {
			if (!targetScene.equals(StoreManager.getInstance().mode)) {
				Main.getInstance().getNavBarView().switchBusinessMode();
			} else {
				if (!TextUtils.isEmpty(forwardHome) && forwardHome.equals("1")) {
					if (targetScene.equals("online") && navigator.getTopPage() != null && !(navigator.getTopPage() instanceof HomePage)) {
						GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
					} else if (targetScene.equals("offline") && navigator.getTopPage() != null && !(navigator.getTopPage() instanceof DMOfflineHomePage)) {
						GANavigator.getInstance().forward("app://DMOfflineHomePage?@animate=null&@jump=true");
					}
				}
			}
			// With a scene given, successUrl is posted 500 ms later on the UI thread, so it runs
			// after the mode switch or home jump issued above. Without a scene it is forwarded at
			// once.
			if (!TextUtils.isEmpty(successUrl)) {
				ThreadUtils.postOnUIThread(new Runnable() {
					@Override
					public void run() {
						mainPage.getGANavigator().forward(successUrl);
					}
				}, 500);
			}
		} else {
			if (!TextUtils.isEmpty(successUrl)) {
				mainPage.getGANavigator().forward(successUrl);
			}
		}
	}

	/**
	 * The "info" value is decoded JSON for a WareSimpleInfo. Missing, undecodable or unparsable
	 * input only logs and returns, with no dialog.
	 */
	private void showWareDetailDialog(HashMap<String, String> params) {
		if (params == null) {
			DMLog.d("NativeParser", "params is null");
			return;
		}
		String jsonString = decodeUrl(params.get("info"));
		if (TextUtils.isEmpty(jsonString)) {
			DMLog.d("NativeParser", "infoJson is null");
			return;
		}
		WareSimpleInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, WareSimpleInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			DMLog.d("NativeParser", "WareSimpleInfo is null");
			return;
		}
		WareDetailDialog dialog = new WareDetailDialog(activity);
		dialog.setWareInfo(info);
		dialog.show();
	}

	/**
	 * mpId is required. mpType falls back to 0 when it is missing or not a number, and mpPath is
	 * decoded first.
	 */
	private void launchMiniProgram2(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String miniId = params.get("mpId");
		String miniPath = decodeUrl(params.get("mpPath"));
		if (TextUtils.isEmpty(miniId)) {
			DMLog.e("NativeParser", "NEED mini program id!!!");
			return;
		}
		int mpType = 0;
		try {
			mpType = Integer.parseInt(params.get("mpType"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		GAShare.getInstance().getWXShareManager().launchMiniProgram(miniId, miniPath, mpType);
	}

	/**
	 * Passes the raw effect and page names to the main page, which decides what to show.
	 */
	private void showEffect(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String type = params.get("effect");
		String page = params.get("page");
		mainPage.showEffect(type, page);
	}

	/**
	 * action "1" vibrates for duration milliseconds, and a missing or non-numeric duration skips
	 * it. Action "2" cancels any running vibration; other actions do nothing.
	 */
	private void vibrate(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String action = params.get("action");
		if (TextUtils.isEmpty(action)) {
			return;
		}
		Vibrator vibrator = (Vibrator) MainActivity.mContext.getSystemService(
				"vibrator");
		if ("1".equals(action)) {
			long duration = 0;
			try {
				duration = Long.parseLong(params.get("duration"));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			vibrator.vibrate(duration);
		} else if ("2".equals(action)) {
			vibrator.cancel();
		}
	}

	/**
	 * Copies link keys into a ShareInfoBean, decoding only the URL and path values. onlyMP is true
	 * only for the exact string "true".
	 */
	private void share(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = params.get("shareTitle");
		shareInfoBean.info = params.get("shareDesc");
		shareInfoBean.imgUrl = decodeUrl(params.get("shareImage"));
		shareInfoBean.url = decodeUrl(params.get("shareUrl"));
		shareInfoBean.shareId = params.get("shareId");
		shareInfoBean.shareType = params.get("shareType");
		shareInfoBean.mpHDImage = decodeUrl(params.get("mpHDImage"));
		shareInfoBean.mpId = params.get("mpId");
		shareInfoBean.mpPath = decodeUrl(params.get("mpPath"));
		shareInfoBean.onlyMP = TextUtils.equals("true", params.get("onlyMP"));
		shareInfoBean.mpType = params.get("mpType");
		shareInfoBean.platform = params.get("platform");
		// An image URL is required unless the share is mini-program only. For example, onlyMP=true
		// with no shareImage still proceeds.
		if (TextUtils.isEmpty(shareInfoBean.imgUrl) && !shareInfoBean.onlyMP) {
			DMLog.e("NativeParser", "NEED more share arguments!!!");
			ToastUtil.showAlertToast(MainActivity.mContext, "分享数据错误", 1);
			return;
		}
		// The share dialog needs a BasePage host, so nothing is shown when another page type is on
		// top.
		if (navigator.getTopPage() instanceof BasePage) {
			ShareBusiness.showShareDialog((BasePage) navigator.getTopPage(), shareInfoBean.transferShareData());
		}
	}

	/**
	 * "wares" is unescaped, then parsed as a JSON list of ReqWare4H. buildStoreGroup groups those
	 * items into per-store requests before one batch add is sent.
	 */
	private void addWaresToCart(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String actId = params.get("actId");
		String goodsInfo = UrlEncoder.unescape(params.get("wares"));
		Gson gson = new Gson();
		try {
			Type modifyShopListBeanType = new TypeToken<List<ReqWare4H>>() {
			}.getType();
			List<ReqWare4H> wares = gson.fromJson(goodsInfo, modifyShopListBeanType);
			List<ReqStore> stores = CartManager.buildStoreGroup(wares);
			// The loading dialog is shown before the request; whatever handles the cart response
			// is expected to dismiss it.
			if (isBasePageOnTop(mainPage.getGANavigator())) {
				((BasePage) mainPage.getGANavigator().getTopPage()).showLoadingDialog();
			}
			CartManager.getInstance(activity).sendAddToCartListReq(stores, "6", actId,
					"1");
		} catch (Exception e) {
			e.printStackTrace();
			if (isBasePageOnTop(mainPage.getGANavigator())) {
				((BasePage) mainPage.getGANavigator().getTopPage()).dismissLoadingDialog();
			}
			ToastUtil.showAlertToast(activity, "加入购物车失败", 0);
		}
	}

	/**
	 * count falls back to 1 when it is missing, non-numeric, zero or negative. For example
	 * count=-3 and count=abc both add 1 item.
	 */
	private void addSkuToCart(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String wareId = params.get("sku");
		String suitId = params.get("suitId");
		String storeId = params.get("storeId");
		String actId = params.get("actId");
		int intCount = -1;
		try {
			intCount = Integer.parseInt(params.get("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intCount <= 0) {
			intCount = 1;
		}
		if (isBasePageOnTop(mainPage.getGANavigator())) {
			((BasePage) mainPage.getGANavigator().getTopPage()).showLoadingDialog();
		}
		CartManager.getInstance(activity).sendAddToCartSimpleReq(storeId, wareId, suitId, intCount,
				"6", actId, "1");
	}

	/**
	 * Reads the group-buy keys plus the same count rule as addSkuToCart, then leaves the request
	 * and its toast to GroupCartManager.
	 */
	private void addToGroupCart(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String groupBuyType = params.get("groupBuyType");
		String venderId = params.get("venderId");
		String storeId = params.get("storeId");
		String code = params.get("wareCode");
		String skuType = params.get("skuType");
		String tagType = params.get("type");
		Integer groupType = Integer.parseInt(groupBuyType);
		DMLog.d("addToGroupCart params  = " + params);

		int intCount = -1;
		try {
			intCount = Integer.parseInt(params.get("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intCount <= 0) {
			intCount = 1;
		}

		GroupCartManager.getInstance(activity).addWareWithToast(venderId, storeId, groupType, skuType, code, intCount);
	}

	/**
	 * Does nothing when no user info is held. Otherwise it logs out, then posts the expiry event
	 * carrying the re-login message.
	 */
	private void handleLoginExpired() {
		if (UserManager.getInstance().getUserInfo() != null) {
			UserManager.getInstance().logout(4);
			EventBus.getDefault().post(new RequestMonitorEvent(2, "登录过期，请重新登录"));
		}
	}

	private void callPhone(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		// The listener is replaced on every call, so the reused dialog always dials the number
		// from the latest request.
		callDialog = null == callDialog ? new CallPhoneDialog(activity) : callDialog;
		callDialog.messageView.setText(phone);
		callDialog.positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callDialog.dismiss();
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					MainActivity.mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		callDialog.show();
	}

	/**
	 * Only action "2" passes the card type on to the scan page; every other action opens it in
	 * mode 0 without a type.
	 */
	private void openScan(String action, int type, String isQRCode) {
		if ("2".equals(action)) {
			DMScanPage.actionPageIn(navigator, 2, type);
		} else {
			DMScanPage.actionPageIn(navigator, 0);
		}
	}

	/**
	 * action "0" opens customer service after a login check, "1" dials it, and "2" opens the
	 * service entrance page. Any other action does nothing.
	 */
	private void handleOrder(String link, HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		String storeId = params.get("storeId");
		String venderId = params.get("venderId");
		String orderId = params.get("orderId");
		String action = params.get("action");
		if ("0".equals(action)) {
			if (Main.getInstance().checkLoginStateAndForward(link)) {
				OrderServiceUtil.openCustomerService(orderId, venderId, storeId);
			}
		} else if ("1".equals(action)) {
			OrderServiceUtil.dialCustomerService(activity);
		} else if ("2".equals(action)) {
			// The ids are appended unencoded; a missing one is written as the text "null" by
			// StringBuilder.
			StringBuilder sb = new StringBuilder(100);
			sb.append("app://");
			sb.append("CustomerServiceEntrancePage");
			sb.append("?orderId=").append(orderId);
			sb.append("&venderId=").append(venderId);
			sb.append("&storeId=").append(storeId);
			navigator.forward(sb.toString());
		}
	}

	/**
	 * Unlike most helpers, this one has no null check on params, so callers must pass a map. The
	 * title is shown only when present, while the message is always set, even if null.
	 */
	private void showCommonDialog(HashMap<String, String> params) {
		String title = decodeUrl(params.get("title"));
		String message = decodeUrl(params.get("message"));
		final String negative = params.get("negative");
		final String negativeAction = params.get("negativeAction");
		final String negativeMethod = params.get("negativeMethod");
		final String positive = params.get("positive");
		final String positiveMethod = params.get("positiveMethod");
		final String positiveAction = params.get("positiveAction");
		String cancelable = params.get("canceledOnTouchOutside");
		final CommonDialog dialog = new CommonDialog(activity);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setContent(message);
		// Only the exact string "false" blocks back-press and outside-touch dismissal; any other
		// value leaves the defaults.
		if ("false".equals(cancelable)) { // 点击空白区域不可取消弹窗
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!TextUtils.isEmpty(negative)) {
			dialog.setLeftButton(negative, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String leftLink = "";
					// The link is decoded only on click. An empty action still reaches navigate
					// with "", which matters for "backward", since that method ignores the URL.
					if (!TextUtils.isEmpty(negativeAction)) {
						leftLink = decodeUrl(negativeAction);
					}
					navigate(negativeMethod, leftLink);
					dialog.dismiss();
				}
			});
			dialog.setLeftButtonColor(activity.getResources().getColor(R.color.color_ff680a));
		}
		if (!TextUtils.isEmpty(positive)) {
			dialog.setRightButton(positive, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String rightLink = "";
					if (!TextUtils.isEmpty(positiveAction)) {
						rightLink = decodeUrl(positiveAction);
					}
					navigate(positiveMethod, rightLink);
					dialog.dismiss();
				}
			});
		}
		// With neither button label supplied, a single confirm button is added that only dismisses
		// the dialog, so the dialog can always be closed.
		if (TextUtils.isEmpty(negative) && TextUtils.isEmpty(positive)) {
			dialog.setLeftButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setLeftButtonColor(activity.getResources().getColor(R.color.color_ff680a));
		}
		dialog.show();
	}

	/**
	 * "backward" pops the current page and ignores url, "replace" swaps the top page, and any
	 * other method, including null, forwards.
	 */
	private void navigate(String method, String url) {
		if ("backward".equals(method)) {
			navigator.backward();
		} else if ("replace".equals(method)) {
			navigator.replace(url, null, null);
		} else {
			navigator.forward(url);
		}
	}

	/**
	 * "params" is decoded JSON using the short keys of SelectDialogData. A cancel label is always
	 * added, and choosing an item forwards to its action when it has one.
	 */
	private void showSelectDialog(HashMap<String, String> params) {
		String jsonParams = params.get("params");
		if (!TextUtils.isEmpty(jsonParams)) {
			jsonParams = decodeUrl(jsonParams);
		}
		if (TextUtils.isEmpty(jsonParams)) {
			return;
		}
		DMLog.d("NativeParser", "jsonParams=" + jsonParams);
		Gson gson = new Gson();
		final SelectDialogData data = gson.fromJson(jsonParams, SelectDialogData.class);
		if (null == data) {
			return;
		}
		final ActionSheetDialog dialog = new ActionSheetDialog(activity);
		if (!TextUtils.isEmpty(data.title)) {
			dialog.setTitle(data.title);
		}
		dialog.setCancelText("取消");
		List<String> items = new ArrayList<String>();
		for (SelectDialogData.SelectItem item : data.items) {
			items.add(item.text);
		}
		dialog.setItems(items);
		dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The click position indexes data.items directly, which relies on setItems keeping
				// the same order as the loop above.
				String action = data.items.get(position).action;
				if (!TextUtils.isEmpty(action)) {
					DMLog.d("NativeParser", "forward action=" + action);
					navigator.forward(action);
				}
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		dialog.showSheet();
	}

	// JSON keys are the short field names "a" and "b"
	static class SelectDialogData {
		/**
		 * Optional; the sheet title is set only when it is non-empty.
		 */
		@SerializedName("a")
		public String title;
		/**
		 * Every entry supplies one visible label, in list order.
		 */
		@SerializedName("b")
		public List<SelectItem> items;

		/**
		 * One choice: its text is shown, and a non-empty action is forwarded to when chosen.
		 */
		static class SelectItem {
			@SerializedName("a")
			public String text;
			@SerializedName("b")
			public String action;
		}
	}

	/**
	 * messageType "1" shows a success toast, "2" an alert, and anything else a normal toast. An
	 * empty message shows nothing.
	 */
	private void showToast(HashMap<String, String> params) {
		String tips = decodeUrl(params.get("message"));
		if (!TextUtils.isEmpty(tips)) {
			String msgType = params.get("messageType");
			if ("1".equals(msgType)) {
				ToastUtil.showSuccessToast(activity, tips, 0);
			} else if ("2".equals(msgType)) {
				ToastUtil.showAlertToast(activity, tips, 0);
			} else {
				ToastUtil.showNormalToast(activity, tips, 0);
			}
		}
	}

	/**
	 * Expects decoded JSON of the form {"api":..., "params":{...}, "needShowTip":bool}. The
	 * response or error is posted as a RequestResultEvent keyed by the original link.
	 */
	private void callApi(final String url, HashMap<String, String> params) {
		String jsonString = params.get("params");
		if (!TextUtils.isEmpty(jsonString)) {
			jsonString = decodeUrl(jsonString);
		}
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		DMLog.d("NativeParser", "jsonString=" + jsonString);
		boolean needShowTip = false;
		JSONObject jsonParams = null;
		String apiMethod = "";
		try {
			// All three keys are read in one try block, so the first missing key stops the rest.
			// For example, with "params" absent, needShowTip stays false even when the JSON sets
			// it true.
			JSONObject json = new JSONObject(jsonString);
			apiMethod = json.getString("api");
			jsonParams = json.getJSONObject("params");
			needShowTip = json.getBoolean("needShowTip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(apiMethod)) {
			return;
		}
		// The loading dialog is shown before the network check, so the no-network path below must
		// dismiss it again.
		if (isBasePageOnTop(navigator)) {
			((BasePage) navigator.getTopPage()).showLoadingDialog();
		}
		final boolean showTip = needShowTip;
		// The network is checked only when tips were requested; otherwise the request goes out and
		// any failure arrives through onError.
		if (needShowTip && !NetworkUtil.isNetworkAvailable(MainActivity.mContext)) {
			ToastUtil.showNoNetTip(MainActivity.mContext);
			if (isBasePageOnTop(navigator)) {
				((BasePage) navigator.getTopPage()).dismissLoadingDialog();
			}
			return;
		}
		// apiMethod is appended directly to the configured base URL, so it must be a relative
		// path.
		String api = Api.URLS.API_URL + apiMethod;
		RequestManager.getInstance().post(api, null == jsonParams ? "" : jsonParams.toString(), BasePo.class, new RequestListener() {

			@Override
			public void onSuccess(Object result) {
				handleResponse((BasePo) result);
			}

			@Override
			public void onError(String errorCode, String message) {
				if (showTip) {
					ToastUtil.showNormalToast(MainActivity.mContext, message,
							0);
				}
				if (isBasePageOnTop(navigator)) {
					((BasePage) navigator.getTopPage()).dismissLoadingDialog();
				}
				EventBus.getDefault().post(new RequestResultEvent(url, null, errorCode, message));
			}

			@Override
			public void onLoading() {

			}

			public void handleResponse(BasePo result) {
				if (isBasePageOnTop(navigator)) {
					((BasePage) navigator.getTopPage()).dismissLoadingDialog();
				}
				// "0000" with an empty message marks success for RequestResultEvent subscribers.
				// The error path passes the server's code instead.
				EventBus.getDefault().post(new RequestResultEvent(url, result, "0000", ""));
			}
		});
	}

	/**
	 * Null-safe guard used before every cast of the top page to BasePage.
	 */
	private boolean isBasePageOnTop(GANavigator navigator) {
		return null != navigator && null != navigator.getTopPage() &&
				navigator.getTopPage() instanceof BasePage;
	}

	/**
	 * Does nothing when no user is logged in. Request errors are ignored, so a failure shows
	 * nothing.
	 */
	public void sendPrize(String actId) {
		UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
		if (userInfoPo == null) {
			return;
		}
		SendPrizeParams sendPrizeParams = new SendPrizeParams(userInfoPo.phone, userInfoPo.loginId, userInfoPo.id, actId);
		RequestManager.getInstance().post(ApiConfig.CmsJsonUrls.sendPrizeUrl,
				sendPrizeParams.toJsonString(), RespSendPrizeData.class, new RequestListener() {
			@Override
			public void onSuccess(Object result) {
				handlePrizeData((RespSendPrizeData) result);
			}

			@Override
			public void onError(String errorCode, String message) {
			}

			@Override
			public void onLoading() {
			}

			public void handlePrizeData(final RespSendPrizeData data) {
				showPrizeDialog(data);
			}
		});


	}

	private void showPrizeDialog(RespSendPrizeData data) {
		if (null == data || data.msg == null) {
			return;
		}
		// Literal backslash-n pairs from the server text become real line breaks.
		String msg = data.msg.replace("\\n", "\n");
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.setContent(msg);
		// Only the confirm button closes the dialog. That button posts RefreshEvent(true), so
		// subscribers can reload the prize state.
		dialog.setCancelable(false);
		dialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RefreshEvent refreshEvent = new RefreshEvent(true);
				EventBus.getDefault().post(refreshEvent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * duration defaults to -1 and position to 1 when they are missing or non-numeric. action is
	 * decoded only when present.
	 */
	private void showFloatTips2(HashMap<String, String> params) {
		String action = params.get("action");
		String tips = decodeUrl(params.get("message"));
		long duration = -1;
		int position = 1;
		try {
			duration = Long.parseLong(params.get("duration"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (action != null && !TextUtils.isEmpty(action)) {
			action = decodeUrl(action);
		}
		try {
			position = Integer.parseInt(params.get("position"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		DMLog.d("NativeParser", "tips=" + tips + ",action=" + action + ",duration=" + duration + ",position=" + position);
		if (isBasePageOnTop(navigator)) {
			String pageName = params.get("page");
			// When "page" is given, the tip appears only if it matches the top page's name, so a
			// tip meant for another page is dropped.
			if (!TextUtils.isEmpty(pageName)) {
				if (!pageName.equals(((Page) navigator.getTopPage()).getPageName())) {
					return;
				}
			}
			((BasePage) navigator.getTopPage()).showFloatTips(getTopCoverHeight(), position, tips, action, duration,
					params.get("eventFlag"));
		}
	}

	/**
	 * Offset for the floating tip. The nav bar's cover height comes first; without a nav bar it
	 * uses the product-detail bottom bar height, and otherwise 0.
	 */
	private int getTopCoverHeight() {
		int height = 0;
		if (Main.getInstance() != null) {
			if (Main.getInstance().getNavBarView() != null) {
				height = Main.getInstance().getNavBarView().getCoverViewHeight();
			} else if (Main.getInstance().getGANavigator() != null
					&& Main.getInstance().getGANavigator().getTopPage() instanceof WareDetailPage) {
				height = ((WareDetailPage) Main.getInstance().getGANavigator().getTopPage()).getBottomBar().getHeight();
			}
		}
		return height;
	}

	/*
     * 用于检测是否登陆
     */
	private void actionToLogin(int targetLoginType, String successUrl, String sysMethod, String bizSource,
							   String properties) {
		// Missing values become "" so the login page and bind dialog never receive null strings.
		if (TextUtils.isEmpty(successUrl)) {
			successUrl = "";
		}
		if (TextUtils.isEmpty(sysMethod)) {
			sysMethod = "";
		}
		if (TextUtils.isEmpty(bizSource)) {
			bizSource = "";
		}
		if (TextUtils.isEmpty(properties)) {
			properties = "";
		}
		// Logged-out users go to the login page, or switch tabs if it is already on top. Logged-in
		// users are asked to bind a phone only when isSpecialLogin is true; otherwise nothing
		// happens.
		if (!UserManager.getInstance().isLoggedIn()) {
			if (navigator != null) {
				if (navigator.getTopPage() instanceof DMLoginPage) {
					((DMLoginPage) navigator.getTopPage()).actionToLoginTab(targetLoginType, successUrl, bizSource, properties);
				} else {
					DMLoginPage.actionToLogin(navigator, true, null, targetLoginType, successUrl, sysMethod, bizSource,
							properties);
				}
			}
		} else if (UserManager.getInstance().isSpecialLogin()) {
			ViewUtils.showBindPhoneDialog(activity, navigator, successUrl, bizSource, properties);
		}

	}

	/**
	 * Null or empty input is returned unchanged, and a decoding failure returns null. Standard
	 * form decoding also turns "+" into a space, so "a%20b+c" becomes "a b c".
	 */
	private String decodeUrl(String url) {
		String result = url;
		if (!TextUtils.isEmpty(url)) {
			try {
				result = URLDecoder.decode(url, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Defaults to not cancelable; only the exact string "true" enables it. action "1" shows the
	 * topmost loading dialog, and any other non-empty action dismisses it.
	 */
	private void showTipDialog(String action, String message, String canCancel) {
		if (TextUtils.isEmpty(action)) {
			DMLog.e("Need arguments: action!!!");
			return;
		}
		boolean cancelable = false;
		if (!TextUtils.isEmpty(canCancel) && "true".equals(canCancel)) {
			cancelable = true;
		}
		if ("1".equals(action)) {
			TopmostLoadingDialog.getInstance(activity).show(message, cancelable);
		} else {
			TopmostLoadingDialog.getInstance(activity).dismiss();
		}
	}

	/**
	 * Defaults to cancelable, the reverse of showTipDialog; only "false" disables it. Nothing
	 * happens unless a BasePage is on top.
	 */
	private void showLoading(String action, String canCancel) {
		if (TextUtils.isEmpty(action)) {
			DMLog.e("Need arguments: action!!!");
			return;
		}
		boolean cancelable = true;
		if (!TextUtils.isEmpty(canCancel) && "false".equals(canCancel)) {
			cancelable = false;
		}
		if (navigator == null || navigator.getTopPage() == null || !(navigator.getTopPage() instanceof BasePage)) {
			return;
		}
		if ("1".equals(action)) {
			((BasePage) navigator.getTopPage()).showLoadingDialog(cancelable);
		} else {
			((BasePage) navigator.getTopPage()).dismissLoadingDialog();
		}
	}

	/**
	 * Does nothing until a store list has loaded. Without a storeId it opens the picker, and with
	 * one it looks for that store in the list.
	 */
	private void selectStore(HashMap<String, String> params) {
		if (StoreManager.getInstance().storeList == null) {
			return;
		}
		if (null == params || TextUtils.isEmpty(params.get("storeId"))) {
			showStoreSelectDialog();
		} else {
			String storeId = params.get("storeId");
			List<StoreInfo> slist = StoreManager.getInstance().storeList;
			boolean shouldShowDialog = true;
			for (int i = 0; i < slist.size(); i++) {
				StoreInfo info = slist.get(i);
				// On a match it switches store, broadcasts the change and sets the show-other-tips
				// flag. It then jumps home unless the home page is already on top.
				if (info.storeId.equals(storeId)) {
					StoreManager.getInstance().switchStore(slist.get(i), true);
					EventBus.getDefault().post(new StoreBusinessEvent(1));
					PriberixPrefs.setShowOtherTips(true);
					if (navigator.getTopPage() != null && !(navigator.getTopPage() instanceof HomePage)) {
						GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
					}
					shouldShowDialog = false;
				}
			}
			// An id missing from the list falls back to the picker, so the user still ends up
			// choosing a store.
			if (shouldShowDialog) {
				showStoreSelectDialog();
			}
		}
	}

	/**
	 * Picking the current store skips the switch and its event, but the home jump below still
	 * happens.
	 */
	private void showStoreSelectDialog() {

		OnlineSelectStoreDialog dialog = new OnlineSelectStoreDialog(activity);
		dialog.setStoreSelectListener(new OnlineSelectStoreDialog.OnStoreSelectListener() {
			@Override
			public void onStoreSelected(StoreInfo info) {
				StoreInfo currentStore = StoreManager.getInstance().currentStore;
				if (!info.storeId.equals(currentStore.storeId)) {
					StoreManager.getInstance().switchStore(info, true);
					EventBus.getDefault().post(new StoreBusinessEvent(1));
				}
				if (navigator.getTopPage() != null && !(navigator.getTopPage() instanceof HomePage)) {
					GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	//H5拉起native，native在跳回h5 把userID和nickname 带给h5
	private void forwardWithUser(HashMap<String, String> params) {
		// Runs only when successUrl is present, and only after the login gate's callback.
		final String successUrl = decodeUrl(params.get("successUrl"));
		DMLog.d("NativeParser", "----- ,successUrl=" + successUrl);
		if (!TextUtils.isEmpty(successUrl)) {
			LoginGate.requireLoginAndBindThen(MainActivity.mContext, Main.getInstance().getGANavigator(), new Runnable() {
				@Override
				public void run() {
					String myId = UserManager.getInstance().getUserInfo().id;
					String myNickname = UserManager.getInstance().getUserInfo().nickname;
					if (TextUtils.isEmpty(myId) || TextUtils.isEmpty(myId)) {
						return;
					}
					// The id and nickname are appended with "&", so successUrl must already carry
					// a query string for them to parse as parameters.
					final String replaceStr = "&userId=" + myId + "&nickname=" + myNickname;
					String linkUrl = successUrl + replaceStr;
					Main.getInstance().getGANavigator().forward(linkUrl);
				}
			});
		}
	}

}
