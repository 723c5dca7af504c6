/*
 * Shows the balance header and a paged list of trade records split into two tabs, with tab 0
 * asking for income and tab 1 for expenses. Each tab keeps its own BalanceTabState, so a tab
 * switch redraws that tab's stored rows and status, and fetches only when the tab has nothing
 * loaded yet. getBalanceList posts a request for the selected tab's next page. Its callbacks write
 * into the state captured at send time through applyTabState, which draws only while that tab is
 * still selected. setEmptyViewState turns a status into the empty view, footer and list contents,
 * and scrolling drives next-page loads and the title bar fade.
 */
package com.wm.priberix.pages.mine.balance;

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
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.TradeBean;
import com.wm.priberix.business.dto.TradeDetailBean;
import com.wm.priberix.business.http.param.BalanceDetailsParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额与交易记录
 */
public class DMBalanceTradePage extends BasePage implements BalanceTradeHeader.TabSelectListener {
    private static final String TAG = DMBalanceTradePage.class.getSimpleName();

    private BalanceTradeHeader balanceHeader;
    /**
     * One entry per tab, indexed by tab index. It is created in initView, so anything that reads
     * it must run after onXMLViewLoaded.
     */
    private List<BalanceTabState> stateList;
    private ListView listview;
    private BalanceListAdapter balanceAdapter;
    private ImageView mTitleBack;
    private TextView mTitleTv;
    private TextView mTitleMenu;
    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;
    private View navigationBar;
    private View navHolder;
    /**
     * The red, green and blue channels of the title bar color, kept apart so onScroll can rebuild
     * the same color with any alpha.
     */
    int colorRTitle;
    int colorGTitle;
    int colorBTitle;
    /**
     * Index into stateList of the selected tab. It starts at 0 and is changed only by onTabSelect.
     */
    private int curTabIndex;

    private View footerView;
    private GAImageView footerLoading;
    private TextView footerTextView;


    /**
     * Rows requested per page. A reply shorter than this is taken as the last page.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Adapter position of the last visible row, counting the header as position 0. onScroll writes
     * it and onScrollStateChanged reads it.
     */
    private int lastVisibleIndex;
    /**
     * Stays 0 below KitKat, so the header is not adjusted there.
     */
    private int statusbarHeight = 0;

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

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Each time the page comes into view, the current tab starts over from page 1 unless a
        // request for it is still running; in that case getBalanceList refuses to start a second
        // one. The other tab keeps its page.
        BalanceTabState state = stateList.get(curTabIndex);
        if (state.status != EmptyStatus.LOADING) {
            state.page = 1;
        }
        initData();
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private void initView() {
        // On KitKat and later, the spacer navHolder takes the status bar's height and the header
        // is adjusted by the same amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams params = navHolder.getLayoutParams();
            params.height = statusBarHeight;
            navHolder.setLayoutParams(params);
            statusbarHeight = statusBarHeight;
        }
        // #FF680A is parsed once and split into channels. The bar therefore fades into this orange
        // rather than appearing at once.
        int tabColors = Color.parseColor("#FF680A");
        colorRTitle = Color.red(tabColors);
        colorGTitle = Color.green(tabColors);
        colorBTitle = Color.blue(tabColors);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTitleTv.setText("我的余额");
        // The retry button reloads the selected tab at whatever page it had reached.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getBalanceList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The header shows the balance and the tab strip, and it reports tab taps to onTabSelect.
        balanceHeader = new BalanceTradeHeader(getContext());
        balanceHeader.adjustHeaderHeight(statusbarHeight);
        balanceHeader.setOnTabSelectListener(this);
        listview.addHeaderView(balanceHeader);
        //添加加载动画
        initFooterView();
        hideFooterView();
        // The empty layout is pushed down by the header's height, so the empty or error view
        // appears below the header instead of covering it.
        int headerHeight = balanceHeader.getHeaderHeight();
        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        relativeParam.topMargin = headerHeight;
        mEmptyLayout.setLayoutParams(relativeParam);

