/*
 * Shows a paged, date-grouped list of wares in an expandable list, with pull-to-refresh,
 * scroll-to-load-more, a sticky date header and an edit mode for batch select, delete and collect.
 * loadData posts a page request; its callback fills trackWareInfoList (the first page replaces it,
 * later pages are merged by filterData), hands it to the adapter, and calls updateEmptyViewState
 * to switch between the progress, empty, error and list views. Selection lives in two places that
 * must stay in step: the isSelected and isAllCheckByDate flags on the items, and selectedList.
 * menuState decides edit mode, and isFootPrint picks which pair of list and delete endpoints is
 * used. Toasts, the loading dialog, the menu title and the cart view all go through the host page.
 */
package com.priberix.mine.view.wanted.footprint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.pages.DMFavorPage;
import com.wm.priberix.util.http.param.CollectBatchActionParam;
import com.wm.priberix.dto.collect.ReqCollect;
import com.wm.priberix.dto.collect.ReqSku;
import com.wm.priberix.business.dto.my.TrackWareInfo;
import com.priberix.trade.views.cart.CartManageView;
import com.wm.priberix.business.dto.my.FavVO;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.wm.priberix.business.dto.my.FootPrintInfo;
import com.wm.priberix.pages.mine.user.view.FooterView;

/**
 * 心愿单-我的足迹
 */
public class MyFootPrintView extends FrameLayout {
    private final static int STATUS_DEL_UPDATE = -1;
    /**
     * Kept for string lookups, toasts and network checks in callbacks, where the view's own
     * getContext is not used.
     */
    private final Context context;
    /**
     * Sticky date header over the list; setIndicator shows or hides it and shifts it up through
     * its topMargin.
     */
    @BindView(R.id.collection_layout_top_group)
    FrameLayout topGroup;
    @BindView(R.id.collection_layout_top_indicator)
    TextView topIndicator;
    /**
     * Bottom bar with select-all, delete and collect; updateEmptyViewState and updateShownState
     * keep it visible only in edit mode.
     */
    @BindView(R.id.cartmanageview)
    CartManageView cartManageView;
    /**
     * Each group is one date and each child is one ware; group clicks are consumed and every group
     * is expanded after a load.
     */
    @BindView(R.id.footprint_layout_root_lv)
    ExpandableListView expandableListView;
    /**
     * Used for the loading, empty and error states; the pull-to-refresh list is hidden while it
     * shows.
     */
    @BindView(R.id.collection_layout_htvemptyview)
    GAEmptyView mEmptyView;
    @BindView(R.id.collection_layout_pull_to_refresh)
    PullToRefreshView pullToRefreshView;
    /**
     * Created in initView, which runs before setListener, because setListener registers the item
     * listener on it.
     */
    private FootPrintAdapter mAdapter;
    /**
     * Holds only the latest list request so stopReq can cancel it; delete and collect requests are
     * not stored here.
     */
    private LoadController loadController;
    /**
     * Footer holding the load-more spinner; it stays in the list and is only made transparent with
     * its spinner hidden when idle.
     */
    private View LoadMoreLayout;
    /**
     * End-of-list footer, shown only once loadMoreData finds the adapter count has reached
     * mTotalCount.
     */
    private FooterView footerView;
    private GAImageView mGitView;
    private TextView tvloadNotice;
    /**
     * Host page that supplies toasts, the loading dialog, the menu title and the cart view shown
     * over the list.
     */
    private DMFavorPage dmWantToBuyPage;
    // 1加载中，2无数据，3加载失败，4加载成功
    private int mEmptyState = 2;
    /**
     * Set in onLoading and cleared in onSuccess and onError; refresh and load-more both check it
     * so two list requests don't overlap.
     */
    private boolean isLoading = false;
    /**
     * 1 means edit mode and 2 means normal mode (see isEditState); the view starts in normal mode.
     */
    private int menuState = 2;
    /**
     * Server total from pageInfo; loadMoreData compares the adapter count with it to decide
     * whether more pages exist.
     */
    private int mTotalCount;
    private boolean isFootPrint;
    /**
     * Next page to request. It starts at 1 and is advanced only in onSuccess, so a failed or
     * skipped request asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * Wares currently ticked, kept without duplicates through contains checks; its size drives the
     * delete label, and it feeds delete and collect.
     */
    List<FavVO> selectedList = null;
    /**
     * Comma-separated skus for the delete request; it is dropped on a failed delete and in
     * clearSelectContainer.
     */
    private StringBuilder mdelBuilder;
    /**
     * Mirrors the select-all checkbox; after a successful delete a true value makes
     * updateAfterDelete leave edit mode.
     */
    private boolean mIsSelectAll;
    private boolean isFirstInit = true;
    /**
     * Group whose date the sticky header currently shows, or -1 before any group has been shown;
     * it avoids resetting the text on every scroll.
     */
    private int indicatorGroupId = -1;
    /**
     * Height of a group row, measured whenever a real group header sits at the top; it stays 0
     * until then, and setIndicator does nothing further.
     */
    private int indicatorGroupHeight;
    /**
     * One entry per date, each with a favList of wares; the adapter receives this same list
     * instance on every setData.
     */
    private List<TrackWareInfo> trackWareInfoList;
    /**
     * mCurrentStoreId, mCurrentAddSku and mFavVO record the last ware added to or removed from the
     * cart, so updateCarCount can refresh its count later.
     */
    private String mCurrentStoreId;
    private String mCurrentAddSku;
    private FavVO mFavVO;

