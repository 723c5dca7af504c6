/*
 * Shows the user's saved items in a list loaded 20 at a time, where pull-to-refresh reloads page
 * one and scrolling to the bottom appends the next page. Every list load goes through
 * requestCollections: type 1 replaces collectionList and type 2 appends to it, and each result
 * moves the screen through the empty-view states recorded in emptyState. Manage mode, toggled by
 * the hosting DMFavorPage, shows row checkboxes and a CartManageView bar. Checked SKUs are
 * gathered in selectedSkuMap and sent as one comma-separated string for deletion, after which page
 * one is reloaded. Outside manage mode, rows open the product-detail route or change cart
 * quantities through CartManager.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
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
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CollectionInfo;
import com.wm.priberix.business.dto.my.CollectionInfos;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CollectionParams;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.business.tracking.WantedTracker;
import com.wm.priberix.pages.mine.user.DMFavorPage;
import com.wm.priberix.pages.mine.user.adapter.CollectionAdapter;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.cart.CartManageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own action-bar back listener, pull-to-refresh listener and adapter callback, so
 * CollectionAdapter reports checkbox and cart-button taps straight into chooseState and
 * addShipingCar.
 */
public class MyCollectionsView extends FrameLayout implements CustomActionBar.BackListener, PullToRefreshView.PullToRefreshViewListener,
    CollectionAdapter.CartChangeListener {
    private final static String LOG_TAG = MyCollectionsView.class.getSimpleName();
    private Context mContext;
    private DMFavorPage favorPage;
    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshView mCPullRefreshView;
    @BindView(R.id.jazzy_list_view)
    JazzyListView mCollectionListView;
    @BindView(R.id.empty_view)
    GAEmptyView mEmptyView;
    @BindView(R.id.cart_manage_view)
    CartManageView cartManageView;
    private LoadController loadController;
    private CollectionAdapter adapter;
    private FooterView footerView;
    /**
     * The adapter holds this same list, so reloads clear and refill it in place rather than
     * reassigning it. Otherwise the adapter would keep showing the old list.
     */
    private List<CollectionInfo> collectionList = null;
    /**
     * Used as a set of selected SKUs: key and value are always the same SKU. It is created lazily
     * by selectSku or setAllChecked and cleared when manage mode ends or page one is reloaded.
     */
    private Map<Long, Long> selectedSkuMap = null;
    /**
     * Next page number for load-more. A non-empty first page sets it to 2, and each successful
     * append increments it.
     */
    private int pageNum = 1;
    /**
     * Total item count reported by the server's pageInfo. The scroll listener compares it with
     * collectionList.size() to decide whether more pages remain.
     */
    private int totalCount = 0;
    private boolean needRefresh = true;
    /**
     * Stops the scroll listener from starting a second load-more while one is in flight. It is set
     * in onLoading and cleared on success or error.
     */
    private boolean isLoading = false;
    private boolean selectAllMode;//全部选择模式
    private int manageState = 2;//nomanage模式为2,manage模式下为 1
    /**
     * Last flag passed to setEmptyState: 1 loading, 2 no items, 3 load error, 4 list shown. The
     * empty-view button and updateManageMode branch on it.
     */
    private int emptyState = 2;
    private long skuId;
    private int itemPosition;
    /**
     * Type of the most recent list request (1 replace, 2 append). prepareItems reads it to decide
     * whether to restore check marks.
     */
    private int loadType;
    /**
     * Rebuilt from scratch on each getSkulistStr call, so stale content never leaks into a delete
     * request.
     */
    private StringBuilder skuIdsBuilder;
    private View loadingFooterView;
    private GAImageView loadingImageView;
    private TextView loadingTextView;
    private String venderId;
    
    /**
     * ButterKnife.bind must run before initView, because initView and the first load use the bound
     * views. The first page is requested immediately with the full-screen progress shown.
     */
    public MyCollectionsView(Context context, DMFavorPage favorPage) {
        super(context);
        mContext = context;
        this.favorPage = favorPage;
        inflate(context, R.layout.my_collections_view, this);
        ButterKnife.bind(this, this);
        cartManageView.setCollectViewVisible(false);
        initView();
        loadFirstPage(true);
    }
    
    /**
     * Resets paging to page one and replaces the list. showLoading decides whether the empty view
     * shows its progress while the request is pending.
     */
    public void loadFirstPage(boolean showLoading) {
        pageNum = 1;
        requestCollections(showLoading, pageNum, 1);
    }
    
    public void refreshData() {
        loadFirstPage(true);
    }
    
    public void initView() {
        initAdapter();
        initFooter();
        setEmptyState(1);
        bindListeners();
    }
    
    @Override
    public void back() {
        DMLog.d(LOG_TAG, "back");
    }
    
    /**
     * Flips between manage state 1 and normal state 2. Entering manage mode hides the cart icon,
     * shows checkboxes and the bottom bar, and disables pull-to-refresh so a pull cannot reload
     * the list mid-selection. Leaving it reverses each step, and setItemsShown(false) also drops
     * the selection.
     */
    public void toggleManageMode() {
        if (manageState == 1) {
            manageState = 2;
            favorPage.setMenuTitleText(R.string.collection_rightmenu_label);
            favorPage.setCartViewVisibility(View.VISIBLE);
            setItemsShown(false);
            mCPullRefreshView.setPullEnable(true);
        } else if (manageState == 2) {
            manageState = 1;
            favorPage.setMenuTitleText(R.string.collection_top_right_label_1);
            favorPage.setCartViewVisibility(View.GONE);
            setItemsShown(true);
            mCPullRefreshView.setPullEnable(false);
        }
    }
    
    /**
     * Both buttons close the dialog. Only the right button goes on to send the delete request for
     * the given comma-separated SKU string.
     */
    private void showConfirmDialog(final String text, final String leftBtnText, final String rightBtnText, final String skuids) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setContent(text);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(leftBtnText, new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(rightBtnText, new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteCollections(skuids);
            }
        });
        
        dialog.show();
    }
    
    /**
     * Keeps selectedSkuMap and the item's isChecked flag in step for one SKU. updateItemChecked
     * then syncs the select-all box and the delete-count label.
     */
    @Override
    public void chooseState(boolean state, final long sku) {
        DMLog.d(LOG_TAG, "chooseState: " + state + " sku: " + sku);
        if (state) {
            selectSku(sku);
            updateItemChecked(sku, true);
        } else {
            deselectSku(sku);
            updateItemChecked(sku, false);
        }
    }
    
    /**
     * Records the vendor, SKU and row position of the last cart tap and sends tracking events. A
     * positive addOrReduceNum adds to the cart, while zero or a negative value sends a reduce
     * request.
     */
    @Override
    public void addShipingCar(final int position, String venderId, long wareId, int addOrReduceNum) {
        DMLog.d(LOG_TAG, "addShipingCar: " + wareId + " addNumber: " + addOrReduceNum);
        this.venderId = venderId;
        this.skuId = wareId;
        this.itemPosition = position;
        // 商品收藏加购物车按钮埋点
        new WantedTracker(getContext(), favorPage).trackWantedClick("2", "6", String.valueOf(wareId));
        if (addOrReduceNum > 0) {
            DMLog.d(LOG_TAG, "购物车加");
            HashMap<String, String> params = new HashMap<>();
            params.put("page_tab_id", "2");
            params.put("page_tab_title", "商品收藏");
            params.put("sku_id", String.valueOf(wareId));
            BuryPointApi.onElementClick(null, "addcart", "加购", params);
            BuryPointApi.onElementClick(null, "shopcart", "购物车", params);
            
            // The add request always asks for a quantity of 1, whatever addOrReduceNum holds.
            CartManager.getInstance(getContext()).sendAddToCartSimpleReq(this.venderId, String.valueOf(skuId), "", 1, "11", "", "1");
        } else {
            DMLog.d(LOG_TAG, "购物车减");
            HashMap<String, String> params = new HashMap<>();
            params.put("page_tab_id", "2");
            params.put("page_tab_title", "商品收藏");
            params.put("sku_id", String.valueOf(wareId));
            BuryPointApi.onElementClick(null, "putoff", "减购", params);
            CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(this.venderId, String.valueOf(skuId), "", "11", "");
        }
    }
    
    /**
     * Items with ware status 2 or 5 only show the collection_pro_down_online alert toast. Any
     * other status is tracked and then navigated to the detail page; a null item does nothing.
     */
    private void openWareDetail(CollectionInfo wareInfo) {
        if (null != wareInfo) {
            int status = wareInfo.getWareStatus();
            if (status != 2 && status != 5) {
                // 商品收藏进商详按钮埋点
                new WantedTracker(getContext(), favorPage).trackWantedClick("1", "6", String.valueOf(wareInfo.sku));
                HashMap<String, String> params = new HashMap<>();
                params.put("page_tab_id", "2");
                params.put("page_tab_title", "商品收藏");
                params.put("sku_id", String.valueOf(wareInfo.sku));
                BuryPointApi.onElementClick(null, "enter_detail", "商详入口", params);
                // Free-text values (image URL, title, corner-mark URLs joined with commas, price
                // display) are escaped so they cannot break the query string. Numeric ids and the
                // unit price are appended raw.
                GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove&sku=" + wareInfo.sku + "&magicImageUrl=" +
                    UrlEncoder.escape(wareInfo.imageUrl)
                    + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(wareInfo.cornerMarkImgList, ",")) + "&title=" + UrlEncoder.escape(wareInfo.wareName)
                    + "&price=" + getUnitPrice(wareInfo) + "&stPageType=" + "11" + "&pageVenderId=" + wareInfo.venderId + "&pageStoreId="
                    + wareInfo.storeId + "&priceDisplay=" + UrlEncoder.escape(wareInfo.priceDisplay));
            } else {
                ToastUtil.showAlertToast(mContext, mContext.getString(R.string.collection_pro_down_online), 2000);
            }
        }
    }
    
    /**
     * Uses the promotion's unitProPrice when a promotion object is present, otherwise the plain
     * price. For example, price 1990 with a promotion of 1590 yields 1590.
     */
    private long getUnitPrice(CollectionInfo wareInfo) {
        long unitPrice = 0;
        if (wareInfo.prmoPromotionWareVO == null) {
            unitPrice = wareInfo.price;
        } else {
            unitPrice = wareInfo.prmoPromotionWareVO.unitProPrice;
        }
        return unitPrice;
    }
    
    private void bindListeners() {
        adapter.setCartListener(this);
        mCPullRefreshView.setPullToRefreshViewListener(this);
        adapter.setItemClickListener(new CollectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isShown is true while checkboxes are visible, so tapping a row in manage mode
                // does not open the detail page.
                CollectionInfo item = (CollectionInfo) adapter.getItem(position);
                if (item != null && !item.isShown) {
                    openWareDetail((CollectionInfo) adapter.getItem(position));
                }
            }
        });
        cartManageView.setOnManageStateChangeListener(new CartManageView.ManageStateListener() {
            
            @Override
            public void onSelectAllChanged(boolean selected) {
                
                // selectAllMode is remembered so that items arriving on a later page-one reload
                // are also pre-checked in prepareItems.
                selectAllMode = selected;
                setAllChecked(selected);
            }
            
            @Override
            public void onDeleteClick() {
                // getSkulistStr returns null when nothing was ever selected and an empty string
                // when the selection was cleared. Either case stops here with a toast instead of
                // opening the dialog.
                String skulist = getSkulistStr();
                if (StringUtil.isEmpty(skulist)) {
                    ToastUtil.showAlertToast(mContext, "没有选择商品", 2000);
                    return;
                }
                showConfirmDialog("被删除后就查看不了咯，确定删除么?", "再想想", "是的", skulist);
                
            }
            
            @Override
            public void onCollectClick() {
                
            }
        });
        
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DMLog.d(LOG_TAG, "mEmptyState: " + emptyState);
                // In the error state (3) the button retries page one with the progress shown. In
                // the empty or any other state it navigates to the home route.
                if (emptyState == 3) {
                    needRefresh = true;
                    requestCollections(true, 1, 1);
                } else {
                    GANavigator.getInstance().forward("app://home?@animate=null" + "&@jump=true");
                }
            }
        });
        
        mCollectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last row visible. getCount includes the two
                // footer rows, so this means the very bottom of the list.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    LayoutParams layParams = (LayoutParams) mCollectionListView.getLayoutParams();
                    // In manage mode the list gets a 55dp bottom margin, so its last rows are not
                    // hidden under the manage bar, and no more pages are loaded.
                    if (isManageMode()) {
                        if (layParams != null)
                            layParams.bottomMargin = AndroidUtil.dp2px(getContext(), 55);
                        
                    } else {
                        if (layParams != null)
                            layParams.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
                        // Everything is loaded, for example 40 items of a total of 40: the end
                        // footer is shown and the spinner footer hidden. The early return skips
                        // requestLayout.
                        if (collectionList != null && collectionList.size() >= totalCount) {
                            footerView.setRootVisibility(VISIBLE);
                            hideFooterLoading();
                            return;
                        } else {
                            if (!isLoading) {
                                if (collectionList.size() < totalCount) {
                                    showFooterLoading();
                                }
                                // For example, with 20 of 45 items loaded and pageNum 2, this
                                // shows the spinner footer and appends page 2. isLoading keeps
                                // repeated idle events from duplicating the request.
                                requestCollections(true, pageNum, 2);
                            }
                        }
                    }
                    // Needed so the bottomMargin change made above takes effect.
                    mCollectionListView.requestLayout();
                }
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
            }
        });
    }
    
    /**
     * Marks every item and updates the set in one pass. Items already in the requested state are
     * skipped, and the delete label is refreshed after each item that changed.
     */
    private void setAllChecked(boolean checked) {
        if (null == selectedSkuMap) {
            selectedSkuMap = new HashMap<Long, Long>();
        }
        if (checked) {
            for (CollectionInfo listBean : collectionList) {
                if (listBean != null && !selectedSkuMap.containsKey(listBean.sku)) {
                    selectedSkuMap.put(listBean.sku, listBean.sku);
                    listBean.isChecked = true;
                    refreshCheckedState();
                }
            }
        } else {
            for (CollectionInfo listBean : collectionList) {
                if (listBean != null && selectedSkuMap.containsKey(listBean.sku)) {
                    selectedSkuMap.remove(listBean.sku);
                    listBean.isChecked = false;
                    refreshCheckedState();
                }
            }
        }
    }
    
    /**
     * The list is created here, before the adapter, so the adapter and later loads share the same
     * instance.
     */
    private void initAdapter() {
        collectionList = new ArrayList<CollectionInfo>();
        mCPullRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg));
        adapter = new CollectionAdapter(getContext(), collectionList);
        // Gives the adapter the host page's cart icon view, used as the target of its drop
        // animation.
        adapter.setCartIconView(favorPage.getDropAnimTargetView());
    }
    
    private void initFooter() {
        // Inflated with attachToRoot false, so the ListView itself attaches it as a footer below.
        loadingFooterView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, mCollectionListView, false);
        loadingImageView = (GAImageView)loadingFooterView.findViewById(R.id.collection_progress);
        loadingImageView.setLocalImageUrl(R.raw.common_loading_gray);
        loadingTextView = (TextView)loadingFooterView.findViewById(R.id.package_loading_data);
        loadingTextView.setVisibility(GONE);
        footerView= new FooterView(mContext);
        // Both footers are added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set. The end-of-list footer sits above the loading
        // footer.
        mCollectionListView.addFooterView(footerView);
        mCollectionListView.addFooterView(loadingFooterView);
        mCollectionListView.setAdapter(adapter);
        
    }
    
    /**
     * The spinner footer and the end footer are shown one at a time; showing the spinner hides the
     * end footer.
     */
    private void showFooterLoading() {
        loadingFooterView.setVisibility(View.VISIBLE);
        loadingFooterView.setBackgroundResource(R.color.colorTranslucent);
        loadingImageView.setVisibility(View.VISIBLE);
        footerView.setRootVisibility(GONE);
    }
    
    /**
     * Hides the spinner footer and clears its translucent background. The end footer is left as it
     * is.
     */
    private void hideFooterLoading() {
        loadingFooterView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        loadingImageView.setVisibility(GONE);
        loadingFooterView.setVisibility(GONE);
    }
    
    
    /**
     * A pull reloads page one without the full-screen progress, since the pull header already
     * shows activity.
     */
    @Override
    public void onRefresh() {
        needRefresh = true;
        requestCollections(false, 1, 1);
    }
    
    /**
     * Ends the pull-to-refresh header animation. The completion callback does nothing.
     */
    private void finishRefresh() {
        mCPullRefreshView.notifyDataLoaded(new Runnable() {
            @Override
            public void run() {}
        });
    }
    
    /**
     * isFirst only decides whether a page-one request shows the full-screen progress. Without a
     * network the dialog, footer spinner and pull-refresh are ended, a loading empty view becomes
     * the error view, and neither loadType nor isLoading is changed.
     */
    private void requestCollections(final boolean isFirst, int pageNum, final int type) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showNoNetTip(getContext());
            if (emptyState == 1) {
                setEmptyState(3);
            }
            dismissLoading();
            hideFooterLoading();
            finishRefresh();
            return;
        }
        // Set only once the network check passes, so an aborted call leaves prepareItems seeing
        // the previous request's type.
        loadType = type;
        CollectionParams params = new CollectionParams(-1);
        // This parameter shadows the field, so the request uses the page passed in. The field is
        // updated only inside the success handler.
        params.pageNum = String.valueOf(pageNum);
        params.pageSize = "20";
        loadController = RequestManager.getInstance().post(ApiEndpoints.FavoriteUrls.myFavUrl, params.toJsonString(), CollectionInfos.class,
            new RequestListener() {
                @Override
                public void onLoading() {
                    // Only a page-one request with isFirst switches to the progress state. Pull
                    // refreshes and appends keep the current list visible.
                    if (isFirst && type == 1) {
                        setEmptyState(1);
                    }
                    isLoading = true;
                }
                
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((CollectionInfos)data);
                }
                
                public void handleSuccess(CollectionInfos favorite) {
                    DMLog.d(LOG_TAG, "onSuccess: " + favorite);
                    if (favorite != null) {
                        if (null != favorite.pageInfo)
                            totalCount = favorite.pageInfo.total;
                        DMLog.d(LOG_TAG, "商品总数: " + totalCount);
                        // Type 1 replaces the list and type 2 appends. A null response skips both,
                        // but isLoading is still cleared and the pull header still finishes.
                        switch (type) {
                            case 1:
                                // For type 1 the old rows are dropped first, so a shorter response
                                // does not leave stale rows. When the response has no items, the
                                // adapter is set again on the list after the change notice.
                                if (collectionList.size() != 0) {
                                    collectionList.clear();
                                }
                                if (null != favorite.favList && favorite.favList.size() != 0) {
                                    collectionList.addAll(prepareItems(favorite.favList));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    mCollectionListView.setAdapter(adapter);
                                }
                                // An empty result shows the no-items view (2), and a non-empty one
                                // shows the list (4).
                                if (collectionList.size() != 0) {
                                    setEmptyState(4);
                                } else {
                                    setEmptyState(2);
                                }
                                // Page one was consumed, so the next load-more asks for page 2. An
                                // empty first page leaves pageNum unchanged.
                                if (null != favorite.favList && favorite.favList.size() > 0)
                                    MyCollectionsView.this.pageNum = 2;
                                break;
                            case 2:
                                // prepareItems turns a null favList into an empty list, so this
                                // append always has something to add, even if nothing.
                                collectionList.addAll(prepareItems(favorite.favList));
                                DMLog.d(LOG_TAG, "上拉加载:" + collectionList.size());
                                adapter.notifyDataSetChanged();
                                setEmptyState(4);
                                // Advanced on every successful append, including one that returned
                                // no items.
                                MyCollectionsView.this.pageNum++;
                                break;
                        }
                    }
                    isLoading = false;
                    mCPullRefreshView.notifyDataLoaded(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                
                @Override
                public void onError(final String errorCode, final String errorMessage) {
                    DMLog.d(LOG_TAG, "onError");
                    // Any failure switches to the network-error view (3), hiding the list even if
                    // rows were already loaded, and shows the server's message.
                    setEmptyState(3);
                    ToastUtil.showSuccessToast(mContext, errorMessage, 2000);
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
     * Drives which of the empty view, the list and the manage bar are visible. It returns without
     * recording the flag if the empty view was never bound.
     */
    private void setEmptyState(int emptyFlag) {
        if (mEmptyView == null) {
            return;
        }
        switch (emptyFlag) {
            case 1: {
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.showProgress();
                cartManageView.setVisibility(View.GONE);
                mCollectionListView.setVisibility(GONE);
                break;
            }
            // 页面内容为空时
            case 2: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setSubContent(mContext.getString(R.string.collection_empty_content));
                mEmptyView.setImage(R.drawable.icon_empty_no_collection);
                mEmptyView.setPbText(mContext.getString(R.string.collection_empty_goto_product));
                cartManageView.setVisibility(View.GONE);
                mCollectionListView.setVisibility(GONE);
                // The host page's menu title and cart icon are changed only while the host reports
                // tab 1 as current.
                if (favorPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(false);
                    favorPage.setCartViewVisibility(View.GONE);
                }
                hideFooterLoading();
                break;
            }
            case 3: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(mContext.getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(mContext.getString(R.string.collection_load_error_label));
                cartManageView.setVisibility(View.GONE);
                mCollectionListView.setVisibility(GONE);
                if (favorPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(false);
                    favorPage.setCartViewVisibility(View.GONE);
                }
                hideFooterLoading();
                break;
            }
            case 4: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(GONE);
                if (favorPage.isShowCurrentTab(1)) {
                    setActionBarMenuTitleVisibility(true);
                    // With the list visible, the host's cart icon appears only outside manage
                    // mode, and the manage bar only inside it.
                    favorPage.setCartViewVisibility(manageState == 1 ? View.GONE : View.VISIBLE);
                }
                if (manageState == 1) {
                    cartManageView.setVisibility(View.VISIBLE);
                } else {
                    cartManageView.setVisibility(View.GONE);
                }
                hideFooterLoading();
                mCollectionListView.setVisibility(VISIBLE);
                break;
            }
            default: {
                break;
            }
        }
        // Recorded even for unknown flags that changed no views, so emptyState can name a state
        // that is not on screen.
        emptyState = emptyFlag;
    }
    
    private void setActionBarMenuTitleVisibility(boolean isVisible) {
        favorPage.showActionMenuTitle(isVisible);
    }
    
    /**
     * skuids is the comma-separated string from getSkulistStr. The host's loading dialog covers
     * the request from onLoading until success or error.
     */
    private void deleteCollections(String skuids) {
        DelColllectionParams params = new DelColllectionParams(skuids);
        RequestManager.getInstance().post(ApiEndpoints.DeleteCollectsUrls.deleteCollectsUrl, params.toJsonString(), BasePo.class,
            new RequestListener() {
                @Override
                public void onLoading() {
                    showLoading();
                }
                
                @Override
                public void onSuccess(Object data) {
                    handleDeleteSuccess((BasePo)data);
                }
                
                public void handleDeleteSuccess(BasePo data) {
                    DMLog.d(LOG_TAG, "BasePO>>>>: " + data);
                    dismissLoading();
                    // After a successful delete, the selection is reset and page one is fetched
                    // again, so the list matches the server.
                    reloadFirstPage(0);
                }
                
                @Override
                public void onError(final String errorCode, final String errorMessage) {
                    ToastUtil.showSuccessToast(mContext, errorMessage, 2000);
                    dismissLoading();
                }
            });
    }
    
    private void showLoading() {
        favorPage.showLoadingDialog();
    }
    
    private void dismissLoading() {
        favorPage.dismissLoadingDialog();
    }
    
    /**
     * Shows or hides row checkboxes on every loaded item. Leaving manage mode clears the set and
     * the select-all box. Entering it unchecks any leftover checked items and resets the delete
     * label.
     */
    public void setItemsShown(boolean isShown) {
        if (null == collectionList) {
            DMLog.e(LOG_TAG, "list is null");
            return;
        }
        if (!isShown && null != selectedSkuMap) {
            selectedSkuMap.clear();
        }
        for (CollectionInfo info : collectionList) {
            info.setIsShown(isShown);
            // Entering manage mode always starts with nothing checked, even if items carried
            // isChecked from an earlier session.
            if (isShown && info.isChecked()) {
                info.setIsChecked(false);
                skuIdsBuilder = null;
                cartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
            }
        }
        adapter.notifyDataSetChanged();
        if (!isShown) {
            cartManageView.setSelectallChecked(false);
        }
        // The manage bar's visibility follows the mode directly, matching what setEmptyState(4)
        // decides for it.
        cartManageView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Creates the set on first use. Adding a SKU twice leaves one entry.
     */
    private void selectSku(long sku) {
        if (null == selectedSkuMap) {
            selectedSkuMap = new HashMap<Long, Long>();
        }
        selectedSkuMap.put(sku, sku);
    }
    
    /**
     * Does nothing if the set was never created.
     */
    private void deselectSku(long sku) {
        if (null != selectedSkuMap) {
            selectedSkuMap.remove(sku);
        }
    }
    
    /**
     * Prepares server items before they are added to the list: each row gets the current checkbox
     * visibility and the quantity already in the cart. Only page-one loads apply check marks, so
     * appended pages keep whatever isChecked they arrived with.
     */
    private List<CollectionInfo> prepareItems(List<CollectionInfo> items) {
        if (null == items) {
            return new ArrayList<>();
        }
        for (CollectionInfo bean : items) {
            bean.setIsShown(isManageMode());
            // 从购物车里取出当前商品的数量
            bean.addCarCount = CartManager.getInstance(getContext()).getWareCount(bean.storeId, String.valueOf(bean.sku));
            
            // On a page-one load, select-all mode checks every item and adds it to the set.
            // Otherwise check marks are restored from the set, so items selected before a pull
            // refresh stay selected.
            if (2 != loadType) {
                if (selectAllMode) {
                    bean.isChecked = true;
                    selectSku(bean.sku);
                } else {
                    setCheckedByItemData(bean);
                }
            }
        }
        return items;
    }
    
    /**
     * Checks the item when its SKU is in the set and unchecks it otherwise. For example, with the
     * set {101, 202}, item 202 is checked and item 303 is unchecked.
     */
    private void setCheckedByItemData(CollectionInfo bean) {
        boolean has = false;
        if (selectedSkuMap != null && selectedSkuMap.size() > 0) {
            for (Map.Entry<Long, Long> entry : selectedSkuMap.entrySet()) {
                long sku = entry.getValue();
                if (bean.sku == sku) {
                    bean.setIsChecked(true);
                    has = true;
                }
            }
        }
        if (!has) {
            bean.setIsChecked(false);
        }
    }
    
    private boolean isManageMode() {
        return 1 == manageState;
    }
    
    /**
     * Joins the selected SKUs with commas, for example {101, 202} gives "101,202," and then
     * "101,202" after the trailing comma is cut. The result is null when the set was never created
     * and empty when it is empty. The order follows HashMap iteration.
     */
    private String getSkulistStr() {
        String skulist = null;
        if (null != selectedSkuMap) {
            skuIdsBuilder = new StringBuilder();
            for (Map.Entry<Long, Long> entry : selectedSkuMap.entrySet()) {
                long sku = entry.getValue();
                skuIdsBuilder.append(sku + ",");
            }
            skulist = skuIdsBuilder.toString();
            DMLog.d(LOG_TAG, "delete sku ids： " + skulist);
            if (skulist.endsWith(",")) {
                skulist = skulist.substring(0, skulist.length() - 1);
            }
        }
        return skulist;
    }
    
    /**
     * Sets isChecked on the matching rows while testing whether all rows are now checked. Checking
     * the last unchecked row ticks select-all, and any uncheck clears it.
     */
    private void updateItemChecked(long sku, boolean isCheck) {
        DMLog.d(LOG_TAG, "SKU: " + sku + "   " + isCheck);
        
        if (null != collectionList) {
            boolean tempCheckAll = true;
            for (CollectionInfo bean : collectionList) {
                if (bean.getSku() == sku) {
                    DMLog.d(LOG_TAG, "____:" + sku + "___" + isCheck);
                    bean.setIsChecked(isCheck);
                }
                
                if (!bean.isChecked) {
                    tempCheckAll = false;
                }
            }
            
            if (isCheck) {
                if (tempCheckAll == true) {
                    cartManageView.setSelectallChecked(tempCheckAll);
                }
            } else {
                cartManageView.setSelectallChecked(false);
            }
            refreshCheckedState();
        }
    }
    
    /**
     * Redraws the rows and sets the delete button label to include the number of selected SKUs, or
     * to the plain label when none are selected.
     */
    private void refreshCheckedState() {
        adapter.notifyDataSetChanged();
        if (selectedSkuMap.size() != 0) {
            cartManageView.setDeleteViewText(
                getContext().getString(R.string.collection_del_text_label, String.valueOf(selectedSkuMap.size())));
        } else {
            cartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
        }
    }
    
    /**
     * Clears the selection and the select-all UI before requesting page one without the
     * full-screen progress. If select-all was on, updateManageMode first takes the view out of
     * manage mode. timeStamp does not affect the request.
     */
    public void reloadFirstPage(long timeStamp) {
        if (null != collectionList) {
            if (selectedSkuMap != null) {
                selectedSkuMap.clear();
            }
            DMLog.d(LOG_TAG, "收藏数据没有加载完成，重新拉去第一页的数据");
            cartManageView.setSelectallChecked(false);
            cartManageView.setDeleteViewText(mContext.getString(R.string.collection_del_text_label_2));
            if (selectAllMode) {
                updateManageMode();
            }
            selectAllMode = false;
            pageNum = 1;
            needRefresh = false;
            requestCollections(false, pageNum, 1);
        }
    }
    
    /**
     * Sends the two tab-exposure events for this list. It reads no state, so the host can call it
     * whenever the tab is shown.
     */
    public void trackWishlistExposure() {
        // 商品收藏tab埋点
        BuryPointApi.onElementClick(null, "wishlist_tab_sku", "商品收藏");
        BuryPointApi.onElementClick(null, "favor_tab_ware", "我的收藏页_tab_加购商品");
    }
    
    @Override
    public void onPullBegin() {
        
    }
    
    @Override
    public void onPullEnd() {
        
    }
    
    /**
     * With the list shown (4), manageState is forced to 1 so that toggleManageMode always lands in
     * normal mode. In any other state, only the host's cart icon and menu title are hidden.
     */
    public void updateManageMode() {
        if (emptyState == 4) {
            manageState = 1;
            favorPage.setMenuTitleText(true);
            toggleManageMode();
        } else {
            favorPage.setCartViewVisibility(View.GONE);
            favorPage.setMenuTitleText(false);
        }
    }
    
    /**
     * Dismisses the host's dialog and cancels the latest list request. loadController holds only
     * the most recent list request.
     */
    public void cancelRequests() {
        favorPage.dismissDialog();
        
        if (loadController != null) {
            loadController.cancel();
        }
    }
    
}
