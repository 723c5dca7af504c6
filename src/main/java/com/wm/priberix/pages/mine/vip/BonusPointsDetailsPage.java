/*
 * Shows the bonus points history as a paged list under a header that holds the current points and
 * a help link. initView reads mCustomActionBar, mListView and their views without null checks, so
 * those fields must be set before onPageInit runs. initView builds the header, wires the help
 * click to a BonusPointsHelpClickListener, adds a footer loading indicator and attaches a
 * BonusPointsScrollListener. onPageInit then calls requestData(3) for the first page, and the
 * reply goes to a BonusPointsRequestListener built with this page and the load type. showRootView
 * and hideRootView toggle the footer spinner, and setEmptyViewState switches the empty view and
 * the isUpLoading flag.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberix.appframework.view.GifView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.BonusBean;
import com.wm.priberix.business.dto.BonusPointsBean;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.BonusPointsParams;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BonusPointsDetailsPage extends BasePage implements CustomActionBar.BackListener {

    static final String TAG = BonusPointsDetailsPage.class.getSimpleName();

    private JazzyListView mListView;

    private CustomActionBar mCustomActionBar;
    private EmptyView mEmptyView;

    private TextView mActionUserHelp;
    BonusPointsRecordAdapter mAdapter;

    /**
     * Rows loaded so far, created in onPageInit and cleared whenever requestData(3) restarts from
     * page one.
     */
    List<BonusPointsBean> mBonusPointsBeanList;

    TextView tvTotalBonusPoints;
    private TextView mBonusPointsTip;
    /**
     * Package-private and not set in this class, so classes in the same package, such as the help
     * click listener that receives this page, can reach it.
     */
    String mHelpJumpUrl;

    // 顶部信息头部
    private View mListViewHeader;

    /**
     * Both counters start at 0 and are never changed here, and their package-private access lets
     * classes in the same package keep them.
     */
    int lastIndex = 0;
    int mTotalCount = 0;
    /**
     * One-based page number for the next request; only loadType 3 resets it to 1.
     */
    int currentPage = 1;

    /**
     * Set only by setEmptyViewState: LOADING sets it to true, and each of the other three handled
     * statuses sets it to false.
     */
    boolean isUpLoading = false;

    public BonusPointsDetailsPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Created before requestData(3), since that call clears the list before posting.
        mBonusPointsBeanList = new ArrayList<BonusPointsBean>();
        initView();
        requestData(3);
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
        mListViewHeader = LayoutInflater.from(getContext()).inflate(R.layout.bonuspoints_details_listview_header, null);
        mActionUserHelp = (TextView) mListViewHeader.findViewById(R.id.tv_bonus_action_help);
        tvTotalBonusPoints = (TextView) mListViewHeader.findViewById(R.id.tv_current_bonus_points);
        // The header is added before setAdapter, as older Android ListView versions require.
        mListView.addHeaderView(mListViewHeader);
        // The listener receives the page itself rather than a copy of any field, so it sees the
        // page state at click time.
        mActionUserHelp.setOnClickListener(new BonusPointsHelpClickListener(this));

        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (GifView) LoadMoreLayout.findViewById(R.id.collection_progress);
        // The raw animation is opened once; later calls only start or stop playback.
        mGitView.loadSrc(getContext().getResources().openRawResource(R.raw.common_loading_white));

        mAdapter = new BonusPointsRecordAdapter(getContext());

        mListView.addFooterView(LoadMoreLayout);
        // The footer starts hidden, with a transparent background and a stopped animation.
        hideRootView();

        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new BonusPointsScrollListener(this));
    }

    // loadType 为 3 时从第一页重新加载
    final void requestData(final int loadType) {
        // The network is checked only for a full reload. Offline with loadType 3 sends no request
        // and shows LOAD_FAILED; any other loadType skips the check and posts anyway.
        if (loadType == 3 && !NetworkUtil.isNetworkAvailable(getContext())) {
            this.setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            if (loadType == 3) {
                // The page and list are reset before the request is built, so the call below asks
                // for page 1.
                currentPage = 1;
                this.mBonusPointsBeanList.clear();
            }
            BonusPointsParams params = new BonusPointsParams(currentPage, StringUtil.getIntValue("15"));
            // Builds the client request map for "points/queryPointsHistory" from the page number
            // and the size taken from StringUtil.getIntValue("15").
            Map<String, String> clientParams = ApiClientRequestParams.getClientRequestParam(getContext(), "points/queryPointsHistory", params);
            // The response is parsed as a BonusBean and delivered to a listener holding this page
            // and loadType.
            RequestManager.getInstance().post(Api.URLS.URL_PAY, clientParams, BonusBean.class, new BonusPointsRequestListener(this, loadType));
        }
    }

    final void showRootView() {
        // Unlike hideRootView, this uses a translucent background while the loading text and
        // looping animation are shown.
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
     * Example: an offline reload reaches LOAD_FAILED, which shows the network error image, hides
     * the list and clears isUpLoading. EMPTY leaves the list and header visible and also hides the
     * empty view's button. A null status throws NullPointerException.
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
