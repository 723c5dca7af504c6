/*
 * Shows the member's growth-value history as a paged list under a scrolling header, fetching
 * records 15 at a time from the growth-list endpoint. initView wires up the title bar, empty view,
 * header, footer and adapter. Each forward to the page reloads page 1 through getGrowthList, whose
 * callbacks fill recordVOList and drive setEmptyViewState. The fields pageNum, hasMore and
 * isLoading are shared by the scroll listener, the request callbacks and setEmptyViewState: a
 * request starts only while isLoading is false, and a full page advances pageNum so the next
 * scroll to the bottom asks for the following page. Scrolling also fades the title bar from
 * transparent to opaque as the header moves out of view.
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
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.dto.VipGrowthDetailList;
import com.priberix.mine.response.bonuspoint.VipGrowthListDto;
import com.wm.priberix.business.dto.VipGrowthRecordVO;
import com.priberix.mine.view.bonuspoint.VipGrowthPointHeader;
import com.wm.priberix.pages.mine.vip.view.VipPointRecordCellView;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员积分成长明细页面
 */
public class DMGrowthPointsDetailsPage extends BasePage {
    /**
     * Status bar height in pixels; it stays 0 below KitKat, so the spacer and the header offset
     * then add nothing.
     */
    private int statusbarHeight = 0;

    private View navigationBar;
    private View navHolder;
    private ImageView mTitleBack;
    private TextView mTitleMenu;
    private TextView mTitleTv;

    private VipGrowthPointHeader pointHeader;
    private GrowthRecordAdapter recordAdapter;
    private List<VipGrowthRecordVO> recordVOList;
    /**
     * lastVisibleIndex is the list position of the last visible row; onScroll writes it and
     * onScrollStateChanged reads it. pageNum is the page the next request asks for; it starts at 1
     * and moves forward only after a full page arrives.
     */
    private int lastVisibleIndex, pageNum = 1;
    /**
     * Page size sent with every request; a reply shorter than this is taken as the last page.
     */
    private final int PAGE_SIZE = 15;
    /**
     * True from the request's onLoading callback until the success, failure or empty state; it
     * blocks overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Whether another page may exist. It is reset to true when a first-page load starts and
     * cleared when a reply holds fewer than PAGE_SIZE records.
     */
    private boolean hasMore = true;
    /**
     * Help link from the latest reply; the menu button opens it only when it is not empty.
     */
    private String titleMenuUrl;

    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;
    private ListView listview;

    private View footerView;
    private GAImageView footerLoading;
    private TextView footerTextView;

    /**
     * RGB components of #222222, cached so onScroll can build the title bar colour with a changing
     * alpha on each call without parsing the string again.
     */
    int colorR222, colorG222, colorB222;

