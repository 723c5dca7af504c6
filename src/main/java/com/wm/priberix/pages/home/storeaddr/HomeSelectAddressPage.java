/*
 * A delivery-address picker that only closes once a store serving the chosen point has been found.
 * The user picks either a saved address from the my-address view or a nearby point from the locate
 * view. Each choice is kept in mRespAddress or mPoiItem and then sent to StoreAddrLocator. A
 * successful store lookup turns the kept source into an AddrBean, saves it through AddrManager and
 * pops the flow. A null AddrManager.currentAddress means nothing has been chosen yet, which turns
 * back navigation into an exit prompt. Login, logout and address-list events refresh the saved
 * list right away while the page is in the foreground, and otherwise defer the refresh through
 * mNeedRefresh until it is shown.
 */
package com.wm.priberix.pages.home.storeaddr;

import com.wm.priberix.views.homepage.HomePageGotoManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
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

import com.amap.api.services.core.PoiItem;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.EmptyView;
import com.priberix.framework.views.dialog.CommonDialog;
import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.business.manager.StoreServiceTimeCache;
import com.priberix.framework.preference.SharedUtils;
import com.wm.priberix.business.event.AddressListChangedEvent;
import com.wm.priberix.business.event.ShanYanOneKeyLoginSuccessEvent;
import com.wm.priberix.business.statistics.event.ClickTracker;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.NetworkChangeMonitor;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.pages.guide.AddressStoreGuideView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.views.homepage.storeaddr.AddressStoreLayoutView;
import com.wm.priberix.views.homepage.storeaddr.SelectAddressLocateView;
import com.wm.priberix.views.homepage.storeaddr.SelectAddressMyAddressView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Registers itself as a UserListener in onPageInit and unregisters in onPageDestroy, so login
 * state changes reach the saved-address list only while the page exists.
 */
public class HomeSelectAddressPage extends BasePage implements UserListener {
    private static final String TAG = HomeSelectAddressPage.class.getSimpleName();

    /**
     * Tags passed to onStoreBusinessSuccess to choose which kept source field, mRespAddress or
     * mPoiItem, becomes the saved AddrBean.
     */
    private static final int ADDRESS_TYPE_RESPADDRESS = 0;
    private static final int ADDRESS_TYPE_POIITEM = 1;

    private CustomActionBar mActionBar;
    private TextView mCityTV;
    /**
     * Default city label, replaced by the current address's city, by a located point's city or by
     * the city picker. Its value is passed to the search page.
     */
    private String mCityName = getContext().getString(R.string.address_city_bj);
    private EditText mKeywordET;
    private EmptyView mEmptyView;
    private ScrollView mScrollView;
    private SelectAddressMyAddressView mMyAddressView;
    private SelectAddressLocateView mLocateView;
    /**
     * Entry mode read by onPageInit and actionSearchAddress: 0 maps to saveType 1 and 1 maps to
     * saveType 2. Any other value leaves saveType at 0 but is sent to search as 1.
     */
    private int mEnterType;
    /**
     * Set when nearby points arrive while the my-address view is still hidden. onLoadingState
     * later reveals the locate view and clears the flag.
     */
    private boolean waitForMyAddressShow = false;
    /**
     * Foreground flag kept by onPageDidShown and onPageDidHidden. While it is false, refresh
     * requests are stored in mNeedRefresh and run on the next show.
     */
    private boolean mIsForeground;
    private boolean mNeedRefresh;
    private View mCityLayout;
    private AddressStoreLayoutView mAddressStoreLayoutView;
    private AddressStoreGuideView mGuideView;
    private View mGrayLineView;

    private LinearLayout mCurrentLocationContainer;
    private TextView mCurrentLocationTV;
    private View mFloatLL;
    private TextView mFloatTitleTV;
    private TextView mLocatingTV;
    /**
     * Reusable screen-coordinate buffers filled by scrollChanged. Index 1 holds the y position
     * compared between views.
     */
    private int[] mLocationFloat = new int[2];
    private int[] mCurrentLocationFloat = new int[2];
    private TextView mFloatCreateAddressTV;
    private int[] mLocationMyAddressTitle = new int[2];
    private int[] mLocationNearbyTitle = new int[2];

