/*
 * Shows the user's favorited wares as a paged list inside a FrameLayout, with pull-to-refresh,
 * loading of the next page when the list is scrolled to its end, an edit mode for deleting several
 * items at once, and per-row cart add and remove buttons. loadCollectionData posts one page
 * request, and its callback either replaces or extends mCollectionInfos, the same list object the
 * CollectionAdapter renders. It then calls updateEmptyViewState, which picks one of four panels:
 * loading, empty, error or list. Rows selected for deletion are kept by sku in mDelMap;
 * getSkulistStr joins them into the delete request, and a successful delete reloads page one. The
 * constructor must bind views and build the adapter in init before the first loadData.
 */
package com.priberix.mine.view.wanted.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.pages.DMFavorPage;
import com.priberix.trade.views.cart.CartManageView;
import com.priberix.mine.view.wanted.footprint.DelCollectionParams;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wm.priberix.business.dto.my.CollectionInfo;
import com.wm.priberix.business.dto.my.CollectionInfos;
import com.wm.priberix.business.http.param.CollectionParams;
import com.wm.priberix.pages.mine.user.adapter.CollectionAdapter;

/**
 * 收藏的商品列表
 */
public class MyCollectionsView extends FrameLayout implements CustomActionBar.BackListener, PullToRefreshView.PullToRefreshViewListener,
        CollectionAdapter.CartChangeListener {

    private static final String TAG = MyCollectionsView.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in the constructor, so these views are null until that call;
     * every method that touches them runs after it.
     */
    @BindView(R2.id.mCollectionListView)
    JazzyListView mCollectionListView;
    @BindView(R2.id.cart_manage_view)
    CartManageView cartManageView;
    @BindView(R2.id.mEmptyView)
    GAEmptyView mEmptyView;
    @BindView(R2.id.mCPullRefreshView)
    PullToRefreshView mCPullRefreshView;
    private Context context;
    private DMFavorPage dmWantToBuyPage;
    private CollectionAdapter mCollectionAdapter;
    /**
     * initBaseView hands this exact list to CollectionAdapter, so it is only ever cleared and
     * appended in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<CollectionInfo> mCollectionInfos = null;
    /**
     * Skus selected for deletion, stored as both key and value. It is created lazily by pushDelSku
     * or filterData, so it can be null before the first selection. Selecting the same sku twice
     * still counts once.
     */
    private Map<Long, Long> mDelMap = null;
    /**
     * Rebuilt on each getSkulistStr call and set to null in updateShownState; it is only read
     * inside getSkulistStr.
     */
    private StringBuilder mdelBuilder;
    /**
     * Next page to request: 1 before any load, set to 2 after a non-empty first page and increased
     * by one after each appended page.
     */
    private int mCurrentPage = 1;
    /**
     * Server-side total from pageInfo; the scroll listener compares it with the loaded count to
     * decide whether another page exists.
     */
    private int mTotalCount = 0;
    private boolean isFirstInit = true;
    /**
     * True from a request's onLoading until its success or error callback; while true, scrolling
     * to the end does not start another page request. The no-network path leaves it unchanged.
     */
    private boolean isLoading = false;
    // 1: 编辑中, 2: 非编辑
    private int menuState = 2;
    // 1: 加载中, 2: 无收藏, 3: 加载失败, 4: 显示列表
    private int mEmptyState = 2;

    /**** 底部的加载 ****/
    private View LoadMoreLayout;
    private GAImageView mGitView;
    private TextView tvloadNotice;
    /**** 底部的加载 ****/

    private FooterView footerView;
    /**
     * Holds only the most recent list request, so stopReq can cancel it; delete requests are not
     * stored here.
     */
    private LoadController loadController;
    /**
     * Mirrors the select-all checkbox. While it is true, items arriving on a first-page load are
     * checked and queued for deletion.
     */
    private boolean mIsAllSelect;

    // 1: 首次加载/下拉刷新, 2: 上拉加载
    private int freshState;

    /**
     * Store, row position and sku of the last cart button click. They are kept so updateCarCount
     * can later read that ware's cart count and write it into the same row.
     */
    private String mCurrentStoreId;
    private int mCurrentAddPos;
    private long mCurrentAddSku;

    /**
     * The order matters: the layout is inflated before bind so the bound views exist, and init
     * creates the adapter and listeners before loadData issues the first request whose callbacks
     * use them.
     */
    public MyCollectionsView(Context context, DMFavorPage dmWantToBuyPage) {
        super(context);
        this.context = context;
        this.dmWantToBuyPage = dmWantToBuyPage;
        inflate(context, R.layout.mine_layout_collections_view, this);
        ButterKnife.bind(this, this);
        // Hides the bar's collect button, since onCollect below does nothing.
        cartManageView.setCollectViewVisible(false);
        init();
        loadData(true);
    }

    /****************Interface For Parent Layout Start   ********************/
    public void loadData(boolean initLoading) {
        // Resets paging and passes freshState 1, so the callback replaces the list instead of
        // appending to it.
        mCurrentPage = 1;
        loadCollectionData(initLoading, mCurrentPage, 1);
    }

    public void refreshList() {
        // Same as loadData(true), so the empty view shows its spinner during the reload.
        loadData(true);
    }

    /**
     * initBaseView must run first: it creates the list and adapter that initListRootView attaches
     * and setOnListener registers on. State 1 shows the spinner until the first response arrives.
     */
    public void init() {
        initBaseView();
        initListRootView();
        updateEmptyViewState(1);
        setOnListener();
    }

    @Override
    public void back() {
        // Only logs; nothing is undone on back.
        DMLog.d(TAG, "back");
    }

    /**
     * Toggles between edit mode (1) and browse mode (2). Entering edit mode hides the cart icon,
     * shows row checkboxes and disables pull-to-refresh. Leaving it restores these and clears the
     * selection through updateShownState(false). Any other menuState value does nothing.
     */
    public void clickMenuTitle() {
        if (menuState == 1) {
            menuState = 2;
            dmWantToBuyPage.setMenuTitleText(R.string.collection_rightmenu_label);
            dmWantToBuyPage.setCartViewVisibility(VISIBLE);
            updateShownState(false);
            mCPullRefreshView.setPullEnable(true);
        } else if (menuState == 2) {
            menuState = 1;
            dmWantToBuyPage.setMenuTitleText(R.string.collection_top_right_label_1);
            dmWantToBuyPage.setCartViewVisibility(GONE);
            updateShownState(true);
            mCPullRefreshView.setPullEnable(false);
        }
    }

    /**
     * Only the right-hand button deletes; the left one just closes the dialog. skuIds is captured
     * when the dialog is built, so later selection changes do not affect this deletion.
     */
    private void confirmDelDialog(String content, String leftContent, String rightContent, final String skuIds) {
        final CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(leftContent, new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(rightContent, new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteCollections(skuIds);
            }
        });
        commonDialog.show();
    }

    /**
     * 单个商品的选中状态
     */
    @Override
    public void chooseState(boolean isChoose, long SKU) {
        // Keeps mDelMap and the row's checked flag in step; updateSingleWareChooseState also
        // refreshes the select-all box and the delete button label.
        DMLog.d(TAG, "chooseState: " + isChoose + " sku: " + SKU);
        if (isChoose) {
            pushDelSku(SKU);
            updateSingleWareChooseState(SKU, true);
        } else {
            pullDelSku(SKU);
            updateSingleWareChooseState(SKU, false);
        }
    }

    @Override
    public void addShipingCar(int mCurrentAddPos, String mCurrentStoreId, long mCurrentAddSku, int addCount) {
        // Remembers the row so updateCarCount can refresh it after the cart changes. A positive
        // addCount sends an add request and anything else sends an update request; the value of
        // addCount itself is not passed to either request.
        DMLog.d(TAG, "addShipingCar: " + mCurrentAddSku + " addNumber: " + addCount);
        this.mCurrentStoreId = mCurrentStoreId;
        this.mCurrentAddSku = mCurrentAddSku;
        this.mCurrentAddPos = mCurrentAddPos;

        if (addCount > 0) {
            DMLog.d(TAG, "购物车加");
            Map<String, String> dataMap = new HashMap<String, String>();
            // Both branches report the same tab id, tab title and sku with the click events.
            dataMap.put("page_tab_id", "2");
            dataMap.put("page_tab_title", "商品收藏");
            dataMap.put("sku_id", String.valueOf(mCurrentAddSku));
            BuryPointApi.onElementClick(null, "addcart", "加购", dataMap);
            BuryPointApi.onElementClick(null, "shopcart", "购物车", dataMap);
            CartManagerRunService.getInstance().sendAddToCartSimpleReq(this.mCurrentStoreId, String.valueOf(this.mCurrentAddSku), "", 1, "11", "", "1");
        } else {
            DMLog.d(TAG, "购物车减");
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("page_tab_id", "2");
            dataMap.put("page_tab_title", "商品收藏");
            dataMap.put("sku_id", String.valueOf(mCurrentAddSku));
            BuryPointApi.onElementClick(null, "putoff", "减购", dataMap);
            CartManagerRunService.getInstance().sendUpdateCartSimpleReq(this.mCurrentStoreId, String.valueOf(this.mCurrentAddSku), "", "11", "");
        }
    }

    public void gotoWareDetail(CollectionInfo model, int pos) {
        // pos is not used; only the item decides the destination.
        gotoDetail(model);
    }

    /*****************Interface For Parent Layout End *********************/

    private void gotoDetail(CollectionInfo item) {
        // A null item is ignored. For a live ware, it builds the detail route from the sku, image,
        // corner marks joined with commas, title, displayed price, vendor and store ids. The text
        // values are passed through UrlEncoder.escape, while the numeric ids go in unescaped.
        if (item != null) {
            int wareStatus = item.getWareStatus();

            // 2、5 为已下架或已删除的商品
            if (wareStatus != 2 && wareStatus != 5) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("page_tab_id", "2");
                dataMap.put("page_tab_title", "商品收藏");
                dataMap.put("sku_id", String.valueOf(item.sku));
                BuryPointApi.onElementClick(null, "enter_detail", "商详入口", dataMap);
                GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove&sku=" + item.sku + "&magicImageUrl=" + UrlEncoder.escape(item.imageUrl) + "&magicTagUrls="
                        + UrlEncoder.escape(StringUtil.list2String(item.cornerMarkImgList, ",")) + "&title=" + UrlEncoder.escape(item.wareName) + "&price=" + getPromotionPrice(item)
                        + "&stPageType=11&pageVenderId=" + item.venderId
                        + "&pageStoreId=" + item.storeId + "&priceDisplay="+UrlEncoder.escape(item.priceDisplay));
            } else {
                ToastUtil.showAlertToast(context, context.getString(R.string.collection_pro_down_online), 2000);
            }
        }
    }
    
    /**
     * Uses the promotion unit price when a promotion object exists, otherwise the plain price. For
     * example, price 1990 with unitProPrice 1590 gives 1590.
     */
    private long getPromotionPrice(CollectionInfo item) {
        if (item.prmoPromotionWareVO == null) {
            return item.price;
        }
        return item.prmoPromotionWareVO.unitProPrice;
    }

    private void updateAddCarCount(long SKU, int currentPos, int count) {
        // The row is updated only if the position is still in range and still holds the clicked
        // sku; the comparison uses mCurrentAddSku, not the SKU argument. With 5 rows and
        // currentPos 5, the check is 5 <= 4, which fails and skips the update.
        if (mCollectionInfos != null && currentPos <= mCollectionInfos.size() - 1 && mCurrentAddSku == mCollectionInfos.get(currentPos).sku) {
            DMLog.d(TAG, "找到该商品");
            mCollectionInfos.get(currentPos).addCarCount = count;
            mCollectionAdapter.notifyDataSetChanged();
        }
    }

    private void setOnListener() {
        mCollectionAdapter.setCartListener(this);
        mCPullRefreshView.setPullToRefreshViewListener(this);

        mCollectionAdapter.setItemClickListener(new CollectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Rows open the detail page only outside edit mode (isShown false); in edit mode a
                // tap on a row does not navigate.
                CollectionInfo info = (CollectionInfo) mCollectionAdapter.getItem(postion);
                if (info != null && !info.isShown) {
                    gotoDetail((CollectionInfo) mCollectionAdapter.getItem(postion));
                }
            }
        });

        cartManageView.setOnManageStateChangeListener(new CartManageView.OnManageStateChangeListener() {
            @Override
            public void onSelect(boolean isSelect) {
                // Remembered so pages loaded later in this edit session also start selected.
                mIsAllSelect = isSelect;
                filterData(isSelect);
            }

            @Override
            public void onDelete() {
                // An empty result can mean no map yet (null) or an empty map ("");
                // StringUtil.isEmpty treats both as nothing selected.
                String skuIds = getSkulistStr();
                if (StringUtil.isEmpty(skuIds)) {
                    ToastUtil.showAlertToast(context, "没有选择商品", 2000);
                } else {
                    confirmDelDialog("被删除后就查看不了咯，确定删除么?", "再想想",
                            "是的", skuIds);
                }
            }

            @Override
            public void onCollect() {
                //DO Nothing
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DMLog.d(TAG, "mEmptyState: " + mEmptyState);
                // The button retries only from the error state (3). In the empty state it leads to
                // the home page instead.
                if (mEmptyState == 3) {
                    isFirstInit = true;
                    loadCollectionData(true, 1, 1);
                } else {
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                }
            }
        });

        mCollectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fires only when scrolling stops with the last adapter position visible; getCount
                // includes the two footer views, so this means the list bottom has been reached.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCollectionListView.getLayoutParams();

                    // While editing, the list keeps a 55dp bottom margin and never loads more
                    // pages.
                    if (isEditStatus()) {
                        if (params != null) {
                            params.bottomMargin = AndroidUtil.dp2px(getContext(), 55);
                        }
                    } else {
                        if (params != null) {
                            params.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
                        }

                        // 已全部加载
                        if (mCollectionInfos != null && mCollectionInfos.size() >= mTotalCount) {
                            footerView.setRootVisibility(VISIBLE);
                            hideRootView();
                            return;
                        }

                        //上拉加载更多
                        if (!isLoading) {

                            // mCollectionInfos is non-null here because initBaseView creates it.
                            // The spinner is shown only while items remain.
                            if (mCollectionInfos.size() < mTotalCount) {
                                showRootView();
                            }

                            // freshState 2 appends the page. mCurrentPage already names the next
                            // page because each success advances it.
                            loadCollectionData(true, mCurrentPage, 2);
                        }
                    }

                    // Applies the changed bottom margin.
                    mCollectionListView.requestLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Selecting or deselecting all only touches rows already loaded, and updateUi runs once per
     * changed row. On an empty list nothing changes, so the delete label is not refreshed.
     */
    private void filterData(boolean isSelect) {
        if (mDelMap == null) {
            mDelMap = new HashMap<>();
        }

        if (isSelect) {
            for (CollectionInfo item : mCollectionInfos) {
                if (item != null && !mDelMap.containsKey(item.sku)) {
                    mDelMap.put(item.sku, item.sku);
                    item.isChecked = true;
                    updateUi();
                }
            }
        } else {
            for (CollectionInfo item : mCollectionInfos) {
                if (item != null && mDelMap.containsKey(item.sku)) {
                    mDelMap.remove(item.sku);
                    item.isChecked = false;
                    updateUi();
                }
            }
        }
    }

    private void initBaseView() {
        mCollectionInfos = new ArrayList<>();
        // The raw resource supplies the pull header's animated background.
        mCPullRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.mine_pullbg));
        mCollectionAdapter = new CollectionAdapter(getContext(), mCollectionInfos);
        mCollectionAdapter.setCartIconView(dmWantToBuyPage.getDropAnimTargetView());
    }

    /**
     * Both footers are added before setAdapter, because on older Android versions ListView rejects
     * addFooterView after an adapter is set. footerView is the end-of-list marker; LoadMoreLayout
     * holds the paging spinner.
     */
    private void initListRootView() {
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom, mCollectionListView, false);
        mGitView = (GAImageView) LoadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_gray);
        tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvloadNotice.setVisibility(GONE);
        footerView = new FooterView(context);
        mCollectionListView.addFooterView(footerView);
        mCollectionListView.addFooterView(LoadMoreLayout);
        mCollectionListView.setAdapter(mCollectionAdapter);
    }

    /**
     * Shows the paging spinner and hides the end marker, so the two are never visible together
     * after this call.
     */
    private void showRootView() {
        LoadMoreLayout.setVisibility(VISIBLE);
        LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        mGitView.setVisibility(VISIBLE);
        footerView.setRootVisibility(GONE);
    }

    private void hideRootView() {
        LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        mGitView.setVisibility(GONE);
        LoadMoreLayout.setVisibility(GONE);
    }

    /**
     * initLoading false keeps the empty view spinner hidden, because the pull header already shows
     * progress. freshState 1 replaces the list.
     */
    @Override
    public void onRefresh() {

        isFirstInit = true;

        loadCollectionData(false, 1, 1);

    }

    @Override
    public void onPullBegin() {
    }

    @Override
    public void onPullEnd() {

    }

    /**
     * Ends the pull header's refresh state; the callback does nothing further.
     */
    private void resetRefreshView() {
        mCPullRefreshView.notifyDataLoaded(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * initLoading together with freshState 1 decides whether the full-screen spinner appears. The
     * freshState argument is also copied to the field, which fromNetUpdateLocalData reads while
     * the response is processed.
     */
    private void loadCollectionData(final boolean initLoading, int currentPage, final int freshState) {


        // Without network the request is not sent. Spinners and the pull header are reset, a
        // loading empty view becomes the error view, and isLoading and freshState keep their
        // previous values.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(getContext());
            if (mEmptyState == 1) {
                updateEmptyViewState(3);
            }
            dismissLoadingDialog();
            hideRootView();
            resetRefreshView();
            return;
        }

        this.freshState = freshState;

        // Pages are requested 20 items at a time, and pageNum is 1-based.
        CollectionParams collectionParams = new CollectionParams(-1);
        collectionParams.pageNum = String.valueOf(currentPage);
        collectionParams.pageSize = "20";
        // The controller is kept so stopReq can cancel this request.
        loadController = RequestManager.getInstance().post(ApiData.GetNewMyCollections.URL, collectionParams.toJsonString(), CollectionInfos.class, new RequestListener<CollectionInfos>() {
            @Override
            public void onLoading() {
                // Only an initial first-page load swaps the screen to the spinner; pull refreshes
                // and paging keep the list visible.
                if (initLoading && freshState == 1) {
                    updateEmptyViewState(1);
                }
                isLoading = true;
            }

            @Override
            public void onSuccess(CollectionInfos collectionInfos) {
                DMLog.d(TAG, "onSuccess: " + collectionInfos);

                if (collectionInfos != null) {

                    if (collectionInfos.pageInfo != null) {
                        // If pageInfo is missing, the previous total is kept.
                        mTotalCount = collectionInfos.pageInfo.total;
                    }
                    
                    DMLog.d(TAG, "商品总数: " + mTotalCount);
                    switch (freshState) {
                        case 1: //首次加载。下拉刷新的处理相同
                            // First load and pull refresh both drop the current rows, so a refresh
                            // cannot leave duplicates behind.
                            if (mCollectionInfos.size() != 0) {
                                mCollectionInfos.clear();
                            }

                            // With no favorites the adapter is notified and reattached to the list
                            // view, so the cleared list is what it renders.
                            if (collectionInfos.favList == null || collectionInfos.favList.size() == 0) {
                                mCollectionAdapter.notifyDataSetChanged();
                                mCollectionListView.setAdapter(mCollectionAdapter);
                            } else {
                                mCollectionInfos.addAll(fromNetUpdateLocalData(collectionInfos.favList));
                                mCollectionAdapter.notifyDataSetChanged();
                            }

                            if (mCollectionInfos.size() != 0) {
                                updateEmptyViewState(4);
                            } else {
                                updateEmptyViewState(2);
                            }

                            // The next page is 2 only if this page returned rows. Example: 45
                            // favorites load as pages 1, 2 and 3 with 20, 20 and 5 rows;
                            // mCurrentPage ends at 4 and the list size reaches mTotalCount.
                            if (collectionInfos.favList != null && collectionInfos.favList.size() > 0) {
                                mCurrentPage = 2;
                            }
                            break;
                        case 2: // 上拉加载
                            //更新List列表
                            mCollectionInfos.addAll(fromNetUpdateLocalData(collectionInfos.favList));

                            DMLog.d(TAG, "上拉加载:" + mCollectionInfos.size());
                            mCollectionAdapter.notifyDataSetChanged();
                            updateEmptyViewState(4);
                            mCurrentPage += 1;
                            break;
                    }
                }

                // Runs even when the response object is null, so paging is unblocked and the pull
                // header is reset in every success case.
                isLoading = false;
                mCPullRefreshView.notifyDataLoaded(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                DMLog.d(TAG, "onError");
                // Any failure, including a failed page append, replaces the list with the error
                // view. From that view the retry button reloads page 1.
                updateEmptyViewState(3);
                ToastUtil.showSuccessToast(context, errorMsg, 2000);
                isLoading = false;
                mCPullRefreshView.notifyDataLoaded(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * 1 shows loading, 2 empty, 3 error and 4 the list. mEmptyState is recorded last, so the retry
     * button and resetEditState see the panel actually shown. A null mEmptyView leaves the state
     * unrecorded.
     */
    private void updateEmptyViewState(int state) {
        if (mEmptyView == null) return;
        switch (state) {
            case 1: //加载数据
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.showProgress();

                cartManageView.setVisibility(GONE);
                mCollectionListView.setVisibility(GONE);
                break;
            case 4: //有收藏的商品
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(GONE);
                // The page-level action bar is changed only when the parent reports tab 1 as
                // current, so a hidden tab does not change the shared bar.
                if (dmWantToBuyPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(true);
                    dmWantToBuyPage.setCartViewVisibility(menuState == 1 ? GONE : VISIBLE);
                }
                // The delete bar follows edit mode, so edit mode survives a reload that shows the
                // list.
                if (menuState == 1) {
                    cartManageView.setVisibility(VISIBLE);
                } else {
                    cartManageView.setVisibility(GONE);
                }
                hideRootView();
                mCollectionListView.setVisibility(VISIBLE);
                break;
            case 2: //无收藏的商品
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(VISIBLE);
                mEmptyView.setSubContent(context.getString(R.string.collection_empty_content));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_collection);
                mEmptyView.setPbText(context.getString(R.string.collection_empty_goto_product));

                cartManageView.setVisibility(GONE);
                mCollectionListView.setVisibility(GONE);
                if (dmWantToBuyPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                hideRootView();
                break;
            case 3: //服务异常
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(context.getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(context.getString(R.string.collection_load_error_label));
                cartManageView.setVisibility(GONE);
                mCollectionListView.setVisibility(GONE);
                if (dmWantToBuyPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                hideRootView();
                break;
        }

        mEmptyState = state;
    }

    private void setActionBarMenuTitleVisibility(boolean visibility) {
        dmWantToBuyPage.showActionMenuTitle(visibility);
    }

    /**
     * deletIds is the comma-separated sku string from getSkulistStr. On success the local
     * selection is reset and page 1 is reloaded; on error only a toast is shown, and the selection
     * is kept so the user can retry.
     */
    private void deleteCollections(String deletIds) {
        DelCollectionParams delCollectionParams = new DelCollectionParams(deletIds);
        String jsonParam = delCollectionParams.toJsonString();
        RequestManager.getInstance().post(ApiData.DelCollection.URL, jsonParam, BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo basePO) {
                DMLog.d(TAG, "BasePO>>>>: " + basePO);
                // 响应后清除本地数据并重新加载
                dismissLoadingDialog();
                localDelDataUpdate(0L);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showSuccessToast(context, errorMsg, 2000);
                dismissLoadingDialog();
            }
        });
    }


    private void showLoadingDialog() {
        dmWantToBuyPage.showLoadingDialog();
    }

    private void dismissLoadingDialog() {
        dmWantToBuyPage.dismissLoadingDialog();
    }

    /**
     * isShown true means entering edit mode. Leaving clears the selection map, while entering
     * unchecks any checked rows and resets the delete label. Either way the select-all box is
     * unchecked on leaving and the delete bar follows isShown.
     */
    public void updateShownState(boolean isShown) {
        if (mCollectionInfos == null) {
            DMLog.e(TAG, "list is null");
            return;
        }

        //退出编辑状态时，不保留上次的选择数据
        if (!isShown && mDelMap != null) {
            mDelMap.clear();
        }

        for (CollectionInfo collectionInfo : mCollectionInfos) {
            collectionInfo.setIsShown(isShown);

            if (isShown) {
                if (collectionInfo.isChecked()) {
                    collectionInfo.setIsChecked(false);
                    mdelBuilder = null;
                    cartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
                }
            }
        }
        mCollectionAdapter.notifyDataSetChanged();
        if (!isShown){
            cartManageView.setSelectAllChecked(false);
        }
        cartManageView.setVisibility(isShown ? VISIBLE : GONE);
    }

    /**
     * Putting an existing sku again changes nothing, so the count in the delete label stays
     * accurate.
     */
    private void pushDelSku(long sku) {
        if (mDelMap == null) {
            mDelMap = new HashMap<>();
        }

        mDelMap.put(sku, sku);
    }

    private void pullDelSku(long sku) {
        if (mDelMap != null) {
            mDelMap.remove(sku);
        }
    }

    /**
     * Changes and returns the same list. Each item gets the current edit visibility and its count
     * from the cart service. On first-page loads (freshState not 2) it also gets select-all or
     * earlier selections applied. Appended pages skip that step, so select-all does not reach
     * their items.
     */
    private List<CollectionInfo> fromNetUpdateLocalData(List<CollectionInfo> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        for (CollectionInfo collectionInfo : list) {
            collectionInfo.setIsShown(isEditStatus());
            collectionInfo.addCarCount = CartManagerRunService.getInstance().getWareCount(collectionInfo.storeId, String.valueOf(collectionInfo.sku));
            if (2 != freshState) {
                if (mIsAllSelect) {
                    collectionInfo.isChecked = true;

                    //将加载进来的选中数据加入删除集合
                    pushDelSku(collectionInfo.sku);
                } else {
                    setCheckedByItemData(collectionInfo);
                }
            }

        }

        return list;
    }

    /**
     * An item is checked exactly when its sku is among mDelMap's values; the loop scans every
     * entry for each item.
     */
    private void setCheckedByItemData(CollectionInfo item) {
        //update load data Ui
        boolean isChecked = false;
        if (mDelMap != null && mDelMap.size() > 0) {
            for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
                long currentSku = entry.getValue();

                if (item.sku == currentSku) {
                    item.setIsChecked(true);
                    isChecked = true;
                }
            }
        }

        if (!isChecked) {
            item.setIsChecked(false);
        }
    }

    private boolean isEditStatus() {
        return 1 == menuState;
    }

    /**
     * Joins the selected skus with commas and strips the trailing comma, so {101, 205} becomes
     * "101,205" in HashMap iteration order, not list order. An empty map gives "" and a null map
     * gives null.
     */
    private String getSkulistStr() {
        if (mDelMap != null) {
            mdelBuilder = new StringBuilder();
            for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
                long value = entry.getValue();
                mdelBuilder.append(value + ",");
            }
            String delString = mdelBuilder.toString();
            DMLog.d(TAG, "delete sku ids： " + delString);
            return delString.endsWith(",") ? delString.substring(0, delString.length() - 1) : delString;
        }

        return null;
    }

    /**
     * Updates every row with this sku, then checks whether all rows are checked. Select-all is
     * turned on only when the last unchecked row gets checked, and any uncheck always turns it
     * off.
     */
    private void updateSingleWareChooseState(long sku, boolean currenctWareIsChoose) {
        DMLog.d(TAG, "SKU: " + sku + "   " + currenctWareIsChoose);

        if (mCollectionInfos != null) {
            boolean isAllwareChoose = true;
            for (CollectionInfo collectionInfo : mCollectionInfos) {
                if (collectionInfo.getSku() == sku) {
                    DMLog.d(TAG, "____:" + sku + "___" + currenctWareIsChoose);
                    collectionInfo.setIsChecked(currenctWareIsChoose);
                }

                if (!collectionInfo.isChecked) {
                    isAllwareChoose = false;
                }
            }

            //更新全选框按钮
            if (currenctWareIsChoose) {
                if (isAllwareChoose) {
                    cartManageView.setSelectAllChecked(isAllwareChoose);
                }
            } else {
                cartManageView.setSelectAllChecked(false);
            }

            updateUi();
        }
    }

    /**
     * The delete button shows the number of selected skus, for example 3 gives the label formatted
     * with "3"; with none selected it shows the plain label.
     */
    private void updateUi() {
        mCollectionAdapter.notifyDataSetChanged();

        if (mDelMap.size() != 0) {
            cartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label, String.valueOf(mDelMap.size())));
        } else {
            cartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
        }
    }

    /**
     * sku is not used: after a delete the whole first page is reloaded rather than rows being
     * removed one by one. The selection, the select-all box and the delete label are all reset
     * before the request.
     */
    public void localDelDataUpdate(long sku) {
        if (mCollectionInfos != null) {
            // 最简单的处理方法,不用pop 而是load 一次
            if (mDelMap != null) {
                mDelMap.clear();
            }

            DMLog.d(TAG, "收藏数据没有加载完成，重新拉去第一页的数据");

            //回退选项为No选择
            cartManageView.setSelectAllChecked(false);
            cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));

            // 退出编辑状态
            if (mIsAllSelect) {
                resetEditState();
            }
            //恢复全选为false
            mIsAllSelect = false;

            mCurrentPage = 1;
            // initLoading false keeps the current rows visible during the reload, behind the
            // loading dialog's successor state.
            isFirstInit = false;
            loadCollectionData(false, mCurrentPage, 1);
        }
    }

    public void updateCarCount() {
        // Reads the cart count for the last clicked ware and writes it into that row if the row
        // still matches.
        int wareCount = CartManagerRunService.getInstance().getWareCount(mCurrentStoreId, String.valueOf(mCurrentAddSku));
        DMLog.d(TAG, "当前购物车中的数量: " + wareCount);
        updateAddCarCount(mCurrentAddSku, mCurrentAddPos, wareCount);
    }

    public void buryPointClick() {
        BuryPointApi.onElementClick(null, "wishlist_tab_sku", "商品收藏");
        BuryPointApi.onElementClick(null, "favor_tab_ware", "我的收藏页_tab_加购商品");
    }

    /**
     * When the list is shown, menuState is forced to 1 so the toggle in clickMenuTitle always
     * lands in browse mode. Otherwise only the parent's cart icon and menu title are reset.
     */
    public void resetEditState() {
        if (mEmptyState == 4) {
            menuState = 1;
            dmWantToBuyPage.setMenuTitleText(true);
            clickMenuTitle();
        } else {
            dmWantToBuyPage.setCartViewVisibility(GONE);
            dmWantToBuyPage.setMenuTitleText(false);
        }
    }

    /**
     * Cancels only the latest list request; a delete request already in flight still runs.
     */
    public void stopReq() {
        dmWantToBuyPage.dismissDialog();
        if (loadController != null) {
            loadController.cancel();
        }
    }
}
