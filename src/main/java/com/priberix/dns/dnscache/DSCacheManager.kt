/*
 * Holds the DNS cache's shared state in one object: key names, report codes, timing values, device
 * details, and concurrent maps of domains to resolved models, fastest IPs, expiry times and IP
 * speed results. Initialising it calls getAppversion and reads DSCache.mAppID, so DSCache.mContext
 * must be set before any member is first used.
 */
package com.priberix.dns.dnscache

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.priberix.gadns.model.DominModel
import okhttp3.MediaType
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

internal object DSCacheManager {

    /**
     * Assigned inside getAppversion while the object initialises, before any later field is read.
     */
    lateinit var context: Context
    var isAppForeground: Boolean = false
    // 缓存配置信息
    var isNeedretryConfig =false
    /**
     * 30 * 1000L gives 30000; anomalyInterval gives 600000 the same way.
     */
    val retryConfigTimeInterval = 30 * 1000L

    val dsCacheConfigkey = "DSCache.ip"
    val dsCachaDominKey = "DSCache.domin"
    val dsCacheErrorKey = "DSCache.error"

    val dnsSdkVersion = "1.0.0"

    //定义了常用的key值

    object PropsModel {
        var ttlInterval = "ttlInterval"
        var checkInterval = "checkInterval"
        var anomalyInterval = "anomalyInterval"
        var serverIp = "serverIp"
        var timestamp = "timestamp"
        var allowedZone = "allowedZone"
    }

    /**
     * String codes "0" to "5", one for each error kind.
     */
    object reportCode {
        //上报错误码
        val dominError = "0"
        val dominTimout = "1"
        val ipError = "2"
        val ipTimeout = "3"
        val lackDomin = "4"
        val configIpError = "5"
    }

    var timestamp: String? = null
    var timestampgap = 0L

    var ttlInterval: String? = "30"

    var checkInterval: String? = "30"

    var anomalyInterval = 10 * 60 *1000L

    var serverIp: String? = ""

    var topSwitch = "off"

    var allowedZone: ArrayList<String> = arrayListOf()

    //所有的缓存域名
    var allDominUrl: MutableSet<String> = LinkedHashSet()

    /**
     * Unlike the ConcurrentHashMap fields below, this map has no built-in synchronisation.
     */
    var errorHashMap: HashMap<String, String> = hashMapOf<String, String>()
    // 解析IP 成功 的实体
    val domin: ConcurrentHashMap<String, DominModel> = ConcurrentHashMap<String, DominModel>()
    // 域名对应的最快IP
    val dominAndFastIp: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()
    //超时域名
    val overdueDomin: ConcurrentHashMap<String, Long> = ConcurrentHashMap<String, Long>()
    //Ip测速结果
    val ipAndCostTime: ConcurrentHashMap<String, Int> = ConcurrentHashMap<String, Int>()


    val domin_update_time_interval = 1 * 60 * 1000L
    // 测速的重试时间
    val ip_test_speed_time_interval = 1 * 60 * 1000L
    val ip_test_speed_max_overtime_rtt = 30 * 1000

    /**
     * Property initialisers run in declaration order, so this call sets context.
     */
    val appVersion: String? = getAppversion()

    // 获取应用版本名，找不到时返回空串
    fun getAppversion(): String? {
        context = DSCache.mContext
        var versionName: String? = ""

        // A missing package returns the empty string, and a null versionName is returned as null.
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi?.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            // 包名未找到，返回空串
        }

        return versionName
    }

    //设备平台--Android
    val platformType = "ANDROID"

    //手机生产商
    val manufacturer = Build.MANUFACTURER

    //设备名
    val deviceName = Build.MODEL

    //手机系统版本
    val sysVersion = Build.VERSION.RELEASE

    var ISPCode = ""

    var netStatus = ""

    /**
     * Copied once at initialisation, so later changes to DSCache.mAppID do not reach this field.
     */
    val appID = DSCache.mAppID;

    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

}
