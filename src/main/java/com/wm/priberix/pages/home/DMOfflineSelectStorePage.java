/*
 * Lets the user pick an in-store shopping location, either from an expandable list (a "最近访问"
 * recent-visits group plus other groups) or from keyword search results. Picking a store goes
 * through dealSelectStore, which either hands the store's fields back to the caller in the back
 * parameters or switches StoreManager's current store and posts events before closing. Each time
 * the page is shown, it rebuilds the list from StoreManager and turns the cached coordinates into
 * a POI title. onClickRefreshLocation takes a new fix and raises needRequestStoreBusiness, so the
 * next POI lookup asks StoreAddrLocator for the store business and then rebuilds the list. On
 * destroy, outside online mode, the current store is added to RecentStoreCache and saved.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.address.util.MapUtils;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.addrbusiness.GroupStoreInfo;
import com.wm.priberix.business.dto.addrbusiness.SearchStoreResp;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.HomeNavBarEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.SearchStoreParams;
import com.wm.priberix.business.http.param.home.StoreInfoParams;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.tracking.StoreChooseEvent;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.home.adapter.OfflineSelectStoreAdapter;
import com.wm.priberix.pages.home.adapter.OfflineSelectStoreExpandableAdapter;
import com.wm.priberix.pages.home.adapter.OfflineSelectStoreGroupItemView;
import com.wm.priberix.pages.home.storeaddr.data.RecentStoreCache;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 到店选择门店页面
 */
public class DMOfflineSelectStorePage extends BasePage {
    // 视图
    private CustomActionBar mCustomActionBar;
    /**
     * Search box: every text change runs searchStore with the trimmed text, and the keyboard
     * search action runs it too.
     */
    private EditText mSearchStore;
    private ImageView mClearSearch;
    private FrameLayout mStoreListContainer;
    private ExpandableListView mStoreListView;
    private OfflineSelectStoreExpandableAdapter mAdapter;
    /**
     * Sticky header that shows the group name of the first visible row, refreshed on every scroll
     * callback.
     */
    private OfflineSelectStoreGroupItemView mSnapGroupView;
    private JazzyListView mSearchListView;
    private OfflineSelectStoreAdapter mSearchAdapter;
    private GAEmptyView mEmptyView;
    private TextView mLocationTitleName;
    private RelativeLayout mRefreshLocationView;

    /**
     * Store last tapped in the search results; replaced by the matching entry from StoreManager's
     * storeList when one exists.
     */
    private StoreInfo mSearchStoreInfo;

    /**
     * When true, dealSelectStore returns the chosen store's fields to the caller in the back
     * parameters and never switches the current store.
     */
    public boolean onlySelectStore;

    private String backParams; // 返回参数
    /**
     * Copied from StoreManager's current store in setStoreInfos; getStoreBusiness looks for its id
     * in the refreshed list.
     */
    private StoreInfo mSelectStoreInfo; // 当前门店信息

    /**
     * Set by onClickRefreshLocation and cleared by the first successful POI search, so one refresh
     * leads to one business request.
     */
    private boolean needRequestStoreBusiness; // 定位完成请求门店接口

