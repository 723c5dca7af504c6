/*
 * Sends form-encoded POST requests to a DNS service and delivers parsed results through typed
 * callbacks, using fixed endpoint URLs and device and app metadata read once from DSCacheManager
 * when the object is first used. postHttp builds headers from that metadata, encodes the
 * parameters, and enqueues the call on the shared OkHttp client, so the callback runs on OkHttp's
 * background thread rather than the caller's. The response body is parsed into HttpModel first. A
 * code of "0000" triggers a second Gson pass that turns data into the callback's own type
 * argument, recovered by reflection through HttpCallback.mType.
 */
package com.priberix.dns.dnscache.network

import android.text.TextUtils
import com.priberix.dns.dnscache.DSCacheManager
import com.priberix.gacommon.http.GAHttpClient
import com.priberix.gacommon.log.GALog
import com.priberix.gastorage.GAStorage
import com.google.gson.Gson
import com.google.gson.internal.`$Gson$Types`
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@NBSInstrumented
object DSOkHttp {
    private val log = GALog(DSOkHttp::class.java)
    private var domainUrl: String
    private var domainUrlSuffix: String
    private var dnsDomian: String
    private var propsUrlSuffix: String
    private var configDominUrl: String
    private var reportErrorUrl: String
    private var initIp: String
    /**
     * A single Gson instance, created on first use and shared by postHttp's parsing and parameter
     * encoding.
     */
    internal val mGson by lazy { Gson() }
    /**
     * These values are copied once, when the object initializes, so later changes in
     * DSCacheManager are not seen; only netStatus can be updated, through setNetStatus.
     */
    private val appCode: String = DSCacheManager.appID
    private val appVersion: String? = DSCacheManager.appVersion
    private var platformType = DSCacheManager.platformType
    private val sysVersion: String? = DSCacheManager.sysVersion
    private var dnsSdkVersion = DSCacheManager.dnsSdkVersion
    private val manufacturer: String? = DSCacheManager.manufacturer
    private val deviceName: String? = DSCacheManager.deviceName
    private val ISPCode: String = DSCacheManager.ISPCode
    private var netStatus = DSCacheManager.netStatus
    private val okHttpClient: OkHttpClient = GAHttpClient.getOkHttpClient()


    /**
     * The full URLs are composed once here; for example configDominUrl becomes the domain followed
     * by "/global/props".
     */
    init {
        propsUrlSuffix = "/global/props"
        domainUrlSuffix = "/resolution/getAddress"
        dnsDomian = "https://httpdns.dnscache.example"
        configDominUrl = dnsDomian + propsUrlSuffix
        domainUrl = dnsDomian + domainUrlSuffix
        reportErrorUrl = "https://hdns-event.dnscache.example/metric/collectEvents"
        // Fallback address that getIp returns when storage has no value.
        initIp = "203.0.113.10"
    }

