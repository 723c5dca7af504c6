/*
 * Resolves each supported domain name to its currently fastest IP and keeps the runtime state for
 * that in DSCacheManager's shared maps. init stores the app values, starts periodic error
 * reporting and loads the config, first by IP and then by the config domain URL. A successful
 * config load requests DNS data for the stored domains and starts two repeating jobs: one
 * re-requests domains whose TTL has passed, the other speed-tests every known IP. setDNSValue
 * fills the domain, expiry and IP-cost maps, speed results update costs, and dominSortIp writes
 * the best IP per domain into dominAndFastIp, which getDominInfo reads. Errors are kept as a JSON
 * list in GAStorage and sent in batches.
 */
package com.priberix.gadns

import android.content.Context
import android.text.TextUtils
import com.priberix.dns.dnscache.netw.NetworkStateReceiver
import com.priberix.gadns.model.DNSModel
import com.priberix.gadns.model.DominModel
import com.priberix.gadns.model.IpModel
import com.priberix.gadns.model.ReportModel
import com.priberix.gadns.network.DSNetwortManager
import com.priberix.gadns.network.DSOkHttp
import com.priberix.gadns.network.SocketUtil
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.gastorage.GAStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A single shared instance; all state lives in this object and in DSCacheManager, so every caller
 * sees the same cache.
 */
object DSCache {

    /**
     * These lateinit values are set only by init; reading one before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mAppID: String
    internal lateinit var mAppVersion: String
    internal lateinit var mContext: Context
    internal var isRealse = false

    // 请求线程池
    private val threadPool = Executors.newScheduledThreadPool(3)
    /**
     * Set by startTimer so that the repeating jobs are scheduled at most once, whichever config
     * path succeeds first.
     */
    private var isStartSchdeuleTask = false
    //头信息
    private val headerMap = HashMap<String, String>()

    /**
     * Sorts in ascending cost. For example, costs 40 and 120 give -80, so the 40 ms IP comes
     * first.
     */
    private val ipsort = Comparator<IpModel> { o1, o2 ->
        o1.costTime - o2.costTime
    }


    internal val mGson: Gson by lazy {
        Gson()
    }

    val reportErrorCaseRunnable = Runnable {
        reportErrorCases()
    }



    /**
     * Gson needs this captured generic type to read the stored JSON back as a list of ReportModel
     * rather than as raw maps.
     */
    val type: Type = object : TypeToken<ArrayList<ReportModel>>() {}.type

    private val updateDominThread = Runnable {
        updateDomain()
    }

    /**
     * The in-memory merge of every DNS response. It is null until the first response, which is
     * then taken as a whole, and later responses are merged into it.
     */
    private var dnsCacheDominInfo: DNSModel? = null

    // 定时测试ip速度的任务
    private val updateIpSpeedThread = Runnable {
        updateIpSpeed()
    }


    /**
     * 初始化
     */
    fun init(context: Context, appID: String, appVersion: String, isRealse: Boolean) {
        // The context and app values must be set before the network manager and the report task
        // use them.
        this.mContext = context
        this.mAppID = appID
        this.mAppVersion = appVersion
        DSCache.isRealse = isRealse

        DSNetwortManager.init(context)

        // The report task is scheduled before initconfig, so its period is the anomalyInterval
        // value in place at this point. A later config change does not reschedule it.
        initReportErrorTask()
        initconfig()

        // The network state receiver is what DSNetwortManager.networkState depends on, and the
        // timed jobs check that state.
        NetworkStateReceiver.register(context)
    }


