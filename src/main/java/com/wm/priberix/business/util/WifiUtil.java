/*
 * Covers three tasks: starting Wi-Fi scans whose results go to a caller's receiver, reading the
 * current connection's SSID and BSSID plus the local MAC into a map, and thinning scan results to
 * the strongest few per network name. The scan path registers the receiver and arms its timeout
 * before asking for a scan.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.receiver.AutoUnregisterReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiUtil {
    /** How long a scan may take before the receiver's onTimeout ends the wait. */
    private static final long SCAN_TIMEOUT_MS = 3000;

    /**
     * switch on wifi scan
     */
    public static void startWifiScan(Context mContext, AutoUnregisterReceiver mReceiver) {
        // 注册扫描结果监听器：
        mContext.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A scan whose results never come (no Wi-Fi hardware, scan throttled) ends by the timeout.
        mReceiver.startTimeout(SCAN_TIMEOUT_MS);

        // Registering before the request means a results broadcast sent right after startScan
        // cannot arrive unheard.
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no WifiManager, no scan is requested, though the receiver is already registered and
        // its timeout armed.
        if (wifi != null) {
            wifi.startScan();
        }
    }

    /**
     * 获取当前wifi信息
     */
    public static Map<String, String> getCurrentWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The map stays empty when Wi-Fi is off or the service is missing, so callers must handle
        // absent keys.
        Map<String, String> paramsMap = new HashMap<>();
        if (wifi != null && wifi.isWifiEnabled()) {// 判断wifi是否开启
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            String ssidMac = wifiInfo.getBSSID();
            String localMac = AndroidUtil.getMacAddress();// 获取本地的mac地址
            paramsMap.put("ssid", ssid);
            paramsMap.put("ssidMac", ssidMac);
            paramsMap.put("localMac", localMac);
        }
        return paramsMap;
    }



    /**
     * 提取同ssid wifi信号强度前N位
     * @param list 原始信号
     * @param topNum 筛选前N位
     */
    public static List<ScanResult> filterTopWifiPerSsid(List<ScanResult> list, int topNum) {
        List<ScanResult> resultList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return resultList;
        }

        // Results are grouped by exact SSID string, so results with equal SSIDs, including empty
        // ones, share one group.
        HashMap<String, List<ScanResult>> ssidMacMap = new HashMap<>();
        for (ScanResult result:list) {
            if (ssidMacMap.containsKey(result.SSID)) {
                List<ScanResult> sameSsidList = ssidMacMap.get(result.SSID);
                if (sameSsidList == null) {
                    sameSsidList = new ArrayList<>();
                }
                sameSsidList.add(result);
                ssidMacMap.put(result.SSID, sameSsidList);

            } else {
                List<ScanResult> sameSsidList = new ArrayList<>();
                sameSsidList.add(result);
                ssidMacMap.put(result.SSID, sameSsidList);
            }
        }

        for(List<ScanResult> sameWifisList : ssidMacMap.values()) {
            // Groups larger than topNum are sorted by level, strongest first, and cut; smaller
            // groups are kept whole in scan order. For example, three "Home" results at -40, -70
            // and -55 dBm with topNum 2 keep -40 and -55.
            if (sameWifisList.size() > topNum) {
                Collections.sort(sameWifisList, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult o1, ScanResult o2) {
                        return Integer.compare(o2.level, o1.level);
                    }
                });
                resultList.addAll(sameWifisList.subList(0, topNum));
            } else {
                resultList.addAll(sameWifisList);
            }
        }

        // Groups are appended in HashMap iteration order, so the combined list is not sorted
        // overall.
        return resultList;
    }
}
