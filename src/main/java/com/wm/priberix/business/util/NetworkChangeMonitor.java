/*
 * Listens for connectivity broadcasts and posts a NetWorkChangedEvent carrying a numeric network
 * code on the default EventBus. registerReceiver creates one receiver and registers it on the
 * given context. unregisterReceiver removes it and clears the field, so the next registration
 * creates a fresh one. The code is computed differently below API 21 and from API 21 on, so the
 * same connections can give different numbers.
 */
package com.wm.priberix.business.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.priberix.framework.module.event.NetWorkChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 网络状态的实时变化监听，
 */

public class NetworkChangeMonitor {
    private static NetworkChangeReceiver receiver;

    /**
     * 注册广播监听
     */
    public static void registerReceiver(Context applicationContext) {
        // The existing receiver is reused, but each call still registers it again with a new
        // filter.
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        applicationContext.registerReceiver(receiver, filter);
    }

    /**
     * 销毁广播监听
     */
    public static void unregisterReceiver(Context applicationContext) {
        if (receiver == null) {
            return;
        }
        // Exceptions from unregistering, such as when the receiver was not registered on this
        // context, are printed and ignored. The field is cleared either way.
        try {
            applicationContext.unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        receiver = null;
    }

    /**
     * 设备的网络连接变化广播接收者
     */
    static class NetworkChangeReceiver extends BroadcastReceiver {

        private final String receiverName = "NetworkChangedReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays 0 when no network qualifies.
            int networktype = 0;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = null;
                NetworkInfo mGPRS = null;
                if (connectivityManager != null){
                    mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mGPRS = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Below API 21 the code is 5 when Wi-Fi and mobile are both connected, 4 for
                    // Wi-Fi only, 2 for mobile only, and 0 otherwise, including when the manager
                    // is unavailable.
                    if (mWifi != null && mGPRS != null) {
                        //wifi和移动数据都连接上
                        if (mWifi.isConnected() && mGPRS.isConnected()) {
                            networktype = 5;
                        }
                        else if (mWifi.isConnected() && !mGPRS.isConnected()) { //只有wifi连接上
                            networktype = 4;
                        }
                        else if (!mWifi.isConnected() && mGPRS.isConnected()) {
                            networktype = 2;
                        }
                    }
                    else if (mWifi == null) { //只有移动数据
                        if (mGPRS != null && mGPRS.isConnected()) {
                            networktype = 2;
                        }
                    }
                    else if (mWifi != null) {
                        if (mWifi.isConnected()) { //只有wifi连接上
                            networktype = 4;
                        }
                    }
                }
            }
            else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // From API 21 the code is a sum over all networks. A disconnected mobile
                    // network adds 1, a connected one adds 2, and any Wi-Fi network adds 4 whether
                    // connected or not. Example: one connected mobile network plus one Wi-Fi
                    // network gives 6, where the older branch gives 5 when both are connected.
                    Network[] allNetworks = connectivityManager.getAllNetworks();
                    if(allNetworks != null&& allNetworks.length > 0){
                        for(int i=0;i<allNetworks.length;i++){
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(allNetworks[i]);
                            if (networkInfo != null) {
                                if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()){
                                    networktype += 1;
                                }
                                if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()){
                                    networktype += 2;
                                }
                                if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                                    networktype += 4;
                                }
                            }
                        }
                    }
                }
            }
            // Posted on every broadcast, even when the code has not changed.
            EventBus.getDefault().post(new NetWorkChangedEvent(networktype));
        }
    }
}
