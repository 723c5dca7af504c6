/*
 * Fetches the stores and businesses that serve the user, using either the saved address or a
 * freshly located POI. startLocation2 chooses the location strategy. Every request entry point
 * then resets the timing log, stores its callback and locations in the shared requestParams, and
 * continues to collectWifiAndRequest, which attaches a Wi-Fi scan before postStoreBusinessRequest
 * sends the call. A non-null response is saved to StoreBusinessStorage and, when persistResult is
 * set, passed to StoreManager. A failed call falls back to the last saved response. Because
 * requestParams and callback are single fields, each new request replaces the callback of any
 * request still running.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.MapUtils;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.GuideAddressEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.tracking.ActRenderEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.http.param.home.business.BusinessParams;
import com.wm.priberix.business.http.param.home.business.BusinessWifiInfo;
import com.wm.priberix.business.receiver.AutoUnregisterReceiver;
import com.wm.priberix.business.util.WifiUtil;
import com.wm.priberix.config.AppConfigManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StoreAddrLocator {
    /**
     * Cleared after the first non-null response. While it is true, the request is sent with a null
     * mode instead of StoreManager's mode.
     */
    public boolean firstRequest = true;
    /**
     * When false, responses are still saved to StoreBusinessStorage but are not handed to
     * StoreManager.
     */
    public boolean persistResult = true;
    public boolean needsRefresh;
    /**
     * Set when the located-POI request in the forced-location branch succeeds, together with
     * posting GuideAddressEvent.
     */
    public boolean guideShown;
    /**
     * True when the last result delivered was the saved response used after a network error. Each
     * successful call resets it.
     */
    public boolean usingOfflineData;
    /**
     * 0=初始
     * 1=无地址时定位失败
     * 2=门店业务请求失败
     */
    public int locateState = 0;

    /**
     * Reused across requests, so every field is reassigned on each call. The online-store fields
     * are cleared explicitly when nothing is selected, so values from an earlier request do not
     * leak into the next body.
     */
    private BusinessParams requestParams = new BusinessParams();
    /**
     * First POI of the latest location search. The search callbacks write it, and the timer and
     * request callbacks read it.
     */
    private GAPoiItem currentPoi;
    /**
     * Only the most recent request's callback receives the server result or the cached result.
     */
    private BusinessCallback callback;
    private CountDownTimer locateTimer;
    //上一步计时的起点
    private long lastTickTime;
    /**
     * Comma-separated step durations in milliseconds, built by logTiming between a reset and the
     * end of a request.
     */
    private StringBuilder timings = new StringBuilder();

    private StoreAddrLocator() {
    }

    public static StoreAddrLocator getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * With no saved address, the method must locate the user. With one, it either waits up to five
     * seconds for a POI (when the forced-location config is set and location permission is
     * granted) or keeps the saved address and requests without a delivery point.
     */
    public void startLocation2() {
        if (Addr.getInstance().mAddr == null) {
            MapUtils.startLocationAndSearchPoi(new OnPoiSearchedListener() {
                @Override
                public void onPoiSearched(List<GAPoiItem> poiItemList) {
                    // Uses the first POI as both delivery and user location. A null response or an
                    // error sets locateState to 2 through postLocateFailed. Success stores the POI
                    // as the address with flag 2.
                    currentPoi = poiItemList.get(0);

                    requestStoreBusiness(true, new BusinessLocation(currentPoi), new BusinessCallback() {
                        @Override
                        public void onBusinessResult(StoreBusinessResp resp) {
                            if (resp == null) {
                                postLocateFailed();
                                return;
                            }

                            AddrBean addrBean = new AddrBean(currentPoi);
                            Addr.getInstance().setAddrBean(addrBean, 2);
                        }

                        @Override
                        public void onBusinessError(String errorCode, String errorMsg) {
                            postLocateFailed();
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    // Location failure with no saved address only records state 1. No event is
                    // posted and no request is sent.
                    locateState = 1;
                }
            });
        } else {
            boolean forceUseLocation = !TextUtils.isEmpty(AppConfigManager.getInstance().getForceUseLocationAddress());
            boolean permissionGranted = PermissionUtil.hasPermissions(PriberixApplication.getContext(), com.yanzhenjie.permission.runtime.Permission.Group.LOCATION);
            if (forceUseLocation && permissionGranted) {
                // Counts down five seconds in one-second ticks while the POI search below runs.
                // The timer starts before the search, so the deadline covers the whole search.
                locateTimer = new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long curTime) {
                        // Ticks before the POI arrives do nothing. The first tick that sees it
                        // sends one request and cancels the timer, so later ticks and onFinish
                        // cannot send again.
                        if (currentPoi != null) {
                            requestStoreBusiness(true, new BusinessLocation(currentPoi), new BusinessCallback() {
                                @Override
                                public void onBusinessResult(StoreBusinessResp resp) {
                                    if (resp == null) {
                                        postLocateFailed();
                                        return;
                                    }
                                    // Success here replaces the saved address with the located POI
                                    // (flag 1) and signals the guide.
                                    guideShown = true;
                                    EventBus.getDefault().post(new GuideAddressEvent());
                                    AddrBean addrBean = new AddrBean(currentPoi);
                                    Addr.getInstance().setAddrBean(addrBean, 1);
                                }

                                @Override
                                public void onBusinessError(String errorCode, String errorMsg) {
                                    postLocateFailed();
                                }
                            });
                            if (locateTimer != null) {
                                locateTimer.cancel();
                                locateTimer = null;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At the deadline with no POI, the saved address is kept and the request
                        // goes out without a delivery location.
                        if (currentPoi == null) {
                            requestWithoutLocation();
                        } else {
                            // The POI arrived after the last tick, so send the located request now.
                            onTick(0);
                        }
                    }
                };
                locateTimer.start();
                // Only fills currentPoi. A search error leaves it null, so the timer ends in
                // requestWithoutLocation.
                MapUtils.startLocationAndSearchPoi(new OnPoiSearchedListener() {
                    @Override
                    public void onPoiSearched(List<GAPoiItem> poiItemList) {
                        currentPoi = poiItemList.get(0);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            } else {
                // Without the forced-location config or location permission, the saved address is
                // used as is.
                requestWithoutLocation();
            }
        }
    }

    private void requestWithoutLocation() {
        // Passes an empty BusinessLocation as the delivery location and false, so
        // requestStoreBusiness fetches a device fix for the user location.
        requestStoreBusiness(false, new BusinessLocation(), new BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp resp) {
                if (resp == null) {
                    postLocateFailed();
                    return;
                }
                // After a successful response, the saved address is re-applied with flag 1.
                Addr.getInstance().setAddrBean(Addr.getInstance().mAddr, 1);
                StoreInfo currentStore = StoreManager.getInstance().currentStore;
                // If the chosen store is marked noServiceStore, a background locate may replace
                // the saved address with the current POI.
                if (currentStore != null && currentStore.noServiceStore) {
                    locateAndSaveAddr();
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errorMsg) {
                postLocateFailed();
            }
        });
    }

    /**
     * Failures here are silent: a null response, a request error or a search error leaves the
     * address and locateState unchanged.
     */
    private void locateAndSaveAddr() {
        MapUtils.startLocationAndSearchPoi(new OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(List<GAPoiItem> poiItemList) {
                currentPoi = poiItemList.get(0);
                requestStoreBusiness(true, new BusinessLocation(currentPoi), new BusinessCallback() {
                    @Override
                    public void onBusinessResult(StoreBusinessResp resp) {
                        if (resp == null) {
                            return;
                        }
                        AddrBean addrBean = new AddrBean(currentPoi);
                        Addr.getInstance().setAddrBean(addrBean, 2);
                    }

                    @Override
                    public void onBusinessError(String errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * The Wi-Fi scan runs either way. The flag decides whether the given location also serves as
     * the user location (true) or whether GALocation is asked for a device fix first (false). If
     * that fix fails, the user location is sent as null.
     */
    public void requestStoreBusiness(boolean collectWifi, BusinessLocation location, BusinessCallback callback) {
        // Resets the timing log. When collectWifi is false, the first recorded step therefore
        // includes the wait for the device location.
        logTiming(false, false);
        this.callback = callback;
        if (collectWifi) {
            requestParams.deliveryLocation = location;
            requestParams.userLocation = location;
            collectWifiAndRequest();
        } else {
            requestParams.deliveryLocation = location;
            GALocation.getInstance().startLocation(new OnLocatedListener() {
                @Override
                public void onLocated(GALocationResult result) {
                    requestParams.userLocation = new BusinessLocation(result.latitude, result.longitude, result.cityCode);
                    collectWifiAndRequest();
                }

                @Override
                public void onError(int code, String msg) {
                    requestParams.userLocation = null;
                    collectWifiAndRequest();
                }
            });
        }
    }

    /**
     * Sends both locations as given, with no device location lookup.
     */
    public void requestWithLocations(BusinessLocation deliveryLocation, BusinessLocation userLocation, BusinessCallback callback) {
        logTiming(false, false);
        this.callback = callback;
        requestParams.deliveryLocation = deliveryLocation;
        requestParams.userLocation = userLocation;
        collectWifiAndRequest();
    }

    public void requestWithDeliveryLocation(BusinessLocation location, BusinessCallback callback) {
        logTiming(false, false);
        this.callback = callback;
        requestParams.deliveryLocation = location;
        // The user location is a BusinessLocation built with true rather than a located fix.
        requestParams.userLocation = new BusinessLocation(true);
        collectWifiAndRequest();
    }

    /**
     * On Android M and later, scan results require location permission. Without it the request
     * goes out with no Wi-Fi list, and get_wifi is tracked with status 1.
     */
    private void collectWifiAndRequest() {
        final long sTs = System.currentTimeMillis();
        logTiming(true, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.hasPermissions(PriberixApplication.getContext(), com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)) {
            //开启WIFI扫描，上传给服务端
            WifiUtil.startWifiScan(PriberixApplication.getContext(), new AutoUnregisterReceiver(PriberixApplication.getContext()) {
                @Override
                public void onIntentReceived(Context context, Intent intent) {
                    // The receiver may get other intents. Only the scan-results broadcast triggers
                    // the request.
                    if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                        return;
                    }
                    WifiManager manager = (WifiManager) PriberixApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (manager == null) {
                        requestParams.wifiList = null;
                    } else {
                        try {
                            List<ScanResult> scanResults = manager.getScanResults();
                            List<BusinessWifiInfo> wifiInfoList = new ArrayList<>();
                            // No scan results give an empty list rather than null. Both cases make
                            // getWifiListJson return an empty string.
                            if (scanResults != null && !scanResults.isEmpty()) {
                                // Keeps what WifiUtil.filterTopWifiPerSsid returns for a limit of
                                // 2, and sends each entry's BSSID with its signal level as a
                                // string.
                                List<ScanResult> filteredList = WifiUtil.filterTopWifiPerSsid(scanResults, 2);
                                for (ScanResult scanResult : filteredList) {
                                    wifiInfoList.add(new BusinessWifiInfo(scanResult.BSSID, String.valueOf(scanResult.level)));
                                }
                            }
                            requestParams.wifiList = wifiInfoList;
                            // Status 0 is tracked only when the list was built. The null-manager
                            // and exception paths post the request without tracking get_wifi.
                            PageDurationTracker.getInstance().trackDuration("get_wifi", "0", sTs);
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestParams.wifiList = null;
                        }
                    }
                    postStoreBusinessRequest();
                }

                @Override
                public void onTimeout() {
                    // A scan timeout still sends the request, with no Wi-Fi list, and tracks
                    // status 1.
                    requestParams.wifiList = null;
                    postStoreBusinessRequest();
                    PageDurationTracker.getInstance().trackDuration("get_wifi", "1", sTs);
                }
            });
        } else {
            requestParams.wifiList = null;
            postStoreBusinessRequest();
            PageDurationTracker.getInstance().trackDuration("get_wifi", "1", sTs);
        }
    }

    private void postStoreBusinessRequest() {
        logTiming(true, false);
        final long sTs = System.currentTimeMillis();
        // Until a non-null response has arrived, mode is sent as null. After that, StoreManager's
        // current mode is sent.
        if (firstRequest) {
            requestParams.mode = null;
        } else {
            requestParams.mode = StoreManager.getInstance().mode;
        }
        StoreInfo storeInfo = StoreBusinessStorage.getInstance().getLastOnlineSelectStore();
        BusinessInfo businessInfo = StoreBusinessStorage.getInstance().getSelectBusiness();
        // Online store, show type and business code are sent only when both a last online store
        // and a selected business are saved. Otherwise they are reset to null and 0.
        if (storeInfo != null && businessInfo != null) {
            requestParams.onlineStore = storeInfo.storeId;
            requestParams.onlineShowType = businessInfo.showType;
            requestParams.onlineBizCode = businessInfo.businessCode;
        } else {
            requestParams.onlineStore = null;
            requestParams.onlineShowType = 0;
            requestParams.onlineBizCode = 0;
        }

        RequestManager.getInstance().post(ApiConfig.CmsHomeUrls.businessUrl,
                requestParams.toJsonString(), StoreBusinessResp.class, new RequestListener() {
            @Override
            public void onSuccess(Object resp) {
                // Records the network round trip as the third step. logTiming then reports all
                // steps.
                logTiming(true, true);
                PageDurationTracker.getInstance().trackDuration("get_response", "0", sTs);
                usingOfflineData = false;
                // A null response still reaches the callback, and the startLocation2 paths treat
                // it as a failure. Only non-null responses are saved and end the first-request
                // state.
                if (resp != null) {
                    if (persistResult) {
                        StoreManager.getInstance().updateResponse((StoreBusinessResp) resp);
                    }
                    firstRequest = false;
                    // Saved even when persistResult is false, so the offline fallback holds the
                    // latest successful response.
                    StoreBusinessStorage.getInstance().saveBusinessResp((StoreBusinessResp) resp);
                }
                if (callback != null)
                    callback.onBusinessResult((StoreBusinessResp) resp);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                logTiming(true, true);
                PageDurationTracker.getInstance().trackDuration("get_response", "1", sTs);
                // With no callback, the error is dropped, including the cached fallback.
                if (callback != null) {
                    final StoreBusinessResp localResp = StoreBusinessStorage.getInstance().getBusinessResp();
                    // Falls back to the last saved response. The caller sees the error only when
                    // no saved response exists.
                    if (localResp == null) {
                        callback.onBusinessError(errorCode, errorMsg);
                    } else {
                        // The cached data arrives as a normal result, so callers can tell it is
                        // stale only through usingOfflineData. The top page's loading dialog is
                        // closed, and when the device has no network a toast asks the user to
                        // enable it in settings.
                        usingOfflineData = true;
                        if (persistResult) {
                            StoreManager.getInstance().updateResponse(localResp);
                        }
                        callback.onBusinessResult(localResp);
                        dismissLoading();
                        try {
                            if (!NetworkUtil.isNetworkAvailable(PriberixApplication.getContext())) {
                                ToastUtil.showAlertToast(PriberixApplication.getContext(), "请到设置中开启网络连接", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * Closes the loading dialog only when GANavigator's top page is a BasePage.
     */
    private void dismissLoading() {
        if (GANavigator.getInstance() != null) {
            View top = GANavigator.getInstance().getTopPage();
            if (top instanceof BasePage) {
                ((BasePage) top).dismissLoadingDialog();
            }
        }
    }

    /**
     * Records state 2 and posts StoreBusinessEvent(5) for listeners.
     */
    private void postLocateFailed() {
        locateState = 2;
        EventBus.getDefault().post(new StoreBusinessEvent(5));
    }

    /**
     * 记录xWifi采集上传详细耗时
     */
    private void logTiming(boolean newStep, boolean endStep) {
        // A call with newStep false resets the log and the start time. Each newStep call appends
        // the milliseconds since the previous call. A normal request runs a reset, then
        // collectWifiAndRequest, postStoreBusinessRequest and the response, for example
        // ",120,40,300".
        if (newStep) {//本步耗时
            long timing = System.currentTimeMillis() - lastTickTime;
            timings.append(",").append(timing);
            lastTickTime = System.currentTimeMillis();
        } else {//初始化
            lastTickTime = System.currentTimeMillis();
            timings.setLength(0);
        }

        if (endStep) {//输出
            // Drops the leading comma and reports the first three durations: "120,40,300" becomes
            // renderAct("120", "40", "300"). If there are fewer than three values, the exception
            // is caught and printed.
            timings.delete(0, 1);
            try {
                String[] contents = timings.toString().split(",");
                final ActRenderEvent event;
                event = new ActRenderEvent(PriberixApplication.getContext());
                event.renderAct(contents[0], contents[1], contents[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Wi-Fi list from the most recent request as JSON, or an empty string when the
     * list is null or empty.
     */
    public String getWifiListJson() {
        if (requestParams.wifiList == null || requestParams.wifiList.isEmpty()) {
            return "";
        }
        return GsonUtil.toJson(requestParams.wifiList);
    }

    /**
     * Receives either a response, which may be null or cached, or an error code and message.
     */
    public interface BusinessCallback {
        void onBusinessResult(StoreBusinessResp resp);

        void onBusinessError(String errorCode, String errorMsg);
    }

    private static class InstanceHolder {
        private static StoreAddrLocator instance = new StoreAddrLocator();
    }
}
