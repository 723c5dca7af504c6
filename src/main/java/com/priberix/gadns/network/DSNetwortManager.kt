/*
 * Works out what kind of network the device is on and records it as a status string, plus a
 * carrier code for mobile links, in DSCacheManager. `init` must run first because it stores the
 * Context that the system-service lookups need. After that, `initNetworkData` can be called again
 * to refresh the state. It calls `getNetworkType` to get a type code, then, only for 2G/3G/4G,
 * calls `getSP` for the carrier. The `*_TO_STR` helpers turn the same codes into display text.
 */
package com.priberix.gadns.network

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import com.priberix.gacommon.log.GALog
import com.priberix.gadns.DSCacheManager

/**
 * @desc: 网络状态
 */
object DSNetwortManager {
    val log = GALog(DSNetwortManager::class.java)

    //当前网络状态
    var CURRENT_NETWORK_TYPE = -1111
    /**
     * `CURRENT_NETWORK_TYPE` starts at -1111, which matches none of these type codes, so until
     * `initNetworkData` runs no branch applies, and `NETWORK_TYPE_TO_STR` returns an empty string
     * for it.
     */
    val NETWORK_TYPE_UNKNOWN = 0//未知
    var NETWORK_TYPE_UNCONNECTED = -1//无网络
        private set
    var NETWORK_TYPE_WIFI = 1//wifi
        private set
    /**
     * This has no value until `init` runs. If it is read before then, `getNetworkType` catches the
     * resulting exception and reports unconnected.
     */
    lateinit var mContext: Context
    val NETWORK_TYPE_2G = 2//2g
    val NETWORK_TYPE_3G = 3//3g
    val NETWORK_TYPE_4G = 4//4g

    /**
     * This is false only for the unconnected code; an unknown network type still counts as usable.
     */
    var networkState = false//true可用，false不可用
    /**
     * Stores the context and classifies the network straight away, so the cached state is filled
     * in as soon as `init` returns.
     */
    fun init(context: Context) {
        mContext = context
        initNetworkData()
    }

