/*
 * Shows the balance transaction history as a paged list under a header that holds the total amount
 * and a safety tip. initView reads mCustomActionBar, mListView and their views without null
 * checks, so those fields must be set before onPageInit runs. onPageInit builds the header and a
 * footer loading indicator, then calls requestData(3) for the first page. requestData posts one
 * page request and hands the reply to a BalanceTradeRequestListener built with this page and the
 * load type. showRootView, hideRootView and setEmptyViewState switch the footer spinner and the
 * empty view, and setEmptyViewState also keeps the isUpLoading flag.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberix.appframework.view.GifView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.TradeBean;
import com.wm.priberix.business.dto.TradeDetailBean;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.BalanceDetailsParams;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额明细页
 */
public class BalanceDetailPage extends BasePage implements CustomActionBar.BackListener {

	static final String TAG = BalanceDetailPage.class.getSimpleName();

	private JazzyListView mListView;

	private CustomActionBar mCustomActionBar;
	private EmptyView mEmptyView;

	BalanceDetailListAdapter mAdapter;

	/**
	 * Backing list of loaded rows, created in onPageInit and cleared on each reload from page one.
	 */
	List<TradeDetailBean> mTradeDetailBeanList;
	TextView tvTotalMoney;
	private TextView mSafeTip;
	String mSafeTipContent;

	// 顶部信息头部
	private View mListViewHeader;

	/**
	 * Package-private and never changed in this class, so classes in the same package, such as the
	 * listeners built here, can keep it.
	 */
	int lastIndex = 0;
	int mTotalCount = 0;
	/**
	 * One-based page number sent with each request; it is reset to 1 only when loadType is 3, so
	 * any other load type reuses the value it already holds.
	 */
	int currentPage = 1;

	/**
	 * True only after setEmptyViewState(LOADING); every other handled status clears it.
	 */
	boolean isUpLoading = false;

	public BalanceDetailPage(Context context) {
		super(context);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		// Must exist before requestData(3) runs, because that call clears it.
		mTradeDetailBeanList = new ArrayList<TradeDetailBean>();
		initView();
		initListener();
		requestData(3);
	}

	private void initListener() {
		mSafeTip.setOnClickListener(new BalanceSafeTipClickListener(this));
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}

	@Override
	public void back() {
		backward();
	}

	// 底部加载更多 展示view
	private View LoadMoreLayout;
	private TextView tvloadNotice;
	private GifView mGitView;

	private void initView() {
		mCustomActionBar.setBackListener(this);
		mAdapter = new BalanceDetailListAdapter(getContext());
		mListViewHeader = LayoutInflater.from(getContext()).inflate(R.layout.balance_details_listview_header, null);
		tvTotalMoney = (TextView) mListViewHeader.findViewById(R.id.tv_total_money);
		mSafeTip = (TextView) mListViewHeader.findViewById(R.id.tv_balance_safe_tip);
		// The header and footer are added before setAdapter, which older Android ListView versions
		// require.
		mListView.addHeaderView(mListViewHeader);

		LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
		tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
		mGitView = (GifView) LoadMoreLayout.findViewById(R.id.collection_progress);
		// The animation is loaded once here; showRootView and hideRootView then only start, stop,
		// show or hide it.
		mGitView.loadSrc(getContext().getResources().openRawResource(R.raw.common_loading_white));

		mAdapter = new BalanceDetailListAdapter(getContext());

		mListView.addFooterView(LoadMoreLayout);
		// The footer starts collapsed and transparent, and only showRootView reveals it.
		hideRootView();

		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new BalanceTradeScrollListener(this));
	}

	// loadType 为 3 时从第一页重新加载
	final void requestData(final int loadType) {
		// The network is checked only for a full reload: loadType 3 while offline skips the
		// request and shows LOAD_FAILED, while any other loadType posts even when offline.
		if (loadType == 3 && !NetworkUtil.isNetworkAvailable(getContext())) {
			this.setEmptyViewState(EmptyStatus.LOAD_FAILED);
		} else {
			if (loadType == 3) {
				// A reload restarts from page one with an empty list; for example, after pages 1
				// to 3 are loaded, requestData(3) asks for page 1 again.
				currentPage = 1;
				this.mTradeDetailBeanList.clear();
			}
			BalanceDetailsParams params = new BalanceDetailsParams(currentPage, StringUtil.getIntValue("15"));
			// Adds client request fields to the page parameters for the "wellet/balanceHistory"
			// call.
			Map<String, String> clientParams = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/balanceHistory", params);
			// The reply is parsed as a TradeBean and passed to a listener that holds this page and
			// loadType.
			RequestManager.getInstance().post(Api.URLS.URL_PAY, clientParams, TradeBean.class, new BalanceTradeRequestListener(this, loadType));
		}
	}

	final void showRootView() {
		LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
		tvloadNotice.setVisibility(View.VISIBLE);
		mGitView.setVisibility(View.VISIBLE);
		mGitView.playLoop();
	}

	final void hideRootView() {
		LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		tvloadNotice.setVisibility(View.GONE);
		mGitView.stop();
		mGitView.setVisibility(View.GONE);
	}

	/**
	 * LOAD_FAILED hides the list, but EMPTY keeps it visible so the header with the total stays on
	 * screen. A null status throws NullPointerException on the enum switch.
	 */
	final void setEmptyViewState(EmptyStatus status) {
		switch (status) {
			case LOADING:
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.showLoading();
				isUpLoading = true;
				break;
			case LOAD_SUCCESS:
				mListView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				isUpLoading = false;
				break;
			case LOAD_FAILED:
				mEmptyView.hideLoading();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setImage(R.drawable.network_error_icon);
				mEmptyView.setPbText(getString(R.string.collection_load_error_label));
				mListView.setVisibility(View.GONE);
				isUpLoading = false;
				break;
			case EMPTY:
				mEmptyView.hideLoading();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);
				mEmptyView.setContent(getResources().getString(R.string.trade_record_no_record));
				mEmptyView.setImage(R.drawable.trade_record_empty_view);
				mEmptyView.setButtonVisible(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				isUpLoading = false;
				break;
		}
	}

}
