/*
 * Listens for the connectivity-change broadcast and re-initializes DSNetwortManager with the
 * receiving context each time it arrives. Each call to register adds a new receiver instance, and
 * a null context registers nothing.
 */
package com.priberix.dns.dnscache.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import com.priberix.gacommon.log.GALog
import com.priberix.gadns.network.DSNetwortManager

class NetworkStateReceiver : BroadcastReceiver() {
    companion object {
        val log = GALog(NetworkStateReceiver::class.java)
        fun register(context: Context?) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context?.registerReceiver(NetworkStateReceiver(), intentFilter)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {

        // TextUtils.equals tolerates a null intent or action, so such broadcasts are ignored.
        if (TextUtils.equals(intent?.action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            log.debug("收到网络变化通知")
            DSNetwortManager.init(context)
        }
    }

}
