/*
 * Lets the user pick a delivery address in one of two ways: by dragging a map, where each camera
 * stop runs a nearby POI search that fills a list, or by typing a keyword, which searches POIs in
 * the current city and shows stored history while the keyword is empty. The map list, the keyword
 * list and the history list all replace mAddrBean and then call findFinished. findFinished uses
 * mEnterType to choose what happens next: it loads store business for the point, asks the server
 * whether the address can be used, or returns the address as JSON to the previous page. mCityName
 * is shared state, set by the city picker and by each nearby search and read by keyword search.
 * needZoomToSpecialPosition makes sure only the first valid position centers the map.
 * onPageDidForwardToMe creates the adapters and listeners that the searches and the cancel action
 * later rely on.
 */
package com.priberix.address.pages;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import com.priberix.address.R;
import com.priberix.address.adapter.SearchAddressAdapter;
import com.priberix.address.adapter.SearchAddressHistoryAdapter;
import com.priberix.address.adapter.SelectAddressLocateAdapter;
import com.priberix.address.base.AddressApi;
import com.priberix.address.param.CheckoutAddrValidParam;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.AddrHistory;
import com.priberix.address.po.CheckoutAddrValidBean;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrHistoryManager;
import com.priberix.address.util.MapUtils;
import com.priberix.address.views.SearchAddressHistoryView;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenu;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuCreator;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuItem;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.GAMapView;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.bean.MapGesturesParams;
import com.priberix.map.common.listener.OnCameraChangeListener;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.common.listener.OnMyLocationChangeListener;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.run.IResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.List;
import java.util.Map;

/**
 * 地图选址页
 */
public class DMMapSearchAddressPage extends BasePage {

    /**
     * 标识 LogCat 打印的 Tag
     */
    private static final String TAG = DMMapSearchAddressPage.class.getSimpleName();
    /**
     * Animation length passed to animateCamera together with DEFAULT_ZOOM_LEVEL whenever
     * animateToLatLng centers the map.
     */
    private static final int DEFAULT_ZOOM_ANIM_DURATION = 400;
    private static final int DEFAULT_ZOOM_LEVEL = 16;

    /**
     * Shown in mCityTV, replaced by the city picker result and by the city of the first POI of
     * each nearby search, and passed to keyword searches as their city.
     */
    private String mCityName;
    /**
     * storeId, venderId, businessId, orderTradeType and saleType are read only by
     * checkoutAddressValid, which puts them into its request parameters.
     */
    private String storeId;
    private String venderId;
    private String businessId;
    private String orderTradeType;
    private CustomActionBar mActionBar;
    private GAMapView mMapView;
    private TextView mCityTV;

    // 地图选址
    private View mMapSearchView;
    private JazzyListView mMapAddressLV;
    /**
     * The address picked last; every pick path rebuilds it before calling findFinished, which then
     * returns, validates or stores it.
     */
    private AddrBean mAddrBean;
    private TextView mMapErrorTipsTV;
    private SelectAddressLocateAdapter mMapAddressLocateAdapter;

    // 文字选址
    private View mTextSearchView;
    private View mSearchBar;
    private EditText mKeywordET;
    private ImageView mClearIV;
    private JazzyListView mAddressLV;
    /**
     * Keyword results; setData takes the keyword together with the list, and a null list clears
     * the results.
     */
    private SearchAddressAdapter mAddressAdapter;

    private SearchAddressHistoryView mHistoryLayout;

    private View mSearchLayout;
    private View mEmptyView;

    private SearchAddressHistoryAdapter mHistoryAdapter;

    /**
     * Starts true and is cleared by the first animZoomIfNeeded call with positive coordinates.
     * Whichever arrives first among the start position, the auto-locate result and a my-location
     * update centers the map, and later ones leave the camera alone.
     */
    private boolean needZoomToSpecialPosition = true;
    /**
     * When both are positive, onPageDidForwardToMe centers on them instead of starting auto
     * location.
     */
    private double initLat;
    private double initLng;
    /**
     * Latest my-location fix, kept for actionLocate; both stay 0 until the first update, so
     * animateToLatLng ignores them until then.
     */
    private double myLat;
    private double myLng;
    private String saleType;

    /**
     * Chooses the branch in findFinished: 0 and 1 load store business, 4 validates with the
     * server, any other value returns the address JSON.
     */
    private int mEnterType;