    /**
     * Each branch sets `networkState` and `DSCacheManager.netStatus` from the type code. Only the
     * mobile branches rewrite `ISPCode`, so after a switch to wifi the previous carrier code stays
     * in DSCacheManager.
     */
    fun initNetworkData() {
        CURRENT_NETWORK_TYPE = getNetworkType()
        if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_UNCONNECTED) {
            log.debug("无网络")
            networkState = false
            DSCacheManager.netStatus = "disable"
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_UNKNOWN) {
            log.debug("未知网络")
            networkState = true
            DSCacheManager.netStatus = "other"
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_WIFI) {
            log.debug("wifi 环境")
            networkState = true
            DSCacheManager.netStatus = "wifi"
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_2G) {
            networkState = true
            // `getSP` returns an Int, so the stored text is just its digits. For example, carrier
            // code 3 becomes "3", and an unmatched SIM becomes "0".
            DSCacheManager.ISPCode = getSP().toString() + ""
            DSCacheManager.netStatus = "2g"
            log.debug(
                "${DSCacheManager.ISPCode} 运营商环境 ${DSCacheManager.netStatus}"
            )
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_3G) {
            networkState = true
            DSCacheManager.ISPCode = getSP().toString() + ""
            DSCacheManager.netStatus = "3g"
            log.debug(
                "${DSCacheManager.ISPCode} 运营商环境 ${DSCacheManager.netStatus}"
            )
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_4G) {
            networkState = true
            DSCacheManager.ISPCode = getSP().toString() + ""
            DSCacheManager.netStatus = "4g"
            log.debug(
                "${DSCacheManager.ISPCode} 运营商环境 ${DSCacheManager.netStatus}"
            )
        }
    }

    /**
     * 当前处于哪种网络
     */
    public fun NETWORK_TYPE_TO_STR(type: Int): String {
        // Any code outside the six handled ones, such as the initial -1111, falls through and
        // returns the empty string.
        var net = ""
        if (type == NETWORK_TYPE_UNCONNECTED) {
            net = "无网络"
        } else if (type == NETWORK_TYPE_UNKNOWN) {
            net = "未知网络"
        } else if (type == NETWORK_TYPE_WIFI) {
            net = "WIFI网络"
        } else if (type == NETWORK_TYPE_2G) {
            net = "2G网络"
        } else if (type == NETWORK_TYPE_3G) {
            net = "3G网络"
        } else if (type == NETWORK_TYPE_4G) {
            net = "4G网络"
        }
        return net
    }

    /**
     * These are the carrier codes returned by `getSP`. 0 is used whenever the SIM operator string
     * matches none of the listed values.
     */
    val MOBILE_UNKNOWN = 0 // 未知运营商
    var MOBILE_TELCOM = 1// 中国电信
        private set
    var MOBILE_UNICOM = 2// 中国联通
        private set
    var MOBILE_CHINAMOBILE = 3// 中国移动
        private set

    /**
     * 运营商网络
     */
    fun SP_TO_STR(type: Int): String {
        // Like `NETWORK_TYPE_TO_STR`, this returns an empty string for any code it does not list.
        var sp = ""
        if (type == MOBILE_UNKNOWN) {
            sp = "未知运营商"
        } else if (type == MOBILE_TELCOM) {
            sp = "中国电信"
        } else if (type == MOBILE_UNICOM) {
            sp = "中国联通"
        } else if (type == MOBILE_CHINAMOBILE) {
            sp = "中国移动 "
        }
        return sp
    }

    /**
     * Starts from unconnected and only upgrades the result when there is an active network that is
     * both available and connected. Wifi and mobile map to their own codes; mobile is further
     * split by radio subtype. Any other transport maps to unknown. A null `activeNetworkInfo`
     * leaves the result as unconnected.
     */
    fun getNetworkType(): Int {
        var netType = NETWORK_TYPE_UNCONNECTED
        try {
            if (mContext != null) {
                val manager =
                    mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (manager != null) {
                    val networkInfo = manager.activeNetworkInfo
                    if (networkInfo != null) {
                        // A network that exists but is not yet connected is treated the same as
                        // having no network.
                        if (!networkInfo.isAvailable || !networkInfo.isConnected) return netType
                        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                            netType = NETWORK_TYPE_WIFI
                        } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                            // Only the listed subtypes are graded. Any other subtype falls to
                            // `else` and is reported as unknown, which still counts as usable in
                            // `initNetworkData`.
                            when (networkInfo.subtype) {
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_1xRTT,
                                TelephonyManager.NETWORK_TYPE_IDEN ->
                                    //2G（2.5G）网络
                                    netType =
                                    NETWORK_TYPE_2G
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_HSPAP ->
                                    //3G网络
                                    netType = NETWORK_TYPE_3G
                                TelephonyManager.NETWORK_TYPE_LTE -> //4G网络
                                    netType = NETWORK_TYPE_4G
                                else -> netType = NETWORK_TYPE_UNKNOWN
                            }
                        } else {
                            netType = NETWORK_TYPE_UNKNOWN
                        }
                    }
                } else {
                    // A missing ConnectivityManager gives unknown rather than unconnected, so
                    // callers still treat the network as available.
                    return NETWORK_TYPE_UNKNOWN
                }
            }
        } catch (e: Exception) {
            // On any exception the method returns whatever `netType` held at that point, usually
            // unconnected.
            e.printStackTrace()
        }
        return netType
    }

    /**
     * 获取运营商
     */
    fun getSP(): Int {
        // Compares the SIM operator string exactly against three fixed groups of codes. An empty
        // string, or a value in none of the groups, leaves the result at `MOBILE_UNKNOWN`.
        var simOperator = MOBILE_UNKNOWN
        if (mContext != null) {
            try {
                val telephonyManager =
                    mContext!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val operator = telephonyManager.simOperator
                if (operator != null) {
                    // Matching is by exact string equality, so a code with extra characters or a
                    // different length falls through to unknown.
                    if (operator == "46000" || operator == "46002" || operator == "46004" || operator == "46007" || operator == "46008" || operator == "46020") {
                        // 中国移动
                        simOperator = MOBILE_CHINAMOBILE
                    } else if (operator == "46001" || operator == "46006" || operator == "46009") {
                        // 中国联通
                        simOperator = MOBILE_UNICOM
                    } else if (operator == "46003" || operator == "46005" || operator == "46011") {
                        // 中国电信
                        simOperator = MOBILE_TELCOM
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return simOperator
    }
}
