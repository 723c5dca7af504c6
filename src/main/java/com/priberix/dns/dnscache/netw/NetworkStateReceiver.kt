/*
 * Reacts to connectivity change broadcasts by reinitializing the DNS network manager. register
 * builds a filter for the connectivity action and attaches a new receiver instance to the given
 * context. onReceive compares the intent action string and passes its context to
 * DSNetwortManager.init.
 */
package com.priberix.dns.dnscache.netw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils

import com.priberix.gacommon.log.GALog
import com.priberix.gadns.network.DSNetwortManager

/**
 * @desc：网络变换通知
 */
class NetworkStateReceiver : BroadcastReceiver() {
    companion object {
        val log = GALog(NetworkStateReceiver::class.java)

        fun register(context: Context?) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // A null context makes registration a silent no-op.
            context?.registerReceiver(NetworkStateReceiver(), filter)
        }

    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (TextUtils.equals(intent?.action, "android.net.conn.CONNECTIVITY_CHANGE")) {
            log.debug("收到网络变化通知")
            DSNetwortManager.init(context)
        }
    }
}