    public DMMapSearchAddressPage(Context context) {
        super(context);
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

        // The menu title acts as a cancel button for keyword search: it plays the hide animation
        // and clears the keyword, and the cleared text makes afterTextChanged empty the results
        // and bring back the history list.
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                hideTextSearchAnim();
                mKeywordET.setText("");
            }
        });

        // Stays hidden until showTextSearchView reveals it; the delayed step in hideTextSearchAnim
        // hides it again.
        mActionBar.setMenuTitleVisible(false);

        MapGesturesParams params = new MapGesturesParams(false, true, false, false);
        mMapView.setUpMap(params);
        mMapView.setLocationStyle(R.drawable.address_map_search_location_me_icon);
        // Sets the camera before any position is known; the first valid position later animates it
        // to DEFAULT_ZOOM_LEVEL through animZoomIfNeeded.
        mMapView.moveCamera(0, 0, 3);

        // An empty bean, so mAddrBean is not null before the first pick.
        mAddrBean = new AddrBean();

        // The page opens in map mode; the text search panel appears only when the keyword field is
        // touched.
        mTextSearchView.setVisibility(View.GONE);
        mMapSearchView.setVisibility(View.VISIBLE);
    }


    /**
     * While shown, adjustResize makes the window resize for the keyboard so the lists stay above
     * it; onPageDidHidden switches the shared activity window back to a hidden keyboard with pan
     * mode.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        //设置“adjustResize”模式
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Releases the map view; onPageWillBeShown resumes it each time the page is about to appear.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        mMapView.onDestroy();
    }

    /**
     * Adapters and list listeners are created first, then the map is positioned, and the map
     * listeners are registered last.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        initMapSearchView();
        initTextSearchView();
        initHistoryLayout();

        DMLog.i(TAG, "initLat:" + initLat + ",initLng:" + initLng);
        // Zero or negative values count as no start position and auto location runs instead; for
        // example, initLat 31.2 with initLng 121.4 centers there directly.
        if (initLat > 0 && initLng > 0) {
            animZoomIfNeeded(initLat, initLng);
        } else {
            autoLocateAndSearch();
        }

        setMapListener();

    }

    /**
     * Each my-location update stores the fix for actionLocate but only recenters while
     * needZoomToSpecialPosition is set. Each camera stop searches nearby POIs around the new
     * center in mCityName, so dragging the map refreshes the map list.
     */
    private void setMapListener() {
        mMapView.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(GALatLng location) {
                myLat = location.latitude;
                myLng = location.longitude;

                animZoomIfNeeded(myLat, myLng);
            }
        });
        mMapView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(GALatLng location) {
                searchPoiInCity(location.latitude, location.longitude, mCityName);
            }
        });
    }

    private void initTextSearchView() {
        initTextSearchLayout();
        initKeywordET();
    }

    /**
     * The map list shows nearby POIs; tapping one builds mAddrBean from that POI and finishes at
     * once, without saving it to history.
     */
    private void initMapSearchView() {
        // 初始化 mapAddressLocateAdapter
        mMapAddressLocateAdapter = new SelectAddressLocateAdapter(
                getContext().getApplicationContext(), true);
        mMapAddressLV.setAdapter(mMapAddressLocateAdapter);
        mMapAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                GAPoiItem address = mMapAddressLocateAdapter.getItem(position);
                mAddrBean = new AddrBean(address);
                findFinished();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * A non-null result replaces mCityName with its "city" entry, which the next keyword search
     * uses; a null result keeps the current city.
     */
    public void actionSelectCity() {
        forward("app://DMSelectCityPage", new PageCallback() {
            @Override
            public void callback(Map<String, String> result) {
                if (result != null) {
                    mCityName = result.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    /**
     * Recenters on the last known fix; before the first location update both values are 0 and
     * nothing happens.
     */
    public void actionLocate() {
        animateToLatLng(myLat,myLng);
    }

    private void animateToLatLng(double latitude, double longitude) {
        // Both coordinates must be positive, otherwise the call is ignored.
        if (latitude > 0 && longitude > 0) {
            mMapView.animateCamera(latitude, longitude, DEFAULT_ZOOM_LEVEL, DEFAULT_ZOOM_ANIM_DURATION);
        }
    }

    /**
     * Invalid coordinates leave the flag set so a later valid position can still center. For
     * example, a result of 0,0 keeps the flag true, then an update of 31.2,121.4 centers the map
     * and clears it.
     */
    private void animZoomIfNeeded(double latitude, double longitude) {
        if (!needZoomToSpecialPosition) {
            return;
        }

        if (!(latitude <= 0 || longitude <= 0)) {
            animateToLatLng(latitude, longitude);
            needZoomToSpecialPosition = false;
        }
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        mMapView.onResume();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * 自动定位
     */
    private void autoLocateAndSearch() {
        // Runs only when no valid start position was given; success centers through
        // animZoomIfNeeded, and failure puts the locate error tip in place of the map list.
        GALocation.getInstance().startLocation(new OnLocatedListener() {
            @Override
            public void onLocated(GALocationResult location) {
                animZoomIfNeeded(location.latitude, location.longitude);
            }

            @Override
            public void onError(int code, String msg) {
                showMapSearchError("自动定位失败，\n请尝试搜索或拖动地图手动定位");
            }
        });
    }

    /**
     * The JSON string is built first but sent only in the default branch, as the single string
     * "addrBeanJsonStr=" followed by the JSON.
     */
    public void findFinished() {
        // 发送结果页
        Gson gson = new Gson();
        String addrBeanJsonStr;

        if (!(gson instanceof Gson)) {
            addrBeanJsonStr = gson.toJson(mAddrBean);
        } else {
            addrBeanJsonStr = NBSGsonInstrumentation.toJson(gson, mAddrBean);
        }
        switch (mEnterType) {
            case 0:
            case 1:
                loadBusiness(mAddrBean.latitude, mAddrBean.longitude, mAddrBean.adcode);
                break;
            case 4:
                checkoutAddressValid(mAddrBean);
                break;
            default:
                String backInfo = "addrBeanJsonStr=" + addrBeanJsonStr;
                backward(backInfo);
                break;
        }
    }

    /**
     * Only a String result is handled. The exact code "0000" saves the picked address in Addr and
     * ends the flow with popFlow(null). Any other code closes the loading dialog and shows that
     * code as a toast, keeping the user on this page.
     */
    private void loadBusiness(final double latitude, final double longitude, final String adcode) {
        showLoadingDialog();
        StoreBusinessRunService.getInstance().getStoreBusiness(latitude, longitude, adcode, new IResult() {
            @Override
            public void result(Object data) {
                if (data instanceof String) {
                    String resultCode = (String) data;
                    if ("0000".equals(resultCode)) {
                        dismissLoadingDialog();
                        Addr.getInstance().setAddrBean(new
                                AddrBean(mAddrBean), 1);
                        popFlow(null);
                    } else {
                        dismissLoadingDialog();
                        showAlertToast(resultCode);
                    }
                }
            }
        });
    }

    /**
     * 搜索附近的Poi
     *
     * @param lat      纬度
     * @param lng      经度
     * @param cityName 城市名
     */
    private void searchPoiInCity(double lat, double lng, String cityName) {
        GASearchPoiParam param = MapUtils.getSearchPoiParam(lat, lng, cityName, false);
        GALocation.getInstance().searchPoi(param, new OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(List<GAPoiItem> poiItems) {
                // The city label follows the first result, so dragging the map into another city
                // also changes the city used for keyword searches.
                mCityName = poiItems.get(0).getCityName();
                mCityTV.setText(mCityName);
                mMapAddressLocateAdapter.setData(poiItems);
                showMapSearchSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                // Code 1000 shows the no-results text; every other error code shows the same
                // message as a failed auto location.
                if (code == 1000) {
                    showMapSearchError("没有搜索结果");
                } else {
                    showMapSearchError("自动定位失败，\n请尝试搜索或拖动地图手动定位");
                }
            }

        });

    }

    /**
     * INVISIBLE keeps the list's space in the layout, so the tip and the list take the same area
     * as they swap.
     */
    private void showMapSearchError(String errorMsg) {
        mMapErrorTipsTV.setVisibility(View.VISIBLE);
        mMapErrorTipsTV.setText(errorMsg);
        mMapAddressLV.setVisibility(View.INVISIBLE);
    }

    private void showMapSearchSuccess() {
        mMapErrorTipsTV.setVisibility(View.INVISIBLE);
        mMapAddressLV.setVisibility(View.VISIBLE);
    }

    private void initTextSearchLayout() {
        mAddressAdapter = new SearchAddressAdapter(getContext());
        mAddressLV.setAdapter(mAddressAdapter);
        // The list shows mEmptyView on its own when the adapter is empty; hiding it right away
        // keeps it from showing before any search has run.
        mAddressLV.setEmptyView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);

        mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                GAPoiItem address = mAddressAdapter.getItem(position);
                // 详细地址由省市区和标题拼装
                String detailAddress = address.getProvinceName() + address.getCityName() +
                        address.getDistrictName() + address.getTitle();
                // Saved to history before finishing, so the pick is listed the next time the
                // keyword field is empty.
                AddrHistoryManager.saveAddrHistory(address.getAdCode(), detailAddress, ""
                        , address.getCityCode(), address.getCityName()
                        , address.getLatitude(), address.getLongitude()
                        , address.getPoiId(), address.getTitle()
                        , address.getProvinceName(), address.getDistrictName());

                mAddrBean = new AddrBean(address);
                findFinished();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    /**
     * Sets up the history panel: tapping a row picks it, swiping left opens a delete item, the
     * clear action removes everything, and the panel is hidden whenever nothing is stored.
     */
    private void initHistoryLayout() {
        // 初始化历史记录Adapter
        mHistoryAdapter = new SearchAddressHistoryAdapter(getContext());
        final SwipeMenuListView historyListView = mHistoryLayout.getHistoryListView();
        historyListView.setAdapter(mHistoryAdapter);

        mHistoryLayout.setOnClearClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Removes the stored history, empties the adapter and hides the panel.
                AddrHistoryManager.removeAllHistory();
                mHistoryAdapter.setData(null);
                mHistoryLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                AddrHistory history = (AddrHistory) mHistoryAdapter.getItem(position);

                // A null item is ignored. Otherwise the entry is picked, and updateAddrHistory is
                // called after findFinished has started.
                if (history != null) {
                    mAddrBean = new AddrBean(history);
                    findFinished();
                    AddrHistoryManager.updateAddrHistory(history);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // 设置 history swipe
        historyListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create adds one item, so the only index onMenuItemClick can get is 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                        new int[]{0xffff8a00, 0xffff680a}));
                deleteItem.setWidth(AndroidUtil.dp2px(getContext(), 120));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(0xFFffffff);
                menu.addMenuItem(deleteItem);
            }
        });

        // set SwipeListener
        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        AddrHistory addrHistory = (AddrHistory) mHistoryAdapter.getItem(position);
                        AddrHistoryManager.deleteHistory(addrHistory);
                        mHistoryAdapter.remove(addrHistory);
                        if (mHistoryAdapter.getCount() == 0) {
                            mHistoryLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });

        // set SwipeDirection
        historyListView.setSwipeDirection(1);

        // 初始化历史数据
        List<AddrHistory> historys = AddrHistoryManager.getAllHistory();
        mHistoryAdapter.setData(historys);
        if (historys == null || historys.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all four animations and by the delayed cleanup in hideTextSearchAnim, so the
     * cleanup runs when the animations end.
     */
    private int ANIM_DURATION = 200;

    /**
     * Created on first use and reused each time after that.
     */
    private AnimationSet showTextSearchAnim;
    private AnimationSet hideTextSearchAnim;
    private TranslateAnimation searchbarUpAnim;
    private TranslateAnimation searchbarDownAnim;

    /**
     * True from the start of a hide until its delayed cleanup, so a second hide is ignored; the
     * panel is still VISIBLE during that time, so showTextSearchView also returns early.
     */
    private boolean isHinding = false;

    private void showTextSearchView() {
        // Returns early when the panel is already visible, so repeated touches don't restart the
        // animation.
        if (mTextSearchView.getVisibility() == View.VISIBLE)
            return;

        if (showTextSearchAnim == null) {
            showTextSearchAnim = new AnimationSet(true);

            // Slides the panel up from one parent height below to its place while fading it in;
            // fillAfter keeps the end state.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT
                    , 0f, Animation.RELATIVE_TO_PARENT, 0f
                    , Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f);
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);

            showTextSearchAnim.addAnimation(ta);
            showTextSearchAnim.addAnimation(aa);
            showTextSearchAnim.setDuration(ANIM_DURATION);
            showTextSearchAnim.setFillAfter(true);
        }

        if (searchbarUpAnim == null) {
            // Moves the search bar up 10dp and keeps it there until searchbarDownAnim moves it
            // from -10dp back to 0.
            searchbarUpAnim = new TranslateAnimation(0,
                    0, 0, -AndroidUtil.dp2px(getContext(), 10));
            searchbarUpAnim.setDuration(ANIM_DURATION);
            searchbarUpAnim.setFillAfter(true);
        }


        // Drops the kept end state of an earlier hide before the show animation starts.
        mTextSearchView.clearAnimation();
        mTextSearchView.setVisibility(View.VISIBLE);
        mTextSearchView.startAnimation(showTextSearchAnim);

        mSearchBar.clearAnimation();
        mSearchBar.startAnimation(searchbarUpAnim);

        mActionBar.setMenuTitleVisible(true);
    }

    private void hideTextSearchAnim() {
        if (mTextSearchView.getVisibility() != View.VISIBLE || isHinding)
            return;

        if (hideTextSearchAnim == null) {
            hideTextSearchAnim = new AnimationSet(true);
            // The reverse of the show animation: slides down by one parent height while fading
            // out.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT
                    , 0f, Animation.RELATIVE_TO_PARENT, 0f
                    , Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
            AlphaAnimation aa = new AlphaAnimation(1f, 0f);

            hideTextSearchAnim.addAnimation(ta);
            hideTextSearchAnim.addAnimation(aa);
            hideTextSearchAnim.setDuration(ANIM_DURATION);
            hideTextSearchAnim.setFillAfter(true);
        }

        if (searchbarDownAnim == null) {
            searchbarDownAnim = new TranslateAnimation(0,
                    0, -AndroidUtil.dp2px(getContext(), 10), 0);
            searchbarDownAnim.setDuration(ANIM_DURATION);
            searchbarDownAnim.setFillAfter(true);
        }

        isHinding = true;

        mTextSearchView.clearAnimation();
        mTextSearchView.startAnimation(hideTextSearchAnim);

        mSearchBar.clearAnimation();
        mSearchBar.startAnimation(searchbarDownAnim);

        // Visibility becomes GONE only after ANIM_DURATION, so the slide-out can be seen. Clearing
        // the animation first drops its kept end state, and isHinding is reset only here.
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

    private void initKeywordET() {
        // Returning false leaves the touch to the EditText itself, so it still takes focus and
        // opens the keyboard.
        mKeywordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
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
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone counts as empty and shows history, if any.
                String keyword = s.toString().trim();

                // Hidden on each change; only a failed keyword search that is still current shows
                // it.
                mEmptyView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(keyword)) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    searchPoi(keyword);
                } else {
                    // An empty keyword clears old results before the history list, if any, comes back.
                    mAddressAdapter.setData(keyword, null);
                    mSearchLayout.setVisibility(View.GONE);
                    mHistoryLayout.setVisibility(mHistoryAdapter != null && mHistoryAdapter.getCount() > 0
                            ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Results are used only if they still match the field. An empty field clears the list;
     * otherwise the results are shown only when the trimmed text equals this search's keyword. For
     * example, results for "a" that arrive after the user typed "ab" are dropped.
     */
    private void searchPoi(final String keyword) {
        DMLog.i(TAG, "cityName:" + mCityName + " searchPoi:" + keyword);
        if (!TextUtils.isEmpty(keyword)) {
            GASearchPoiParam param = MapUtils.getSearchPoiParam(keyword, mCityName);
            GALocation.getInstance().searchPoi(param, new OnPoiSearchedListener() {
                @Override
                public void onPoiSearched(List<GAPoiItem> poiItems) {
                    // 输入框已清空时不再展示搜索结果
                    if (TextUtils.isEmpty(mKeywordET.getText())) {
                        mAddressAdapter.setData(keyword, null);
                    } else if (keyword.equals(mKeywordET.getText().toString().trim())) {
                        mAddressAdapter.setData(keyword, poiItems);
                    }

                }

                @Override
                public void onError(int code, String msg) {
                    // A failed search is ignored once the field no longer holds its keyword, so an
                    // old error can't hide newer results.
                    if (!keyword.equals(mKeywordET.getText().toString().trim())) {
                        return;
                    }
                    mAddressAdapter.setData(keyword, null);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /* 重新校验逻辑 */
    private void checkoutAddressValid(final AddrBean addrBean) {
        // The coordinates come from the argument and the adcode from mAddrBean; findFinished
        // passes mAddrBean itself, so both come from the same pick.
        CheckoutAddrValidParam param = new CheckoutAddrValidParam(storeId, venderId, businessId, addrBean.latitude,
                addrBean.longitude, orderTradeType, mAddrBean.adcode, saleType);

        // The loading dialog opens in onLoading and closes on both success and error. canUse
        // returns the JSON to the previous page, as the default branch of findFinished does. Null
        // data or canUse false shows the out-of-range toast and stays on the page for a new pick.
        RequestManager.getInstance().post(AddressApi.CheckoutAddressValid.CHECKOUT_ADDR_CALID,
                param.toJsonString(), CheckoutAddrValidBean.class, new RequestListener<CheckoutAddrValidBean>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CheckoutAddrValidBean data) {
                        dismissLoadingDialog();
                        if (data != null && data.canUse) {
                            String addrBeanJsonStr;
                            Gson gson = new Gson();
                            if (!(gson instanceof Gson)) {
                                addrBeanJsonStr = gson.toJson(mAddrBean);
                            } else {
                                addrBeanJsonStr = NBSGsonInstrumentation.toJson(gson, mAddrBean);
                            }
                            backward("addrBeanJsonStr=" + addrBeanJsonStr);
                        } else {
                            ToastUtil.showAlertToast(getContext(), "地址不在配送范围内，请重新选择", 0);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errorMsg, 0);
                    }
                });
    }
}
