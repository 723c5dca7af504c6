/*
 * Process-wide singleton that holds the DNS cache's configuration and shared runtime state. Its
 * app ID, context, release flag and app version are read from DSCache when this object is first
 * accessed, so they reflect DSCache at that moment. Domain models, the IP picked per domain,
 * entries for stale domains and per-IP costs are kept in ConcurrentHashMaps, so other threads can
 * update them.
 */
package com.priberix.gadns

import android.content.Context
import android.os.Build
import com.priberix.gadns.model.DominModel
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MediaType

object DSCacheManager {

    object PropsModel {
        var ttlInterval = "ttlInterval"
        var checkInterval = "checkInterval"
        var anomalyInterval = "anomalyInterval"
        var serverIp = "serverIp"
        var timestamp = "timestamp"
        var allowedZone = "allowedZone"
    }

    /**
     * Codes are the strings "0" to "5", one for each failure kind.
     */
    object reportCode {
        val dominError = "0"
        val dominTimout = "1"
        val ipError = "2"
        val ipTimeout = "3"
        val lackDomin = "4"
        val configIpError = "5"
    }

    var retryConfigTimeInterval = 30000L
        private set
    var dsCacheConfigkey: String = "DSCache.ip"
        private set
    var dsCachaDominKey: String = "DSCache.domin"
        private set
    var dsCacheErrorKey: String = "DSCache.error"
        private set
    val appID = DSCache.mAppID

    var context: Context = DSCache.mContext
    val isRealse = DSCache.isRealse
    var dnsSdkVersion = "1.0.0"
        private set
    val appVersion = DSCache.mAppVersion
    var platformType = "ANDROID"
        private set
    val manufacturer = Build.MANUFACTURER
    val deviceName = Build.MODEL
    val sysVersion = Build.VERSION.RELEASE


    var ISPCode: String = ""
    var netStatus: String = ""
    /**
     * MediaType.parse returns null for a malformed string, hence the nullable type.
     */
    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    var ip_test_speed_time_interval = 60000L//ip测速时间间隔
        private set
    /**
     * Also the default costTime for every new IpModel, so an unmeasured IP carries this maximum.
     */
    var ip_test_speed_max_overtime_rtt = 30000//单个ip测速最大超时事件
        private set
    var domin_update_time_interval = 60000L//域名更新时间
        private set
    /**
     * Stored as nullable strings rather than numbers.
     */
    var ttlInterval: String? = "30"//整个动态域名配置ttl
    var checkInterval: String? = "30"
    var anomalyInterval = 600000L//本地宕机踢出时间
    var serverIp: String? = ""
    var topSwitch = "off"
    var timestamp: String? = null
    var timestampgap: Long = 0
    var allowedZone = arrayListOf<String>()//允许访问的地区
    var isAppForeground = false//当前是否处在前台
    //全量的域名

    var allDominUrl = mutableSetOf<String>()

    //dns返回失败hash
    var errorHashMap = hashMapOf<String, String>()
    //dns接口返回的域名数据
    val domin = ConcurrentHashMap<String, DominModel>()
    val dominAndFastIp = ConcurrentHashMap<String, String>()
    //过期的域名
    val overdueDomin = ConcurrentHashMap<String, Long>()

    val ipAndCostTime = ConcurrentHashMap<String, Int>()

    //是否重试获取数据
    var isNeedretryConfig = false
}