    /**
     * The order matters: inflate and bind first so the views exist, then initView builds the
     * footers and adapter, then setListener wires them up, and only then is page 1 requested as a
     * full reload.
     */
    public MyFootPrintView(Context context, DMFavorPage dmWantToBuyPage, boolean isFootPrint) {
        super(context);
        this.context = context;
        this.isFootPrint = isFootPrint;
        this.dmWantToBuyPage = dmWantToBuyPage;
        this.trackWareInfoList = new ArrayList<>();
        selectedList = new ArrayList<>();
        inflate(context, R.layout.mine_layout_foot_print_view, this);
        ButterKnife.bind(this, this);
        initView(context);
        setListener();
        loadData(true, mCurrentPage, 1);
    }

    /**
     * 从第一页重新加载数据
     */
    public void loadData(boolean initLoading) {
        // Restarts paging so the response replaces the list; with initLoading false, as after a
        // delete, the empty view does not switch to its progress state.
        mCurrentPage = 1;
        loadData(initLoading, mCurrentPage, 1);
    }

    /**
     * freshState 1初始化刷新，2滚动加载更多
     */
    private void loadData(boolean initLoading, int pageNum, final int freshState) {
        // Without a network no request is sent: any dialog, load-more spinner and pull header are
        // cleared, and isLoading is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNet();
            dismissLoadingDialog();
            hideLoadMoreView();
            resetRefreshView();
            return;
        }
        ApiParam param = new ApiParam();
        param.pageNum = String.valueOf(pageNum);
        param.pageSize = "20";
        // isFootPrint picks the track list endpoint; otherwise the cart-history endpoint is used.
        // Both return FootPrintInfo.
        String url = isFootPrint ? ApiData.FootPrint.MY_TRACK_URL : ApiData.AddCart.CART_HISTORY_URL;