        // The header and footer are added before setAdapter, which ListView requires before
        // KitKat. The footer must stay last for the end-of-list check in onScrollStateChanged.
        listview.addFooterView(footerView);
        // Two tabs: index 0 asks for income, and any other index asks for expenses.
        initTabData(2);
        balanceAdapter = new BalanceListAdapter(getContext());
        listview.setAdapter(balanceAdapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断是否滚到最后一行
                int fullLastIntex = balanceAdapter.getCount() + 2;
                // Adapter rows plus the header and footer; the footer keeps its position even
                // while hidden. Example: with 15 rows the footer sits at position 16 and
                // fullLastIntex is 17, so a load starts when position 16 is the last visible one
                // as the scroll state changes.
                if (lastVisibleIndex == fullLastIntex - 1) {
                    BalanceTabState state = stateList.get(curTabIndex);
                    // Skips the load while a request for this tab is running, or after a short or
                    // empty reply has cleared hasMore.
                    if (state.status != EmptyStatus.LOADING && state.hasMore) {
                        getBalanceList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //根据滑动时listviewhead的滑动比例计算透明度的比例
                int hide_height = (int) Math.abs(balanceHeader.getY());
                int total_height = balanceHeader.getLinearHeight();
                // hide_height is how far the header has scrolled up. Example: header y of -100
                // with a linear height of 200 gives progress 0.5 and alpha 127, and any offset
                // past 200 clamps to 255. A linear height of 0 gives Infinity, which clamps to 1,
                // or NaN when the offset is also 0, which casts to alpha 0.
                float progress = 1.0f * hide_height / total_height;
                progress = progress > 1 ? 1 : progress;
                int alpha = (int) (255 * progress);

                navigationBar.setBackgroundColor(Color.argb(alpha, colorRTitle, colorGTitle, colorBTitle));
                navHolder.setBackgroundColor(Color.argb(alpha, colorRTitle, colorGTitle, colorBTitle));
                // withAlpha applies the alpha to every state of the text color list, so the title
                // fades in together with the bar.
                mTitleTv.setTextColor(mTitleTv.getTextColors().withAlpha(alpha));
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 为每个tab创建记录状态的数据
     *
     * @param tabCount tab个数
     */
    private void initTabData(int tabCount) {
        // Each state starts at page 1, EMPTY, hasMore true and no records, and its type equals its
        // index.
        stateList = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            BalanceTabState state = new BalanceTabState(i);
            stateList.add(state);
        }
    }

    private void initData() {
        getBalanceList();
    }

    /**
     * 切换tab
     *
     * @param index 切换索引
     */
    @Override
    public void onTabSelect(int index) {
        curTabIndex = index;
        refreshContentViewWhenSwitch();
    }

    /**
     * 拼装查询参数
     * @return 参数
     */
    private Map<String, String> getRequestParam() {
        // Example: the expense tab on its second page yields page 2, size 15 and incomeFlag 2. The
        // page value is the one that handleBean advanced after the last full page.
        BalanceTabState curState = stateList.get(curTabIndex);
        BalanceDetailsParams params = new BalanceDetailsParams(curState.page, PAGE_SIZE);
        if (curState.type == 0) {
            params.incomeFlag = 1;
        } else {
            params.incomeFlag = 2;
        }
        return ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/balanceHistory", params);
    }

    /**
     * 查询余额与交易列表的数据
     */
    private void getBalanceList() {
        // The toast does not end the method, so the request is still posted while offline.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
        }
        // The state is captured here. Every callback of this request therefore writes into this
        // tab, even if the user switches tabs before the reply arrives.
        final BalanceTabState state = stateList.get(curTabIndex);

        // Guards against a second request for the same tab. The status becomes LOADING only once
        // onLoading fires.
        if (state.status == EmptyStatus.LOADING) {
            return;
        }

        // Page 1 means a fresh load, so earlier rows are dropped before the reply is appended.
        if (state.page == 1) {
            state.records.clear();
        }
        Map<String, String> param = getRequestParam();
        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, TradeBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                handleBean((TradeBean) object);
            }

            @Override
            public void onLoading() {
                applyTabState(state, EmptyStatus.LOADING);
            }

            @Override
            public void onError(String resultCode, String errorMsg) {
                applyTabState(state, EmptyStatus.LOAD_FAILED);
            }

            public void handleBean(final TradeBean bean) {
                // A null reply is handled like a network error.
                if (bean == null) {
                    applyTabState(state, EmptyStatus.LOAD_FAILED);
                    return;
                }
                // The menu is shown first and hidden again when the reply carries no title. Its
                // click forwards only when a URL was sent.
                mTitleMenu.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.menuTitle)) {
                    mTitleMenu.setText(bean.menuTitle);
                    final String menuForwardUrl = bean.menuForwardUrl;
                    mTitleMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (!StringUtil.isEmpty(menuForwardUrl)) {
                                GANavigator.getInstance().forward(menuForwardUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    mTitleMenu.setVisibility(View.GONE);
                }
                // The tips listener is replaced only when the reply has a hint. The dialog shows
                // hintNew parsed as HTML, and it ignores back presses and outside taps, so only
                // its two buttons close it.
                if (!TextUtils.isEmpty(bean.hint)) {
                    final String hintNew = bean.hintNew;
                    balanceHeader.setTipsOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            final CommonDialog dialog = new CommonDialog(getContext());
                            dialog.setTitle("资金安全提示");
                            SpannableString spanableInfo = new SpannableString(Html.fromHtml(hintNew));
                            dialog.setContent(spanableInfo);
                            dialog.setContentGravity(Gravity.LEFT);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
                            dialog.setRightButton("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    DMBalanceTradePage.this.navigator.forward("app://DMPasswordManagerPage");
                                    dialog.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            dialog.setLeftButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    dialog.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            dialog.setViewButtonDividerLine(true);
                            dialog.show();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                balanceHeader.setBalance(bean);
                // A full page of 15 adds its rows and moves on to the next page. A shorter page
                // adds its rows, clears hasMore and leaves page unchanged. An empty or missing
                // list clears hasMore and shows EMPTY only on page 1. Example: 15 rows then 7 rows
                // gives 22 rows, page 2 and hasMore false.
                if (bean.records != null) {
                    if (bean.records.size() == 0) {
                        state.hasMore = false;
                        if (state.page == 1) {
                            applyTabState(state, EmptyStatus.EMPTY);
                        } else {
                            // An empty later page keeps the earlier rows on screen and shows the
                            // no-more text in the footer.
                            applyTabState(state, EmptyStatus.LOAD_SUCCESS);
                        }
                    } else {
                        if (bean.records.size() < PAGE_SIZE) {
                            state.hasMore = false;
                        } else {
                            state.hasMore = true;
                            state.page = state.page + 1;
                        }
                        state.records.addAll(bean.records);
                        applyTabState(state, EmptyStatus.LOAD_SUCCESS);
                    }
                } else {
                    state.hasMore = false;
                    if (state.page == 1) {
                        applyTabState(state, EmptyStatus.EMPTY);
                    } else {
                        applyTabState(state, EmptyStatus.LOAD_SUCCESS);
                    }
                }
            }
        });
    }

