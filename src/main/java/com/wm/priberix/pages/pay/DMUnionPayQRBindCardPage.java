/*
 * Binds a bank card in two steps. First the user types a card number; the Next button stays dimmed
 * and unclickable while the field is empty. `onClickNext` checks the number with
 * `StringUtil.checkBankCardNo`, swaps the input layout for the web container and posts a bind
 * request. The request is built from the saved phone, a value taken from the user info, the stored
 * card number and `FRONT_URL`. The HTML in the reply's `data` field is loaded into the web view.
 * When that web view starts loading exactly `FRONT_URL`, the page goes back without asking, while
 * the back arrow and key use a confirm dialog.
 */
package com.wm.priberix.pages.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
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
import com.wm.priberix.business.dto.pay.UnionPayQRBindInfo;
import com.wm.priberix.business.http.param.pay.QRUnionPayBindCardParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.web.WebViewHelper;

import java.util.Map;

public class DMUnionPayQRBindCardPage extends BasePage {

	public static final String TAG = DMUnionPayQRBindCardPage.class.getSimpleName();
	/**
	 * Sent to the server with the bind request; `onPageStarted` compares each started URL against
	 * this value to detect the end of the flow.
	 */
	private static final String FRONT_URL = "http://www.shop.example/unionpay";

	private CustomActionBar mCustomActionBar;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private GAEmptyView mEmptyView;

	private EditText etBankCard;
	private GradientButton btnNext;

	private View llBindCardLayout;
	private View llBindCardWebContainer;


	private CommonDialog mExitBindDialog;

	/**
	 * Set only by `onClickNext` after it reads the field. `loadUnionData`, and with it the
	 * refresh-button retry, posts this stored value rather than the field's current text.
	 */
	private String bankCardNo;

	private boolean isFirstLoad;

	public DMUnionPayQRBindCardPage(Context context) {
		super(context);
	}

	public static void forwardToMe(){
		GANavigator.getInstance().forward("app://DMUnionPayQRBindCardPage");
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		// The button starts disabled because the field starts empty; the watcher below keeps
		// clickability and alpha in step with the text.
		btnNext.setClickable(false);
		btnNext.setAlpha(0.4f);
		etBankCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any non-empty text enables the button, even a single character. Format checking
				// happens only in `onClickNext`.
				if (editable != null && !StringUtil.isEmpty(editable.toString())) {
					btnNext.setClickable(true);
					btnNext.setAlpha(1.0f);
				} else {
					btnNext.setClickable(false);
					btnNext.setAlpha(0.4f);
				}
			}
		});

		initWebSettings();
		mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
			@Override
			public void back() {
				onEnableBackPressed();
			}
		});
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A retry reuses the `bankCardNo` captured by the last accepted `onClickNext`.
				loadUnionData();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	private void initWebSettings() {
		WebViewHelper.setupWebView(mWebView, this, 2);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				// At 100 the bar is filled and hidden; below 100 it is re-shown if needed. For
				// example, 30 shows the bar at 30, and 100 hides it.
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
				// The match is exact, so a URL that differs by so much as a trailing slash does
				// not trigger the return.
				if (!StringUtil.isEmpty(url) && TextUtils.equals(url, FRONT_URL)) {
					DMLog.e("url====" + url);
					// Leaves without the confirm dialog that the back arrow and key show.
					backward();
				}
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				super.onReceivedError(webView, webResourceRequest, webResourceError);
				DMLog.d(TAG, "onReceivedError--");
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
				// A page with any certificate error is not loaded.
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
		String phone = UserManager.getInstance().getSavedPhone();
		String idCard = UserManager.getInstance().getUserInfo().phone;

		QRUnionPayBindCardParams params = new QRUnionPayBindCardParams(phone, idCard, bankCardNo, FRONT_URL);
		// The params are wrapped with the `unionpayQr/bindCard` method name into the map that is
		// actually posted.
		Map<String, String> addAuthorParams = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/bindCard", params);

		RequestManager.getInstance().post(Api.URLS.URL_PAY, addAuthorParams, UnionPayQRBindInfo.class, new RequestListener() {
			@Override
			public void onSuccess(Object object) {
				UnionPayQRBindInfo unionPayBindInfo = (UnionPayQRBindInfo) object;
				handleBindInfo(unionPayBindInfo);
			}

			@Override
			public void onLoading() {
				showLoadingDialog();
			}

			// Called only from `onSuccess`. An empty or null `data` field shows the failure view
			// instead of the web view.
			public void handleBindInfo(UnionPayQRBindInfo unionPayBindInfo) {
				dismissLoadingDialog();
				if (!TextUtils.isEmpty(unionPayBindInfo.data)) {
					loadFormHtml(unionPayBindInfo.data);
				} else {
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
				}
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				dismissLoadingDialog();
				// Unlike `handleBindInfo`, the error path also shows the server's message to the
				// user.
				showAlertToast(errorMsg);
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

		// Created once and kept. Because it is not cancelable, only its two buttons dismiss it.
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
					// Dismisses the dialog first, then leaves the page.
					backward();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		// Prevents reshowing while the dialog is already open; false is returned in either case.
		if (!mExitBindDialog.isShowing()) {
			mExitBindDialog.show();
		}
		return false;
	}

	private void setEmptyViewState(EmptyStatus status) {
		// Shown up front for every status; `LOAD_SUCCESS` hides it again.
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

	private void onClickNext() {
		bankCardNo = etBankCard.getText().toString();

		// Only a number that passes this check switches the layout and triggers the request;
		// otherwise the input layout stays and a toast explains the format error.
		if (StringUtil.checkBankCardNo(bankCardNo)) {
			llBindCardLayout.setVisibility(View.GONE);
			llBindCardWebContainer.setVisibility(View.VISIBLE);
			// The back icon changes once the web step starts, but back presses still go through
			// `onEnableBackPressed`.
			mCustomActionBar.setIconBack(R.drawable.select_address_close_icon);
			loadUnionData();
		} else {
			showAlertToast("银行卡号格式不正确");
		}
	}
}