    /**
     * 取得域名对应的最快ip
     */
    fun getDominInfo(dominStr: String): String? {
        // Only one missing domain is held, because the key is fixed. If "a" and then "b" are
        // missing before the next report, only "b" is sent.
        if (!DSCacheManager.allDominUrl.contains(dominStr)) {
            DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin] = dominStr
        }
        // Domains outside the allowed zones get no IP, even when the server has data for them.
        if (!isSupportDomin(dominStr)) {
            return null
        }
        //域名总开关
        when (DSCacheManager.topSwitch) {
            "off" -> {
                return null
            }
            "on" -> {

            }
            else -> {
                // Any switch value other than "on", including null before any config or DNS
                // response, disables resolution.
                return null
            }
        }
        // An unknown domain is stored with an expiry of now. The next updateDomain run sees a time
        // strictly past it and requests that domain by IP.
        if (DSCacheManager.domin[dominStr] == null) {
            DSCacheManager.overdueDomin[dominStr] = System.currentTimeMillis()
            return null
        }
        if (DSCacheManager.domin[dominStr]!!.switch != "on") {
            return null
        }
        val ip = DSCacheManager.dominAndFastIp[dominStr]
        // dominSortIp stores "" when no IP beats the max RTT, and the value may also be the
        // literal text "null". Both are returned as no IP.
        return if ("null" == ip || TextUtils.isEmpty(ip)) {
            null
        } else ip
    }


    fun getDNSHeader(): HashMap<String, String> {
        // The header carries the client-minus-server clock gap that setDSConfigValue computed.
        val timegap = DSCacheManager.timestampgap.toString()
        headerMap["timegap"] = timegap
        return headerMap
    }

    /**
     * 设置程序前后台状态
     */
    fun setAppFrontOrBack(state: Boolean) {
        // While this is false, updateDomain and updateIpSpeed return without doing any work.
        DSCacheManager.isAppForeground = state
    }


    private fun isSupportDomin(dominStr: String): Boolean {
        // This is a substring match, so a zone "b.c" accepts "a.b.c" and also any name that merely
        // contains "b.c".
        DSCacheManager.allowedZone.forEach {
            if (dominStr.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * reportErrorCaseRunnable 设置定时执行的任务
     */
    private fun initReportErrorTask() {
        // The task runs at once and then every anomalyInterval milliseconds.
        threadPool.scheduleAtFixedRate(
            reportErrorCaseRunnable,
            0,
            DSCacheManager.anomalyInterval,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * 初始化配置
     */
    private fun initconfig() {
        val configUrl = "https://${DSOkHttp.ip}${DSOkHttp.propsUrlSuffix}"

        DSOkHttp.postHttp(
            configUrl, null,
            object : GAHttpListener<HashMap<String, Any>>() {
                override fun onSuccess(data: HashMap<String, Any>) {
                    // The order matters: the config is applied first, then serverIp is saved, then
                    // the stored domains are requested by IP, and only then are the timers
                    // started.
                    setDSConfigValue(data)
                    GAStorage.getInstance().set(
                        DSCacheManager.dsCacheConfigkey,
                        data[DSCacheManager.PropsModel.serverIp] as String?
                    )
                    // On a first run nothing is stored yet, so the domain list is "". A failure
                    // then turns the top switch off.
                    getDNSCache(getDominFromStorage(), true)
                    startTimer()
                }

                override fun onLoading() {

                }

                override fun onError(code: String?, error: String?) {
                    // An error is recorded only while the network is up, but the fallback to the
                    // config domain URL is always tried.
                    if (DSNetwortManager.networkState) {
                        saveErrorInfo(
                            ReportModel(
                                timestamp = reportModelTime,
                                eventCode = DSCacheManager.reportCode.configIpError,
                                eventContent = error
                            )
                        )
                    }

                    //retry config by domin url
                    retryInitConfigByDomin()
                }
            })
    }

    /***
     * 本地缓存的域名集合
     */
    internal fun getDominFromStorage(): String {
        // Builds a comma list with a trailing comma. Stored keys a and b give "a,b,", and no
        // stored model gives "".
        var dominStr = ""
        val dnsCacheDominInfo = GAStorage.getInstance()
            .get(DSCacheManager.dsCachaDominKey, DNSModel::class.java)

        if (dnsCacheDominInfo != null) {
            var temp = dnsCacheDominInfo.domains
            val sb = StringBuilder()
            val dominNamesArray = temp.keys()
            while (dominNamesArray.hasMoreElements()) {
                sb.append(dominNamesArray.nextElement())
                sb.append(",")
            }
            dominStr = sb.toString()
        }
        return dominStr
    }

    /**
     * 初始化失败 重试
     */
    internal fun retryInitConfigByDomin() {
        // This is a single attempt in a global coroutine. If it fails, only a dominError is saved
        // and there is no further retry.
        GlobalScope.launch {
            val configUrl = DSOkHttp.configDominUrl
            DSOkHttp.postHttp(
                configUrl, null,
                object : GAHttpListener<HashMap<String, Any>>() {
                    override fun onSuccess(data: HashMap<String, Any>) {
                        setDSConfigValue(data)
                        GAStorage.getInstance().set(
                            DSCacheManager.dsCacheConfigkey,
                            data[DSCacheManager.PropsModel.serverIp] as String?
                        )
                        getDNSCache(getDominFromStorage(), true)
                        startTimer()

                        // The same success steps as initconfig are run here, and then the launched
                        // coroutine is cancelled.
                        this@launch.cancel()
                    }

                    override fun onLoading() {
                    }

                    override fun onError(code: String?, error: String?) {
                        saveErrorInfo(
                            ReportModel(
                                timestamp = reportModelTime,
                                eventCode = DSCacheManager.reportCode.dominError,
                                eventContent = error
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * 读取配置文件 赋值
     */
    internal fun setDSConfigValue(model: HashMap<String, Any>) {
        // anomalyInterval must be present as a string of seconds, since the cast to String is not
        // nullable. "30" becomes 30000 ms.
        DSCacheManager.ttlInterval = model[DSCacheManager.PropsModel.ttlInterval] as String?
        DSCacheManager.checkInterval = model[DSCacheManager.PropsModel.checkInterval] as String?
        DSCacheManager.anomalyInterval =
            (model[DSCacheManager.PropsModel.anomalyInterval] as String).toLong() * 1000
        DSCacheManager.timestamp = model[DSCacheManager.PropsModel.timestamp] as String?
        DSCacheManager.serverIp = model[DSCacheManager.PropsModel.serverIp] as String?
        if (model[DSCacheManager.PropsModel.allowedZone] != null) {
            // The allowed zones are replaced only when the config sends them; otherwise the
            // earlier list stays.
            DSCacheManager.allowedZone.clear()
            DSCacheManager.allowedZone
                .addAll(model[DSCacheManager.PropsModel.allowedZone] as java.util.ArrayList<String>)
        }
        // The gap is local time minus server time. Local 1000500 and server 1000000 give 500. A
        // missing timestamp makes the gap equal to the whole current time.
        DSCacheManager.timestampgap =
            System.currentTimeMillis() - (DSCacheManager.timestamp?.toLong() ?: 0)
    }

    /**
     * 开启定时器
     */

    internal fun startTimer() {
        if(!isStartSchdeuleTask) {
            // Expired-domain checks start at once and repeat at domin_update_time_interval.
            threadPool.
                scheduleAtFixedRate(
                    updateDominThread,
                    0,
                    DSCacheManager.domin_update_time_interval,
                    TimeUnit.MILLISECONDS
                )
            // The speed tests start 2000 ms later, which gives the first DNS response time to seed
            // ipAndCostTime.
            threadPool.
                scheduleAtFixedRate(
                    updateIpSpeedThread,
                    2000,
                    DSCacheManager.ip_test_speed_time_interval,
                    TimeUnit.MILLISECONDS
                )
            isStartSchdeuleTask = true
        }
    }

    /**
     * 获取域名最快ip
     */
    internal fun getDNSCache(dominStr: String, isByIp: Boolean) {
        //头信息
        val headers = HashMap<String, String>()
        //发起http请求
        headers["domains"] = dominStr
        // By IP, the URL is built from DSOkHttp.ip; otherwise the fixed domain URL is used.
        var url: String
        if (isByIp) {
            url = "https://${DSOkHttp.ip}${DSOkHttp.domainUrlSuffix}"
        } else {
            url = DSOkHttp.domainUrl
        }
        DSOkHttp.postHttp(
            url, headers, object : GAHttpListener<DNSModel>() {
                override fun onSuccess(dnsModel: DNSModel) {
                    setDNSValue(dnsModel)
                }

                override fun onLoading() {
                }

                override fun onError(code: String?, error: String?) {
                    saveErrorInfo(
                        ReportModel(
                            timestamp = reportModelTime,
                            eventCode = DSCacheManager.reportCode.dominError,
                            eventContent = error
                        )
                    )
                    // An empty domain list means the whole lookup failed, so the top switch is
                    // turned off. Otherwise each domain in the comma-separated list is
                    // switched off.
                    if (TextUtils.isEmpty(dominStr) || "" == dominStr) {
                        DSCacheManager.topSwitch = "off"
                    } else {
                        dominStr.split(",").forEach { DSCacheManager.domin[it]?.switch = "off" }
                    }
                    // A failure by IP retries once through the domain URL. That call passes false,
                    // so it does not retry again. A later success there switches the domains back
                    // on through setDNSValue.
                    if (isByIp) {
                        getDNSCache(dominStr, false)
                    }
                }
            })

    }


    /**
     * 设置ip 和开关
     */
    internal fun setDNSValue(dnsModel: DNSModel) {
        // The response's top switch and serverIp replace the current values at once, and the
        // serverIp is also persisted.
        DSCacheManager.topSwitch = dnsModel.switch

        DSCacheManager.serverIp = dnsModel.serverIp
        GAStorage.getInstance().set(
            DSCacheManager.dsCacheConfigkey,
            dnsModel.serverIp
        )

        // When merging, entries with the same domain key are replaced by the new response, and
        // domains missing from it are kept.
        if (dnsCacheDominInfo == null) {
            dnsCacheDominInfo = dnsModel
        } else {
            dnsCacheDominInfo?.switch = dnsModel.switch
            dnsCacheDominInfo?.domains?.putAll(dnsModel.domains)
        }

        // The merged model is saved so that getDominFromStorage can list every known domain on the
        // next start.
        GAStorage.getInstance()
            .set(
                DSCacheManager.dsCachaDominKey,
                mGson.toJson(dnsCacheDominInfo)
            )

        if (dnsCacheDominInfo?.domains == null || dnsCacheDominInfo?.domains?.isEmpty() == true) {
            return
        }
        for (key in dnsCacheDominInfo?.domains!!.keys) {
            DSCacheManager.allDominUrl.add(key)
            val tempDominModel: DominModel? = dnsCacheDominInfo!!.domains[key]
            // An entry with no switch value is skipped.
            when (tempDominModel?.switch ?: continue) {
                "off" -> {
                    // Removing the domain from overdueDomin stops its timed refresh. A later
                    // getDominInfo call still re-adds it there, because it is no longer in domin.
                    DSCacheManager.domin.remove(key)
                    DSCacheManager.overdueDomin.remove(key)
                }
                "on" -> {
                    DSCacheManager.domin[key] = tempDominModel
                    val ipArray = tempDominModel.ips!!
                    // The expiry is the TTL plus the current time in milliseconds. A TTL of 60000
                    // expires one minute after this response.
                    DSCacheManager.overdueDomin[key] = tempDominModel.ttl.toLong() + System.currentTimeMillis()
                    for (ipModel: IpModel in ipArray) {
                        // New IPs start at the max RTT, so they count as unusable until a speed
                        // test runs. This also makes sure dominSortIp finds a cost for every IP of
                        // a switched-on domain.
                        if (!DSCacheManager.ipAndCostTime.containsKey(ipModel.ip)) {
                            DSCacheManager.ipAndCostTime[ipModel.ip] =
                                DSCacheManager.ip_test_speed_max_overtime_rtt
                        }
                    }
                }
            }
        }

    }

    /**
     *到期域名更新
     */
    internal fun updateDomain() {
        var sb = StringBuilder()
        // Nothing is refreshed while offline or in the background, so expired entries wait until
        // both conditions hold.
        if (!DSNetwortManager.networkState || !DSCacheManager.isAppForeground) {
            return
        }
        for ((dominName, expiredTime) in DSCacheManager.overdueDomin) {
            // The fast IP of an expired domain is dropped at once, so getDominInfo returns null
            // until new data has been sorted.
            if (System.currentTimeMillis() > expiredTime) {
                DSCacheManager.dominAndFastIp.remove(dominName)
                sb.append(dominName).append(',')
            }
        }
        var str = sb.toString()
        if (!TextUtils.isEmpty(str)) {
            // All expired domains go out in one comma-separated request by IP, with the by-domain
            // fallback on error.
            getDNSCache(str, true)
        }
    }

    /**
     * 检测ip速度的定时任务 在回调中更新ip的cost time 并取得最快的ip
     */
    internal fun updateIpSpeed() {
        if (!DSNetwortManager.networkState || !DSCacheManager.isAppForeground) {
            return
        }
        // Each result is written as it arrives and triggers a full re-sort across all domains, so
        // the costs fill in gradually over one pass.
        for (ip in DSCacheManager.ipAndCostTime.keys) {
            SocketUtil.testSpeed(
                ip,
                object : IpSpeed {
                    override fun handleIpSpeedResult(ip: String, ipConstTime: Int) {
                        DSCacheManager.ipAndCostTime[ip] = ipConstTime
                        dominSortIp()
                    }
                }
            )
        }
    }

    /**
     * 为域名匹配最快的ip
     */
    internal fun dominSortIp() {
        // Every IP of a switched-on domain must have an entry in ipAndCostTime; setDNSValue seeds
        // these entries.
        DSCacheManager.domin.forEach { (dominName, dominModel) ->
            dominModel.ips!!.forEach {
                val costTime = DSCacheManager.ipAndCostTime[it.ip]!!
                it.costTime = costTime.toInt()
            }
            dominModel.ips?.let {
                if (it.size > 0) {
                    // A copy is sorted, so the order of the domain's own list stays as received
                    // while its costTime values are updated.
                    val ipArrayList = ArrayList<IpModel>(it)
                    ipArrayList.sortWith(ipsort)
                    // For IPs costing 80 and 300 with a max RTT above 80, the 80 ms IP is chosen.
                    // If even the fastest reaches the max, "" is stored.
                    if (ipArrayList[0].costTime < DSCacheManager.ip_test_speed_max_overtime_rtt) {
                        //排序后最快ip耗时小于最大超时时间
                        DSCacheManager.dominAndFastIp[dominName] = ipArrayList[0].ip ?: ""
                    } else {
                        DSCacheManager.dominAndFastIp[dominName] = ""
                    }
                } else {
                    DSCacheManager.dominAndFastIp[dominName] = ""
                }
            }
        }
    }

    // 报错处理
    fun reportErrorCases() {
        // The stored errors and any pending missing-domain event are sent as one batch. Storage is
        // pruned only when the send succeeds.
        val savedErrorCases =
            GAStorage.getInstance().get(
                DSCacheManager.dsCacheErrorKey
            )
        val errorList = ArrayList<ReportModel>()

        if (!TextUtils.isEmpty(savedErrorCases)) {
            errorList.addAll(
                mGson.fromJson<ArrayList<ReportModel>>(savedErrorCases, type)
            )
        }

        if (!TextUtils.isEmpty(DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin])) {
            val timeStamp = reportModelTime
            val errorModel = ReportModel(
                timestamp = timeStamp,
                eventCode = DSCacheManager.reportCode.lackDomin,
                eventContent = DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin]
            )
            errorList.add(errorModel)
            // The pending entry is cleared once it is added to the batch. If the send fails, it
            // survives only because the whole batch is written back to storage.
            DSCacheManager.errorHashMap.remove(DSCacheManager.reportCode.lackDomin)
        }

        if (errorList.size == 0) {
            return
        }

        val errorsInfo = mGson.toJson(errorList)
        reportPost(false, errorsInfo)
    }

    /**
     * 上报错误信息
     */
    fun reportPost(isRealTimeReport: Boolean, errorData: String) {
        // A real-time call takes one ReportModel JSON, such as generateReportData produces; a
        // batch call takes a JSON list.
        val eventList = ArrayList<ReportModel>()
        if (isRealTimeReport) {
            val reportModel = mGson.fromJson(errorData, ReportModel::class.java)
            eventList.add(reportModel)
        } else {
            eventList.addAll(mGson.fromJson<ArrayList<ReportModel>>(errorData, type))
        }

        val headers = HashMap<String, String>()
        // The events are sent as a JSON string in the "errors" header.
        headers["errors"] = mGson.toJson(eventList)

        DSOkHttp.postHttp(
            DSOkHttp.reportErrorUrl,
            headers,
            object : GAHttpListener<Any>() {
                override fun onSuccess(t: Any) {
                    // Only a batch report removes the sent errors from storage on success. A
                    // real-time event was never written to storage.
                    if (!isRealTimeReport) {
                        val stored = GAStorage.getInstance().get(DSCacheManager.dsCacheErrorKey)
                        val remaining = if (TextUtils.isEmpty(stored)) ArrayList<ReportModel>()
                        else mGson.fromJson<ArrayList<ReportModel>>(stored, type)
                        // Only the sent events are removed, matched by ReportModel equality.
                        // Entries saved while the request was in flight are kept.
                        remaining.removeAll(eventList.toSet())
                        GAStorage.getInstance().set(
                            DSCacheManager.dsCacheErrorKey,
                            if (remaining.isEmpty()) "" else mGson.toJson(remaining)
                        )
                    }
                }

                override fun onLoading() {
                }

                override fun onError(code: String?, error: String?) {
                    if (isRealTimeReport) {
                        for (event in eventList) {
                            saveErrorInfo(event)
                        }
                    } else {
                        // After a failed batch send, the stored list becomes exactly the batch
                        // that was sent.
                        GAStorage.getInstance().set(DSCacheManager.dsCacheErrorKey, errorData)
                    }
                }
            }
        )
    }


    fun saveErrorInfo(newErrorData: ReportModel) {
        // This is a read-modify-write of the stored JSON list, and the first saved error starts a
        // new list.
        val dsCacheErrorData = GAStorage.getInstance().get(DSCacheManager.dsCacheErrorKey)
        if (TextUtils.isEmpty(dsCacheErrorData)) {
            val list = ArrayList<ReportModel>()
            list.add(newErrorData)
            GAStorage.getInstance()
                .set(DSCacheManager.dsCacheErrorKey, mGson.toJson(list))
            return
        }
        val list: ArrayList<ReportModel> = mGson.fromJson<ArrayList<ReportModel>>(
            dsCacheErrorData,
            type
        )
        // An entry with the same event code is removed and the new one is appended at the end;
        // otherwise the new one is just appended. The loop breaks right after removing, so
        // iteration never continues over the modified list.
        for (element in list) {
            if (newErrorData.eventCode == element.eventCode) {
                list.remove(element)
                break
            }
        }
        list.add(newErrorData)
        GAStorage.getInstance()
            .set(DSCacheManager.dsCacheErrorKey, mGson.toJson(list))
    }


    /**
     * Produces the single-event JSON form that reportPost reads when isRealTimeReport is true.
     */
    internal fun generateReportData(eventCode: String, detail: String?): String {
        val model = ReportModel(
            timestamp = reportModelTime,
            eventCode = eventCode,
            eventContent = detail
        )
        return mGson.toJson(model)
    }

    /**
     * Server time (current time less the clock gap), in milliseconds, as a string.
     */
    internal val reportModelTime: String
        get() = (System.currentTimeMillis() - DSCacheManager.timestampgap).toString()

    /**
     * SocketUtil calls this back for each tested IP. The reported value becomes that IP's cost in
     * ipAndCostTime.
     */
    interface IpSpeed {
        fun handleIpSpeedResult(ip: String, ipConstTime: Int)
    }
}