    //fotter相关的操作
    private void initFooterView() {
        // Inflated without a parent; the list lays it out once it is added as a footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        footerLoading = (GAImageView) footerView.findViewById(R.id.collection_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);
    }

    /**
     * noMoreData true shows the end-of-list text, while false shows the loading animation for a
     * next-page request.
     */
    private void showFooterView(boolean noMoreData) {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (noMoreData) {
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


    /**
     * 切换tab，刷新界面显示
     */
    private void refreshContentViewWhenSwitch() {
        // Redraws the selected tab from its stored status, then fetches only if the tab may have
        // rows but holds none. Example: a tab whose first load failed still has hasMore true and
        // no records, so switching to it retries. A tab whose first load came back EMPTY has
        // hasMore false and is not asked again.
        BalanceTabState state = stateList.get(curTabIndex);
        setEmptyViewState(state.status);
        if (state.hasMore && state.records.size() == 0) {
            getBalanceList();
        }
    }

    /**
     * Stores status in the given tab's state, and updates the display only when that tab is current.
     */
    private void applyTabState(BalanceTabState state, EmptyStatus status) {
        // States are compared by identity. For a tab that is not selected, only its status
        // changes; its rows were already appended in handleBean, and they show when
        // refreshContentViewWhenSwitch redraws that tab.
        if (state == stateList.get(curTabIndex)) {
            setEmptyViewState(status);
        } else {
            state.status = status;
        }
    }

    /**
     * 根据空态状态来处理页面
     *
     * @param status 空态状态
     */
    private void setEmptyViewState(EmptyStatus status) {
        // This acts on the tab selected when it runs; a request's callbacks reach it through
        // applyTabState. It also stores the status as that tab's state.
        final BalanceTabState curState = stateList.get(curTabIndex);
        curState.status = status;
        switch (status) {
            case LOADING:
                // A next-page load keeps the current rows and shows the spinner in the footer. A
                // first-page load empties the list and shows progress in the empty view.
                if (curState.page > 1) {
                    showFooterView(false);
                    notifyDataChanged(curState.records);
                } else {
                    hideFooterView();
                    // hasMore is set back to true here, so if this first-page load fails, a later
                    // tab switch still retries it.
                    curState.hasMore = true;
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showProgress();
                    notifyDataChanged(null);
                }
                break;
            // A failure on any page replaces the list with the error view. Rows already loaded
            // stay in the tab state and come back on the next LOAD_SUCCESS.
            case LOAD_FAILED:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                //标题不需要显示
                mEmptyView.setSubContentVisible(View.GONE);
                //副标题
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                //空态图片
                mEmptyView.setImage(R.drawable.framework_empty_network_error);

                //进度条话语
                mEmptyView.setPbText(getResources().getString(R.string.collection_load_error_label));
                mEmptyView.setButtonVisible(View.VISIBLE);
                notifyDataChanged(null);
                break;
            case EMPTY:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                //标题不需要显示
                mEmptyView.setSubContentVisible(View.GONE);
                //副标题
                mEmptyView.setContent(getResources().getString(R.string.trade_record_no_record));
                //空态图片
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                //按钮
                mEmptyView.setButtonVisible(View.GONE);
                notifyDataChanged(null);
                break;
            case LOAD_SUCCESS:
                // When hasMore is false the footer shows the end-of-list text; otherwise the
                // footer stays hidden until the next LOADING.
                if (!curState.hasMore) {
                    showFooterView(true);
                } else {
                    hideFooterView();
                }
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                notifyDataChanged(stateList.get(curTabIndex).records);
                break;
            default:
                break;
        }
    }


    private void notifyDataChanged(List<TradeDetailBean> items) {
        // A null list makes the adapter report zero rows; this is how the empty view, the error
        // view and a first-page load hide the list.
        balanceAdapter.setItems(items);
        balanceAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus of this package rejects registering an object that has no onEvent method. This
     * empty handler lets the register call in onPageInit succeed, and it ignores every event.
     */
    public void onEventMainThread(Object event) {
    }

    /**
     * 交易记录的适配器，所有条目同一样式
     */
    class BalanceListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds the tab state's own list, not a copy, so rows appended to the tab show at the next
         * notify.
         */
        private List<TradeDetailBean> items;

        public BalanceListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<TradeDetailBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows carry their holder in the tag, so the views are looked up only when a
            // row is first inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.balance_trade_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // isLast marks the final record, which gets the rounded bottom and no divider.
            viewHolder.bindData(items.get(position), position == items.size() - 1);
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.rl_root)
            RelativeLayout rlRoot;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;
            @BindView(R.id.trade_money)
            TextView tradeMoney;
            @BindView(R.id.trade_time)
            TextView tradeTime;
            @BindView(R.id.v_divider)
            View vDivider;

            public ViewHolder(View convertView) {
                // Fills the annotated fields through the matching _ViewBinding class, which throws
                // if any view is missing.
                ButterKnife.bind(this, convertView);
            }


            public void bindData(TradeDetailBean bean, boolean isLast) {
                tvTitle.setText(bean.tradeDesc);
                tvSubtitle.setText(bean.tradeNoDesc);
                tradeMoney.setText(bean.changeBalanceAll);
                //收入(income == 1)显示橙色，其余显示深色
                if (bean.income == 1) {
                    tradeMoney.setTextColor(Color.parseColor("#FFFF680A"));
                } else {
                    tradeMoney.setTextColor(Color.parseColor("#FF222222"));
                }
                tradeTime.setText(bean.time);
                // Resets to plain white first, because a recycled row may have been the last one
                // and still carry the rounded background. The divider is likewise set both ways.
                rlRoot.setBackgroundColor(Color.WHITE);
                if (isLast) {
                    vDivider.setVisibility(View.INVISIBLE);
                    rlRoot.setBackgroundResource(R.drawable.shape_corner_8_bottom);
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
