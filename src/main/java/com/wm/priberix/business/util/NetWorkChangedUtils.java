/*
 * Watches connectivity-change broadcasts through one shared receiver and turns each broadcast into
 * a numeric network type, posted on the default EventBus as a NetWorkChangedEvent. register and
 * unregister share the static receiver and a count of registrations, so each register should be
 * paired with an unregister. The receiver is dropped only when that count falls to zero or below.
 * The type is built from codes where 2 marks a connected mobile network and 4 marks Wi-Fi, and 0
 * is posted when nothing applies.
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

import com.wm.priberix.business.event.BaseEvent;

import de.greenrobot.event.EventBus;

public class NetWorkChangedUtils {

    /**
     * Shared by every registration: created lazily in register and cleared by unregister once the
     * count reaches zero.
     */
    private static NetworkChangedReceiver receiver;

    /**
     * Counts successful register calls minus successful unregister calls across all contexts, not
     * per context.
     */
    private static int registerCount;

    public static void register(Context context){
        if(receiver == null){
            receiver = new NetworkChangedReceiver();
        }
        // A fresh filter is built on each call and matches only the connectivity-change action.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, mFilter);
        // Incremented only after registerReceiver returns, so a registration that throws is not
        // counted.
        registerCount++;
    }

    /**
     * Exceptions from unregistering, such as a receiver never registered with this context, are
     * ignored. The field is cleared once no registration remains, so the next register then
     * builds a new receiver.
     */
    public static void unregister(Context context){
        if(receiver != null){
            try {
                context.unregisterReceiver(receiver);
                registerCount--;
            } catch (Exception e) {
            }
            // Clamping to zero stops surplus unregister calls from leaving a negative count that
            // would offset later registrations.
            if(registerCount <= 0){
                registerCount = 0;
                receiver = null;
            }
        }
    }

    /**
     * Carries the computed network type to EventBus subscribers.
     */
    public static class NetWorkChangedEvent extends BaseEvent{

        public int type;

        public NetWorkChangedEvent(int type) {
            this.type = type;
        }
    }

    static class NetworkChangedReceiver extends BroadcastReceiver{
        private final String receiverName = "NetworkChangedReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays 0 when the connectivity service or the network list is unavailable, and a 0
            // event is still posted.
            int type = 0;
            // Below API 21 only the fixed Wi-Fi and mobile slots are read, giving 0, 2, 4 or 5: 5
            // when both are connected, 4 for Wi-Fi alone, 2 for mobile alone.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){//当前手机api < 21
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if(wifiNetInfo != null && mobileNetInfo != null){
                        if(wifiNetInfo.isConnected() && mobileNetInfo.isConnected()){
                            type = 5;
                        } else if(wifiNetInfo.isConnected() && !mobileNetInfo.isConnected()) {
                            type = 4;
                        } else if(!wifiNetInfo.isConnected() && mobileNetInfo.isConnected()) {
                            type = 2;
                        } else {
                            type = 0;
                        }
                    } else if(wifiNetInfo !=null) {
                        if(wifiNetInfo.isConnected()) {
                            type = 4;
                        } else {
                            type = 0;
                        }
                    } else if(mobileNetInfo != null){
                        if(mobileNetInfo.isConnected()){
                            type = 2;
                        } else {
                            type = 0;
                        }
                    }
                }
            } else {//当前api >= 21
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // From API 21 every known network adds its code, so codes accumulate: a
                    // connected mobile network plus a Wi-Fi network gives 2 + 4 = 6, and a lone
                    // disconnected mobile network gives 1.
                    Network[] networks = connectivityManager.getAllNetworks();
                    if(networks != null && networks.length > 0){
                        int networkType = 0; //wifi==4,网络==2
                        for (int i = 0; i < networks.length; i++) {
                            NetworkInfo netInong = connectivityManager.getNetworkInfo(networks[i]);
                            if(netInong != null){
                                if(netInong.getType() == ConnectivityManager.TYPE_MOBILE && !netInong.isConnected()){
                                    networkType += 1;
                                }
                                if(netInong.getType() == ConnectivityManager.TYPE_MOBILE && netInong.isConnected()){
                                    networkType += 2;
                                }
                                // Wi-Fi adds 4 without checking isConnected, while the mobile
                                // cases split on it.
                                if(netInong.getType() == ConnectivityManager.TYPE_WIFI){
                                    networkType += 4;
                                }
                            }
                        }
                        type = networkType;
                    }
                }
            }
            // Posted on every broadcast, even when the type is the same as last time.
            EventBus.getDefault().post(new NetWorkChangedEvent(type));
        }
    }

}