    public DMGrowthPointsDetailsPage(final Context context) {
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
        setStatusBarDarkValue(false);
        // Registered here and unregistered in onPageDestroy, so the two calls must stay paired
        // across the page lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on every forward to this page, so returning to it always reloads from page 1.
        initData();
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private void initView() {
        // The status bar height is only read on KitKat and later; the spacer above the title bar
        // is sized to it so the bar sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParamsHolder = navHolder.getLayoutParams();
            layoutParamsHolder.height = statusbarHeight;
            navHolder.setLayoutParams(layoutParamsHolder);
        }
        int colorTmp = Color.parseColor("#222222");
        colorR222 = Color.red(colorTmp);
        colorG222 = Color.green(colorTmp);
        colorB222 = Color.blue(colorTmp);

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward();
            }
        });

        mTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(titleMenuUrl)) {
                    GANavigator.getInstance().forward(titleMenuUrl);
                }
            }
        });
        mTitleTv.setText("");

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from the first page, which also clears the old rows when
                // the reply arrives.
                getGrowthList(1);
            }
        });
        mEmptyView.setBackgroundColor(Color.TRANSPARENT);

        pointHeader = new VipGrowthPointHeader(getContext());
        // 添加设置状态栏高度
        pointHeader.addStatusHeight(statusbarHeight);
        // The header is added before setAdapter, so list position 0 is the header and record i
        // sits at position i + 1.
        listview.addHeaderView(pointHeader);
        // 初始底部加载更多视图
        initFooterView();
        // 初始不显示底部加载更多视图
        hideFooterView();
        // The footer takes the last list position; the scroll listener counts it when deciding
        // whether the bottom was reached.
        listview.addFooterView(footerView);

        recordVOList = new ArrayList<>();
        // The adapter holds the same list instance as recordVOList, so changing this list and
        // calling notifyDataSetChanged is all the adapter needs.
        recordAdapter = new GrowthRecordAdapter(recordVOList);
        listview.setAdapter(recordAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records plus one header plus one footer; with 15 records the total is 17 and the
                // footer sits at index 16.
                int totalItemCount = recordAdapter.getCount() + 1 + 1;
                // The next page loads when the scroll state changes while the footer is the last
                // visible row, no request is running and more pages may exist.
                if (lastVisibleIndex == totalItemCount - 1 && !isLoading && hasMore) {
                    getGrowthList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 按头部视图滚出的距离占其高度的比例计算标题栏透明度（0~255）
                float totalHeight = pointHeader.getLinearHeight();
                // The header's Y offset gives how far it has scrolled out of view, and that
                // distance drives the title bar alpha.
                int y = (int) Math.abs(pointHeader.getY());
                float parcent = y * 1.0f / totalHeight;
                // Example: a header height of 400 and an offset of 200 give 0.5, so alpha is
                // 127.5, cast to 127. Once the offset passes the height, alpha is clamped at 255.
                float alpha = parcent > 1 ? 255 : parcent * 255;
                navigationBar.setBackgroundColor(Color.argb((int) alpha, colorR222, colorG222, colorB222));
                navHolder.setBackgroundColor(Color.argb((int) alpha, colorR222, colorG222, colorB222));
                mTitleTv.setTextColor(mTitleTv.getTextColors().withAlpha((int) alpha));
                // Saved for onScrollStateChanged, which compares it with the footer's position.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initData() {
        getGrowthList(1);
    }

    private void getGrowthList() {
        getGrowthList(pageNum);
    }

    /**
     * Requests the given page; callers pass 1 for a fresh load or the current pageNum to continue.
     * Without a network it shows a toast but still goes on to the request.
     */
    private void getGrowthList(int page) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
        }
        // isLoading is set in onLoading, so this guard only stops a call made after an earlier
        // request has reported loading.
        if (isLoading) {
            return;
        }
        // pageNum is written before the request so the callbacks and setEmptyViewState see the
        // page being loaded.
        this.pageNum = page;

        ApiParam apiParam = new ApiParam();
        // Both paging values are sent as strings in the JSON body.
        apiParam.pageNum = pageNum + "";
        apiParam.pageSize = PAGE_SIZE + "";

        RequestManager.getInstance().post(ApiData.MyVip.URL_GET_GROWTH_LIST, new Gson().toJson(apiParam),
                VipGrowthListDto.class, new RequestListener<VipGrowthListDto>() {
                    @Override
                    public void onLoading() {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(VipGrowthListDto result) {
                        // Page 1 means a fresh load, so earlier records are discarded once the response arrives.
                        if (pageNum == 1) {
                            recordVOList.clear();
                            recordAdapter.notifyDataSetChanged();
                        }
                        // The help link and its label are only replaced by non-empty values, so a
                        // reply without them keeps the previous ones.
                        if (!StringUtil.isEmpty(result.helpUrl)) {
                            titleMenuUrl = result.helpUrl;
                            mTitleMenu.setVisibility(View.VISIBLE);
                            if (!StringUtil.isEmpty(result.helpText)) {
                                mTitleMenu.setText(result.helpText);
                            }
                        }
                        VipGrowthDetailList detailList = result.growthDetailList;
                        // A reply without growth details shows the empty state on any page and
                        // leaves hasMore and pageNum unchanged.
                        if (detailList == null) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                            return;
                        }
                        // The header and title are refreshed from every reply, so the totals shown
                        // follow the page fetched most recently.
                        pointHeader.update(detailList);
                        mTitleTv.setText("" + detailList.growth + "成长值");
                        if (detailList.recordList != null) {
                            // An empty record list ends paging: on page 1 it means there are no
                            // records, and on a later page it brings up the no-more footer.
                            if (detailList.recordList.size() == 0) {
                                hasMore = false;
                                if (pageNum == 1) {
                                    setEmptyViewState(EmptyStatus.EMPTY);
                                } else {
                                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                                }
                            } else {
                                // Example: 15 records fill the page, so pageNum goes from 1 to 2
                                // and scrolling down fetches page 2; 9 records mark the last page
                                // and pageNum stays.
                                if (detailList.recordList.size() < PAGE_SIZE) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    pageNum++;
                                }
                                recordVOList.addAll(detailList.recordList);
                                recordAdapter.notifyDataSetChanged();
                                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            }
                        } else {
                            hasMore = false;
                            if (pageNum == 1) {
                                setEmptyViewState(EmptyStatus.EMPTY);
                            } else {
                                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            }
                        }
                    }

                    @Override
                    public void onError(String error, String msg) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });
    }

    // 初始化底部加载更多视图
    private void initFooterView() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom, null);
        footerLoading = footerView.findViewById(R.id.collection_progress);
        footerTextView = footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);
    }

    // 底部视图显示加载更多（noData为true，不再加载更多；反之显示加载中）
    private void showFooterView(boolean noData) {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (noData) {
            footerLoading.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
            footerTextView.setTextColor(Color.parseColor("#999999"));
            footerTextView.setText(R.string.vip_footer_no_data);
        } else {
            footerLoading.setVisibility(View.VISIBLE);
            footerTextView.setVisibility(View.GONE);
        }
    }

    // 隐藏底部加载更多
    private void hideFooterView() {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.GONE);
    }

    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                // Pages after the first show only the footer spinner, so existing rows stay
                // visible; page 1 covers the list with the empty view's progress.
                if (pageNum > 1) {
                    showFooterView(false);
                } else {
                    hideFooterView();
                    // A first-page load assumes more pages until its reply says otherwise.
                    hasMore = true;
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showProgress();
                }
                isLoading = true;
                break;

            case LOAD_SUCCESS:
                // The footer shows the no-more text once paging has ended; otherwise it stays
                // hidden until the next load starts.
                if (!hasMore) {
                    showFooterView(true);
                } else {
                    hideFooterView();
                }
                listview.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                isLoading = false;
                break;
            case LOAD_FAILED:
                // A failure on any page covers the list with the retry view, whose button reloads
                // page 1.
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getResources().getString(R.string.collection_load_error_label));
                mEmptyView.setButtonVisible(View.VISIBLE);
                isLoading = false;
                break;
            case EMPTY:
                hideFooterView();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.vip_growth_no_list));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                isLoading = false;
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Object event) {
    }

    class GrowthRecordAdapter extends BaseAdapter {
        private List<VipGrowthRecordVO> recordVOList;

        public GrowthRecordAdapter(List<VipGrowthRecordVO> recordVOList) {
            this.recordVOList = recordVOList;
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
        public View getView(int pos, View convert, ViewGroup parent) {
            // The last record is marked as the end only when no further page exists, so a row that
            // is last only for now is bound as a middle row.
            int size = recordVOList.size();
            VipGrowthRecordVO recordVO = recordVOList.get(pos);

            // A recycled row is rebound with the same flags as a new one, because its first and
            // last status depends on its current position.
            if (convert == null) {
                convert = new VipPointRecordCellView(getContext());
                ((VipPointRecordCellView) convert).bindGrowthRecord(recordVO, pos == 0, pos == size - 1 && !hasMore);
            } else {
                ((VipPointRecordCellView) convert).bindGrowthRecord(recordVO, pos == 0, pos == size - 1 && !hasMore);
            }
            return convert;
        }
    }
}
