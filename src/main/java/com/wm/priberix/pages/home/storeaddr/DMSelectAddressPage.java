/*
 * Drives a page where the user picks a delivery address, either from saved addresses or from a
 * nearby location search, and then checks that stores serve it. Listeners on the saved-address
 * view and the location view feed their picks into one of two store-business requests. A success
 * code turns the chosen item into the current global address and closes the page. EventBus events
 * about network, login, address-list and store changes either act at once or, while the page is
 * hidden, set flags that onPageDidShown handles later. Leaving the page is restricted while no
 * global address exists.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wm.priberix.business.event.AddressListChangedEvent;
import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddress;
import com.priberix.address.preference.Addr;
import com.priberix.address.views.SelectAddressLocateView;
import com.priberix.address.views.SelectAddressMyAddressView;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.run.IResult;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.AddressConfirmCache;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.tracking.AddressEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.business.util.NetworkChangeMonitor;
import com.wm.priberix.pages.guide.AddressStoreGuideView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.homepage.storeaddr.AddressStoreLayoutView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class DMSelectAddressPage extends BasePage {

    private static final String TAG = DMSelectAddressPage.class.getSimpleName();

    /**
     * Address-source codes passed to onStoreBusinessSuccess to choose which stored selection
     * becomes the new address: the saved address or the location point.
     */
    private static final int ADDRESS_TYPE_RESPADDRESS = 0;

    private static final int ADDRESS_TYPE_POIITEM = 1;

    private CustomActionBar mActionBar;

    private EditText mKeywordET;

    private TextView mCityTV;

    private View mCityLayout;

    private TextView mCurrentLocationTV, mLocatingTV;

    private ScrollView mScrollView;

    private View mFloatLL;

    private TextView mFloatTitleTV;

    private TextView mFloatCreateAddressTV;

    private LinearLayout mCurrentLocationContainer;

    private SelectAddressMyAddressView mMyAddressView;

    private SelectAddressLocateView mLocateView;

    /**
     * mRecommendPoiItem holds the first result of the latest successful location and is cleared on
     * failure; mPoiItem is the point whose store check is running or just finished.
     */
    private GAPoiItem mRecommendPoiItem, mPoiItem;

    /**
     * Set just before the store check for a saved address, so onStoreBusinessSuccess can build the
     * address from it.
     */
    private RespAddress mRespAddress;

    /**
     * Starts as a fixed resource string, then is replaced by the saved address's city, a located
     * city or the city picker's result; it is sent as a URL parameter to the search page.
     */
    private String mCityName = getContext().getString(R.string.address_city_bj);

    /**
     * Set when location succeeds before the saved-address view is visible; onShown then reveals
     * the location list and clears it.
     */
    private boolean waitForMyAddressShow = false;

    /**
     * These four two-element arrays are refilled with screen coordinates on each scroll; only
     * index 1, the y value, is compared.
     */
    private int[] mLocationFloat = new int[2];

    private int[] mCurrentLocationFloat = new int[2];

    private int[] mLocationMyAddressTitle = new int[2];

    private int[] mLocationNearbyTitle = new int[2];

    /**
     * Time of the last back press that showed the final leave warning; it starts at 0, so the
     * first such press is always more than 2000 ms after it.
     */
    private long mLastExitTime;

    private GAEmptyView mEmptyView;

    /**
     * mNeedRefresh and mNeedRefreshStoreView defer list and store-view updates from events that
     * arrive while the page is hidden.
     */
    private boolean mNeedRefresh;

    private boolean mNeedRefreshStoreView;

    private AddressStoreGuideView mGuideView;

    /**
     * True between onPageDidShown and onPageDidHidden; it decides whether events refresh at once
     * or set a deferred flag.
     */
    private boolean mIsForeground;

    private LinearLayout mReceivingAddressLL;

    private TextView mReceivingAddressTV;

    private AddressStoreLayoutView mAddressStoreLayoutView;
    private View mWhiteLineView, mGrayLineView;

    /**
     * mEnterType picks the page variant; saveType is derived from it in onPageInit and passed to
     * the manage, create and saved-address views.
     */
    private int mEnterType;

    private int saveType;

    public DMSelectAddressPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // Without a current global address the page will not close; the user only gets a
                // warning.
                if (null == Addr.getInstance().mAddr) {
                    showAlertToast(getContext().getString(R.string.select_address_exit_tip));
                } else {
                    popFlow("@animate=popbottom");
                }
            }
        });
        // Maps enter type 0 to save type 1 and 1 to 2; any other value leaves saveType at its
        // default of 0.
        if (mEnterType == 0) {
            saveType = 1;
        } else if (mEnterType == 1) {
            saveType = 2;
        }
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                String url = "app://DMAddressManagePage?saveType=" + saveType;
                BuryPointApi.onElementClick(url, "home_address_admin", "到家选择地址页_管理地址");
                getNavigator().forward(url);
            }
        });
        // A saved address with a city name overrides the default city before any location result
        // arrives.
        if (Addr.getInstance().mAddr != null && !TextUtils.isEmpty(Addr.getInstance().mAddr.cityName)) {
            mCityName = Addr.getInstance().mAddr.cityName;
            mCityTV.setText(mCityName);
        }
        // With input type TYPE_NULL the soft keyboard is not opened, so the field acts as a button
        // that opens the search page on touch-down.
        mKeywordET.setInputType(InputType.TYPE_NULL);
        mKeywordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actionSearchAddress();
                }
                // Returning false lets the touch event keep going to the field's own handling.
                return false;
            }
        });
        mMyAddressView.setSaveType(saveType);
        mMyAddressView.setOnGetStoreListener(new SelectAddressMyAddressView.OnMyAddressGetStoreListener() {
            @Override
            public void onAddressSelected(RespAddress respAddress) {
                // Only the two known aliases, compared without case, send a tracking event; other
                // or empty aliases send none.
                if (!StringUtil.isEmpty(respAddress.addressAlias)) {
                    if (respAddress.addressAlias.equalsIgnoreCase(getContext().getString(R.string.address_company))) {
                        new AddressEvent(getContext()).addressClick("公司", "我的收货地址");
                    } else if (respAddress.addressAlias.equalsIgnoreCase(getContext().getString(R.string.address_home))) {
                        new AddressEvent(getContext()).addressClick("家", "我的收货地址");
                    }
                }
                // Addresses flagged as needing update go to the edit page instead of a store
                // check, and mRespAddress keeps its old value.
                if (respAddress.needUpdate) {
                    DMCreateAddressPage.actionToEdit(respAddress.addressId);
                } else {
                    // mRespAddress must be set before the request, because the success callback
                    // reads it to build the new address.
                    mRespAddress = respAddress;
                    getStoreBusinessByUserAddress(respAddress.latitude, respAddress.longitude, respAddress.areaId);
                }
            }

            @Override
            public void onCollapse() {
                mScrollView.scrollTo(0, 0);
            }

            @Override
            public void onShown() {
                // Called when the saved-address view finishes showing; the progress state shown at
                // init ends here, whatever the network state.
                mEmptyView.hideProgress();
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    // While offline the change monitor is registered so a later
                    // NetWorkChangedEvent can refresh the page; once online it is unregistered
                    // again.
                    NetworkChangeMonitor.registerReceiver(getContext());
                    showNetworkSettingDialog();
                } else {
                    NetworkChangeMonitor.unregisterReceiver(getContext());
                    mEmptyView.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    if (waitForMyAddressShow) {
                        mLocateView.setVisibility(View.VISIBLE);
                        waitForMyAddressShow = false;
                        // The scroll to top runs 100 ms later, presumably after the newly visible
                        // location list has been laid out.
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, 0);
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onExpand() {
            }
        });
        mLocateView.setOnLocationGetStoreListener(new SelectAddressLocateView.OnLocationGetStoreListener() {
            @Override
            public void onPoiSelected(GAPoiItem poiItem) {
                new AddressEvent(getContext()).addressClick("定位地址", "附近地址");
                mPoiItem = poiItem;
                getStoreBusinessByPoiAddress(poiItem.latitude, poiItem.longitude, poiItem.adCode);
            }

            @Override
            public void onLocateStart(boolean error) {
                // The locating hint replaces the location text only when no global address exists
                // or the view reports an error.
                if (Addr.getInstance().mAddr == null || error) {
                    mCurrentLocationTV.setVisibility(View.INVISIBLE);
                    mLocatingTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLocateSuccess(boolean error, List<GAPoiItem> poiItemList) {
                // Relies on a non-empty list; its first entry becomes the recommended point used
                // by the current-location row.
                mRecommendPoiItem = poiItemList.get(0);
                // The located city replaces the displayed city only on error or when the global
                // address has no city name.
                if (error || Addr.getInstance().mAddr == null
                        || TextUtils.isEmpty(Addr.getInstance().mAddr.cityName)) {
                    mCityName = mRecommendPoiItem.getCityName();
                    mCityTV.setText(mCityName);
                }
                DMLog.d(TAG, "poiItem.getSnippet()->" + mRecommendPoiItem.getSnippet());
                mCurrentLocationTV.setText(mRecommendPoiItem.getTitle());
                mCurrentLocationTV.getPaint().setFakeBoldText(true);
                mCurrentLocationTV.setVisibility(View.VISIBLE);
                mLocatingTV.setVisibility(View.INVISIBLE);
                // The location list is shown only once the saved-address view is visible, so both
                // sections appear together.
                if (mMyAddressView.getVisibility() == View.VISIBLE) {
                    mLocateView.setVisibility(View.VISIBLE);
                } else {
                    waitForMyAddressShow = true;
                }
            }

            @Override
            public void onLocateFail(boolean hasGPSPermission) {
                // Clearing the recommendation makes a later tap on the current-location row do
                // nothing until a new location succeeds.
                mRecommendPoiItem = null;
                mCurrentLocationTV.setText(R.string.offline_select_store_location_fail);
                mCurrentLocationTV.getPaint().setFakeBoldText(false);
                mCurrentLocationTV.setVisibility(View.VISIBLE);
                mLocatingTV.setVisibility(View.INVISIBLE);
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showNetworkSettingDialog();
                }
            }
        });
        mCurrentLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new AddressEvent(getContext()).addressClick("定位地址", "定位地址");
                // A tap with no recommended point only records tracking and starts no store check.
                if (mRecommendPoiItem != null) {
                    mPoiItem = mRecommendPoiItem;
                    getStoreBusinessByPoiAddress(mPoiItem.latitude, mPoiItem.longitude, mPoiItem.adCode);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // View scroll listeners exist only from API 23; older versions use the view-tree observer,
        // and both call scrollChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollChanged();
                }
            });
        } else {
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scrollChanged();
                }
            });
        }
        // Initial state: locating hint shown, content hidden behind the progress view until the
        // saved-address view reports onShown.
        mCurrentLocationTV.setVisibility(View.INVISIBLE);
        mLocatingTV.setVisibility(View.VISIBLE);
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.setContent(getContext().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry reloads both sections: the saved-address list and the location search.
                refreshMyAddress();
                mLocateView.init();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mEmptyView.showProgress();
        mScrollView.setVisibility(View.INVISIBLE);
        mLocateView.init();
        // Enter type 1 hides the receiving-address row and the store layout and shows both divider
        // lines; other types show the store views and the guide.
        if (mEnterType == 1) {
            mReceivingAddressLL.setVisibility(View.GONE);
            mAddressStoreLayoutView.setVisibility(View.GONE);
            mWhiteLineView.setVisibility(View.VISIBLE);
            mGrayLineView.setVisibility(View.VISIBLE);
        } else {
            mWhiteLineView.setVisibility(View.GONE);
            if (Addr.getInstance().mAddr != null) {
                mReceivingAddressLL.setVisibility(View.VISIBLE);
                mReceivingAddressTV.setText(Addr.getInstance().mAddr.snippet);
            } else {
                mReceivingAddressLL.setVisibility(View.GONE);
            }
            // The store layout starts from the store manager's current store; later changes come
            // through StoreBusinessEvent.
            mAddressStoreLayoutView.updateStores(StoreManager.getInstance().currentStore, false);
            mAddressStoreLayoutView.setOnStoreChangeListener(new AddressStoreLayoutView.OnStoreChangeListener() {
                @Override
                public void onStoreChanged() {
                    hideGuideView();
                }
            });
            showGuideView();
            // Runs after showGuideView so the gray line matches the store layout's visibility.
            isShowGrayLine();
        }
    }

    /**
     * Picks the label of the sticky float bar from the first section title that has scrolled above
     * it, checked in order: nearby list, saved addresses, current location.
     */
    private void scrollChanged() {
        mFloatLL.getLocationOnScreen(mLocationFloat);
        mCurrentLocationContainer.getLocationOnScreen(mCurrentLocationFloat);
        mLocateView.getTitleLocationOnScreen(mLocationNearbyTitle);
        mMyAddressView.getTitleLocationOnScreen(mLocationMyAddressTitle);
        // For example, with the float bar at y = 200 and the nearby title at y = 150, the nearby
        // label wins even if the saved-address title is also above 200.
        if (mLocateView.getVisibility() == View.VISIBLE && mLocationNearbyTitle[1] < mLocationFloat[1]) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_nearby_poi);
        } else if (mLocationMyAddressTitle[1] < mLocationFloat[1] && UserManager.getInstance().isLoggedIn()
            && !UserManager.getInstance().isSpecialLogin() && !mMyAddressView.isLoadError()) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_my_address);
        } else if (mCurrentLocationFloat[1] < mLocationFloat[1]) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_my_location_address);
        } else {
            mFloatLL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 监听网络变化
     */
    public void onEventMainThread(NetWorkChangedEvent netWorkChangedEvent) {
        DMLog.d(TAG, "netWorkChangedEvent-->" + netWorkChangedEvent.type);
        // Any type other than 0 is treated as connectivity returning: the list reloads, a failed
        // location search restarts and an open network dialog closes.
        if (netWorkChangedEvent.type != 0) {
            mMyAddressView.refreshData();
            if (mLocateView.isLoadError()) {
                mLocateView.relocate();
            }
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        }
    }

    /**
     * Created once on first use and reused afterwards; the show step below skips the call if it is
     * already visible.
     */
    private CommonDialog networkDialog;

    private void showNetworkSettingDialog() {
        if (null == networkDialog) {
            networkDialog = new CommonDialog(getContext());
            networkDialog.setTitle(getContext().getString(R.string.address_net_service_closed));
            networkDialog.setContent(getContext().getString(R.string.address_please_open_net));
            // Back and outside taps are disabled, so the dialog closes only through its two
            // buttons or a network event.
            networkDialog.setCancelable(false);
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setViewButtonDividerLine(true);
            networkDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            networkDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            networkDialog.setLeftButton(getContext().getString(R.string.address_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    networkDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            networkDialog.setRightButton(getContext().getString(R.string.address_to_setting), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    networkDialog.dismiss();
                    NotificationUtil.gotoNetworkSetting(getContext());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    public void relocate() {
        new AddressEvent(getContext()).addressClick("重新定位", "定位地址");
        BuryPointApi.onElementClick("", "home_address_location", "到家选择地址页_重新定位");
        mLocateView.relocate();
    }

    public void onFloatCreateAddress() {
        DMCreateAddressPage.actionToCreate(saveType);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        DMLog.e("onPageDidForwardToMe  called...");
        // Reloads saved addresses each time another page returns here, since they may have been
        // created or edited there.
        mMyAddressView.refreshData();
    }

    @Override
    public void onResume() {
        // Activity resume and pause reuse the page show and hide handlers, so mIsForeground
        // follows both lifecycles.
        onPageDidShown();
    }

    @Override
    public void onPause() {
        onPageDidHidden();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Each deferred flag is cleared before its refresh so it is handled once per return to the
        // page.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refreshMyAddress();
        }
        if (mNeedRefreshStoreView) {
            mNeedRefreshStoreView = false;
            mAddressStoreLayoutView.updateStores(StoreManager.getInstance().currentStore, false);
        }
        mIsForeground = true;
        // The location view can ask for a new location search while the page is hidden; it runs
        // here on return.
        if (mLocateView != null && mLocateView.needRefresh) {
            mLocateView.needRefresh = false;
            mLocateView.relocate();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mIsForeground = false;
    }

    private boolean mHasIntercept;

    @Override
    public boolean onEnableBackPressed() {
        // With no global address, the first press only warns; later presses warn again unless they
        // come within 2000 ms of the last warning, when the app exits. Example: warnings at 5000
        // ms, then a press at 6500 ms gives 1500 ≤ 2000 and exits.
        if (null == Addr.getInstance().mAddr) {
            if (mHasIntercept) {
                if (System.currentTimeMillis() - mLastExitTime > 2000) {
                    showAlertToast(getContext().getString(R.string.address_real_leave));
                    mLastExitTime = System.currentTimeMillis();
                } else {
                    AndroidUtil.exitApp();
                }
            } else {
                showAlertToast(getContext().getString(R.string.select_address_exit_tip));
                mHasIntercept = true;
            }
        } else {
            popFlow("@animate=popbottom");
        }
        // Returns false on every branch, as the page has handled the press itself.
        return false;
    }

    public void actionSelectCity() {
        getNavigator().forward("app://DMSelectCityPage", new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                // A null result, such as leaving the picker without a choice, keeps the current
                // city.
                if (map != null) {
                    new AddressEvent(getContext()).addressClick("切换城市", "定位地址");
                    mCityName = map.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    private void actionSearchAddress() {
        // Enter type 0 stays 0 and any other value becomes 1 for the search page.
        int searchEnterType = (mEnterType == 0) ? 0 : 1;
        AndroidUtil.isShowKeyboard(getContext(), mKeywordET, false);
        String pageUrl = "app://DMSearchAddressPage?mEnterType=" + searchEnterType + "&mCityName=" + mCityName;
        BuryPointApi.onElementClick(pageUrl, "home_address_search", "到家选择地址页_搜索收货地址");
        getNavigator().forward(pageUrl, getPageCallback());
    }

    public void onEvent(AddressListChangedEvent event) {
        // While hidden, the reload waits for onPageDidShown through mNeedRefresh; the login
        // handler below follows the same rule.
        if (mIsForeground) {
            refreshMyAddress();
        } else {
            mNeedRefresh = true;
        }
    }

    public void onEventMainThread(LoginActionEvent event) {
        if (mIsForeground) {
            refreshMyAddress();
        } else {
            mNeedRefresh = true;
        }
    }

    public void onEventMainThread(StoreBusinessEvent storeBusinessEvent) {
        // Only store changes update the store layout; other store-business events are ignored.
        if (StoreBusinessEvent.isStoreChange(storeBusinessEvent)) {
            if (mIsForeground) {
                mAddressStoreLayoutView.updateStores(StoreManager.getInstance().currentStore, false);
            } else {
                mNeedRefreshStoreView = true;
            }
        }
    }

    private void refreshMyAddress() {
        if (mMyAddressView != null) {
            mMyAddressView.refreshData();
        }
    }

    /**
     * The loading dialog shown here is dismissed by whichever result handler runs; results that
     * are not a String are not handled here.
     */
    private void getStoreBusinessByPoiAddress(double latitude, double longitude, String cityId) {
        showLoadingDialog(false);
        StoreBusinessRunService.getInstance().getStoreBusinessByPoiAddress(latitude, longitude, cityId, new IResult() {
            @Override
            public void result(Object o) {
                if (o instanceof String) {
                    String code = (String) o;
                    // Only the exact code "0000" counts as success; any other string is passed to
                    // the error path and shown as-is.
                    if ("0000".equals(code)) {
                        onStoreBusinessSuccess(ADDRESS_TYPE_POIITEM);
                    } else {
                        onStoreBusinessError(code);
                    }
                }
            }
        });
    }

    private void getStoreBusinessByUserAddress(double latitude, double longitude, String cityId) {
        showLoadingDialog(false);
        StoreBusinessRunService.getInstance().getStoreBusinessByUserAddress(latitude, longitude, cityId, new IResult() {
            @Override
            public void result(Object o) {
                if (o instanceof String) {
                    String code = (String) o;
                    if ("0000".equals(code)) {
                        onStoreBusinessSuccess(ADDRESS_TYPE_RESPADDRESS);
                    } else {
                        onStoreBusinessError(code);
                    }
                }
            }
        });
    }

    /**
     * Converts the selection from the source code into an AddrBean; with an unknown code addrBean
     * stays null.
     */
    private void onStoreBusinessSuccess(int addressSource) {
        dismissLoadingDialog();
        AddrBean addrBean = null;
        switch (addressSource) {
            case ADDRESS_TYPE_RESPADDRESS:
                addrBean = new AddrBean(mRespAddress);
                break;
            case ADDRESS_TYPE_POIITEM:
                addrBean = new AddrBean(mPoiItem);
                break;
        }
        // The confirm time is recorded before the address is replaced, then the page closes with
        // no animation argument.
        AddressConfirmCache.getInstance(getContext()).setConfirmTime(System.currentTimeMillis());
        Addr.getInstance().setAddrBean(addrBean, 1);
        popFlow(null);
    }

    private void onStoreBusinessError(String code) {
        dismissLoadingDialog();
        // The result code string itself is shown to the user as the toast text.
        showAlertToast(code);
        ThrdStatisticsAPI.onEvent(getContext(), "choose_address_unservice");
    }


    private void showGuideView() {
        // The guide appears only when the preference still asks for it and the store layout is
        // visible, so enter type 1 never shows it.
        if (PriberixPrefs.isAddressStoreGuideNeedShow() && mAddressStoreLayoutView.getVisibility() == View.VISIBLE) {
            mGuideView = new AddressStoreGuideView(getContext());
            // The guide is 253 by 66 dp, placed 8 dp from the left and 230 dp below the status
            // bar; the status bar height is added only from API 19.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 253), AndroidUtil.dp2px(getContext(), 66));
            int statusBarheight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarheight = AndroidUtil.getStatusBarHeight(getContext());
            }
            layoutParams.topMargin = statusBarheight + AndroidUtil.dp2px(getContext(), 230);
            layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 8);
            layoutParams.gravity = Gravity.LEFT;
            addView(mGuideView, layoutParams);
            AnimationUtil.fadeInAndFloat(getContext(), mGuideView);
            mGuideView.setGuideListener(new AddressStoreGuideView.GuideListener() {
                @Override
                public void onGuideClick() {
                    hideGuideView();
                }
            });
        }
    }

    /**
     * Called from a guide tap or a store change; clearing the preference stops the guide from
     * showing again on later visits.
     */
    private void hideGuideView() {
        if (mGuideView != null) {
            mGuideView.clearAnimation();
            mGuideView.setVisibility(View.GONE);
            mGuideView = null;
            PriberixPrefs.clearAddressStoreGuideNeedShow();
        }
    }

    private void isShowGrayLine() {
        if (mAddressStoreLayoutView.getVisibility() == View.VISIBLE) {
            mGrayLineView.setVisibility(View.VISIBLE);
        } else {
            mGrayLineView.setVisibility(View.GONE);
        }
    }
}