    public DMOfflineSelectStorePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }


    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {

            @Override
            public void back() {
                onEnableBackPressed();
            }
        });

        // 列表底部加一个留白的footer
        View view = new View(getContext());
        // Blank footer of height 75, as converted by ListViewUtils, so the last rows can scroll
        // clear of the bottom edge.
        view.setLayoutParams(ListViewUtils.createFooterLayoutParams(getContext(), 75));
        mStoreListView.addFooterView(view);
        mAdapter = new OfflineSelectStoreExpandableAdapter(getContext());
        mStoreListView.setAdapter(mAdapter);
        mStoreListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so groups expanded by expandListViewGroup
                // cannot be collapsed by tapping.
                return true;
            }
        });

        mStoreListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int position, int child, long id) {

                GroupStoreInfo groupInfo = mAdapter.getGroupInfo(position);
                // Tracks the group name and the zero-based child index as a string.
                new StoreChooseEvent(getContext(), null).chooseStoreTitleClick(groupInfo.groupName, child + "");
                // Recent-visits entries come from RecentStoreCache and may not appear in the
                // current store list, so they are checked against it first.
                if ("最近访问".equals(groupInfo.groupName)) {
                    StoreInfo storeInfo = mAdapter.getChildStore(position, child);
                    List<StoreInfo> currentStores = StoreManager.getInstance().storeList;
                    int index = -1;
                    if (currentStores != null) {
                        // No break, so the last entry with the same storeId wins and replaces the
                        // cached copy with the list's own object.
                        for (int i = 0; i < currentStores.size(); i++) {
                            StoreInfo info = currentStores.get(i);
                            if (info.storeId.equals(storeInfo.storeId)) {
                                index = i;
                                storeInfo = info;
                            }
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    // Reported position is one-based: the first child (child 0) is sent as "1".
                    map.put("first_order_no", (child + 1) + "");
                    // 到店选择门店页 - 最近访问门店
                    BuryPointApi.onElementClick("", "homeoffline_address_visit", "到店选择门店页_最近访问门店", map);
                    // A store not found in the current list is fetched through getStoreInfo, which
                    // calls dealSelectStore with notifyChange true once the server replies.
                    if (index == -1) {
                        getStoreInfo(storeInfo.storeId, storeInfo.venderId);
                    } else {
                        dealSelectStore(storeInfo, true);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("first_order_no", (child + 1) + "");
                    // 到店选择门店页 - 猜你想看门店
                    BuryPointApi.onElementClick("", "homeoffline_address_see", "到店选择门店页_猜你想看门店", map);
                    StoreInfo currentInfo = StoreManager.getInstance().currentStore;
                    // With no current store, any tap switches store.
                    if (currentInfo == null) {
                        StoreInfo storeInfo = mAdapter.getChildStore(position, child);
                        dealSelectStore(storeInfo, true);
                    } else {
                        StoreInfo storeInfo = mAdapter.getChildStore(position, child);
                        // True when the tapped store's id differs from the current one, so tapping
                        // the current store only closes the page, with no switch and no events.
                        boolean isCurrentStore = !currentInfo.storeId.equals(storeInfo.storeId);
                        dealSelectStore(storeInfo, isCurrentStore);
                    }
                }
                return true;
            }
        });

        mStoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is a flat list position; the adapter maps it to the group name
                // shown in the sticky header.
                mSnapGroupView.setData(mAdapter.getGroupName(firstVisibleItem));
            }
        });

        mSearchAdapter = new OfflineSelectStoreAdapter(getContext());
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the recent-visits branch: prefer the StoreManager entry with the
                // same storeId, otherwise fetch the store from the server.
                mSearchStoreInfo = mSearchAdapter.getStore(position);
                List<StoreInfo> currentStores = StoreManager.getInstance().storeList;
                int index = -1;
                if (currentStores != null) {
                    for (int i = 0; i < currentStores.size(); i++) {
                        StoreInfo info = currentStores.get(i);
                        if (info.storeId.equals(mSearchStoreInfo.storeId)) {
                            index = i;
                            mSearchStoreInfo = info;
                        }
                    }
                }
                if (index == -1) {
                    getStoreInfo(mSearchStoreInfo.storeId, mSearchStoreInfo.venderId);
                } else {
                    dealSelectStore(mSearchStoreInfo, true);
                }
            }
        });

        initSearchStore();
        initEmptyView();
    }


    private void initSearchStore() {
        mSearchStore.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // afterTextChanged has already searched the current text, so pressing search sends
                // the same request again; true is returned for every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    BuryPointApi.onElementClick("", "homeoffline_address_search", "到店选择门店页_搜索门店地址");
                    String pattern = mSearchStore.getText().toString().trim();
                    searchStore(pattern);
                }
                return true;
            }
        });

        mSearchStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pattern = s.toString().trim();
                searchStore(pattern);
                // Uses the untrimmed length, so a box holding only spaces shows the clear button
                // while searchStore treats it as too short.
                mClearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initEmptyView() {
        // Empty view for searches: image and text only, with the sub-content and the button
        // hidden.
        mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
        mEmptyView.getSubContentView().setVisibility(View.GONE);
        mEmptyView.setContent("没有查询到结果哦");
        mEmptyView.setButtonVisible(View.GONE);
    }


    private void searchStore(String pattern) {
        // Fewer than two characters restores the normal list: "a" shows the store list again,
        // while "ab" sends a search request.
        if (pattern == null || pattern.length() < 2) {
            mSearchListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRefreshLocationView.setVisibility(View.VISIBLE);
            mStoreListContainer.setVisibility(View.VISIBLE);
            return;
        }
        SearchStoreParams params = new SearchStoreParams(pattern);
        // Sends a request for each qualifying text change; every successful reply replaces the
        // search list's data.
        RequestManager.getInstance().post(
                ApiConfig.ApiEndpoints.CmsHomeUrls.searchOfflineStoresUrl,
                params.toJsonString(), SearchStoreResp.class, new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure only the empty view stays visible.
                        mRefreshLocationView.setVisibility(View.GONE);
                        mStoreListContainer.setVisibility(View.GONE);
                        mSearchListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleSearchResult((SearchStoreResp) data);
                    }

                    private void handleSearchResult(SearchStoreResp resp) {
                        // A null or empty result shows only the empty view; otherwise only the
                        // search list is shown, filled with the returned stores.
                        if (resp == null || resp.data.isEmpty()) {
                            mRefreshLocationView.setVisibility(View.GONE);
                            mStoreListContainer.setVisibility(View.GONE);
                            mSearchListView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRefreshLocationView.setVisibility(View.GONE);
                            mStoreListContainer.setVisibility(View.GONE);
                            mSearchListView.setVisibility(View.VISIBLE);
                            mSearchAdapter.setData(resp.data);
                        }
                    }
                });
    }

    /**
     * 得到点击的门店信息
     *
     * @param storeId  门店id
     * @param venderId 商户id
     */
    private void getStoreInfo(String storeId, String venderId) {
        StoreInfoParams params = new StoreInfoParams(storeId, venderId);
        RequestManager.getInstance().post(
                ApiConfig.ApiEndpoints.CmsHomeUrls.getStoreShowInfoUrl,
                params.toJsonString(), StoreInfo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        // Blocks the page while the store details load.
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        // On failure the server's message is shown and the page stays open.
                        ToastUtil.showNormalToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleStoreInfo((StoreInfo) data);
                    }

                    private void handleStoreInfo(StoreInfo storeInfo) {
                        dismissLoadingDialog();
                        // A null reply just closes the dialog and selects nothing.
                        if (storeInfo == null) {
                            return;
                        }
                        dealSelectStore(storeInfo, true);
                    }
                });
    }

    public void onClickClearSearch() {
        // Clearing the text triggers afterTextChanged with an empty pattern, which restores the
        // store list and hides the clear button.
        mSearchStore.setText("");
    }

    public void onClickRefreshLocation() {
        showLoadingDialog(false);
        // Raised before the fix is taken so that searchPoi requests the store business once the
        // new POI is known.
        needRequestStoreBusiness = true;
        startLocation();
        new StoreChooseEvent(getContext(), null).chooseStoreClick("重新定位");
        BuryPointApi.onElementClick("", "homeoffline_address_location", "到店选择门店页_重新定位");
    }

    @Override
    public boolean onEnableBackPressed() {
        // The user cannot leave without a current store; a toast is shown and the page stays open.
        if (StoreManager.getInstance().currentStore == null) {
            ToastUtil.showNormalToast(getContext(), "请选择一个门店", Toast.LENGTH_SHORT);
        } else {
            if (TextUtils.isEmpty(backParams)) {
                backward("@animate=popbottom");
            } else {
                backward("@animate=popbottom" + backParams);
            }
        }
        return false;
    }

    /**
     * 处理点击门店
     *
     * @param storeInfo    门店信息
     * @param notifyChange 是否切换门店
     */
    private void dealSelectStore(StoreInfo storeInfo, boolean notifyChange) {
        if (onlySelectStore) {
            // The caller reads the chosen store from these appended query-style fields, added in
            // the order venderId, storeId, logo, name, address, distance.
            backward("@animate=popbottom" + "&venderId=" + storeInfo.venderId + "&storeId=" + storeInfo.storeId + "&storeLogo=" + storeInfo.storeLogo + "&storeName=" + storeInfo.storeName + "&storeAddress=" + storeInfo.storeAddress + "&distance=" + storeInfo.distance);
        } else {
            if (notifyChange) {
                // Makes the store current, then notifies listeners with StoreBusinessEvent(1) and
                // a HomeNavBarEvent carrying the store's shakeAction.
                StoreManager.getInstance().switchStore(storeInfo, false);
                EventBus.getDefault().post(new StoreBusinessEvent(1));
                EventBus.getDefault().post(new HomeNavBarEvent(storeInfo.shakeAction));
            }
            // The page closes whether or not the store changed.
            backward("@animate=popbottom");
        }

    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // A refresh is still pending, so the dialog is shown again; the cached-location POI search
        // below then consumes the flag and dismisses the dialog.
        if (needRequestStoreBusiness) {
            showLoadingDialog(false);
        }
        setStoreInfos();
        // Runs on every show. It uses the coordinates stored in PriberixPrefs rather than a new fix;
        // a new fix is only taken through onClickRefreshLocation.
        getCacheLocation();
        submitPV();
    }

    /**
     * Reports the current store's position in storeList, or -1 when it is absent; for example a
     * current store in third place is sent as "2". Nothing is reported without a current store.
     */
    private void submitPV() {
        if (StoreManager.getInstance().currentStore != null) {
            StoreInfo currentInfo = StoreManager.getInstance().currentStore;
            List<StoreInfo> currentStores = StoreManager.getInstance().storeList;
            int index = -1;
            for (int i = 0; i < currentStores.size(); i++) {
                StoreInfo info = currentStores.get(i);
                if (currentInfo.storeId.equals(info.storeId)) {
                    index = i;
                    break;
                }
            }
            new StoreChooseEvent(getContext(), null).chooseStorePv(String.valueOf(index));
        }
    }

    /**
     * Skipped while storeList is null; otherwise records the current store as recently visited,
     * hands the list and current store to the adapter and expands every group.
     */
    private void setStoreInfos() {
        if (StoreManager.getInstance().storeList != null) {
            mSelectStoreInfo = StoreManager.getInstance().currentStore;
            RecentStoreCache.getInstance().addStore(mSelectStoreInfo);
            mAdapter.setData2(StoreManager.getInstance().storeList, mSelectStoreInfo);
            expandListViewGroup();
        }
    }

    /**
     * 展开组列表
     */
    private void expandListViewGroup() {
        // Expands every group; since group clicks are consumed, they stay open.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mStoreListView.expandGroup(i);
        }
        // Returns the list to its first row after the data is replaced.
        mStoreListView.setSelection(0);
        mStoreListView.setSelectionFromTop(0, 0);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The title reads "定位中..." until the POI title or the failure text replaces it.
        mLocationTitleName.setText("定位中...");
        GALocation.getInstance().startLocation(new OnLocatedListener() {
            @Override
            public void onLocated(GALocationResult result) {
                // A new fix is resolved to a POI through searchPoi, which also decides whether to
                // request the store business.
                searchPoi(result.latitude, result.longitude, result.cityCode);
            }

            @Override
            public void onError(int code, String message) {
                // On failure, shows the failure text in the title, closes the dialog and toasts
                // the locator's message.
                mLocationTitleName.setText(getResources().getText(R.string.offline_select_store_location_fail));
                dismissLoadingDialog();
                ToastUtil.showAlertToast(getContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 进入就取缓存
     */
    private void getCacheLocation() {
        mLocationTitleName.setText("定位中...");
        // Coordinates are stored as strings in PriberixPrefs and parsed here before the POI
        // search.
        double lat = Double.parseDouble(PriberixPrefs.getLocationLatitude());
        double lng = Double.parseDouble(PriberixPrefs.getLocationLongitude());
        String cityCode = PriberixPrefs.getLocationCitycode();
        searchPoi(lat, lng, cityCode);
    }

    private void searchPoi(double lat, double lng, String cityCode) {
        // 根据位置查poi
        GASearchPoiParam param = MapUtils.getSearchPoiParam(lat, lng, cityCode, true);
        GALocation.getInstance().searchPoi(param, new OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(List<GAPoiItem> pois) {
                // The first POI's title becomes the location label.
                GAPoiItem poiItem = pois.get(0);
                mLocationTitleName.setText(poiItem.getTitle());
                //重新查询门店
                if (needRequestStoreBusiness) {
                    needRequestStoreBusiness = false;
                    getStoreBusiness(new BusinessLocation(poiItem));
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int errorCode, String errorDetails) {
                // On a failed POI search, shows the failure text and closes the dialog;
                // needRequestStoreBusiness is left unchanged.
                mLocationTitleName.setText(getResources().getText(R.string.offline_select_store_location_fail));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 请求套系配置
     *
     * @param mUserLocation 当前经纬度
     */
    private void getStoreBusiness(BusinessLocation mUserLocation) {
        // Passes a new empty BusinessLocation together with the location built from the POI.
        StoreAddrLocator.getInstance().requestWithLocations(new BusinessLocation(),
                mUserLocation, new StoreAddrLocator.BusinessCallback() {

                    @Override
                    public void onBusinessResult(StoreBusinessResp model) {
                        dismissLoadingDialog();
                        // Only an "offline" mode reply updates the page; any other reply, or null,
                        // just closes the dialog.
                        if (model == null || !"offline".equals(model.mode)) {
                            return;
                        }

                        // 确定当前地址下门店列表是否还被选
                        boolean currentIsBack = false;
                        // Checks whether the previously selected store is still in StoreManager's
                        // store list, and takes the list's own object when it is.
                        if (mSelectStoreInfo != null) {
                            List<StoreInfo> stores = StoreManager.getInstance().storeList;
                            for (StoreInfo info : stores) {
                                if (info.storeId.equals(mSelectStoreInfo.storeId)) {
                                    mSelectStoreInfo = info;
                                    currentIsBack = true;
                                    break;
                                }
                            }
                        }

                        //  当前门店在新地址下的门店列表中
                        if (currentIsBack) {
                            // The selected store is still available, so it is switched to again
                            // using the list's fresh entry before the list is rebuilt.
                            StoreManager.getInstance().switchStore(mSelectStoreInfo, false);
                            setStoreInfos();
                        } else {
                            // The current store is left as it was, and going back will carry
                            // showStoreNameTips=true to the previous page.
                            backParams = "&showStoreNameTips=true";
                            setStoreInfos();
                        }

                    }

                    @Override
                    public void onBusinessError(String errorType, String errorMsg) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Outside online mode, the current store is added to the recent list and the list is
        // saved, so it appears under "最近访问" next time.
        if (!StoreManager.getInstance().isOnline()) {
            StoreInfo currentInfo = StoreManager.getInstance().currentStore;
            RecentStoreCache.getInstance().addStore(currentInfo);
            RecentStoreCache.getInstance().saveStores();
        }
    }
}
