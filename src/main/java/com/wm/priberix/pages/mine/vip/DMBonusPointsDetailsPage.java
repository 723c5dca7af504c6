/*
 * Shows a points-history list with three tabs under a scrolling header, loading each tab's records
 * from the server one page at a time. initView wires the title bar, header, footer and scroll
 * listener and creates one TabState per tab; each time the page is shown, initData asks
 * getGrowthList to fetch the current tab. Responses go to onBonusLoaded, which updates that tab's
 * paging state and passes a status to setTabState. Only the visible tab's status reaches
 * setEmptyViewState, which switches the empty view and footer and copies the tab's items into the
 * adapter. Tab switches and scrolling to the bottom re-enter this same path.
 */
package com.wm.priberix.pages.mine.vip;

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
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BonusBean;
import com.wm.priberix.business.dto.BonusPointsBean;
import com.wm.priberix.business.http.param.BonusPointsParams;
import com.wm.priberix.pages.mine.vip.view.VipBonusPointHeader;
import com.wm.priberix.pages.mine.vip.view.VipPointRecordCellView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The header calls back into onTabSelect when a tab is chosen; the page keeps a separate TabState
 * per tab so switching tabs keeps each tab's loaded items and page number.
 */
public class DMBonusPointsDetailsPage extends BasePage
        implements VipBonusPointHeader.TabSelectListener {

    private ListView listview;
    private View navigationBar, navHolder;
    private ImageView mTitleBack;
    private TextView mTitleTv;
    private TextView mTitleMenu;
    private VipBonusPointHeader pointHeader;
    private View footerView;
    private GAImageView footerLoading;
    private TextView footerTextView;

    /**
     * Sent as the page size on every request; a reply with fewer records than this means the tab
     * has no further pages.
     */
    private final int PAGE_SIZE = 15;
    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;
    private BonusAdapter bonusAdapter;
    /**
     * Index into stateList of the tab on screen; the adapter also reads it to render rows
     * differently for tab 2.
     */
    private int curTabIndex;
    /**
     * Written by onScroll and read by onScrollStateChanged to detect that the last list row, the
     * footer, is visible.
     */
    private int lastVisibleIndex;
    private List<TabState> stateList;
    /**
     * Filled from the rule URL of each response; the title menu only navigates when it is
     * non-empty.
     */
    private String titleMenuUrl;

    /**
     * Red, green and blue channels of the title bar color, kept apart so onScroll can rebuild the
     * color with a changing alpha.
     */
    int colorRTitle;
    int colorGTitle;
    int colorBTitle;
    /**
     * Stays 0 below KitKat, so the header then gets no extra height.
     */
    private int statusbarHeight = 0;

    public DMBonusPointsDetailsPage(Context context) {
        super(context);
    }

    @Override public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        initView();
    }

    @Override public void onPageInit() {
        super.onPageInit();
        // Registration here is paired with unregistering in onPageDestroy; onEventMainThread is
        // the handler method EventBus finds on this class.
        EventBus.getDefault().register(this);
        setStatusBarDarkValue(false);
    }

    @Override public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on every forward to this page, so the current tab's data is requested again
        // whenever it is shown.
        initData();
    }

    @Override public View getActionBarView() {
        return navigationBar;
    }

    private void initView() {
        // From KitKat on, navHolder is sized to the status bar height and the same height is added
        // to the header, so both sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams lp = navHolder.getLayoutParams();
            lp.height = height;
            navHolder.setLayoutParams(lp);
            statusbarHeight = height;
        }

        int rgb = Color.parseColor("#FF680A");
        colorRTitle = Color.red(rgb);
        colorGTitle = Color.green(rgb);
        colorBTitle = Color.blue(rgb);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!StringUtil.isEmpty(titleMenuUrl)) {
                    GANavigator.getInstance().forward(titleMenuUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Left blank until the first response fills in the points total.
        mTitleTv.setText("");

        // The retry button re-requests the current tab from its current page.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getGrowthList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Added as a list header, so list positions are shifted by one ahead of the adapter's
        // rows.
        pointHeader = new VipBonusPointHeader(getContext());
        pointHeader.addExtraHeight(statusbarHeight);
        pointHeader.setOnTabSelectListener(this);
        listview.addHeaderView(pointHeader);

        initFooterView();
        hideFooterView();

        // The empty layout is pushed down by the header height so empty, error and progress states
        // show below the header instead of over it.
        int headerHeight = pointHeader.getHeaderHeight();
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        lp.topMargin = headerHeight;
        mEmptyLayout.setLayoutParams(lp);
        listview.addFooterView(footerView);
        // one state per header tab
        initTabData(3);

        bonusAdapter = new BonusAdapter();
        listview.setAdapter(bonusAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Adds one for the header and one for the footer. With 15 rows, positions run 0 to
                // 16, so the next page is requested when the last visible position is 16, the
                // footer.
                int totalItem = bonusAdapter.getCount() + 2;
                if (lastVisibleIndex == totalItem - 1) {
                    TabState state = stateList.get(curTabIndex);
                    if (state.status != EmptyStatus.LOADING) {
                        if (state.hasMore) {
                            getGrowthList();
                        }
                    }
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The bar fades in as the header scrolls up: header Y of -100 with a linear height
                // of 200 gives 0.5 and alpha 127; scrolling past the linear height is clamped to
                // 255.
                float percent = (Math.abs((int) pointHeader.getY()) * 1f / pointHeader.getLinearHeight());
                float alpha = percent > 1 ? 1 : percent;
                alpha = alpha * 255;
                navigationBar.setBackgroundColor(
                        Color.argb(((int) alpha), colorRTitle, colorGTitle, colorBTitle));
                navHolder.setBackgroundColor(
                        Color.argb(((int) alpha), colorRTitle, colorGTitle, colorBTitle));
                mTitleTv.setTextColor(mTitleTv.getTextColors().withAlpha((int) alpha));
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initTabData(int size) {
        this.stateList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TabState state = new TabState(i);
            stateList.add(state);
        }
    }

    private void initData() {
        TabState state = stateList.get(curTabIndex);
        // A tab whose later pages are all loaded is not requested again.
        if (state.hasMore || state.page == 1) {
            getGrowthList();
        }
    }

    @Override public void onTabSelect(int index) {
        this.curTabIndex = index;
        refreshContentViewWhenSwitch();
    }

    private Map<String, String> getRequestParam() {
        TabState state = stateList.get(curTabIndex);
        BonusPointsParams params = new BonusPointsParams(state.page, PAGE_SIZE);
        // Tab type 0 sends income flag 1, type 1 sends income flag 2, and any other type sends
        // income flag 1 together with expired flag 1.
        if (state.type == 0) {
            params.incomeFlag = 1;
        } else if (state.type == 1) {
            params.incomeFlag = 2;
        } else {
            params.incomeFlag = 1;
            params.expiredFlag = 1;
        }
        return ApiClientRequestParams.getClientRequestParam(getContext(),
                "points/queryPointsHistory", params);
    }

    private void getGrowthList() {
        // Only a tip is shown here; the request below is still made.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
        }

        final TabState state = stateList.get(curTabIndex);
        // Blocks a second request for the same tab while one is in flight; the status becomes
        // LOADING through the onLoading callback.
        if (state.status == EmptyStatus.LOADING) {
            return;
        }

        // Page 1 means a fresh load, so old records are dropped before new ones are appended.
        if (state.page == 1) {
            state.items.clear();
        }

        Map<String, String> params = getRequestParam();
        RequestManager.getInstance()
                .post(Api.URLS.URL_PAY, params, BonusBean.class, new RequestListener() {
                    @Override public void onSuccess(Object data) {
                        BonusBean bean = (BonusBean) data;
                        onBonusLoaded(state, bean);
                    }

                    @Override public void onLoading() {
                        setTabState(state, EmptyStatus.LOADING);
                    }

                    @Override public void onError(String errorCode, String msg) {
                        setTabState(state, EmptyStatus.LOAD_FAILED);
                    }
                });
    }

    private void onBonusLoaded(TabState state, BonusBean data) {
        // Header, title total and rule URL are refreshed from every response, whichever tab it
        // belongs to.
        mTitleMenu.setVisibility(View.VISIBLE);
        pointHeader.setBonusData(data);
        mTitleTv.setText(data.totalPoints + "积分");
        titleMenuUrl = data.ruleUrl;
        // A null or empty list ends paging: page 1 shows the empty view, later pages keep their
        // rows and show the no-data footer. A full page of 15 advances page to 2 and keeps
        // hasMore; 7 records on page 1 clear hasMore and page stays 1.
        if (data.historyList != null) {
            if (data.historyList.size() == 0) {
                state.hasMore = false;
                if (state.page == 1) {
                    setTabState(state, EmptyStatus.EMPTY);
                } else {
                    setTabState(state, EmptyStatus.LOAD_SUCCESS);
                }

            } else {
                if (data.historyList.size() < PAGE_SIZE) {
                    state.hasMore = false;
                } else {
                    state.hasMore = true;
                    state.page = state.page + 1;
                }
                state.items.addAll(data.historyList);
                setTabState(state, EmptyStatus.LOAD_SUCCESS);
            }
        } else {
            state.hasMore = false;
            if (state.page == 1) {
                setTabState(state, EmptyStatus.EMPTY);
            } else {
                setTabState(state, EmptyStatus.LOAD_SUCCESS);
            }
        }
    }

    /**
     * For the visible tab, setEmptyViewState both stores the status and redraws; a background tab
     * only stores it, and the view is rebuilt from it on the next switch.
     */
    private void setTabState(TabState state, EmptyStatus status) {
        if (state == stateList.get(curTabIndex)) {
            setEmptyViewState(status);
        } else {
            state.status = status;
        }
    }

    /**
     * Inflated without a parent and added as the list footer in initView; it holds a spinner and a
     * text line that showFooterView toggles.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getContext())
                .inflate(R.layout.collection_list_root_bottom, null);
        footerLoading = (GAImageView) footerView.findViewById(R.id.collection_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);
    }

    /**
     * True shows the no-more-data text without spinner; false shows the spinner while the next
     * page loads.
     */
    private void showFooterView(boolean empty) {
        footerView.setBackgroundColor(
                getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (empty) {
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
        footerView.setBackgroundColor(
                getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.GONE);
    }

    /**
     * Redraws from the tab's saved status and fetches only when the tab expects data but holds no
     * records, such as a tab never loaded or one whose first load was cleared.
     */
    private void refreshContentViewWhenSwitch() {
        TabState state = stateList.get(curTabIndex);
        setEmptyViewState(state.status);
        if (state.hasMore && state.items.size() == 0) {
            getGrowthList();
        }
    }

    /**
     * Always applies to the current tab and records the status on it, so setTabState relies on
     * this for the visible tab.
     */
    private void setEmptyViewState(EmptyStatus status) {
        TabState state = stateList.get(curTabIndex);
        state.status = status;
        switch (status) {
            case LOADING:
                // Loading a later page keeps the rows and shows the footer spinner; loading page 1
                // empties the list, resets hasMore to true and shows full-area progress.
                if (state.page > 1) {
                    showFooterView(false);
                    notifyDataChanged(state.items);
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
                // The no-data footer appears once hasMore is false; otherwise the footer stays
                // hidden until the next load begins.
                if (!state.hasMore) {
                    showFooterView(true);
                } else {
                    hideFooterView();
                }
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                notifyDataChanged(stateList.get(curTabIndex).items);
                break;
            // Network error view with a retry button, whose click handler was set in initView to
            // call getGrowthList.
            case LOAD_FAILED:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(
                        getResources().getString(R.string.collection_load_error_label));
                mEmptyView.setButtonVisible(View.VISIBLE);
                notifyDataChanged(null);
                break;
            // No retry button for an empty result, since a repeat request would return the same.
            case EMPTY:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.vip_bonus_no_list));
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                notifyDataChanged(null);
                break;
        }
    }

    /**
     * Copies the items into the adapter's own list; null clears the list so only the empty view or
     * progress is visible.
     */
    private void notifyDataChanged(List<BonusPointsBean> items) {
        bonusAdapter.replaceItems(items);
        bonusAdapter.notifyDataSetChanged();
    }

    class BonusAdapter extends BaseAdapter {

        /**
         * Owned by the adapter and refilled by replaceItems, so the list view never holds a tab's
         * items list directly.
         */
        private List<BonusPointsBean> items = new ArrayList<>();

        public void replaceItems(List<BonusPointsBean> userInfoBeans) {
            items.clear();
            if (userInfoBeans != null) {
                items.addAll(userInfoBeans);
            }
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int position) {
            return items.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when given one; each row is told whether the current tab is tab 2
         * and whether it is the last record, e.g. position 14 of 15.
         */
        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            int size = items.size();
            BonusPointsBean bean = items.get(i);
            if (view == null) {
                view = new VipPointRecordCellView(getContext());
                ((VipPointRecordCellView) view).bindBonusRecord(bean, curTabIndex == 2,
                        i == size - 1);
            } else {
                ((VipPointRecordCellView) view).bindBonusRecord(bean, curTabIndex == 2,
                        i == size - 1);
            }
            return view;
        }
    }

    /**
     * Accepts any posted event and does nothing with it.
     */
    public void onEventMainThread(Object event) {

    }
}
