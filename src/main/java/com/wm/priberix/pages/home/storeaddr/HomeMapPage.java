/*
 * Lets the user pick an address either by dragging a map or by keyword search, then finishes in a
 * way chosen by the entry mode. onPageInit creates and styles the map, and onPageDidForwardToMe
 * wires the lists and history. It then zooms once to the entry coordinates or to an automatically
 * located position. Every time the camera stops, a nearby POI search refills the map list, and
 * tapping the keyword field slides in a text-search panel with saved history. Any chosen item
 * becomes mAddrBean and goes through findFinished. mCityName is shared by the city picker, the
 * nearby search and the keyword search.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.google.gson.Gson;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.priberix.address.po.CheckoutAddrValidBean;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.business.statistics.event.ClickTracker;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.business.http.param.CheckoutAddrValidParam;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.MapUtil;
import com.wm.priberix.pages.home.storeaddr.history.AddrHistoryStore;
import com.wm.priberix.pages.home.storeaddr.adapter.SearchAddressAdapter;
import com.wm.priberix.pages.home.storeaddr.adapter.SearchAddressHistoryAdapter;
import com.wm.priberix.pages.home.storeaddr.adapter.SelectAddressLocateAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;
import com.wm.priberix.pages.home.storeaddr.bean.AddrHistory;
import com.wm.priberix.views.homepage.storeaddr.SearchAddressHistoryView;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenu;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuCreator;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuItem;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;

import java.util.List;
import java.util.Map;

/**
 * Registered as the map's camera listener in setMapListener, so each finished camera move drives a
 * nearby search.
 */
public class HomeMapPage extends BasePage implements AMap.OnCameraChangeListener {
    private static final String TAG = HomeMapPage.class.getSimpleName();
    /**
     * Zoom used whenever animateToLatLng centres the camera; setUpMap starts at level 3, so the
     * first animation zooms in from a wide view.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 16;
    /**
     * Camera animation length in milliseconds, passed to animateCamera.
     */
    private static final int DEFAULT_ZOOM_ANIM_DURATION = 400;

    private CustomActionBar mActionBar;
    private View mTextSearchView;
    private View mMapSearchView;
    private MapView mMapView;
    private JazzyListView mMapAddressLV;

    private TextView mMapErrorTipsTV;

    private View mSearchBar;
    private TextView mCityTV;
    /**
     * Shared search scope: shown in mCityTV, replaced by the city picker and by the first result
     * of each nearby search, and passed to both the nearby and the keyword searches.
     */
    private String mCityName;
    private EditText mKeywordET;
    private ImageView mClearIV;
    private View mSearchLayout;
    private SearchAddressHistoryView mHistoryLayout;
    private JazzyListView mAddressLV;
    private View mEmptyView;

    private AMap mAMap;
    /**
     * Last device fix with positive coordinates. It stays 0 until a fix arrives, and
     * animateToLatLng ignores such zero values, so actionLocate does nothing until then.
     */
    private double myLat;
    private double myLng;
    /**
     * Entry coordinates; only when both are positive does onPageDidForwardToMe zoom there instead
     * of auto-locating.
     */
    private double initLat;
    private double initLng;
    /**
     * One-time zoom flag, cleared by animZoomIfNeeded after the first valid zoom. Later location
     * fixes or locate results therefore don't pull the camera away from where the user has dragged
     * it.
     */
    private boolean needZoomToSpecialPosition = true;

    private SelectAddressLocateAdapter mMapAddressLocateAdapter;
    private SearchAddressAdapter mAddressAdapter;
    private SearchAddressHistoryAdapter mHistoryAdapter;

    /**
     * The picked address; each list tap replaces it before findFinished serializes, saves or
     * validates it.
     */
    private AddrBean mAddrBean;
    /**
     * Read only by findFinished to choose how the picked address is delivered.
     */
    private int mEnterType;
    /**
     * This field and the next four are used only to build the delivery-range check in
     * checkoutAddressValid.
     */
    private String storeId;
    private String venderId;
    private String businessId;
    private String orderTradeType;
    private String saleType;
    private TranslateAnimation searchbarUpAnim;
    private TranslateAnimation searchbarDownAnim;
    private AnimationSet showTextSearchAnim;
    private AnimationSet hideTextSearchAnim;
    /**
     * Milliseconds shared by the panel and search-bar animations and by the postDelayed that
     * finishes hiding, so the panel turns GONE just as its hide animation ends.
     */
    private int ANIM_DURATION = 200;
    /**
     * True while the hide animation runs; it stops a second hide request from restarting the
     * animation.
     */
    private boolean isHinding = false;

