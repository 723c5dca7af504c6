/*
 * Holds the HTTP client and endpoint settings for the DNS service, along with device headers that
 * are attached to every request. When the object is first accessed, the header values are copied
 * from DSCacheManager and the client is built with a header interceptor. `postHttp` sends POST
 * requests through that shared client, and `ip` picks a server address from storage or a built-in
 * default.
 */
package com.priberix.gadns.network

import android.text.TextUtils

import com.priberix.gadns.DSCacheManager
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.interceptor.GAHeaderIntercepter
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.gastorage.GAStorage
import com.google.gson.Gson

object DSOkHttp {
    var propsUrlSuffix = "/global/props"//配置详情
        private set
    var domainUrlSuffix = "/resolution/getAddress"//域名详情
        private set
    var dnsDomian: String = "https://httpdns.example"
        private set
    var configDominUrl: String = dnsDomian + propsUrlSuffix
        private set
    var domainUrl: String = dnsDomian + domainUrlSuffix
        private set
    var reportErrorUrl: String =
        "https://hdns-event.example/metric/collectEvents"
        private set
    var initIp: String = "203.0.113.10"
        private set
    var testIp: String = "10.16.244.71"
        private set

    /**
     * These are read from DSCacheManager only when this object is first initialized. Later changes
     * there, such as `netStatus` set by `initNetworkData`, do not reach these fields or the
     * request headers.
     */
    val appCode = DSCacheManager.appID
    val appVersion = DSCacheManager.appVersion
    var platformType: String = DSCacheManager.platformType
        private set
    val sysVersion = DSCacheManager.sysVersion
    var dnsSdkVersion: String = DSCacheManager.dnsSdkVersion
        private set
    val manufacturer = DSCacheManager.manufacturer
    val deviceName = DSCacheManager.deviceName
    val ISPCode = DSCacheManager.ISPCode
    var netStatus: String = DSCacheManager.netStatus

    /**
     * This must stay below the fields it reads, because Kotlin initializes object properties in
     * declaration order and `buildHeaders` runs during that initialization.
     */
    val okHttpClient = GAHttpClient(GAHttpClient.newBuilder()
        .addInterceptor(GAHeaderIntercepter(buildHeaders()))
        .build())

    private val mGson: Gson by lazy { Gson() }

    /**
     * `appCode` is always added; each other header is added only when its value is non-null.
     */
    private fun buildHeaders(): HashMap<String, String> {
        val headers: HashMap<String, String> = hashMapOf()
        headers["appCode"] = appCode
        appVersion?.let { headers.put("appVersion", it) }
        platformType?.let {
            headers.put("platformType", it)
        }
        sysVersion?.let {
            headers.put("sysVersion", it)
        }
        dnsSdkVersion?.let {
            headers.put("dnsSdkVersion", it)
        }
        manufacturer?.let {
            headers.put("manufacturer", it)
        }
        deviceName?.let {
            headers.put("deviceName", it)
        }
        ISPCode?.let {
            headers.put("ISPCode", it)
        }
        netStatus?.let {
            headers.put("netStatus", it)
        }
        return headers
    }

    /**
     * Returns the address saved under `dsCacheConfigkey`. If that is null or empty, it falls back
     * to `initIp` when `isRealse` is true and to `testIp` otherwise.
     */
    val ip: String get() {
        var ip = GAStorage.getInstance().get(DSCacheManager.dsCacheConfigkey)
        if (TextUtils.isEmpty(ip)) {
            ip = if (DSCacheManager.isRealse) initIp else testIp
        }
        return ip
    }

    fun <T> postHttp(
        url: String, params: HashMap<String, String>?,
        callback: GAHttpListener<T>
    ) {
        // With an empty URL no request is sent, and the callback is never invoked.
        if (!TextUtils.isEmpty(url)) {
            okHttpClient.post(url, null, params, callback)
        }
    }
}
