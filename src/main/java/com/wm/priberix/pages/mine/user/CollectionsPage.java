/*
 * Shows the signed-in user's saved products as a paged list, loaded fifteen per page from the
 * collection-list API, with pull-to-refresh and an automatic next-page load when the list is
 * scrolled to its footer. An action-bar toggle switches the rows into an edit mode where skus are
 * checked into mDelMap, joined into a comma-separated string and removed via the delete API after
 * a confirm dialog. Cart add and reduce requests go through CartCountManager, and their results
 * come back as EventBus events that refresh the row's cart count. The page registers on the bus in
 * onPageInit and unregisters in onPageDestroy. mEmptyState records which of four empty-view states
 * is shown, and the refresh button acts on it.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.view.GifView;
import com.priberix.appframework.view.PullToRefreshView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.my.CollectionInfo;
import com.wm.priberix.business.dto.my.CollectionInfos;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.CollectionUpdateEvent;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.CollectionParams;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.user.adapter.CollectionAdapter;
import com.wm.priberix.pages.presale.GlobalSelectDetailPage;
import com.wm.priberix.pages.shopcart.CartCountManager;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionsPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.PullToRefreshViewListener, CollectionAdapter.CartChangeListener,
        CustomActionBar.ActionBarListener, CustomActionBar.MenuTitleListener {

    static final String TAG = CollectionsPage.class.getSimpleName();

    private CustomActionBar mActionBar;
    private TextView mDeleteTextView;
    PullToRefreshView mCPullRefreshView;
    JazzyListView mCollectionListView;
    CollectionAdapter mCollectionAdapter;

    //当前要加入购物车的sku值
    private long mCurrentAddSku;

    /**
     * Row index that goes with mCurrentAddSku. Only one pending cart change is tracked, so a
     * second addShipingCar call before its event arrives overwrites both values.
     */
    private int mCurrentAddPos;

    /**
     * Views of the last tapped row, kept for magicMoveSet; they stay null until a row has been
     * tapped.
     */
    public View titleView;
    public View priceView;
    public View magicView;
    //上拉加载
    private View LoadMoreLayout;
    private GifView mGitView;
    private TextView tvloadNotice;

    /**
     * Rebuilt on each getSkulistStr call and set to null when edit mode is entered.
     */
    private StringBuilder mdelBuilder;

    private LinearLayout mBottomLayout;

    private EmptyView mEmptyView;

    /**
     * The same list instance is handed to CollectionAdapter, so changes made here appear after
     * notifyDataSetChanged. It is created in initBaseView.
     */
    List<CollectionInfo> mCollectionInfos = null;

    //删除记录
    private Map<Long, Long> mDelMap = null;

    //当前第几页
    int mCurrentPage = 1;

    //总共有多少条
    int mTotalCount = 0;

    //记录当前滑动到的位置
    int lastIndex = 0;

    //记录listview中可见的数据条数
    int visibleCount = 0;

    //是否正在加载数据中
    boolean isLoading = false;

    /**
     * 1 means edit mode, with delete checkboxes and the bottom delete bar; 2 means normal
     * browsing. clickMenuTitle flips between them.
     */
    private int menuState = 2;

    /**
     * Last state passed to updateEmptyViewState (1 loading, 2 empty, 3 network error, 4 loaded);
     * the empty view's button reads it.
     */
    int mEmptyState = 2;//初始状态，即隐藏列表

    public CollectionsPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {

        return mActionBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_del_text:

                // Null when no sku was ever selected, and an empty string when every selection was
                // removed again; the isEmpty check covers both before the dialog is shown.
                String skulistStr = getSkulistStr();

                if (StringUtils.isEmpty(skulistStr)) {
                    showAlertToast("没有选择商品", 2000);
                } else {
                    confirmDelDialog("确定要删除吗?", "取消", "确定", skulistStr);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The load-more footer was added without data, so tapping it yields null here and is
        // ignored. Rows in edit mode (isShown) do not navigate either.
        CollectionInfo collectionInfo = (CollectionInfo) parent.getItemAtPosition(position);

        if (collectionInfo == null || collectionInfo.isShown) {
            return;
        }

        // These row views are saved before navigating so that magicMoveSet can hand them to the
        // magic-move transition.
        titleView = (TextView) view.findViewById(R.id.collect_product_name);
        priceView = (TextView) view.findViewById(R.id.collect_product_price);
        magicView = (NetImageView) view.findViewById(R.id.collection_image);

        //直接跳转到商品详情
        gotoDetail((CollectionInfo) parent.getItemAtPosition(position));
    }

    @Override
    public void back() {
        Logger.debug(TAG, "back");
        navigator.backward();
    }

    @Override
    public void clickMenuTitle() {
        // Entering edit mode (2 to 1) calls updateShownState(true), which also clears any earlier
        // selection. Leaving it hides the checkboxes and the bottom bar.
        if (menuState == 1) {
            menuState = 2;
            mActionBar.setMenuTitle(getString(R.string.collection_rightmenu_label));
            updateShownState(false);
        } else if (menuState == 2) {
            menuState = 1;
            mActionBar.setMenuTitle(getString(R.string.collection_top_right_label_1));
            updateShownState(true);
        }
    }

    private void confirmDelDialog(String title, String cancelBtnText, String confirmBtnText, final String delIDS) {
        // Confirm dismisses the dialog first, then sends the captured sku string to
        // deleteCollections. Cancel only dismisses it.
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(title);
        dialog.setMessageColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        dialog.setCancelButton(cancelBtnText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton(confirmBtnText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCollections(delIDS);
            }
        });
        dialog.show();
    }

    @Override
    public void chooseState(boolean isChecked, long sku) {
        Logger.debug(TAG, "chooseState: " + isChecked + " sku: " + sku);
        // 当前商品是否被选中
        if (isChecked) {
            pushDelSku(sku);
        } else {
            pullDelSku(sku);
        }
    }

    @Override
    public void addShipingCar(int pos, String storeId, long sku, int type) {
        Logger.debug(TAG, "addShipingCar: " + sku + " addNumber: " + type);
        mCurrentAddSku = sku;
        mCurrentAddPos = pos;
        showLoadingDialog();

        if (type > 0) {
            Logger.debug(TAG, "购物车加");
            CartCountManager.getInstance(getContext()).add(String.valueOf(mCurrentAddSku), "11");
        } else {
            Logger.debug(TAG, "购物车减");
            CartCountManager.getInstance(getContext()).reduce(String.valueOf(mCurrentAddSku));
        }

    }

    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> magicMap = new HashMap<String, Object>();
        magicMap.put("image", magicView);
        magicMap.put("title", titleView);
        magicMap.put("price", priceView);
        return magicMap;
    }

    /**
     * position is not used; this only forwards to gotoDetail.
     */
    public void gotoWareDetail(CollectionInfo collectionInfo, int position) {
        gotoDetail(collectionInfo);
    }

    private void gotoDetail(CollectionInfo log) {
        if (log == null) {
            return;
        }
        // Statuses 2 and 5 only show the off-shelf toast. wareType 2 opens the global-select
        // detail page, and every other type opens DMWareDetailPage with a magic-move animation.
        // Image URL and name are escaped so they survive as query parameters.
        int status = log.getWareStatus();
        if (status == 2 || status == 5) {
            showAlertToast(getString(R.string.collection_pro_down_online), 2000);
            // 商品已下架
            return;
        }
        if (log.getWareType() != 2) { // 普通商品
            navigator.forward("app://DMWareDetailPage?@animate=magicmove&sku=" + log.sku + "&magicImageUrl="
                    + UrlEncoder.escape(log.imageUrl) + "&title=" + UrlEncoder.escape(log.wareName) + "&price="
                    + getPromotionPrice(log) + "&stPageType=11");
        } else {
            // 海外商品
            Logger.debug(TAG, "预售全球精选跳转H5页商详");
            GlobalSelectDetailPage.actionToGobalSelDetailPage(navigator, String.valueOf(log.getSku()), String.valueOf(log.getWareId()), "",
                    "11");
        }
    }

    /**
     * Uses the promotion unit price when a promotion object is present, otherwise the plain price.
     */
    private long getPromotionPrice(CollectionInfo log) {
        if (log.prmoPromotionWareVO == null) {
            return log.price;
        } else {
            return log.prmoPromotionWareVO.unitProPrice;
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the UI thread. The dialog is always dismissed,
     * but toasts and the count update run only when this page is on top of the navigator.
     */
    public void onEventMainThread(CartUpdateEvent event) {

        dismissLoadingDialog();

        if (Navigator.getInstance().getTopPage() instanceof CollectionsPage) {
            if (event != null) {
                int type = event.type;
                if (type == CartUpdateEvent.TYPE_ADD) {
                    ToastUtil.show(getContext(), getString(R.string.common_add_car_sucess), 2000);
                } else if (type == CartUpdateEvent.TYPE_UPDATE) {
                    ToastUtil.show(getContext(), getString(R.string.common_update_car_sucess), 2000);
                }
            }

            Logger.debug(TAG, "添加商品的sku为: " + mCurrentAddSku + " 位置: " + mCurrentAddPos);
            // The count is read back from CartCountManager rather than from the event, then cached
            // on the row.
            int count = CartCountManager.getInstance(getContext()).getCount(String.valueOf(mCurrentAddSku));
            Logger.debug(TAG, "当前购物车中的数量: " + count);
            updateAddCarCount(mCurrentAddSku, mCurrentAddPos, count);

        }

    }

    public void onEventMainThread(CartErrorEvent event) {
        dismissLoadingDialog();
    }

    /**
     * Any collection change reported elsewhere triggers a full reload through localDelDataUpdate.
     */
    public void onEventMainThread(CollectionUpdateEvent event) {

        if (event != null) {
            localDelDataUpdate(event.sku);
        }
    }

    /**
     * The size check keeps a stale position from throwing after the list was reloaded shorter. For
     * example, with 15 rows pos 14 is checked and pos 15 is skipped. The sku comparison makes sure
     * the row at pos is still the same item.
     */
    private void updateAddCarCount(long sku, int pos, int count) {
        if (mCollectionInfos == null) {
            return;
        }
        if (mCollectionInfos.size() - 1 >= pos) {
            if (mCurrentAddSku == mCollectionInfos.get(pos).sku) {
                //缓存购物车数量
                Logger.debug(TAG, "找到该商品");

                mCollectionInfos.get(pos).addCarCount = count;

                mCollectionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        Logger.debug(TAG, "onPageInit");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Map<String, String> getPageParams() {
        Logger.debug(TAG, "getPageParams");
        return super.getPageParams();
    }

    @Override
    public void onPageWillForwardToMe() {
        // Order matters here. initBaseView creates the list and adapter, initListRootView adds the
        // footer before setAdapter, and setOnListener needs the adapter to exist.
        super.onPageWillForwardToMe();
        //加载基础布局
        initBaseView();
        //加载上拉刷新底部
        initListRootView();
        //显示加载中
        updateEmptyViewState(1);
        setOnListener();

        mEmptyView.setRefreshButtonClickLinstener(new EmptyView.RefreshButtonClickLinstener() {

            @Override
            public void onRefreshButtonClickLinstener() {
                // After a network error the button retries the current page. In the empty state it
                // leaves the page instead.
                if (mEmptyState == 3) {
                    //加载收藏列表
                    loadCollectionData(false, mCurrentPage, 1);
                } else if (mEmptyState == 2) {
                    //返回上一页
                    navigator.backward();
                }
            }
        });

        mCollectionListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {

                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Logger.debug(TAG, "onScrollStateChanged");
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if (view instanceof ListView) {
                            // The adapter count plus one accounts for the footer row. For example,
                            // 15 items give 16, which matches the field lastIndex once the footer
                            // is the last visible row.
                            int itemsLastIndex = mCollectionAdapter.getCount() - 1;

                            int lastIndex = itemsLastIndex + 1;/* 发现被放到一个容器中，所以会多出底部一个加载条目 */

                            Logger.debug(TAG, "全部加载完成的index." + lastIndex + "visibleCount：" + visibleCount
                                    + " mTotalCount:" + mTotalCount + " isLoading " + isLoading);
                            // The field lastIndex comes from onScroll, while the local one shadows
                            // it. Equality means the list came to rest with the footer in view.
                            if (CollectionsPage.this.lastIndex == lastIndex) {

                                //列表全部刷完了
                                if (visibleCount == mTotalCount) {
                                    Logger.debug(TAG, "所有数据刷完了");

                                } else {
                                    //判断是否正在加载
                                    if (!isLoading) {
                                        isLoading = true;
                                        //显示底部加载条
                                        showRootView();

                                        Logger.debug(TAG, "加载下一页.");
                                        mCurrentPage++;
                                        loadCollectionData(false, mCurrentPage, 2);
                                    }
                                }
                            }
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Both fields hold the index one past the last visible row, and that count
                // includes the footer.
                lastIndex = firstVisibleItem + visibleItemCount;

                CollectionsPage.this.visibleCount = firstVisibleItem + visibleItemCount;
            }
        });

        // The first load is deferred 100 ms on a Handler bound to the UI thread, after the pull
        // header is positioned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mCPullRefreshView.pullheaderInitPosition();
                loadCollectionData(false, mCurrentPage, 1);
            }
        }, 100);

    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    private void setOnListener() {
        mActionBar.setBackListener(this);
        mActionBar.setMenuTitleListener(this);
        mDeleteTextView.setOnClickListener(this);
        mCollectionAdapter.setCartListener(this);
        mCPullRefreshView.setPullToRefreshViewListener(this);
        mCollectionListView.setOnItemClickListener(this);
    }

    private void initBaseView() {
        // The menu stays disabled until updateEmptyViewState(4) reports a successful load.
        mActionBar.setMenuEnabled(false);
        mCollectionInfos = new ArrayList<CollectionInfo>();
        mCPullRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mCollectionAdapter = new CollectionAdapter(getContext(), mCollectionInfos);
    }

    private void initListRootView() {
        // Inflated without a parent; it becomes the list footer below.
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (GifView) LoadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.loadSrc(getContext().getResources().openRawResource(R.raw.common_loading_gray));
        mCollectionListView.addFooterView(LoadMoreLayout);
        mCollectionListView.setAdapter(mCollectionAdapter);
    }

    /**
     * Shows the footer's loading text and animation; hideRootView undoes this and stops the
     * animation.
     */
    private void showRootView() {
        LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        tvloadNotice.setVisibility(View.VISIBLE);
        mGitView.setVisibility(View.VISIBLE);
        mGitView.playLoop();
    }

    private void hideRootView() {
        LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        tvloadNotice.setVisibility(View.GONE);
        mGitView.stop();
        mGitView.setVisibility(View.GONE);
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        Logger.debug(TAG, "onPageDidBackwardToMe");
    }

    @Override
    public void onPageDidBackwardFromMe() {
        super.onPageDidBackwardFromMe();
        Logger.debug(TAG, "onPageDidBackwardFromMe");
    }

    @Override
    public void onRefresh() {
        // A pull refresh requests page 1 with loadType 1.
        loadCollectionData(false, 1, 1);
    }

    @Override
    public void onPullBegin() {
    }

    @Override
    public void onPullEnd() {
    }

    /**
     * Fixed page size of 15. isDelete and loadType are passed to CollectionDataCallback, which
     * receives the parsed CollectionInfos.
     */
    final void loadCollectionData(boolean isDelete, int currentPage, int loadType) {
        CollectionParams collectionParams = new CollectionParams(-1);
        collectionParams.pageNum = String.valueOf(currentPage);
        collectionParams.pageSize = "15";
        HttpManager.getInstance().post(ApiConstants.COLLECTION_LIST.url, collectionParams.toJsonString(), CollectionInfos.class, new CollectionDataCallback(this, isDelete, loadType));
    }

    final void updateEmptyViewState(int state) {
        // Does nothing before mEmptyView exists. Any state value is recorded in mEmptyState, but
        // only 1 to 4 change the views.
        if (mEmptyView != null) {
            switch (state) {
                case 1://正在加载中
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showLoading();
                    mBottomLayout.setVisibility(View.GONE);
                    mCollectionListView.setVisibility(View.GONE);
                    break;
                case 2://收藏为空
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setContent(R.string.collection_empty_content1);
                    mEmptyView.setSubContent(R.string.collection_empty_content2);
                    mEmptyView.setButtonVisible(View.VISIBLE);
                    mEmptyView.setContentVisible(View.GONE);
                    mEmptyView.setSubContentVisible(View.VISIBLE);
                    mEmptyView.setSubContent(getString(R.string.collection_empty_content1));
                    mEmptyView.setImage(R.drawable.collectiondata_empty);
                    mEmptyView.setPbText(getString(R.string.collection_empty_goto_product));
                    mBottomLayout.setVisibility(View.GONE);
                    mCollectionListView.setVisibility(View.GONE);
                    mActionBar.setMenuEnabled(false);
                    hideRootView();
                    break;
                case 3://网络错误
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setSubContentVisible(View.GONE);
                    mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                    mEmptyView.setImage(R.drawable.network_error_icon);
                    mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                    mBottomLayout.setVisibility(View.GONE);
                    mCollectionListView.setVisibility(View.GONE);
                    mActionBar.setMenuEnabled(false);
                    hideRootView();
                    break;
                case 4://加载成功
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.GONE);
                    mActionBar.setMenuEnabled(true);
                    if (menuState == 1) {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        mBottomLayout.setVisibility(View.GONE);
                    }

                    //listview上拉刷新的底部显示与隐藏
                    if (mCollectionInfos.size() < mTotalCount) {
                        showRootView();
                    } else {
                        hideRootView();
                    }
                    mCollectionListView.setVisibility(View.VISIBLE);
                    break;
            }

            mEmptyState = state;
        }
    }

    /**
     * ids is the comma-joined sku string from getSkulistStr, and the reply goes to
     * DeleteCollectionCallback.
     */
    final void deleteCollections(String ids) {
        DelColllectionParams delCollectionParams = new DelColllectionParams(ids);
        HttpManager.getInstance().post(ApiConstants.DELETE_COLLECTION.url, delCollectionParams.toJsonString(), BasePo.class, new DeleteCollectionCallback(this));
    }

    /**
     * Entering edit mode unchecks every checked row, drops the selection map and resets the delete
     * label. Leaving it keeps the checked flags.
     */
    private void updateShownState(boolean isShown) {
        if (mCollectionInfos == null) {
            Logger.warn(TAG, "list is null");
            return;
        }
        for (CollectionInfo collsInfo : mCollectionInfos) {
            collsInfo.setIsShown(isShown);
            if (isShown) {
                if (collsInfo.isChecked()) {
                    collsInfo.setIsChecked(false);
                    mdelBuilder = null;
                    if (mDelMap != null) {
                        mDelMap.clear();
                    }
                    mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label_2));
                }
            }
        }

        mCollectionAdapter.notifyDataSetChanged();

        mBottomLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    //添加如要删除的map
    private void pushDelSku(long sku) {
        // The map is created on first use. Using the sku as both key and value makes repeated
        // selections collapse into one entry.
        if (mDelMap == null) {
            mDelMap = new HashMap<Long, Long>();
        }

        mDelMap.put(sku, sku);

        updateSingleWareChooseState(sku, true);
    }

    //从删除列表中移除
    private void pullDelSku(long sku) {

        if (mDelMap != null) {
            mDelMap.remove(sku);
        }

        //更新当前条目的数据
        updateSingleWareChooseState(sku, false);
    }

    //每次添加或者减少后  调用该方法
    final List<CollectionInfo> fromNetUpdateLocalData(List<CollectionInfo> collectionInfoList) {
        // Runs on freshly fetched rows so the edit-mode flag, cart counts and current selections
        // carry over to new pages. A null input becomes an empty list.
        List<CollectionInfo> dataList = collectionInfoList;
        if (dataList == null) {
            dataList = new ArrayList<CollectionInfo>();
        } else {

            //更新当前用户加入购物车的数量和商品是否被选中
            for (CollectionInfo collInfo : dataList) {
                /**是否显示删除按钮*/
                collInfo.setIsShown((menuState == 1));

                collInfo.addCarCount = CartCountManager.getInstance(getContext()).getCount(String.valueOf(collInfo.sku));

                //更新之前已经选中的数据

                if (mDelMap != null && mDelMap.size() > 0) {
                    boolean isExist = false;
                    // A row is checked only if its sku is among the stored selections; otherwise
                    // it is explicitly unchecked.
                    for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
                        long skuID = entry.getValue();
                        if (collInfo.sku == skuID) {
                            //已被选中
                            collInfo.setIsChecked(true);
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        collInfo.setIsChecked(false);
                    }
                } else {
                    collInfo.setIsChecked(false);
                }

            }
        }

        return dataList;
    }

    //拼接要删除的ids
    private String getSkulistStr() {
        // Returns null when mDelMap was never created. For example, a map holding 101 and 202
        // gives "101,202," and then "101,202", in HashMap iteration order.
        final String temp = null;
        if (mDelMap != null) {
            mdelBuilder = new StringBuilder();
            for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
                long value = entry.getValue();
                mdelBuilder.append(value + ",");
            }

            String skus = mdelBuilder.toString();
            Logger.debug(TAG, "delete sku ids： " + skus);
            //去掉最后一个,

            if (skus.endsWith(",")) {
                skus = skus.substring(0, skus.length() - 1);
            }

            return skus;
        }

        return temp;
    }

    //更新单个数据的状态
    private void updateSingleWareChooseState(long skuValue, boolean isChecked) {
        Logger.debug(TAG, "SKU: " + skuValue + "   " + isChecked);
        if (mCollectionInfos == null) {
            return;
        }

        // Only the first row with a matching sku is updated. The delete label then shows the
        // number of selected skus, or the plain label when none are selected.
        for (CollectionInfo collectionInfo : mCollectionInfos) {
            if (collectionInfo.getSku() == skuValue) {
                Logger.debug(TAG, "____:" + skuValue + "___" + isChecked);
                collectionInfo.setIsChecked(isChecked);
                break;
            }
        }
        mCollectionAdapter.notifyDataSetChanged();
        if (mDelMap.size() == 0) {
            mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label_2));
        } else {
            mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label, String.valueOf(mDelMap.size())));

        }

    }

    //通知线程，收藏列表有删除操作，更新当前界面的列表
    final void localDelDataUpdate(final long sku) {
        // Does nothing before initBaseView has created the list. The sku argument is not used,
        // because the page clears the selection and reloads from page 1 instead of removing the
        // row locally.
        if (!(mCollectionInfos != null)) {
            return;
        }
        //统一采用刷新当前页面的数据，而不是在原有的数据删除
        if (mDelMap != null) {
            mDelMap.clear();//清除删除记录
        }
        Logger.debug(TAG, "收藏数据没有加载完成，重新拉去第一页的数据");
        mCurrentPage = 1;
        loadCollectionData(false, mCurrentPage, 1);
        mDeleteTextView.setText(getString(R.string.collection_del_text_label_2));
    }
}
