/*
 * Shows balance transactions in two tabs, each with its own BalancePointState holding a page
 * number, the rows loaded so far, a more-pages flag and a loading status. Page re-entry, tab
 * selection, the retry button and scrolling onto the footer all lead to getBalanceList, which
 * posts one paged request for the current tab and drops the call while that tab is already
 * loading. Responses pass through applyTabState and setEmptyViewState, which store the status and
 * switch between the empty view, the list and a footer showing either a spinner or a no-more note.
 * Scrolling also fades the title bar in as the header moves away.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.priberix.mine.R2;
import com.wm.priberix.business.http.param.BalanceDetailsParams;
import com.priberix.mine.response.balance.BalancePointState;
import com.wm.priberix.business.dto.TradeBean;
import com.wm.priberix.business.dto.TradeDetailBean;
import com.priberix.mine.view.balance.BalanceTradeHeader;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMBalanceTradePage extends BasePage implements BalanceTradeHeader.OnTabSelectListener {

    private static final String TAG = DMBalanceTradePage.class.getSimpleName();
    /**
     * Rows asked for per page. A response with fewer rows than this ends paging for the tab, and a
     * full page advances pageNum.
     */
    private final int PAGE_SIZE = 15;

    /**
     * Status bar height in pixels, set only on KitKat and later and otherwise left at 0; it is
     * passed to the header.
     */
    private int statusbarHeight = 0;
    private ListView listview;
    private BalanceTradeHeader balanceHeader;
    private ImageView mTitleBack;

    private View navigationBar;
    private View navHolder;
    private GAEmptyView mEmptyView;
    private TextView mTitleTv;
    private TextView mTitleMenu;
    private BalanceListAdapter balanceAdapter;
    /**
     * One state per tab, indexed by tab position; curTabIndex picks the one that drives requests
     * and display.
     */
    private List<BalancePointState> stateList;
    private int curTabIndex;
    private ViewGroup mEmptyLayout;

    //footerview
    private View footerView;
    private TextView footerTextView;
    private GAImageView footerLoading;
    /**
     * Adapter position of the last visible item, header included, refreshed on every scroll
     * callback and compared with the footer's position when the scroll state changes.
     */
    private int lastVisibleIndex;
    /**
     * RGB parts of the title bar colour, combined in onScroll with an alpha that depends on how
     * far the header has scrolled.
     */
    int colorRTitle;
    int colorGTitle;
    int colorBTitle;

    public DMBalanceTradePage(Context context) {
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
        EventBus.getDefault().register(this);
        setStatusBarDarkValue(false);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the class an event method of the onEvent form that EventBus looks for when register is
     * called in onPageInit.
     */
    public void onEventMainThread(Object o) {

    }

    /**
     * Each time the page comes to the front, the current tab reloads from its first page. pageNum
     * is left alone while a request is running, because getBalanceList drops the new call in that
     * case anyway.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        //刷新数据
        BalancePointState balancePointState = stateList.get(curTabIndex);
        if (balancePointState.loadingStatus != EmptyStatus.LOADING) {
            balancePointState.pageNum = 1;
        }
        initData();
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private void initView() {
        // The spacer view above the title bar is made as tall as the status bar, on KitKat and
        // later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            statusbarHeight = statusBarHeight;

            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
        }

        //设置颜色
        int titleColor = Color.parseColor("#FF680A");
        colorRTitle = Color.red(titleColor);
        colorGTitle = Color.green(titleColor);
        colorBTitle = Color.blue(titleColor);
        //标题
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward();
            }
        });
        mTitleTv.setText("我的余额");

        //缺省页
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBalanceList();
            }
        });
        //头部
        balanceHeader = new BalanceTradeHeader(getContext());
        balanceHeader.addStatusHeight(statusbarHeight);
        balanceHeader.setOnTabSelectListener(this);
        listview.addHeaderView(balanceHeader);
        //加载脚
        initFooterView();
        hideFooterView();
        //调整缺省页距离顶部高度
        int linearHeaderHeight = balanceHeader.getHeaderHeight();
        RelativeLayout.LayoutParams paramsEmpty = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        paramsEmpty.topMargin = linearHeaderHeight;
        mEmptyLayout.setLayoutParams(paramsEmpty);

        listview.addFooterView(footerView);
        // Two tabs. This has to run before any request or scroll callback, since both read
        // stateList.
        initTabData(2);
        //列表adapter
        balanceAdapter = new BalanceListAdapter(getContext());
        listview.setAdapter(balanceAdapter);
        //列表滚动监听，到达最底部加载下一页
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Adapter positions run header, then count rows, then footer, so the footer sits
                // at count + 1. With 15 rows the footer is position 16, and if it is the last
                // visible item when scrolling changes state, the next page loads, provided the tab
                // is idle and has more.
                int itemsLastIndex = balanceAdapter.getCount() + 2;
                if (lastVisibleIndex == itemsLastIndex - 1) {
                    BalancePointState balancePointState = stateList.get(curTabIndex);
                    if (balancePointState.loadingStatus != EmptyStatus.LOADING && balancePointState.hasMore) {
                        getBalanceList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's y turns negative as it scrolls up. The scrolled fraction of its
                // linear height, capped at 1, becomes the alpha. For example, 60 px of 120 gives
                // 0.5 and an alpha of 127, so the bar, the spacer and the title fade in together.
                int distance = Math.abs(((int) balanceHeader.getY()));
                float radio = distance * 1.0f / balanceHeader.getLinearHeight();
                if (radio > 1.0f) {
                    radio = 1.0f;
                }
                radio = 255f * radio;
                navigationBar.setBackgroundColor(Color.argb((int) radio, colorRTitle, colorGTitle, colorBTitle));
                navHolder.setBackgroundColor(Color.argb((int) radio, colorRTitle, colorGTitle, colorBTitle));
                //更改标题颜色
                mTitleTv.setTextColor(mTitleTv.getTextColors().withAlpha((int) radio));
                // The position of the last visible item is first plus count minus one. With 5
                // items visible from position 12, that is 16.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * Replaces stateList with tabCount new states, each created with its own tab index.
     */
    private void initTabData(int tabCount) {
        stateList = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            BalancePointState balancePointState = new BalancePointState(i);
            stateList.add(balancePointState);
        }
    }

    private void initData() {
        getBalanceList();
    }

    @Override
    public void onTabSelect(int selectIndex) {
        curTabIndex = selectIndex;
        refreshContentViewWhenSwitch();
    }

    /**
     * Builds the request for the current tab's pageNum and PAGE_SIZE. Tab 0 sends incomeFlag 1 and
     * every other tab sends 2.
     */
    private Map<String, String> getRequestParam() {
        BalancePointState balancePointState = stateList.get(curTabIndex);
        int pageNum = balancePointState.pageNum;
        BalanceDetailsParams balanceDetailsRequest = new BalanceDetailsParams(pageNum, PAGE_SIZE);

        if (balancePointState.tabIndex == 0) {
            balanceDetailsRequest.incomeFlag = 1;
        } else {
            balanceDetailsRequest.incomeFlag = 2;
        }
        return ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/balanceHistory", balanceDetailsRequest);
    }

    /**
     * Loads page pageNum of the current tab. The state is captured here, so a response that
     * arrives after a tab switch still updates the tab that made the request.
     */
    private void getBalanceList() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
        }
        final BalancePointState balancePointState = stateList.get(curTabIndex);
        // Allows one request per tab at a time. LOADING is stored by the listener's onLoading
        // through applyTabState.
        if (balancePointState.loadingStatus == EmptyStatus.LOADING) {
            return;
        }
        // A first-page load empties the stored rows before the request, so the new page replaces
        // them instead of being appended.
        if (balancePointState.pageNum == 1) {
            balancePointState.tradeList.clear();
        }
        Map<String, String> param = getRequestParam();

        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, TradeBean.class, new RequestListener<TradeBean>() {
            @Override
            public void onLoading() {
                applyTabState(balancePointState, EmptyStatus.LOADING);
            }

            @Override
            public void onSuccess(TradeBean data) {
                if (data == null) {
                    applyTabState(balancePointState, EmptyStatus.LOAD_FAILED);
                } else {
                    // The menu is shown first and hidden again when the response carries no menu
                    // title. A click forwards only when the captured URL is non-empty.
                    mTitleMenu.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.menuTitle)) {
                        mTitleMenu.setText(data.menuTitle);
                        final String titleMenuUrl = data.menuForwardUrl;
                        mTitleMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(titleMenuUrl)) {
                                    GANavigator.getInstance().forward(titleMenuUrl);
                                }
                            }
                        });
                    } else {
                        mTitleMenu.setVisibility(View.GONE);
                    }
                    // The tips listener is replaced only when hint is non-empty. The dialog shows
                    // hintNew rendered from HTML.
                    if (!TextUtils.isEmpty(data.hint)) {
                        final String hintNew = data.hintNew;
                        balanceHeader.setTipsOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final CommonDialog commonDialog = new CommonDialog(getContext());
                                commonDialog.setTitle("资金安全提示");
                                commonDialog.setContent(new SpannableString(Html.fromHtml(hintNew)));
                                commonDialog.setContentGravity(Gravity.LEFT);
                                // Back and outside touches do not close the dialog; only its two
                                // buttons dismiss it.
                                commonDialog.setCancelable(false);
                                commonDialog.setCanceledOnTouchOutside(false);
                                commonDialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));

                                commonDialog.setRightButton("去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        navigator.forward("app://DMPasswordManagerPage");
                                        commonDialog.dismiss();
                                    }
                                });
                                commonDialog.setLeftButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        commonDialog.dismiss();
                                    }
                                });
                                commonDialog.setViewButtonDividerLine(true);
                                commonDialog.show();
                            }
                        });
                    }
                    //刷新头部
                    balanceHeader.update(data);

                    // A null record list is handled like an empty one. Paging ends, and the tab
                    // shows EMPTY on the first page, or LOAD_SUCCESS on later pages so the rows
                    // already shown stay and the footer shows the no-more note.
                    if (data.records != null) {
                        if (data.records.size() == 0) {
                            // 数据为空，没有更多
                            balancePointState.hasMore = false;
                            if (balancePointState.pageNum == 1) {
                                applyTabState(balancePointState, EmptyStatus.EMPTY);
                            } else {
                                applyTabState(balancePointState, EmptyStatus.LOAD_SUCCESS);
                            }
                        } else {
                            // 本页加载数据大于等于每页条数，则进行加载下一页
                            if (data.records.size() < PAGE_SIZE) {
                                balancePointState.hasMore = false;
                            } else {
                                balancePointState.hasMore = true;
                                balancePointState.pageNum++;
                            }
                            // Rows are appended to the tab's list, which the adapter shows
                            // directly in the LOAD_SUCCESS state.
                            balancePointState.tradeList.addAll(data.records);
                            applyTabState(balancePointState, EmptyStatus.LOAD_SUCCESS);
                        }
                    } else {
                        balancePointState.hasMore = false;
                        if (balancePointState.pageNum == 1) {
                            applyTabState(balancePointState, EmptyStatus.EMPTY);
                        } else {
                            applyTabState(balancePointState, EmptyStatus.LOAD_SUCCESS);
                        }
                    }
                }
            }

            @Override
            public void onError(String erroNo, String msg) {
                // Any error shows the failed state, with its retry button, if the tab is current.
                applyTabState(balancePointState, EmptyStatus.LOAD_FAILED);
            }
        });
    }


    /**
     * 初始化底部，点击加载更多
     */
    private void initFooterView() {
        // The footer is inflated with no parent and attached later through addFooterView.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom, null);
        footerLoading = (GAImageView) footerView.findViewById(R.id.collection_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);
    }

    /**
     * Passing true shows the grey no-more text. Passing false shows the spinner for a next-page
     * request.
     */
    private void showFooterView(boolean hasNoMore) {
        footerView.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (hasNoMore) {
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
        footerView.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
        footerView.setVisibility(View.GONE);
    }

    // tab切换刷新
    private void refreshContentViewWhenSwitch() {
        BalancePointState balancePointState = stateList.get(curTabIndex);
        // 根据本tab的数据加载情况，设置页面显示
        setEmptyViewState(balancePointState.loadingStatus);
        if (balancePointState.hasMore && balancePointState.tradeList.size() == 0) {
            getBalanceList();
        }
    }

    /**
     * Stores status in the given tab's state, and updates the display only when that tab is current.
     */
    private void applyTabState(BalancePointState state, EmptyStatus status) {
        if (state == stateList.get(curTabIndex)) {
            setEmptyViewState(status);
        } else {
            state.loadingStatus = status;
        }
    }

    /**
     * This also stores status in the current tab's state. Together with applyTabState it is the
     * only place loadingStatus is written, and getBalanceList reads it to drop overlapping requests.
     */
    private void setEmptyViewState(EmptyStatus status) {
        BalancePointState balancePointState = stateList.get(curTabIndex);
        balancePointState.loadingStatus = status;

        switch (status) {
            case LOADING:
                // Later pages keep the current rows and show the footer spinner. The first page
                // clears the list, shows full-page progress and resets hasMore so paging can start
                // again after a reload.
                if (balancePointState.pageNum > 1) {
                    showFooterView(false);
                    notifyDataChanged(balancePointState.tradeList);
                } else {
                    hideFooterView();
                    balancePointState.hasMore = true;
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showProgress();
                    notifyDataChanged(null);
                }
                break;
            case LOAD_FAILED:
                // The adapter is emptied, so rows loaded earlier stay hidden until a reload
                // succeeds. The empty view's button calls getBalanceList.
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getResources().getString(R.string.collection_load_error_label));
                mEmptyView.setButtonVisible(View.VISIBLE);
                notifyDataChanged(null);

                break;
            case EMPTY:
                // Reached only for a first page with no records. The no-record message is shown
                // without a retry button.
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.trade_record_no_record));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                notifyDataChanged(null);
                break;
            case LOAD_SUCCESS:
                // Shows all rows gathered so far. The footer's no-more note appears once hasMore
                // is false, and the footer stays hidden while more pages remain.
                if (!balancePointState.hasMore) {
                    showFooterView(true);
                } else {
                    hideFooterView();
                }
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                notifyDataChanged(stateList.get(curTabIndex).tradeList);
                break;
            default:
                break;
        }
    }

    /**
     * A null list makes the adapter report zero rows.
     */
    private void notifyDataChanged(List<TradeDetailBean> list) {
        balanceAdapter.setData(list);
        balanceAdapter.notifyDataSetChanged();
    }

    class BalanceListAdapter extends BaseAdapter {

        private List<TradeDetailBean> mTradeDetailBean;
        private Context mContext;

        public BalanceListAdapter(Context context) {
            this.mContext = context;
        }


        public void setData(List<TradeDetailBean> list) {
            this.mTradeDetailBean = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows when no list is set. This is how the empty, failed and first-page loading
            // states clear the list.
            return mTradeDetailBean != null ? mTradeDetailBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTradeDetailBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.mine_layout_balance_trade_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.update(mTradeDetailBean.get(position), position == (mTradeDetailBean.size() - 1));
            return convertView;
        }

        class ViewHolder {

            @BindView(R2.id.rl_root)
            RelativeLayout rlRoot;
            @BindView(R2.id.tv_title)
            TextView tvTitle;
            @BindView(R2.id.tv_subtitle)
            TextView tvSubtitle;
            @BindView(R2.id.trade_money)
            TextView tradeMoney;
            @BindView(R2.id.trade_time)
            TextView tradeTime;
            @BindView(R2.id.v_divider)
            View vDivider;

            public ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }

            public void update(TradeDetailBean tradeDetailBean, boolean lastItem) {
                tvTitle.setText(tradeDetailBean.tradeDesc);
                tvSubtitle.setText(tradeDetailBean.tradeNoDesc);
                tradeMoney.setText(tradeDetailBean.changeBalanceAll);

                // 1：收入2：支出
                if (tradeDetailBean.income == 1) {
                    tradeMoney.setTextColor(Color.parseColor("#FFFF680A"));
                } else {
                    tradeMoney.setTextColor(Color.parseColor("#FF222222"));
                }
                tradeTime.setText(tradeDetailBean.time);

                // White is set first because a recycled view may still carry the rounded drawable
                // from a row that was earlier the last one.
                rlRoot.setBackgroundColor(Color.WHITE);
                // The last row hides its divider but keeps its space, and takes the bottom-rounded
                // background.
                if (lastItem) {
                    vDivider.setVisibility(View.INVISIBLE);
                    rlRoot.setBackgroundResource(R.drawable.mine_shape_corner_8_bottom);
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