    /**
     * Optional values that are null are left out of the headers, while appCode is always sent and
     * netStatus is sent as its string form.
     */
    fun buildHeaders(): Headers {
        val headerMap = mutableMapOf<String, String>()
        headerMap["appCode"] = appCode
        appVersion?.let { headerMap["appVersion"] = it }
        platformType?.let { headerMap["platformType"] = it }
        sysVersion?.let { headerMap["sysVersion"] = it }
        dnsSdkVersion?.let { headerMap["dnsSdkVersion"] = it }
        manufacturer?.let { headerMap["manufacturer"] = it }
        deviceName?.let { headerMap["deviceName"] = it }
        ISPCode?.let { headerMap["ISPCode"] = it }
        netStatus.toString()?.let { headerMap["netStatus"] = it }
        return Headers.of(headerMap)
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either case returns initIp.
     */
    fun getIp(): String {
        val ip = GAStorage.getInstance().get(DSCacheManager.dsCacheConfigkey)
        return if (TextUtils.isEmpty(ip)) initIp else ip
    }

    /**
     * Returns only the erased class; for example, List<String> yields List, with the type argument
     * lost.
     */
    inline fun <reified T> getType() = T::class.java


    fun <T> postHttp(url: String?, params: Map<String, Any>?, callback: HttpCallback<T>) {
        // A null or empty url returns after logging, without calling onFail, so the callback never
        // fires.
        if (TextUtils.isEmpty(url)) {
            log.debug("请求网络url 为null")
            return
        }
        val request = Request.Builder()
            .headers(buildHeaders())
            .url(url!!)
        // When params is null, no body is attached and the request keeps OkHttp's default GET
        // method.
        if (params != null) {
            val builder = FormBody.Builder()
            for ((k, v) in params) {
                // Non-string values are sent as JSON text; for example, 5 becomes "5" and a list
                // of "a" becomes ["a"].
                if (v is String) builder.add(k, v) else builder.add(k, mGson.toJson(v))
            }
            request.post(builder.build())
        }
        okHttpClient.newCall(request.build()).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                callback.onFail(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response in every path, including the early return from the catch
                // block.
                response.use {
                if (response.isSuccessful) {
                    // A body that is not valid JSON for HttpModel is reported with the same
                    // generic message as an HTTP error status.
                    val res: HttpModel = try {
                        mGson.fromJson(response.body()?.charStream(), HttpModel::class.java)
                    } catch (e: Exception) {
                        callback.onFail("response not successful")
                        return
                    }
                    // The data field was first parsed as generic maps and lists, so it is written
                    // back to JSON and read again as mType to get a typed T.
                    when (res.code) {
                        "0000" -> callback.onSuccess(
                            mGson.fromJson<T>(
                                mGson.toJson(res.data),
                                callback.mType
                            )
                        )
                        else -> callback.onFail(res.result)
                    }
                } else callback.onFail("response not successful")
                }
            }

        })
    }

    /**
     * Subclasses must state a concrete type argument, as in object : HttpCallback<Foo>(), because
     * mType reads it from the subclass's generic superclass.
     */
    abstract class HttpCallback<T> {
        abstract fun onSuccess(response: T)
        abstract fun onFail(error: String?)

        /**
         * The type is resolved lazily, on the first successful response, so a subclass without a
         * type argument fails only at that point.
         */
        val mType: Type by lazy {
            getSuperclassTypeParameter(javaClass)
        }

        companion object {
            /**
             * Returns the first type parameter of a parameterized type
             *
             * @throws RuntimeException if the superclass of `subclass` is not parameterized
             */
            fun getSuperclassTypeParameter(subclass: Class<*>): Type {
                val superclass = subclass.genericSuperclass
                if (superclass is Class<*>) {
                    throw RuntimeException("Miss type parameter.")
                }
                val parameterized = superclass as ParameterizedType
                return `$Gson$Types`.canonicalize(parameterized.actualTypeArguments[0])
            }
        }
    }

    /**
     * The receiver is not used; a new Gson parses json into the erased class of T.
     */
    inline fun <reified T> Gson.fromJson(json: String): T = Gson().fromJson(json, T::class.java)

    /**
     * The response envelope: code is compared with "0000", result becomes the failure message, and
     * data is converted to the callback's type.
     */
    data class HttpModel(var code: String, var result: String, var data: Any)

    fun getLog() = log
    fun getConfigDominUrl() = configDominUrl
    fun getDomainUrl() = domainUrl
    fun getReportErrorUrl() = reportErrorUrl
    fun getPropsUrlSuffix() = propsUrlSuffix
    fun getDomainUrlSuffix() = domainUrlSuffix
    fun getDnsDomian() = dnsDomian
    fun getInitIp() = initIp
    fun getOkHttpClient() = okHttpClient
    fun getAppCode() = appCode
    fun getAppVersion() = appVersion
    fun getPlatformType() = platformType
    fun getSysVersion() = sysVersion
    fun getDnsSdkVersion() = dnsSdkVersion
    fun getManufacturer() = manufacturer
    fun getDeviceName() = deviceName
    fun getISPCode() = ISPCode
    fun getNetStatus() = netStatus
    /**
     * buildHeaders reads the field on each request, so the new value is sent from the next call
     * onward.
     */
    fun setNetStatus(netStatus: String) {
        this.netStatus = netStatus
    }

}
