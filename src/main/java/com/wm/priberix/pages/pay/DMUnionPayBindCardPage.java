/*
 * Shows a bind-card form that the server returns as HTML. Opening the page
 * (`onPageDidForwardToMe`) posts fixed bind parameters through `RequestManager`. A non-empty
 * `resultMsg` in the reply is rendered in the web view; an empty message or a request error swaps
 * in the empty view, whose refresh button repeats the same request. The back arrow and the back
 * key both go through a lazily built confirm dialog, and only its confirm button leaves the page.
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
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.base.SettingApi;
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
import com.wm.priberix.business.dto.pay.UnionPayBindInfo;
import com.wm.priberix.business.http.param.pay.UnionPayBindParams;
import com.wm.priberix.pages.web.WebViewHelper;

public class DMUnionPayBindCardPage extends BasePage {

	public static final String TAG = DMUnionPayBindCardPage.class.getSimpleName();

	/**
	 * The views below are used from `onPageInit` on without being assigned in this class, so they
	 * must already be bound when `onPageInit` runs.
	 */
	private CustomActionBar mCustomActionBar;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private GAEmptyView mEmptyView;

	/**
	 * Built on the first back press and reused afterwards, so later back presses do not build a
	 * new dialog.
	 */
	private CommonDialog mExitBindDialog;

	public DMUnionPayBindCardPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}

	@Override
	public void onPageInit() {
		// The superclass runs first because the listeners below dereference the view fields.
		super.onPageInit();
		initWebSettings();
		mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
			@Override
			public void back() {
				// The back arrow asks for confirmation the same way the back key does; its return
				// value is ignored here.
				onEnableBackPressed();
			}
		});
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A retry sends the same fixed parameters again.
				loadUnionData();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		loadUnionData();
	}

	private void initWebSettings() {
		// The clients set below replace any chrome or view client the helper may have installed.
		WebViewHelper.setupWebView(mWebView, this, 2);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				// At 100 the bar is filled and then hidden; any lower value re-shows it, so a
				// later load also shows progress. For example, 40 shows the bar at 40, and 100
				// hides it.
				if (progress == 100) {
					mProgressBar.setProgress(progress);
					mProgressBar.setVisibility(GONE);
				} else {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(progress);
				}

				super.onProgressChanged(webView, progress);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				super.onPageStarted(webView, url, bitmap);
				DMLog.d(TAG, "onPageStarted--" + url);
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				super.onReceivedError(webView, webResourceRequest, webResourceError);
				DMLog.d(TAG, "onReceivedError--");
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
				// The load is cancelled on any certificate error rather than continued.
				sslErrorHandler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DMLog.d(TAG, "onPageFinished--" + url);
			}
		});
	}

	private void loadUnionData() {
		// The two constructor arguments are fixed, so every call posts an identical body.
		UnionPayBindParams params = new UnionPayBindParams("app", 0x141);
		RequestManager.getInstance().post(SettingApi.FreePay.BIND_URL, params.toJsonString(), UnionPayBindInfo.class, new RequestListener() {
			@Override
			public void onSuccess(Object object) {
				UnionPayBindInfo unionPayBindInfo = (UnionPayBindInfo) object;
				handleBindInfo(unionPayBindInfo);
			}

			@Override
			public void onLoading() {
				// Both `handleBindInfo` and `onError` dismiss this dialog, so it closes whichever
				// way the request ends.
				showLoadingDialog();
			}

			// Called only from `onSuccess`. The `resultMsg` text is treated as the HTML to render,
			// and an empty or null value counts as a failed load.
			public void handleBindInfo(UnionPayBindInfo unionPayBindInfo) {
				dismissLoadingDialog();
				if (!TextUtils.isEmpty(unionPayBindInfo.resultMsg)) {
					loadFormHtml(unionPayBindInfo.resultMsg);
				} else {
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
				}
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				dismissLoadingDialog();
				setEmptyViewState(EmptyStatus.LOAD_FAILED);
			}
		});
	}


	private void loadFormHtml(String content) {
		// The web view is made visible before its content is set, and the empty view is hidden.
		setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
		// 网络请求得到返回的html字符串数据
		mWebView.loadData(content, "text/html", "UTF-8");
	}

	@Override
	public boolean onEnableBackPressed() {

		// `setCancelable(false)` together with `setCanceledOnTouchOutside(false)` means only the
		// two buttons close the dialog.
		if (mExitBindDialog == null) {
			mExitBindDialog = new CommonDialog(getContext());
			mExitBindDialog.setContent("确定退出？");
			mExitBindDialog.setCancelable(false);
			mExitBindDialog.setCanceledOnTouchOutside(false);
			mExitBindDialog.setViewButtonDividerLine(true);
			mExitBindDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
			mExitBindDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
			mExitBindDialog.setLeftButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					mExitBindDialog.dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			mExitBindDialog.setRightButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					mExitBindDialog.dismiss();
					// This button is the only path that leaves the page; `onEnableBackPressed`
					// itself never calls `backward()`.
					backward();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		// The check keeps a second back press from showing the dialog again while it is open.
		if (!mExitBindDialog.isShowing()) {
			mExitBindDialog.show();
		}
		// False is returned whether the dialog was just shown or already open.
		return false;
	}

	private void setEmptyViewState(EmptyStatus status) {
		// The empty view is shown first for every status; `LOAD_SUCCESS` hides it again.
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
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setButtonVisible(View.VISIBLE);
				mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
				break;
			case LOAD_SUCCESS:
				mWebView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				break;
		}
	}
}