    /**
     * Back-press exit state: mHasIntercept records that the first tip was shown, and mLastExitTime
     * holds when the last leave warning appeared.
     */
    private long mLastExitTime;
    private boolean mHasIntercept;
    private int saveType;

    /**
     * The source that was selected last. It must be assigned before the store request starts,
     * because the success callback reads it to build the saved address.
     */
    private RespAddress mRespAddress;
    private PoiItem mPoiItem;
    private LinearLayout mReceivingAddressLL;
    private TextView mReceivingAddressTV;
    /**
     * First result of the latest nearby search. It is set to null on search failure, which makes a
     * tap on the current-location text do nothing.
     */
    private PoiItem mRecommendPoiItem;

    private CommonDialog networkDialog;

    public HomeSelectAddressPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onPageInit() {
        super.onPageInit();

        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // Closing without a chosen address is refused with a tip. Once an address exists,
                // the page pops with a bottom animation.
                if (AddrManager.getInstance().currentAddress == null) {
                    showAlertToast(getContext().getString(R.string.select_address_exit_tip));
                } else {
                   popFlow("@animate=popbottom");
                }
            }
        });
        if (mEnterType == 0) {
            saveType = 1;
        } else if (mEnterType == 1) {
            saveType = 2;
        }

        // The address manage page receives the same saveType that the my-address view and the
        // create page use.
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                getNavigator().forward("app://DMAddressManagePage?saveType=" + saveType);
            }
        });
        if (AddrManager.getInstance().currentAddress != null && !TextUtils.isEmpty(AddrManager.getInstance().currentAddress.cityName)) {
            mCityName = AddrManager.getInstance().currentAddress.cityName;
            mCityTV.setText(mCityName);
        }
        // TYPE_NULL keeps the soft keyboard from opening. A touch on the field opens the search
        // page instead, and returning false still lets the field handle the touch normally.
        mKeywordET.setInputType(InputType.TYPE_NULL); //disable keyword editText input
        mKeywordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actionSearchAddress();
                }
                return false;
            }
        });
        mMyAddressView.setSaveType(saveType);
        mMyAddressView.setOnGetStoreListener(new SelectAddressMyAddressView.OnGetStoreListener() {
            @Override
            public void onAddressSelected(RespAddress address) {
                if (!StringUtils.isEmpty(address.addressAlias)) {
                    if (address.addressAlias.equalsIgnoreCase(getContext().getString(R.string.address_company))) {  //公司
                        new ClickTracker(getContext()).track("公司", "我的收货地址");
                    } else if (address.addressAlias.equalsIgnoreCase(getContext().getString(R.string.address_home))) {  //家
                        new ClickTracker(getContext()).track("家", "我的收货地址");
                    }
                }
                // Addresses flagged needUpdate go to the edit page instead of a store lookup, so
                // incomplete addresses are never saved as current.
                if (address.needUpdate) {
                    AddressCreatePage.actionToEdit(HomePageGotoManager.getInstance().getNavigator(), address.addressId);
                } else {
                    // Stored first so that onStoreBusinessSuccess with ADDRESS_TYPE_RESPADDRESS
                    // builds the AddrBean from this address.
                    mRespAddress = address;
                    getStoreBusinessByUserAddress(address.latitude, address.longitude, address.areaId);
                }
            }

            @Override
            public void onViewShown() {
                mScrollView.scrollTo(0, 0);
            }

            // Called as the saved list loads. Without a network, a change receiver is registered
            // and the settings dialog is shown. With a network, the receiver is removed and the
            // error view is swapped for the scroll view.
            @Override
            public void onLoadingState() {
                mEmptyView.hideProgress();
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    NetworkChangeMonitor.registerReceiver(getContext());
                    showNetworkSettingDialog();
                } else {
                    NetworkChangeMonitor.unregisterReceiver(getContext());
                    mEmptyView.setVisibility(GONE);
                    mScrollView.setVisibility(VISIBLE);
                    if (waitForMyAddressShow) {
                        mLocateView.setVisibility(VISIBLE);
                        waitForMyAddressShow = false;
                        // The scroll to the top is posted 100 ms later, so it runs after the
                        // layout pass caused by making the locate view visible.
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
            public void onViewHidden() {
            }
        });
        mLocateView.setOnLocationGetStoreListener(new SelectAddressLocateView.OnLocationGetStoreListener() {
            @Override
            public void onPoiSelected(PoiItem item) {
                new ClickTracker(getContext()).track("定位地址", "附近地址");
                mPoiItem = item;
                getStoreBusinessByPoiAddress(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getAdCode());
            }

            @Override
            public void onLocating(boolean isStatus) {
                // The locating hint replaces the location text when no address has been chosen yet
                // or when the callback reports isStatus.
                if (AddrManager.getInstance().currentAddress == null || isStatus) {
                    mCurrentLocationTV.setVisibility(INVISIBLE);
                    mLocatingTV.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPoiSearched(boolean isStatus, List<PoiItem> poiPageInfoList) {
                // The first search result becomes the recommended point. The city label is
                // overwritten only for isStatus or when the current address gives no city, so a
                // chosen city is otherwise kept.
                mRecommendPoiItem = poiPageInfoList.get(0);
                if (isStatus || AddrManager.getInstance().currentAddress == null || TextUtils.isEmpty(AddrManager.getInstance().currentAddress.cityName)) {
                    mCityName = mRecommendPoiItem.getCityName();
                    mCityTV.setText(mCityName);
                }
                DMLog.d(TAG, "poiItem.getSnippet()->" + mRecommendPoiItem.getSnippet());
                mCurrentLocationTV.setText(mRecommendPoiItem.getTitle());
                mCurrentLocationTV.getPaint().setFakeBoldText(true);
                mCurrentLocationTV.setVisibility(VISIBLE);
                mLocatingTV.setVisibility(INVISIBLE);
                // The nearby list appears only together with the my-address view. If that view is
                // not visible yet, the reveal is left to onLoadingState.
                if (mMyAddressView.getVisibility() == VISIBLE) {
                    mLocateView.setVisibility(VISIBLE);
                } else {
                    waitForMyAddressShow = true;
                }
            }

            @Override
            public void onSearchFailed(boolean isStatus) {
                // Clearing the recommendation here turns the current-location tap into a no-op
                // until a later search succeeds.
                mRecommendPoiItem = null;
                mCurrentLocationTV.setText(R.string.address_location_fialed_tip);
                mCurrentLocationTV.getPaint().setFakeBoldText(false);
                mCurrentLocationTV.setVisibility(VISIBLE);
                mLocatingTV.setVisibility(INVISIBLE);
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showNetworkSettingDialog();
                }
            }
        });
        mCurrentLocationTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickTracker(getContext()).track("定位地址", "定位地址");
                // A tap reuses the recommended point as the selected POI, so the success path
                // saves it as ADDRESS_TYPE_POIITEM.
                if (mRecommendPoiItem != null) {
                    mPoiItem = mRecommendPoiItem;
                    getStoreBusinessByPoiAddress(mPoiItem.getLatLonPoint().getLatitude(), mPoiItem.getLatLonPoint().getLongitude(), mPoiItem.getAdCode());
                }
            }
        });
        // View.setOnScrollChangeListener exists only from API 23. Older devices get the same
        // scrollChanged callback through the ViewTreeObserver.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
        // Starts in the locating state; the location text appears once onPoiSearched or
        // onSearchFailed fires.
        mCurrentLocationTV.setVisibility(INVISIBLE);
        mLocatingTV.setVisibility(VISIBLE);
        // Registration lets the onEvent and onEventMainThread methods receive bus events. Both
        // registrations are undone in onPageDestroy.
        EventBus.getDefault().register(this);
        UserManager.getInstance().registerUserListener(this);
        // The empty view doubles as the network-error screen. Its retry button reloads the saved
        // list and repeats the silent location.
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.setContent(getContext().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMyAddress();
                mLocateView.locateSilently();
            }
        });
        // The content stays hidden behind the progress view until the my-address view reports
        // through onLoadingState.
        mEmptyView.showProgress();
        mScrollView.setVisibility(INVISIBLE);
        mLocateView.locateSilently();
        // The current receiving-address row is shown only when an address has already been chosen,
        // using its snippet text.
        if (AddrManager.getInstance().currentAddress != null) {
            mReceivingAddressLL.setVisibility(View.VISIBLE);
            mReceivingAddressTV.setText(AddrManager.getInstance().currentAddress.snippet);
        } else {
            mReceivingAddressLL.setVisibility(GONE);
        }
        // Stores are filled before showGuideView runs, because the guide checks the visibility of
        // this layout. Any store change dismisses the guide.
        mAddressStoreLayoutView.updateStores(StoreManager.getInstance().currentStore, false);
        mAddressStoreLayoutView.setOnStoreChangeListener(new AddressStoreLayoutView.OnStoreChangeListener() {
            @Override
            public void onStoreChanged() {
                hideGuideView();
            }

        });
        // The guide checks mAddressStoreLayoutView visibility, so it runs after updateStores.
        showGuideView();
        isShowGrayLine();
    }

    // 滑动刷新自定义标题头
    private void scrollChanged() {
        // Picks the floating header title by priority. The nearby title wins when the locate view
        // is visible and its title y is above the bar's y. Next comes the my-address title, but
        // only for a logged-in, non-temporary user whose list loaded. Then the current-location
        // block is tried, and otherwise the bar is hidden. For example, with the bar at y 200 and
        // the nearby title at 150, "nearby" is shown.
        mFloatLL.getLocationOnScreen(mLocationFloat);
        mCurrentLocationContainer.getLocationOnScreen(mCurrentLocationFloat);
        mLocateView.getTitleLocationOnScreen(mLocationNearbyTitle);
        mMyAddressView.getTitleLocationOnScreen(mLocationMyAddressTitle);
        if (mLocateView.getVisibility() == View.VISIBLE && mLocationNearbyTitle[1] < mLocationFloat[1]) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_nearby_poi);
        } else if (mLocationMyAddressTitle[1] < mLocationFloat[1] && (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().isTempUser() && !mMyAddressView.isLoadFailed())) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_my_address);
        } else if (mCurrentLocationFloat[1] < mLocationFloat[1]) {
            mFloatLL.setVisibility(View.VISIBLE);
            mFloatTitleTV.setText(R.string.address_my_location_address);
        } else {
            mFloatLL.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(NetWorkChangedEvent netWorkChangedEvent) {
        DMLog.d(TAG, "netWorkChangedEvent-->" + netWorkChangedEvent.type);
        // Any non-zero event type reloads the saved list and repeats location only if the last
        // attempt failed. It also closes the network dialog if it is showing.
        if (netWorkChangedEvent.type != 0) {
            mMyAddressView.refresh();
            if (mLocateView.isLocateFailed()) {
                mLocateView.locate();
            }
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        }
    }

    // 网络未打开弹框
    private void showNetworkSettingDialog() {
        // The dialog is built once and reused. The isShowing check stops a second show while it is
        // already open.
        if (networkDialog == null) {
            networkDialog = new CommonDialog(getContext());
            networkDialog.setTitle(getContext().getString(R.string.address_net_service_closed));
            networkDialog.setContent(getContext().getString(R.string.address_please_open_net));
            networkDialog.setCancelable(false);
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setViewButtonDividerLine(true);
            networkDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            networkDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            networkDialog.setLeftButton(getContext().getString(R.string.address_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkDialog.dismiss();
                }
            });
            networkDialog.setRightButton(getContext().getString(R.string.address_to_setting), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkDialog.dismiss();
                    // The right button closes the dialog before opening the system network
                    // settings.
                    NotificationUtil.gotoNetworkSetting(getContext());
                }
            });
        }
        if (networkDialog.isShowing()) {
            return;
        }
        networkDialog.show();
    }

    /**
     * Records the click and forces a full location with locate(), unlike the silent location used
     * on init.
     */
    public void relocate() {
        new ClickTracker(getContext()).track("重新定位", "定位地址");
        mLocateView.locate();
    }

    public void onFloatCreateAddress() {
        // Opens the create page with the current saveType, matching what the my-address view uses.
        AddressCreatePage.actionToCreate(HomePageGotoManager.getInstance().getNavigator(), saveType);
    }


    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        DMLog.e("onPageDidForwardToMe  called...");
        // Reloads saved addresses each time another page returns here, since they may have been
        // added or edited there.
        mMyAddressView.refresh();
    }

    @Override
    public void onResume() {
        // onResume and onPause are routed to the shown and hidden hooks, so mIsForeground follows
        // the host lifecycle as well.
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
        UserManager.getInstance().unregisterUserListener(this);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.e("onPageDidShown  called...");
        DMLog.e("mNeedRefresh=====" + mNeedRefresh);
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refreshMyAddress();
        }
        mIsForeground = true;
        // When the locate view has sent the user to settings, location is retried on return and
        // the flag is cleared so this happens only once.
        if (mLocateView != null && mLocateView.settingOpened) {
            mLocateView.settingOpened = false;
            mLocateView.locate();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mIsForeground = false;
    }

    @Override
    public boolean onEnableBackPressed() {
        // With no address chosen, the first press shows a tip and sets mHasIntercept. A later
        // press more than 2000 ms after the last warning shows a leave warning and restarts the
        // timer, while a faster press exits the app. For example, after a warning at 10000 ms, a
        // press at 11500 exits and a press at 12500 warns again. The method returns false in every
        // branch.
        if (AddrManager.getInstance().currentAddress == null) {  //第一次定位地址，按返回退出App提示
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
        return false;
    }

    // 选择城市
    public void actionSelectCity() {
        forward("app://DMSelectCityPage", new PageCallback() {
            @Override
            public void callback(Map<String, String> params) {
                // A null result means the city picker closed without a choice, so the city label
                // is kept.
                if (params != null) {
                    new ClickTracker(getContext()).track("切换城市", "定位地址");
                    mCityName = params.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    // 搜索地址
    private void actionSearchAddress() {
        // Any entry type other than 0 is sent as 1. The keyboard is hidden before forwarding, and
        // the current city narrows the search.
        int enterType = mEnterType == 0 ? 0 : 1;
        AndroidUtil.isShowKeyboard(getContext(), mKeywordET, false);
        navigator.forward("app://HomeSearchAddressPage?mEnterType=" + enterType + "&mCityName=" + mCityName, getPageCallback());
    }


    /**
     * Deferred while hidden, so a list change made on another page is applied when this page is
     * shown again.
     */
    public void onEvent(AddressListChangedEvent event) {
        if (mIsForeground) {
            refreshMyAddress();
        } else {
            mNeedRefresh = true;
        }
    }

    /**
     * The login-success event refreshes at once, without the foreground check used by the other
     * refresh triggers.
     */
    public void onEvent(ShanYanOneKeyLoginSuccessEvent event) {
        refreshMyAddress();
    }

    @Override
    public void onUserLogin() {
        DMLog.e("onUserLogin called.....");
        if (mIsForeground) {
            refreshMyAddress();
        } else {
            mNeedRefresh = true;
        }
    }

    @Override
    public void onUserLoginInProgress() {

    }

    @Override
    public void onUserLoginFailed(String code, String msg) {

    }

    @Override
    public void onUserLogout() {
        if (mIsForeground) {
            refreshMyAddress();
        } else {
            mNeedRefresh = true;
        }
    }

    private void refreshMyAddress() {
        // Null guard, since refresh requests can arrive through listeners and events.
        if (mMyAddressView != null) {
            mMyAddressView.refresh();
        }
    }

    /**
     * 根据Poi地址搜索门店
     * @param latitude
     * @param longitude
     * @param adCode
     */
    private void getStoreBusinessByPoiAddress(double latitude, double longitude, String adCode) {
        // A blocking loading dialog covers the request. Both callbacks dismiss it, so it never
        // outlives the lookup.
        showLoadingDialog(false);
        StoreAddrLocator.getInstance().requestStoreBusiness(true, new BusinessLocation(latitude, longitude, adCode), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp storeBusinessResp) {
                onStoreBusinessSuccess(storeBusinessResp, ADDRESS_TYPE_POIITEM);
            }

            @Override
            public void onBusinessError(String code, String msg) {
                onStoreBusinessError(code, msg);
            }
        });
    }

    /**
     * 根据用户地址经纬度查询门店
     * @param latitude
     * @param longitude
     * @param areaId
     */
    private void getStoreBusinessByUserAddress(double latitude, double longitude, String areaId) {
        showLoadingDialog(false);
        // The user's address location is sent together with a second location built with the true
        // flag, and a success saves as ADDRESS_TYPE_RESPADDRESS.
        StoreAddrLocator.getInstance().requestWithLocations(new BusinessLocation(latitude, longitude, areaId), new BusinessLocation(true), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp storeBusinessResp) {
                onStoreBusinessSuccess(storeBusinessResp, ADDRESS_TYPE_RESPADDRESS);
            }

            @Override
            public void onBusinessError(String code, String msg) {
                onStoreBusinessError(code, msg);
            }
        });
    }

    private void onStoreBusinessSuccess(StoreBusinessResp data, int addressType) {
        dismissLoadingDialog();
        // Null data means the point has no serving store. The user gets a toast, an unservice
        // statistic is sent, and the page stays open.
        if (data != null) {
            AddrBean addrBean = null;
            if (addressType == ADDRESS_TYPE_RESPADDRESS) {
                addrBean = new AddrBean(mRespAddress);
            } else if (addressType == ADDRESS_TYPE_POIITEM) {
                addrBean = new AddrBean(mPoiItem);
            }
            // The service-time cache is stamped with the selection time before the address is
            // saved and the flow is popped with isSuccess=true.
            StoreServiceTimeCache.getInstance(getContext()).setLastUpdateTime(System.currentTimeMillis());
            AddrManager.getInstance().saveAddress(addrBean, 1);
            popFlow("isSuccess=true");
        } else {
            showAlertToast(getContext().getString(R.string.current_address_has_no_store));
            ThrdStatisticsAPI.onEvent(getContext(), "choose_address_unservice");
        }
    }

    private void onStoreBusinessError(String code, String msg) {
        dismissLoadingDialog();
        // The server message is shown as is, and the same unservice statistic as the no-store case
        // is recorded.
        showAlertToast(msg);
        ThrdStatisticsAPI.onEvent(getContext(), "choose_address_unservice");
    }

    private void showGuideView() {
        // The guide appears only when preferences still ask for it and the store layout is
        // visible. It is 253x66 dp, 8 dp from the left, and 230 dp from the top plus the status
        // bar height on KitKat and above.
        if (SharedUtils.getAddressStoreGuideNeedShow() && mAddressStoreLayoutView.getVisibility() == VISIBLE) {
            mGuideView = new AddressStoreGuideView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    AndroidUtil.dp2px(getContext(), 253), AndroidUtil.dp2px(getContext(), 66));
            int statusBarHeight = 0;
            if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            }
            layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 230) + statusBarHeight;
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

    private void hideGuideView() {
        // The null check makes repeat calls no-ops. The view is stopped, hidden and dropped, and
        // the hide is recorded in shared preferences.
        if (mGuideView != null) {
            mGuideView.clearAnimation();
            mGuideView.setVisibility(GONE);
            mGuideView = null;
            SharedUtils.setAddressStoreGuideNeedHide();
        }
    }

    private void isShowGrayLine() {
        // The divider follows the store layout's visibility, so it shows only when stores are
        // listed.
        if (mAddressStoreLayoutView.getVisibility() == VISIBLE) {
            mGrayLineView.setVisibility(View.VISIBLE);
        } else {
            mGrayLineView.setVisibility(GONE);
        }
    }

}