        loadController = RequestManager.getInstance().post(url, param.toJsonString(), FootPrintInfo.class, new RequestListener<FootPrintInfo>() {
            @Override
            public void onLoading() {
                // Only a full initial reload shows the empty view's progress; load-more relies on
                // the footer spinner shown by loadMoreData instead.
                if (initLoading && freshState == 1) {
                    updateEmptyViewState(1);
                }
                isLoading = true;
            }

            @Override
            public void onSuccess(FootPrintInfo footPrintInfo) {
                dismissLoadingDialog();
                // A null response changes no data, but the code below still clears isLoading and
                // collapses the pull header.
                if (footPrintInfo != null) {
                    if (footPrintInfo.pageInfo != null) {
                        // When pageInfo is missing, the previous total is kept.
                        mTotalCount = footPrintInfo.pageInfo.total;
                    }
                    switch (freshState) {
                        case 1:// 初始化
                            // A full reload replaces the list; the adapter receives the same
                            // instance, so it must be cleared before the new groups are added.
                            if (trackWareInfoList.size() != 0) {
                                trackWareInfoList.clear();
                            }
                            if (checkCollection(footPrintInfo.favList)) {
                                trackWareInfoList.addAll(footPrintInfo.favList);
                                mAdapter.setData(trackWareInfoList, isEditState());
                                updateEmptyViewState(4);
                                expandGroup();
                            } else {
                                // An empty first page shows the empty state and clears the adapter
                                // data, then sets the adapter on the list again.
                                updateEmptyViewState(2);
                                mAdapter.setData(null, isEditState());
                                expandableListView.setAdapter(mAdapter);
                            }
                            // 让第一次有数据以后加载更多从第二页开始加载
                            if (checkCollection(footPrintInfo.favList)) {
                                // For example, if page 1 returns groups the next load-more asks
                                // for page 2; if page 1 is empty the counter stays at 1.
                                mCurrentPage++;
                            }
                            break;
                        case 2:// 加载更多
                            // Later pages go through filterData so a date split across two pages
                            // stays in one group; an empty page adds nothing.
                            if (checkCollection(footPrintInfo.favList)) {
                                filterData(footPrintInfo.favList);
                                mAdapter.setData(trackWareInfoList, isEditState());
                            }
                            updateEmptyViewState(4);
                            expandGroup();
                            // The counter advances even when the page is empty, so each later
                            // scroll to the end asks for the following page number.
                            mCurrentPage++;
                            break;
                    }
                }
                isLoading = false;
                isFirstInit = false;
                resetRefreshView();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // Any failure, including one during load-more, switches to the error view, which
                // hides the list; the page counter is not advanced.
                updateEmptyViewState(3);
                ToastUtil.showAlertToast(context, errorMsg, 2000);
                isLoading = false;
                resetRefreshView();
            }
        });
    }

    private void showNoNet() {
        ToastUtil.showNoNetTip(getContext());
    }

    /**
     * Merges a new page into the list. If the current last group and the page's first group have
     * the same date (compared ignoring case) and both have wares, the page's wares are appended to
     * the existing group and that group is removed from the page; the rest of the page is then
     * appended. For example, if the list ends with date D holding 3 wares and the page starts with
     * D holding 2, the group becomes 5 wares and the remaining page groups follow. When the
     * current list is empty nothing is appended.
     */
    private void filterData(List<TrackWareInfo> favList) {
        if (checkCollection(trackWareInfoList) && checkCollection(favList)) {
            TrackWareInfo adapterInfo = trackWareInfoList.get(trackWareInfoList.size() - 1);
            TrackWareInfo pageInfo = favList.get(0);
            if (adapterInfo != null && pageInfo != null && !TextUtils.isEmpty(adapterInfo.date) && adapterInfo.date.equalsIgnoreCase(pageInfo.date)) {
                if (!adapterInfo.favList.isEmpty() && !pageInfo.favList.isEmpty()) {
                    adapterInfo.favList.addAll(pageInfo.favList);
                    favList.remove(0);
                }
            }
            trackWareInfoList.addAll(favList);
        }
    }

    private void resetRefreshView() {
        // Tells the pull-to-refresh view that loading has finished so its header can close; no
        // follow-up work is needed, hence the empty runnable.
        pullToRefreshView.notifyDataLoaded(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    private void initView(final Context context) {
        // The footers are added before setAdapter, which the framework's ListView requires on
        // older platform versions.
        initLoadMoreView();
        // 设置下拉刷新gif背景
        pullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.mine_pullbg));
        mAdapter = new FootPrintAdapter(context, isFootPrint);
        expandableListView.setAdapter(mAdapter);
    }

    private void setListener() {
        pullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running is ignored, and no second request is queued.
                if (!isLoading) {
                    isFirstInit = true;
                    mCurrentPage = 1;
                    loadData(true, mCurrentPage, 1);
                }
            }

            @Override
            public void onPullBegin() {

            }

            @Override
            public void onPullEnd() {

            }
        });
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops with the last row, which may be a footer, on
                // screen. In edit mode the list keeps a 55dp bottom margin and the end footer is
                // hidden instead of loading more; otherwise the margin is removed and the next
                // page is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandableListView.getLayoutParams();
                    if (isEditState()) {
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 55);
                        }
                        footerView.setRootVisibility(GONE);
                    } else {
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
                        }
                        loadMoreData();
                    }
                }
                // Runs on every scroll-state change so any margin change above takes effect.
                expandableListView.requestLayout();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sticky header is recalculated on every scroll frame.
                setIndicator(view);
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click stops groups from collapsing; together with expandGroup this
                // keeps every date open.
                return true;
            }
        });
        cartManageView.setOnManageStateChangeListener(new CartManageView.OnManageStateChangeListener() {
            @Override
            public void onSelect(boolean isSelect) {
                // Applies the choice to every group and ware; deselecting also empties
                // selectedList and unticks select-all through clearSelectContainer.
                mIsSelectAll = isSelect;
                for (TrackWareInfo trackWareInfo : trackWareInfoList) {
                    addDataToSelectContainer(isSelect, trackWareInfo);
                }
                if (!isSelect) {
                    clearSelectContainer();
                }
                updateDeleteText();
                mAdapter.setData(trackWareInfoList, isEditState());
            }

            @Override
            public void onDelete() {
                // With nothing selected only a toast is shown and no dialog opens; onCollect below
                // uses the same guard.
                if (selectedList.size() == 0) {
                    dmWantToBuyPage.showAlertToast("没有选择商品", 2000);
                    return;
                }
                confirmDelDialog("被删除后就查看不了咯，确定删除么?", "再想想", "是的", mIsSelectAll);
            }

            @Override
            public void onCollect() {
                if (selectedList.size() == 0) {
                    dmWantToBuyPage.showAlertToast("没有选择商品", 2000);
                    return;
                }
                batchCollect();
            }
        });

        mAdapter.setOnItemClickListener(new FootPrintAdapter.OnItemClickListener() {
            @Override
            public void onGroupViewClick(boolean isSelect, int groupPosition) {
                // Toggles one whole date group, then checks all groups: a null group or any group
                // not fully ticked leaves the flag false. For example, with three groups where two
                // are already full, ticking the third turns select-all on, while unticking any
                // group always turns it off.
                if (checkCollection(trackWareInfoList)) {
                    TrackWareInfo trackWareInfo = trackWareInfoList.get(groupPosition);
                    addDataToSelectContainer(isSelect, trackWareInfo);
                    // 判断是否所有分组都已全选
                    boolean isFirstGroupChecked = true;
                    for (int i = 0; i < trackWareInfoList.size(); i++) {
                        TrackWareInfo info = trackWareInfoList.get(i);
                        if (info == null) {
                            isFirstGroupChecked = false;
                            break;
                        }
                        if (!info.isAllCheckByDate) {
                            isFirstGroupChecked = false;
                        }
                    }
                    if (isSelect && isFirstGroupChecked) {
                        cartManageView.setSelectAllChecked(true);
                        mIsSelectAll = true;
                    } else {
                        cartManageView.setSelectAllChecked(false);
                        mIsSelectAll = false;
                    }
                    updateDeleteText();
                    mAdapter.setData(trackWareInfoList, isEditState());
                }
            }

            @Override
            public void onChildViewClick(final FavVO favVO) {
                // In edit mode a tap is only a selection change, handled by onChildSelect, so no
                // navigation happens.
                if (isEditState()) {
                    return;
                }
                if (favVO != null) {
                    // Wares with wareStatus 2 or 5 get a toast from the string resource instead of
                    // opening the detail page.
                    if (favVO.wareStatus != 2 && favVO.wareStatus != 5) {
                        /**
                         * 商详入口
                         */
                        HashMap<String, String> map = new HashMap<>();
                        map.put("page_tab_id", "3");
                        map.put("page_tab_title", "我的足迹");
                        map.put("sku_id", favVO.sku);
                        BuryPointApi.onElementClick(null, "enter_detail", "商详入口", map);

                        StringBuilder builder = new StringBuilder();
                        // The detail route carries the image, corner tags (joined with commas) and
                        // title URL-escaped; stPageType is 17 for the footprint list and 18 for
                        // cart history.
                        builder.append("app://DMWareDetailPage")
                                .append("?@animate=magicmove")
                                .append("&sku=").append(favVO.sku)
                                .append("&magicImageUrl=").append(UrlEncoder.escape(favVO.imageUrl))
                                .append("&magicTagUrls=").append(UrlEncoder.escape(StringUtil.list2String(favVO.cornerMarkImgList, ",")))
                                .append("&title=").append(UrlEncoder.escape(favVO.wareName))
                                .append("&price=").append(PromotionPriceManager.getPromotionPrice(favVO))
                                .append("&stPageType=").append(isFootPrint ? 17 : 18)
                                .append("&pageVenderId=").append(favVO.venderId)
                                .append("&pageStoreId=").append(favVO.storeId)
                                .append("&priceDisplay=").append(favVO.priceDisplay);
                        GANavigator.getInstance().forward(builder.toString());
                    } else {
                        ToastUtil.showAlertToast(context, context.getString(R.string.collection_pro_down_online),2000);
                    }
                }
            }

            @Override
            public void onChildSelect(boolean isChecked, int groupPosition, int childDataPosition) {
                // Updates one ware's flag, then either clears the group and global select-all
                // (unticking) or adds the ware and rechecks the group (ticking);
                // notifyDataSetChanged redraws without calling setData again.
                if (checkCollection(trackWareInfoList)) {
                    TrackWareInfo trackWareInfo = trackWareInfoList.get(groupPosition);
                    if (trackWareInfo != null) {
                        List<FavVO> favVOList = trackWareInfo.favList;
                        if (checkCollection(favVOList)) {
                            FavVO info = favVOList.get(childDataPosition);
                            if (info != null) {
                                info.isSelected = isChecked;
                                if (!isChecked) {
                                    unCheckedChild(trackWareInfo, info);
                                } else {
                                    addChild(trackWareInfo, favVOList, info);
                                }
                            }
                        }
                    }
                    updateDeleteText();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void addWareSimple(final String storeId, final String sku, int count, final FavVO favVO, TagsImageView tivAnim) {
                // Recorded so updateCarCount can later read the cart count for this ware and write
                // it back into mFavVO.
                mCurrentStoreId = storeId;
                mCurrentAddSku = sku;
                mFavVO = favVO;

                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showNoNet();
                }
                // A positive count adds one unit and plays the drop animation toward the host
                // page's target view; otherwise an update request is sent for that store and sku.
                // Both pass 17 or 18 for the source, as in the detail route.
                if (count > 0) {//加购
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_tab_id", "3");
                    map.put("page_tab_title", "我的足迹");
                    map.put("sku_id", String.valueOf(sku));
                    BuryPointApi.onElementClick(null, "addcart", "加购", map);
                    BuryPointApi.onElementClick(null, "shopcart", "购物车", map);


                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(mCurrentStoreId, mCurrentAddSku, "", 1, isFootPrint ? "17" : "18", "", "1");
                    DropBoxAnimation.animate(tivAnim, dmWantToBuyPage.getDropAnimTargetView());
                } else {//减购
                    CartManagerRunService.getInstance().sendUpdateCartSimpleReq(mCurrentStoreId, mCurrentAddSku, "", isFootPrint ? "17" : "18", "");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_tab_id", "3");
                    map.put("page_tab_title", "我的足迹");
                    map.put("sku_id", String.valueOf(sku));
                    BuryPointApi.onElementClick(null, "putoff", "减购", map);
                }
            }
        });


        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // In the error state the button reloads from page 1; in any other state it
                // navigates to the home route.
                if (mEmptyState == 3) {//加载出错
                    isFirstInit = true;
                    loadData(true);
                } else {//跳转首页
                    GANavigator.getInstance().forward("app://home?@animate=null" + "&@jump=true");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Unticking any ware means its group and the whole list can no longer be fully selected, so
     * both flags and the checkbox are cleared.
     */
    private void unCheckedChild(TrackWareInfo trackWareInfo, FavVO info) {
        trackWareInfo.isAllCheckByDate = false;
        mIsSelectAll = false;
        cartManageView.setSelectAllChecked(false);
        if (selectedList.contains(info)) {
            selectedList.remove(info);
        }
    }

    /**
     * Adds the ware once; if every ware in its group is now ticked the group is marked full, and
     * select-all is set only if every other group is full as well. For example, ticking the last
     * ware of group B when groups A and C are already full turns select-all on; if C has one
     * unticked ware it stays off.
     */
    private void addChild(TrackWareInfo trackWareInfo, List<FavVO> favVOList, FavVO info) {
        if (!selectedList.contains(info)) {
            selectedList.add(info);
        }
        boolean flag = true;
        for (FavVO vo : favVOList) {
            if (!vo.isSelected) {
                flag = false;
                break;
            }
        }
        if (flag) {
            trackWareInfo.isAllCheckByDate = true;
            boolean isOtherChecked = true;
            for (TrackWareInfo otherTrackWare : trackWareInfoList) {
                if (trackWareInfo.equals(otherTrackWare)) {
                    continue;
                }
                if (!otherTrackWare.isAllCheckByDate) {
                    isOtherChecked = false;
                    break;
                }
            }
            mIsSelectAll = isOtherChecked;
            cartManageView.setSelectAllChecked(mIsSelectAll);
        }
    }

    /**
     * Drives the sticky date header. The flat position under the top-left pixel is turned into a
     * packed group/child position. A child value of -1 means a real group header is at the top:
     * its height is measured and the sticky copy is hidden, otherwise the sticky copy is shown.
     * The date text changes only when the top group changes. The row one header-height below the
     * top is then checked; if it belongs to another group, that row's top pushes the sticky header
     * upward.
     */
    private void setIndicator(AbsListView view) {
        ExpandableListView list = (ExpandableListView) view;

        // 1. 获取顶部item的扁平化位置
        int groupPos = view.pointToPosition(0, 0);
        if (groupPos == AdapterView.INVALID_POSITION) {
            return;
        }

        // 2. 把扁平化Id转成正常的Id
        long groupPosition = list.getExpandableListPosition(groupPos);
        // 3. 获取组和孩子的Id
        int childPosition = ExpandableListView.getPackedPositionChild(groupPosition);
        int groupPosition1 = ExpandableListView.getPackedPositionGroup(groupPosition);

        if (childPosition == -1) {
            int firstVisiblePosition = list.getFirstVisiblePosition();
            int indexGroup = groupPos - firstVisiblePosition;
            View groupView = list.getChildAt(indexGroup);
            indicatorGroupHeight = groupView.getHeight();
            topGroup.setVisibility(View.GONE);
        } else {
            topGroup.setVisibility(View.VISIBLE);
        }

        if (indicatorGroupHeight == 0) {
            return;
        }

        if (groupPosition1 == -1) {
            return;
        }

        // 4. 分组变化时更新吸顶的日期
        if (groupPosition1 != indicatorGroupId) {
            TrackWareInfo wareInfo = trackWareInfoList.get(groupPosition1);
            String data = wareInfo.date;
            DMLog.e("myfootprintview", data);
            topIndicator.setText(data);
            indicatorGroupId = groupPosition1;
        }
        if (indicatorGroupId == -1) {
            return;
        }
        // Looks one header height below the top to find where the next group begins.
        int groupPos2 = 0 + indicatorGroupHeight;
        int groupPosSecond = list.pointToPosition(0, groupPos2);
        if (groupPosSecond == AdapterView.INVALID_POSITION) {
            return;
        }

        // 5. 获取第二个分组的Id
        long groupPosition2 = list.getExpandableListPosition(groupPosSecond);

        int groupPos3 = ExpandableListView.getPackedPositionGroup(groupPosition2);

        int top = 0;
        // For example, with a header height of 40 and the next group's row top at 25, topMargin
        // becomes -15 and the sticky header slides 15 pixels up; within the same group top equals
        // the height, so the margin is 0.
        if (groupPos3 != indicatorGroupId) {
            int indexGroup1 = groupPosSecond - list.getFirstVisiblePosition();
            View child = list.getChildAt(indexGroup1);
            top = child.getTop();
        } else {
            top = groupPos2;
        }
        // 6. 判断，当view往上移动的时候，Y值负数，当前吸顶的TextView也要移动
        MarginLayoutParams p = (MarginLayoutParams) topGroup.getLayoutParams();
        p.topMargin = -(indicatorGroupHeight - top);
        topGroup.setLayoutParams(p);
    }

    private void loadMoreData() {
        // Once the adapter count reaches the server total, the end footer is shown and no request
        // is made; otherwise, unless a request is already running, the spinner shows and the
        // current page is fetched as a load-more (freshState 2).
        if (trackWareInfoList != null && mAdapter.getCount() >= mTotalCount) {
            footerView.setRootVisibility(View.VISIBLE);
            hideLoadMoreView();
        } else {
            if (!isLoading) {
                showLoadMoreView();
                loadData(true, mCurrentPage, 2);
            }
        }
    }

    /**
     * Selected items are grouped into one ReqCollect per store id, in the order each store first
     * appears among the non-null selected items.
     */
    public void batchCollect() {
        List<ReqCollect> reqCollects = new ArrayList<>();
        if (checkCollection(selectedList)) {
            for (FavVO favVO : selectedList) {
                if (favVO == null) {
                    continue;
                }
                ReqCollect reqCollect = null;
                for (ReqCollect collect : reqCollects) {
                    if (String.valueOf(collect.erpStoreId).equals(String.valueOf(favVO.storeId))) {
                        reqCollect = collect;
                        break;
                    }
                }
                if (reqCollect == null) {
                    reqCollect = new ReqCollect();
                    reqCollect.erpStoreId = favVO.storeId;
                    reqCollect.skus = new ArrayList<>();
                    reqCollects.add(reqCollect);
                }
                ReqSku reqSku = new ReqSku();
                reqSku.sku = favVO.sku;
                reqSku.wareName = favVO.wareName;
                reqCollect.skus.add(reqSku);
            }
        }
        RequestManager.getInstance().post(ApiData.CollectBatchAction.URL,
                new CollectBatchActionParam(reqCollects).toJsonString(),
                BasePo.class,
                new RequestListener<BasePo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BasePo basePo) {
                        dismissLoadingDialog();
                        dmWantToBuyPage.showSuccessToast(context.getString(R.string.cart_collect_success));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        ThrdStatisticsAPI.onEvent(context, "bookmark_fail");
                        dmWantToBuyPage.showAlertToast(errorMsg);
                    }
                });
    }

    /**
     * Sets the group's full flag and every non-null ware's flag to isSelect, then adds each ware
     * to selectedList (skipping ones already there) or removes it.
     */
    private void addDataToSelectContainer(boolean isSelect, TrackWareInfo trackWareInfo) {
        if (trackWareInfo == null) {
            return;
        }
        if (trackWareInfo != null) {
            trackWareInfo.isAllCheckByDate = isSelect;
            List<FavVO> favVOList = trackWareInfo.favList;
            if (checkCollection(favVOList)) {
                for (FavVO favVO : favVOList) {
                    if (favVO != null) {
                        favVO.isSelected = isSelect;
                        if (isSelect) {
                            if (!selectedList.contains(favVO)) {
                                selectedList.add(favVO);
                            }
                        } else {
                            if (selectedList.contains(favVO)) {
                                selectedList.remove(favVO);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a non-null, non-empty list; it guards every index and loop over server data in
     * this class.
     */
    private boolean checkCollection(List orderLiveList) {
        if (orderLiveList == null || orderLiveList.isEmpty()) {
            return false;
        }
        return true;
    }

    private void confirmDelDialog(String content, String btnLeft, String btnRight, final boolean isSelectAll) {
        final CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        // The left button only closes the dialog; the right one closes it and then sends the
        // delete to the endpoint chosen by isFootPrint.
        commonDialog.setLeftButton(btnLeft, new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commonDialog.setRightButton(btnRight, new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                String deleteUrl = isFootPrint ? ApiData.FootPrint.DEL_TRACK_URL : ApiData.AddCart.DEL_CART_HISTORY_URL;
                deleteCollections(deleteUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.show();
    }

    private void deleteCollections(String url) {
        // The skus are joined with a trailing comma; for example, skus 11 and 22 give "11,22,".
        // Null entries are skipped.
        mdelBuilder = new StringBuilder();
        for (FavVO favVO : selectedList) {
            if (favVO != null) {
                mdelBuilder.append(favVO.sku + ",");
            }
        }
        DelCollectionParams delCollectionParams = new DelCollectionParams(mdelBuilder.toString());
        RequestManager.getInstance().post(url, delCollectionParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo result) {
                dismissLoadingDialog();
                // After a successful delete the list is reloaded instead of the deleted wares
                // being removed locally.
                updateAfterDelete();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure the selection is kept, so the user can retry the delete with the same
                // wares.
                dmWantToBuyPage.showAlertToast(errorMsg, 2000);
                dismissLoadingDialog();
                mdelBuilder = null;
            }
        });
    }

    private void showLoadingDialog() {
        dmWantToBuyPage.showLoadingDialog();
    }


    private void updateAfterDelete() {
        // Does nothing if the list is already empty; otherwise it resets the bar and the
        // selection, and leaves edit mode only when everything had been selected.
        if (checkCollection(trackWareInfoList)) {
            cartManageView.setSelectAllChecked(false);
            cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
            if (mIsSelectAll) {
                resetEditState();
            }
            mIsSelectAll = false;
            clearSelectContainer();
            // The quiet reload (initLoading false) keeps the current list visible until the new
            // first page arrives.
            loadData(false);
        }
    }

    private void updateDeleteText() {
        // Puts the selected count into the label, for example "3"; with nothing selected the plain
        // label is used.
        if (selectedList.size() > 0) {
            cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label, String.valueOf(selectedList.size())));
        } else {
            cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
        }
    }

    private void updateDeleteBtnText() {
        if (selectedList.size() != 0) {
            updateDeleteText();
        } else {
            cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
        }
    }

    private void initLoadMoreView() {
        // Inflated with the list as parent only to get its layout params; the view is attached
        // later by addFooterView.
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom, expandableListView, false);
        mGitView = (GAImageView) LoadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_gray);
        tvloadNotice = LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvloadNotice.setVisibility(GONE);
        footerView = new FooterView(context);
        footerView.setRootVisibility(GONE);
        // The end footer is added before the spinner footer, so it sits above it at the bottom of
        // the list.
        expandableListView.addFooterView(footerView);
        expandableListView.addFooterView(LoadMoreLayout);
    }

    // 更新空布局状态
    private void updateEmptyViewState(int status) {
        // Every state records itself in mEmptyState at the end, which the empty-view button and
        // resetEditState read.
        if (mEmptyView == null) {
            return;
        }
        switch (status) {
            // While loading, the list and bar are hidden so only the progress indicator shows.
            case 1://加载中
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                cartManageView.setVisibility(GONE);
                pullToRefreshView.setVisibility(View.GONE);
                break;
            case 2://加载为0
                pullToRefreshView.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setSubContent(isFootPrint ? context.getString(R.string.foot_print_empty_content) : context.getString(R.string.add_cart_empty_content));
                mEmptyView.setImage(isFootPrint ? R.drawable.common_ic_empty_no_foot_print : R.drawable.common_ic_empty_shop_cart);
                mEmptyView.setPbText(isFootPrint ? context.getString(R.string.foot_print_empty_title) : context.getString(R.string.add_cart_empty_title));
                cartManageView.setVisibility(GONE);
                hideLoadMoreView();
                // The host's menu title and cart view are changed only while tab 2 is the one
                // shown; the same check applies in the failure and success states below.
                if (dmWantToBuyPage.isShowCurrentTab(2)) {
                    showActionMenuTitle(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                break;
            case 3://加载失败
                pullToRefreshView.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(context.getString(R.string.collection_load_error_label));

                cartManageView.setVisibility(GONE);
                hideLoadMoreView();
                if (dmWantToBuyPage.isShowCurrentTab(2)) {
                    showActionMenuTitle(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                break;
            case 4://加载成功
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                // On success the bar appears only in edit mode, and the host cart view appears
                // only outside it, so the two are never shown together.
                cartManageView.setVisibility(isEditState() ? View.VISIBLE : View.GONE);
                if (dmWantToBuyPage.isShowCurrentTab(2)) {
                    showActionMenuTitle(true);
                    dmWantToBuyPage.setCartViewVisibility(isEditState() ? GONE : View.VISIBLE);
                }
                hideLoadMoreView();
                pullToRefreshView.setVisibility(View.VISIBLE);
                break;
        }
        mEmptyState = status;
    }

    private void expandGroup() {
        // Opens every group after each load; groups added by load-more start collapsed, so this
        // runs again each time.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    //加载更多的菊花
    private void showLoadMoreView() {
        LoadMoreLayout.setVisibility(View.VISIBLE);
        LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        mGitView.setVisibility(View.VISIBLE);
        // Hides the end footer so the end marker and the spinner are not visible together.
        footerView.setRootVisibility(View.GONE);
    }

    private void hideLoadMoreView() {
        // The layout stays in the list and only turns transparent with its spinner hidden, so the
        // footer row itself does not disappear.
        LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        mGitView.setVisibility(View.GONE);
    }

    /**
     * 显示控制按钮
     */
    private void showActionMenuTitle(boolean isShow) {
        dmWantToBuyPage.setMenuTitleText(isShow);
    }

    public void clickMenuTitle() {
        // Toggles edit mode. Entering it hides the host cart view, shows the bar and disables
        // pull-to-refresh; leaving it reverses all three. menuState is set before updateShownState
        // so the adapter gets the new mode, and the selection is cleared either way.
        if (menuState == 1) {
            menuState = 2;
            setMenuTitle(R.string.collection_rightmenu_label);
            dmWantToBuyPage.setCartViewVisibility(View.VISIBLE);
            updateShownState(false);
            pullToRefreshView.setPullEnable(true);
        } else if (menuState == 2) {
            menuState = 1;
            setMenuTitle(R.string.collection_top_right_label_1);
            dmWantToBuyPage.setCartViewVisibility(GONE);
            updateShownState(true);
            pullToRefreshView.setPullEnable(false);
        }
        clearSelectContainer();
    }

    public void resetEditState() {
        cartManageView.setSelectAllChecked(false);
        // With data showing, menuState is forced to 1 so that clickMenuTitle switches the view
        // back to normal mode; in any other state only the host controls are hidden.
        if (mEmptyState == 4) {
            menuState = 1;
            dmWantToBuyPage.setMenuTitleText(true);
            clickMenuTitle();
        } else {
            dmWantToBuyPage.setCartViewVisibility(GONE);
            dmWantToBuyPage.setMenuTitleText(false);
        }
    }

    private void setMenuTitle(int menuTitleId) {
        dmWantToBuyPage.setMenuTitleText(menuTitleId);
    }

    public boolean isEditState() {
        return menuState == 1;
    }

    // 根据编辑状态显示/隐藏底部编辑框，清空所有选中状态并刷新adapter
    private void updateShownState(boolean isVisible) {
        // Besides showing or hiding the bar, every group and ware flag is cleared, so a mode
        // switch always starts with nothing ticked.
        if (trackWareInfoList == null) {
            return;
        }
        if (!isVisible) {
            cartManageView.setVisibility(GONE);
            clearSelectContainer();
        } else {
            cartManageView.setVisibility(View.VISIBLE);
        }
        updateDeleteBtnText();
        if (checkCollection(trackWareInfoList)) {
            for (TrackWareInfo trackWareInfo : trackWareInfoList) {
                if (trackWareInfo != null) {
                    trackWareInfo.isAllCheckByDate = false;
                    List<FavVO> favVOList = trackWareInfo.favList;
                    if (checkCollection(favVOList)) {
                        for (FavVO favVO : favVOList) {
                            if (favVO != null) {
                                favVO.isSelected = false;
                            }
                        }
                    }
                }
            }
        }
        mAdapter.setData(trackWareInfoList, isEditState());
    }

    /**
     * Empties the selection, the delete skus and select-all; the per-ware isSelected flags are
     * left as they are, so callers reset those when needed.
     */
    private void clearSelectContainer() {
        if (selectedList != null) {
            selectedList.clear();
        }
        if (mdelBuilder != null) {
            mdelBuilder = null;
        }
        mIsSelectAll = false;
        cartManageView.setSelectAllChecked(false);
    }

    private void updateAddCarCount(int skuAddCarCount) {
        // Writes the new count only into the ware recorded by the last add or remove, and only
        // while its sku still matches the recorded sku.
        if (trackWareInfoList != null && mFavVO != null && TextUtils.equals(mCurrentAddSku, mFavVO.sku)) {
            mFavVO.addCarCount = skuAddCarCount;
            mAdapter.setData(trackWareInfoList, isEditState());
        }
    }

    public void updateCarCount() {
        // Reads the cart count for the last store and sku touched in addWareSimple and passes it
        // on for display.
        int skuAddCarCount = CartManagerRunService.getInstance().getWareCount(mCurrentStoreId, String.valueOf(mCurrentAddSku));
        updateAddCarCount(skuAddCarCount);
    }

    public void stopReq() {
        // Cancels only the list request; any delete or collect request in flight is left to
        // finish.
        dismissLoadingDialog();
        if (loadController != null) {
            loadController.cancel();
        }
    }

    private void dismissLoadingDialog() {
        dmWantToBuyPage.dismissLoadingDialog();
    }

    public void buryPointClick() {
        // Sends two element-click events for this tab, one under each of two event keys.
        BuryPointApi.onElementClick(null, "wishlist_tab_history", "我的足迹");
        BuryPointApi.onElementClick(null, "favor_tab_trace", "我的收藏页_tab_足迹");
    }
}
