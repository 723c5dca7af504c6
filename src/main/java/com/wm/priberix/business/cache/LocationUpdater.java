/*
 * Requests the device location. On success it saves the adcode, city code and coordinates through
 * PriberixPrefs and stores a JSON GalleonAddr snapshot under "address.realTimePosition" in
 * GAStorage. When track is true, both the success and the error callback also send a boot action
 * through BootTracker, notify BuryPointApi of application boot, and record the lookup time under
 * "get_gps", with "0" for success and "1" for failure.
 */
package com.wm.priberix.business.cache;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.gastorage.GAStorage;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.listener.OnLocatedListener;
import com.google.gson.Gson;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.bean.GalleonAddr;
import com.wm.priberix.business.tracking.BootTracker;
import com.wm.priberix.pages.home.storeaddr.data.PageDurationTracker;

public class LocationUpdater {
    
    public static void requestLocation(final boolean track) {
        // Captured before startLocation, so the duration tracked in either callback covers the
        // whole lookup.
        final long req_time = System.currentTimeMillis();
        GALocation.getInstance().startLocation(new OnLocatedListener() {
            
            @Override
            public void onLocated(GALocationResult locationResult) {
                // Coordinates are stored as strings; PriberixPrefs reads them back with "0" as the
                // default.
                PriberixPrefs.setLocationAdcode(locationResult.adCode);
                PriberixPrefs.setLocationCitycode(locationResult.cityCode);
                PriberixPrefs.setLocationLatitude(String.valueOf(locationResult.latitude));
                PriberixPrefs.setLocationLongitude(String.valueOf(locationResult.longitude));
                
                // The snapshot's third value is the time the result arrived, not req_time.
                GalleonAddr realTime = new GalleonAddr(String.valueOf(locationResult.latitude), String.valueOf(locationResult.longitude),
                        String.valueOf(System.currentTimeMillis()));
                GAStorage.getInstance().set("address.realTimePosition", new Gson().toJson(realTime));
                
                // Tracking runs only after the location has been saved, so anything read during
                // the boot report already sees the new values.
                if (track) {
                    new BootTracker(PriberixApplication.getContext(), null).trackBootAction("1",
                            String.valueOf(locationResult.latitude), String.valueOf(locationResult.longitude));
                    BuryPointApi.onApplicationBoot();
                    // 添加时间埋点统计
                    PageDurationTracker.getInstance().trackDuration("get_gps", "0", req_time);
                }
            }
            
            @Override
            public void onError(int code, String errorMsg) {
                if (track) {
                    // 定位失败时发送空值
                    new BootTracker(PriberixApplication.getContext(), null).trackBootAction("1", "", "");
                    BuryPointApi.onApplicationBoot();
                    // 添加时间埋点统计
                    PageDurationTracker.getInstance().trackDuration("get_gps", "1", req_time);
                }
            }
        });
    }
}
