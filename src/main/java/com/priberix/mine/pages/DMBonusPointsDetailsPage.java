/*
 * Shows a points history list split into three tabs, fetched one page of 15 at a time. A list
 * header holds the tabs and summary, and a footer holds a spinner or end-of-list text. Each tab
 * keeps its own BonusPointState with page number, more-pages flag, loaded records and last status,
 * so switching tabs re-shows cached data instead of refetching. Requests flow from getGrowthList
 * through setTabState into setEmptyViewState, which updates the empty view, footer and adapter
 * only for the selected tab. Scrolling fades the navigation bar in and starts the next page when
 * the footer row becomes visible.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.BonusPointsParams;
import com.wm.priberix.business.dto.BonusBean;
import com.priberix.mine.response.bonuspoint.BonusPointState;
import com.wm.priberix.business.dto.BonusPointsBean;
import com.priberix.mine.view.bonuspoint.VipBonusPointHeader;
import com.wm.priberix.pages.mine.vip.view.VipPointRecordCellView;
import com.priberix.ui.widget.GAEmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description	VIP积分明细页
 */
public class DMBonusPointsDetailsPage extends BasePage implements VipBonusPointHeader.OnTabSelectListener {
    /**
     * Page size sent with every request; a response shorter than this marks the tab as having no
     * further pages.
     */
    private final int PAGE_SIZE = 15;
    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;
    private View navigationBar;
    private ImageView mTitleBack;
    private TextView mTitleMenu;
    private TextView mTitleTv;
    private View navHolder;
    private ListView listview;
    private View footerView;
    private GAImageView footerLoading;
    private TextView footerTextView;
    private VipBonusPointHeader pointHeader;
    /**
     * Adapter position of the last visible row, including header and footer, recorded in onScroll
     * and read in onScrollStateChanged.
     */
    private int lastVisibleIndex;
    /**
     * Index into stateList of the tab currently shown; every request and UI update reads the state
     * at this index.
     */
    private int curTabIndex;
    private BonusRecordAdapter bonusAdapter;
    /**
     * One state per tab, created by initTabData(3) in initView, so it is null until the view has
     * loaded.
     */
    private List<BonusPointState> stateList;
    /**
     * Rule page link from the last successful response; the title menu click does nothing until
     * this is non-empty.
     */
    private String titleMenuUrl;
    /**
     * Stays 0 below KitKat, where the status bar spacer is not resized.
     */
    private int statusbarHeight = 0;
    /**
     * RGB parts of the title bar colour, combined with a scroll-derived alpha in onScroll.
     */
    int colorRTitle, colorGTitle, colorBTitle;

    public DMBonusPointsDetailsPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        initView();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Paired with the unregister in onPageDestroy so the bus releases this page.
        EventBus.getDefault().register(this);
        setStatusBarDarkValue(false);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on every forward to this page, so returning to it can load again for the current
        // tab.
        initData();
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private void initView() {
        // From KitKat on, the spacer above the title bar is sized to the status bar height, and
        // the header is told the same height so its layout accounts for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams params = navHolder.getLayoutParams();
            params.height = statusBarHeight;
            navHolder.setLayoutParams(params);
            statusbarHeight = statusBarHeight;
        }
        // Only the RGB parts are kept; the alpha comes from the scroll position later.
        int compatColor = Color.parseColor("#FF680A");
        colorRTitle = Color.red(compatColor);
        colorGTitle = Color.green(compatColor);
        colorBTitle = Color.blue(compatColor);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backward();
            }
        });
        mTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(titleMenuUrl)) {
                    GANavigator.getInstance().forward(titleMenuUrl);
                }
            }
        });
        mTitleTv.setText("");
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGrowthList();
            }
        });
        pointHeader = new VipBonusPointHeader(getContext());
        pointHeader.addStatusHeight(statusbarHeight);
        pointHeader.setOnTabSelectListener(this);
        // The header must be added before setAdapter, which follows below.
        listview.addHeaderView(pointHeader);
        initFooterView();
        hideFooterView();
        int contentHeaderHeight = pointHeader.getHeaderHeight();
        // The empty layout's top margin is set to the header height, so the empty or error view
        // sits below the header.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        params.topMargin = contentHeaderHeight;
        mEmptyLayout.setLayoutParams(params);
        listview.addFooterView(footerView);
        // Tab states must exist before any scroll callback or data load reads stateList.
        initTabData(3);

        bonusAdapter = new BonusRecordAdapter();
        listview.setAdapter(bonusAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // header and footer are counted as well
                int dataSize = bonusAdapter.getCount() + 2;
                if (lastVisibleIndex == dataSize - 1) {
                    BonusPointState state = stateList.get(curTabIndex);
                    // Skips a load already running and a tab already known to have no more pages.
                    if (state.loadingStatus != EmptyStatus.LOADING && state.hasMore) {
                        getGrowthList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Alpha grows as the header scrolls up: header y of -100 with linear height 200
                // gives 0.5, so the bar gets alpha 127; values past 1 are clamped, making the bar
                // fully opaque.
                float alpha = (int) Math.abs(pointHeader.getY()) * 1.0f / pointHeader.getLinearHeight();
                alpha =  alpha > 1.0f?1.0f: alpha;
                navigationBar.setBackgroundColor(Color.argb((int) (255 * alpha), colorRTitle, colorGTitle, colorBTitle));
                navHolder.setBackgroundColor(Color.argb((int) (255 * alpha), colorRTitle, colorGTitle, colorBTitle));
                mTitleTv.setTextColor(mTitleTv.getTextColors().withAlpha((int) (255 * alpha)));
                // Index of the last visible row, counting header and footer, matched against
                // dataSize - 1 above.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    //初始化Tab数据
    private void initTabData(int size) {
        stateList = new ArrayList<BonusPointState>();
        for (int i = 0; i < size; i++) {
            // Each state records its own tab index, which getRequestParam maps to query flags.
            BonusPointState state = new BonusPointState(i);
            stateList.add(state);
        }
    }

    private void initData() {
        BonusPointState state = stateList.get(curTabIndex);
        // A tab whose later pages are all loaded is not requested again.
        if (state.hasMore || state.pageNum == 1) {
            getGrowthList();
        }
    }

    /**
     * 返回选择的tab索引
     */
    @Override
    public void onTabSelect(int tabIndex) {
        // Selecting a tab only changes the index; the request and view update happen in
        // refreshContentViewWhenSwitch.
        curTabIndex = tabIndex;
        refreshContentViewWhenSwitch();
    }

    private Map<String, String> getRequestParam() {
        BonusPointState state = stateList.get(curTabIndex);
        // Uses the tab's next page number, so one tab's paging never moves another's.
        BonusPointsParams params = new BonusPointsParams(state.pageNum, PAGE_SIZE);
        // Tab 0 sends incomeFlag 1, tab 1 sends incomeFlag 2, and any other tab sends incomeFlag 1
        // with expiredFlag 1.
        if (state.tabIndex == 0) {
            params.incomeFlag = 1;
        } else if (state.tabIndex == 1) {
            params.incomeFlag = 2;
        } else {
            params.incomeFlag = 1; //即将过期
            params.expiredFlag = 1;
        }
        return ApiClientRequestParams.getClientRequestParam(getContext(), "points/queryPointsHistory", params);
    }

    private void getGrowthList() {
        // The toast only informs; the method goes on and still sends the request.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
        }
        final BonusPointState state = stateList.get(curTabIndex);
        // A tab already loading is not requested twice; the state is captured here so late
        // callbacks update the tab that asked even if the user has switched tabs.
        if (state.loadingStatus == EmptyStatus.LOADING) {
            return;
        }
        // A first-page load starts from an empty record list, so a retry or reload does not append
        // duplicates.
        if (state.pageNum == 1) {
            state.bonusRecordList.clear();
        }
        Map<String, String> requestParam = getRequestParam();
        RequestManager.getInstance().post(Api.URLS.URL_PAY, requestParam, BonusBean.class,
                new RequestListener<BonusBean>() {
                    @Override
                    public void onLoading() {
                        setTabState(state, EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(BonusBean object) {
                        mTitleMenu.setVisibility(View.VISIBLE);
                        // Header, title total and rule link are refreshed on every successful
                        // page, whichever tab requested it.
                        pointHeader.update(object);
                        mTitleTv.setText(object.totalPoints + "积分");
                        titleMenuUrl = object.ruleUrl;
                        if (object.historyList != null) {
                            // An empty list on page 1 means the tab has no records; on a later
                            // page it only means the end was reached, so the loaded rows stay and
                            // the footer shows end-of-list.
                            if (object.historyList.size() == 0) {
                                state.hasMore = false;
                                if (state.pageNum == 1) {
                                    setTabState(state, EmptyStatus.EMPTY);
                                } else {
                                    setTabState(state, EmptyStatus.LOAD_SUCCESS);
                                }
                            } else {
                                // A full page of 15 advances pageNum and keeps paging on; 7
                                // records, for example, end paging without advancing pageNum.
                                if (object.historyList.size() < PAGE_SIZE) {
                                    state.hasMore = false;
                                } else {
                                    state.hasMore = true;
                                    state.pageNum++;
                                }
                                state.bonusRecordList.addAll(object.historyList);
                                setTabState(state, EmptyStatus.LOAD_SUCCESS);
                            }
                        } else {
                            // A missing list is treated like an empty one.
                            state.hasMore = false;
                            if (state.pageNum == 1) {
                                setTabState(state, EmptyStatus.EMPTY);
                            } else {
                                setTabState(state, EmptyStatus.LOAD_SUCCESS);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        setTabState(state, EmptyStatus.LOAD_FAILED);
                    }
                });
    }

    /**
     * Only the selected tab redraws the UI; a response for another tab just stores its status,
     * which refreshContentViewWhenSwitch re-applies when that tab is shown.
     */
    private void setTabState(BonusPointState state, EmptyStatus status) {
        if (state == stateList.get(curTabIndex)) {
            setEmptyViewState(status);
        } else {
            state.loadingStatus = status;
        }
    }

    private void initFooterView() {
        // Inflated with no parent, then attached to the list with addFooterView in initView.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom, null);
        footerLoading = (GAImageView) footerView.findViewById(R.id.collection_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);
    }

    /**
     * true shows the end-of-list text with the spinner hidden; false shows the spinner with the
     * text hidden.
     */
    private void showFooterView(boolean show) {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (show) {
            footerLoading.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
            footerTextView.setTextColor(Color.parseColor("#999999"));
            footerTextView.setText(R.string.vip_footer_no_data);
        } else {
            footerLoading.setVisibility(View.VISIBLE);
            footerTextView.setVisibility(View.GONE);
        }
    }

    private void hideFooterView() {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.GONE);
    }

    private void refreshContentViewWhenSwitch() {
        BonusPointState state = stateList.get(curTabIndex);
        // Re-applies the stored status so the switched-to tab shows its cached rows, spinner or
        // error view.
        setEmptyViewState(state.loadingStatus);
        // Fetches only when more pages are expected and nothing has been loaded for this tab yet.
        if (state.hasMore && state.bonusRecordList.size() == 0) {
            getGrowthList();
        }
    }

    private void setEmptyViewState(final EmptyStatus status) {
        final BonusPointState state = stateList.get(curTabIndex);
        // Always writes into the selected tab's state, which is why setTabState routes other tabs
        // around this method.
        state.loadingStatus = status;
        switch (status) {
            case LOADING:
                // Loading a later page keeps existing rows and shows the footer spinner; loading
                // page 1 resets hasMore, hides the rows and shows the full-page progress view.
                if (state.pageNum > 1) {
                    showFooterView(false);
                    notifyDataChanged(state.bonusRecordList);
                } else {
                    hideFooterView();
                    state.hasMore = true;
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showProgress();
                    notifyDataChanged(null);
                }
                break;
            case LOAD_SUCCESS:
                // With no more pages the footer switches to its end-of-list text, otherwise it is
                // hidden until the next load.
                if (!state.hasMore) {
                    showFooterView(true);
                } else {
                    hideFooterView();
                }
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                notifyDataChanged(stateList.get(curTabIndex).bonusRecordList);
                break;
            // Failure clears the list and shows the network error with its refresh button, which
            // calls getGrowthList again.
            case LOAD_FAILED:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(
                        R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getResources().getString(
                        R.string.collection_load_error_label));
                mEmptyView.setButtonVisible(View.VISIBLE);
                notifyDataChanged(null);
                break;
            // Same full-page view as a failure but with the no-records text and no refresh button.
            case EMPTY:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.vip_bonus_no_list));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                notifyDataChanged(null);
                break;
        }
    }

    private void notifyDataChanged(List<BonusPointsBean> data) {
        // The adapter copies the given list into its own, so a null argument leaves it empty.
        bonusAdapter.setData(data);
        bonusAdapter.notifyDataSetChanged();
    }

    class BonusRecordAdapter extends BaseAdapter {
        /**
         * Private copy of the displayed rows, replaced in full on every setData.
         */
        private List<BonusPointsBean> recordVOList = new ArrayList<BonusPointsBean>();

        public void setData(List<BonusPointsBean> data) {
            recordVOList.clear();
            // Null clears the list, which setEmptyViewState uses to hide rows behind the empty
            // view.
            if (data != null) recordVOList.addAll(data);
        }

        @Override
        public int getCount() {
            return recordVOList.size();
        }

        @Override
        public Object getItem(int i) {
            return recordVOList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int size = recordVOList.size();
            // Views are reused when given; either way the row is rebound with whether the selected
            // tab is index 2 and whether the row is the last record.
            BonusPointsBean data = recordVOList.get(position);
            if (view == null) {
                view = new VipPointRecordCellView(getContext());
                ((VipPointRecordCellView) view).bindBonusRecord(data, curTabIndex == 2, (position == size - 1) ? true : false);
            } else {
                ((VipPointRecordCellView) view).bindBonusRecord(data, curTabIndex == 2, (position == size - 1) ? true : false);
            }
            return view;
        }
    }

    /**
     * Handler EventBus looks up by name; its Object parameter matches any posted event, delivered
     * on the main thread, and the body does nothing with it.
     */
    public void onEventMainThread(final Object event) {

    }

}