    public HomeMapPage(Context context) {
        super(context);
    }

    /**
     * Turns on the my-location layer with a custom icon and no accuracy circle. It then starts the
     * camera at zoom 3 so the later zoom to level 16 is animated.
     */
    private void setUpMap() {
        mAMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_search_location_me_icon));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setLogoBottomMargin(-300);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        MapUtil.initMap(getContext(), mAMap);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCityTV.setText(mCityName);

        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                // Cancel closes the panel, and clearing the text runs afterTextChanged, which
                // empties the results and shows history again.
                hideTextSearchAnim();
                mKeywordET.setText("");
            }
        });
        // Hidden until showTextSearchView opens the panel.
        mActionBar.setMenuTitleVisible(false);

        // First MapView lifecycle call; no saved state is passed in.
        mMapView.onCreate(null);
        mMapView.setSaveEnabled(true);
        // The map is fetched and styled once; the null check stops a repeat init from reapplying
        // the style.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            setUpMap();
        }
        mAddrBean = new AddrBean();
        // The page opens in map mode; the text panel appears only through showTextSearchView.
        mTextSearchView.setVisibility(View.GONE);
        mMapSearchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Resize mode while shown lets the keyboard shrink the window instead of covering the
        // search lists; onPageDidHidden switches back to pan with the keyboard hidden.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The location layer is off while hidden and is enabled again in onPageWillBeShown.
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
        }
        mMapView.onPause();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Adapters are wired before any camera move, because onCameraChangeFinish writes into
        // mMapAddressLocateAdapter.
        initMapSearchView();
        initTextSearchView();
        initHistoryLayout();
        DMLog.i(TAG, "initLat:"+initLat+",initLng:"+initLng);
        // For example, initLat 31.2 and initLng 121.4 animate straight there, but if either is 0
        // or negative the page asks for the device location instead.
        if (initLat > 0 && initLng > 0 ) {
            animZoomIfNeeded(new LatLng(initLat, initLng));
        } else {
            //没有经纬度则自动定位并缩放
            autoLocateAndSearch();
        }
        setMapListener();
    }

    private void setMapListener() {
        // From here on, every finished camera move (drag or animation) triggers searchPoiInCity.
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only fixes with extras and positive coordinates are stored. Each one offers a
                // zoom, but only the first zoom request takes effect.
                if (location != null && location.getExtras() != null) {
                    if(location.getLatitude() > 0 && location.getLongitude() > 0) {
                        myLat = location.getLatitude();
                        myLng = location.getLongitude();
                        animZoomIfNeeded(new LatLng(myLat, myLng));
                    }
                }
            }
        });
    }

    private void initTextSearchView() {
        initTextSearchLayout();
        initKeywordET();
    }

    private void initMapSearchView() {
        mMapAddressLocateAdapter = new SelectAddressLocateAdapter(getContext().getApplicationContext(), true);
        mMapAddressLV.setAdapter(mMapAddressLocateAdapter);
        mMapAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nearby results finish directly and, unlike keyword results, are not written to
                // the address history.
                PoiItem item = (PoiItem) mMapAddressLocateAdapter.getItem(position);
                mAddrBean = new AddrBean(item);
                findFinished();
            }
        });
    }

    public void actionSelectCity() {
        forward("app://DMSelectCityPage", new PageCallback() {
            @Override
            public void callback(Map<String, String> params) {
                // A null result map leaves the city unchanged; otherwise its "city" entry replaces
                // both the field and the label.
                if (params != null) {
                    new ClickTracker(getContext()).track("切换城市", "定位地址");
                    mCityName = params.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    public void actionLocate() {
        // Recentres on the last fix; before any fix both values are 0 and animateToLatLng ignores
        // them.
        animateToLatLng(myLat, myLng);
    }

    private void animateToLatLng(double lat, double lng) {
        // Only positive coordinates move the camera; the target gets zoom 16 with zero tilt and
        // bearing.
        if (lat > 0 && lng > 0) {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), DEFAULT_ZOOM_LEVEL, 0, 0));
            // The finish and cancel callbacks are empty, so the outcome of the animation is
            // ignored.
            mAMap.animateCamera(mCameraUpdate, DEFAULT_ZOOM_ANIM_DURATION, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 缩放至当前位置总只需要动画一次
     * @param currentLatLng
     */
    private void animZoomIfNeeded(LatLng currentLatLng) {
        // After the first successful zoom, later calls return here without moving the camera.
        if(!needZoomToSpecialPosition) {
            return;
        }
        // The flag is cleared only after a positive position is animated, so an invalid fix such
        // as (0,0) doesn't use up the one-time zoom.
        if(!(currentLatLng.latitude <= 0) && !(currentLatLng.longitude <= 0)) {
            animateToLatLng(currentLatLng.latitude, currentLatLng.longitude);
            needZoomToSpecialPosition = false;
        }
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // MapView needs the host lifecycle forwarded. onCreate is called in onPageInit,
        // onResume here, onPause in onPageDidHidden and onDestroy in onPageDestroy.
        mMapView.onResume();
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void autoLocateAndSearch() {
        // A successful locate feeds the one-time zoom, and the resulting camera move then starts
        // the nearby search; a failure shows the message in place of the map list.
        PoiSearcher.getInstance().locate(false, new PoiSearcher.LocationCallback() {
            @Override
            public void onLocated(AMapLocation aMapLocation) {
                LatLng currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                animZoomIfNeeded(currentLatLng);
            }

            @Override
            public void onLocateError(String msg, int code) {
                showMapSearchError("自动定位失败，\n请尝试搜索或拖动地图手动定位");
            }
        });
    }

    public void findFinished() {
        // Serialized up front for the fallback branch, which returns the address as JSON to the
        // previous page.
        String addrBeanJsonStr = new Gson().toJson(mAddrBean);
        // Modes 0 and 1 look up a store business for the location, mode 4 checks the delivery
        // range, and any other value, for example 2, returns the JSON at once.
        if (mEnterType == 0 || mEnterType == 1) {
            loadBusiness(mAddrBean.latitude, mAddrBean.longitude, mAddrBean.adcode);
        } else if (mEnterType == 4) {
            checkoutAddressValid(mAddrBean);
        } else {
            backward("addrBeanJsonStr=" + addrBeanJsonStr);
        }
    }

    private void loadBusiness(double latitude, double longitude, String adcode) {
        // The dialog is dismissed in both callbacks, so it closes on success, empty result or
        // error.
        showLoadingDialog();
        BusinessLocation businessLocation = new BusinessLocation(latitude, longitude, adcode);
        StoreAddrLocator.getInstance().requestStoreBusiness(false, businessLocation, new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp storeBusinessResp) {
                dismissLoadingDialog();
                // A non-null business result saves a new AddrBean built from the pick and ends the
                // flow; a null one means no store serves the address.
                if (storeBusinessResp != null) {
                    AddrManager.getInstance().save(new AddrBean(mAddrBean), 1);
                    popFlow("isSuccess=true");
                } else {
                    showAlertToast(getContext().getString(R.string.current_address_has_no_store));
                }
            }

            @Override
            public void onBusinessError(String code, String msg) {
                dismissLoadingDialog();
                showAlertToast(msg);
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Searches around the map centre each time the camera settles.
        LatLng latLng = cameraPosition.target;
        searchPoiInCity(latLng.latitude, latLng.longitude, mCityName);
    }

    private void searchPoiInCity(double latitude, double longitude, String cityCenter) {
        PoiSearcher.getInstance().searchNearby(latitude, longitude, cityCenter, new PoiSearcher.PoiSearchCallback() {
            @Override
            public void onResult(List<PoiItem> poiItems) {
                // The first result's city replaces mCityName, so dragging into another city also
                // rescopes keyword searches.
                if (poiItems != null && poiItems.size() > 0) {
                    mCityName = poiItems.get(0).getCityName();
                    mCityTV.setText(mCityName);
                    mMapAddressLocateAdapter.setPoiItems(poiItems);
                    showMapSearchSuccess();
                } else {
                    showMapSearchError("没有搜索结果");
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Error code 1000 is shown as "no results"; every other code shows the
                // locate-failure text.
                if (code == 1000) {
                    showMapSearchError("没有搜索结果");
                } else {
                    showMapSearchError("自动定位失败，\n请尝试搜索或拖动地图手动定位");
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the tip is shown.
     */
    private void showMapSearchError(String reason) {
        mMapErrorTipsTV.setVisibility(View.VISIBLE);
        mMapErrorTipsTV.setText(reason);
        mMapAddressLV.setVisibility(View.INVISIBLE);
    }

    private void showMapSearchSuccess() {
        mMapErrorTipsTV.setVisibility(View.INVISIBLE);
        mMapAddressLV.setVisibility(View.VISIBLE);
    }

    private void initTextSearchLayout() {
        mAddressAdapter = new SearchAddressAdapter(getContext());
        mAddressLV.setAdapter(mAddressAdapter);
        // The empty view is registered but hidden. afterTextChanged hides it on every edit, and
        // only a keyword search error makes it visible.
        mAddressLV.setEmptyView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = (PoiItem) mAddressAdapter.getItem(position);
                // Parts are joined without separators, e.g. "Prov", "City", "Dist" and "Mall" give
                // "ProvCityDistMall".
                String address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle();
                // Saved to history before finishing, so a keyword pick appears in the history list
                // next time.
                AddrHistoryStore.saveAddress(item.getAdCode(), address, "", item.getCityCode(), item.getCityName(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getPoiId(), item.getTitle(), item.getProvinceName(), item.getAdName());
                mAddrBean = new AddrBean(item);
                findFinished();
            }
        });

    }

    private void initHistoryLayout() {
        mHistoryAdapter = new SearchAddressHistoryAdapter(getContext());
        final SwipeMenuListView historyListView = mHistoryLayout.getHistoryListView();
        historyListView.setAdapter(mHistoryAdapter);
        mHistoryLayout.setOnClearClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored history and the adapter, then hides the now empty layout.
                AddrHistoryStore.clearHistory();
                mHistoryAdapter.setHistories(null);
                mHistoryLayout.setVisibility(View.GONE);
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddrHistory history = (AddrHistory) mHistoryAdapter.getItem(position);
                // A null item is ignored; otherwise the entry is used and then recorded again
                // through addHistory.
                if (history != null) {
                    mAddrBean = new AddrBean(history);
                    findFinished();
                    AddrHistoryStore.addHistory(history);
                }
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                // Each row gets one swipe action, so index 0 in the menu click listener is always
                // this delete button.
                GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF8A00, 0xFFFF680A});
                deleteItem.setBackground(shape);
                deleteItem.setWidth(DensityUtil.dp2px(getContext(), 120));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        historyListView.setMenuCreator(creator);
        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes from the store and the adapter together, and hides the layout once no
                // rows remain.
                if (index == 0) {
                    AddrHistory history = (AddrHistory) mHistoryAdapter.getItem(position);
                    AddrHistoryStore.removeHistory(history);
                    mHistoryAdapter.removeHistory(history);
                    if (mHistoryAdapter.getCount() == 0) {
                        mHistoryLayout.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
        historyListView.setSwipeDirection(1);
        // Initial visibility follows the stored list: null or empty hides the history layout.
        List<AddrHistory> histories = AddrHistoryStore.getHistories();
        mHistoryAdapter.setHistories(histories);
        if (histories != null && !histories.isEmpty()) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void showTextSearchView() {
        // Already open means nothing to do, so repeated taps don't restart the slide-in.
        if (mTextSearchView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Both open animations are built lazily on first use and reused afterwards.
        if (showTextSearchAnim == null) {
            showTextSearchAnim = new AnimationSet(true);
            // Slides the panel up from one parent height below its place while fading in.
            TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            AlphaAnimation alpha = new AlphaAnimation(0f, 1.0f);
            showTextSearchAnim.addAnimation(translate);
            showTextSearchAnim.addAnimation(alpha);
            showTextSearchAnim.setDuration(ANIM_DURATION);
            showTextSearchAnim.setFillAfter(true);
        }
        if (searchbarUpAnim == null) {
            // Lifts the search bar 10dp; fillAfter holds it there until searchbarDownAnim brings
            // it back.
            searchbarUpAnim = new TranslateAnimation(0, 0, 0, -AndroidUtil.dp2px(getContext(), 10));
            searchbarUpAnim.setDuration(ANIM_DURATION);
            searchbarUpAnim.setFillAfter(true);
        }
        // Clearing first drops any running or filled animation so the new one starts from its own
        // first frame.
        mTextSearchView.clearAnimation();
        mTextSearchView.setVisibility(View.VISIBLE);
        mTextSearchView.startAnimation(showTextSearchAnim);

        mSearchBar.clearAnimation();
        mSearchBar.startAnimation(searchbarUpAnim);
        //搜索框打开时 page 的取消提示换成menu item的'取消'
        mActionBar.setMenuTitleVisible(true);
    }

    private void hideTextSearchAnim() {
        // Acts only when the panel is open and no hide is already running.
        if (mTextSearchView.getVisibility() == View.VISIBLE && !isHinding) {
            if (hideTextSearchAnim == null) {
                hideTextSearchAnim = new AnimationSet(true);
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
                hideTextSearchAnim.addAnimation(translate);
                hideTextSearchAnim.addAnimation(alpha);
                hideTextSearchAnim.setDuration(ANIM_DURATION);
                hideTextSearchAnim.setFillAfter(true);
            }
            if (searchbarDownAnim == null) {
                searchbarDownAnim = new TranslateAnimation(0, 0, -AndroidUtil.dp2px(getContext(), 10), 0);
                searchbarDownAnim.setDuration(ANIM_DURATION);
                searchbarDownAnim.setFillAfter(true);
            }
            // Set before the animations start and reset only in the delayed runnable.
            isHinding = true;
            mTextSearchView.clearAnimation();
            mTextSearchView.startAnimation(hideTextSearchAnim);

            mSearchBar.clearAnimation();
            mSearchBar.startAnimation(searchbarDownAnim);
            // After ANIM_DURATION (200 ms) the panel is removed and the menu title hidden; until
            // then fillAfter keeps it at its slid-out frame.
            mTextSearchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextSearchView.clearAnimation();
                    mTextSearchView.setVisibility(View.GONE);
                    mActionBar.setMenuTitleVisible(false);
                    isHinding = false;
                }
            }, ANIM_DURATION);
        }
    }

    private void initKeywordET() {
        mKeywordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the panel on touch-down; returning false leaves the event to the EditText
                // so it still takes focus and places the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showTextSearchView();
                }
                return false;
            }
        });
        mKeywordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Trimming means input of only spaces counts as empty and returns to the history
                // view.
                String keyword = s.toString().trim();
                mEmptyView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(keyword)) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    searchPoi(keyword);
                } else {
                    // Clears old results so they don't reappear when the next search opens the
                    // list.
                    mAddressAdapter.updateResults(keyword, null);
                    mSearchLayout.setVisibility(View.GONE);
                    mHistoryLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void searchPoi(final String keyword) {
        DMLog.i(TAG,"cityName:" + mCityName + " searchPoi:" + keyword);
        if(!TextUtils.isEmpty(keyword)) {
            PoiSearcher.getInstance().searchKeyword(keyword, mCityName, new PoiSearcher.PoiSearchCallback() {
                @Override
                public void onResult(List<PoiItem> poiItems) {
                    // If the field was emptied while the request was running, the late results are
                    // dropped and the list stays empty.
                    if(TextUtils.isEmpty(mKeywordET.getText())) {
                        mAddressAdapter.updateResults(keyword, null);
                    } else {
                        mAddressAdapter.updateResults(keyword, poiItems);
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    // A failed search empties the list and shows the empty view.
                    mAddressAdapter.updateResults(keyword, null);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void checkoutAddressValid(final AddrBean addrBean) {
        // Combines the store identifiers from the entry with the picked coordinates.
        CheckoutAddrValidParam param = new CheckoutAddrValidParam(storeId, venderId, businessId, addrBean.latitude, addrBean.longitude, orderTradeType, mAddrBean.adcode, saleType);
        RequestManager.getInstance().post(ApiPaths.CheckoutAddrValid.URL, param.toJsonString(), CheckoutAddrValidBean.class, new RequestListener<CheckoutAddrValidBean>() {
            @Override
            public void onSuccess(CheckoutAddrValidBean data) {
                handleResult(data);
            }

            @Override
            public void onLoading() {
                // The dialog is shown when the request reports loading and dismissed in both
                // handleResult and onError.
                showLoadingDialog();
            }

            public void handleResult(CheckoutAddrValidBean result) {
                dismissLoadingDialog();
                // A null result or one with canUse false keeps the page open with an out-of-range
                // toast; otherwise the address goes back as JSON.
                if (result != null && result.canUse) {
                    String addrBeanJsonStr = new Gson().toJson(mAddrBean);
                    backward("addrBeanJsonStr=" + addrBeanJsonStr);

                } else {
                    ToastUtil.showAlertToast(getContext(), "地址不在配送范围内，请重新选择", 0);
                }
            }

            @Override
            public void onError(String code, String error) {
                // Any request error shows its message and leaves the page open.
                dismissLoadingDialog();
                ToastUtil.showAlertToast(getContext(), error, 0);
            }
        });
    }
}
