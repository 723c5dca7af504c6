/*
 * Resolves host names to cached, speed-tested IP addresses and reports its own errors to a server.
 * init stores the context and app id, schedules periodic error reporting and requests the config
 * by IP; if that fails, it requests the config by domain in a loop. Each successful config load
 * stores the settings, asks the server for IPs of the cached domain list and starts two timers.
 * One timer refetches expired domains and the other speed-tests IPs. getDominInfo only reads what
 * setDNSValue and dominSortIp write into the shared DSCacheManager maps, and init must run first
 * because mContext and mAppID are lateinit.
 */
package com.priberix.dns.dnscache

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.priberix.gadns.model.DNSModel
import com.priberix.gadns.model.IpModel
import com.priberix.gadns.model.ReportModel
import com.priberix.gadns.network.DSNetwortManager
import com.priberix.dns.dnscache.network.DSOkHttp
import com.priberix.dns.dnscache.network.NetworkStateReceiver
import com.priberix.dns.dnscache.network.SocketUtil
import com.priberix.gacommon.log.GALog
import com.priberix.gastorage.GAStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object DSCache {
    val log = GALog(DSCache::class.java)
    /**
     * Shared by the error-report task, the expired-domain refresh task and the IP speed-test task.
     */
    val threadPool = Executors.newScheduledThreadPool(3)
    /**
     * One map instance is reused: getDNSHeader overwrites its "timegap" entry and returns the same
     * object each time.
     */
    private val headerMap = HashMap<String, String>()
    internal lateinit var mAppID: String
    internal lateinit var mContext: Context
    /**
     * Set by startTimer so the two refresh tasks are scheduled once, even though both the IP and
     * the domain config paths call startTimer.
     */
    private var isStartSchdeuleTask=false
    /**
     * Orders IPs by ascending costTime through subtraction, e.g. 30 ms vs 120 ms gives -90, so the
     * 30 ms IP sorts first.
     */
    private val ipsort: Comparator<IpModel> =
        Comparator<IpModel> { ipModel1: IpModel, ipModel2: IpModel ->
            ipModel1.costTime - ipModel2.costTime
        }

    internal val mGson by lazy { Gson() }

    fun init(context: Context, appID: String) {
        log.debug("执行init")
        mContext = context
        mAppID = appID
        DSNetwortManager.init(mContext)
        initReportErrorTask()
        initconfig()
        NetworkStateReceiver.register(context)
    }

    /**
     * 返回dnscache中ip
     */
    fun getDominInfo(dominStr: String): String? {
        // A domain unknown to any server response is recorded under lackDomin; the map holds one
        // value per code, so only the latest such domain is reported.
        if (!DSCacheManager.allDominUrl.contains(dominStr)){
            DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin]=dominStr
        }
        // The check matches by suffix against allowedZone, and lookup continues only when it
        // passes.
        if(!isSupportDomin(dominStr)){
            log.debug("传入域名:$dominStr 不支持解析")
            return null
        }
        // Returns null for a master switch of "off" and for any value other than "on".
        when (DSCacheManager.topSwitch) {
            "on" -> {
                if (DSCacheManager.domin[dominStr] == null) {
                    log.debug("新域名：$dominStr")
                    // A first-time domain gets an expiry of now. The next updateDomain run sees
                    // the time as passed and fetches it, so this call still returns null.
                    DSCacheManager.overdueDomin[dominStr] = System.currentTimeMillis()
                } else {
                    DSCacheManager.domin[dominStr]!!.let {
                        // A domain whose own switch is not "on" falls through to null.
                        if (it.switch == "on") {
                                     val res = DSCacheManager.dominAndFastIp[dominStr]
                            log.debug("请求域名：$dominStr,返回ip:$res")
                            // dominSortIp stores "" when no IP beat the timeout, and both that and
                            // the text "null" are turned into null here.
                            return if ("null" == res || TextUtils.isEmpty(res)) {
                                null
                            } else
                                res
                        }
                    }

                }
            }
            "off" -> {
                log.debug("switch off")
                return null
            }
        }
        return null
    }



    fun getDNSHeader(): HashMap<String, String> {
        // timestampgap is local time minus server time in milliseconds, set by setDSConfigValue.
        val timegap = DSCacheManager.timestampgap.toString()
        log.debug("header 与服务器时间差:$timegap")
        headerMap["timegap"] = timegap
        return headerMap
    }

    /**
     * app 是否在前台
     */
    fun setAppFrontOrBack(isAppForeground: Boolean) {
        log.debug("app 是否在前台：$isAppForeground")
        // Every periodic task checks this flag, so no network work is done while the app is in the
        // background.
        DSCacheManager.isAppForeground = isAppForeground

    }


    private fun isSupportDomin(dominStr:String):Boolean{
        // Returns true on the first zone the domain ends with; an empty allowedZone rejects every
        // domain.
        DSCacheManager.allowedZone.forEach {
            if (dominStr.endsWith(it)){
                return true
            }
        }

        return false
    }


    /**
     * 上报错误日志
     */
    val reportErrorCaseRunnable =
        Runnable {
            Thread.currentThread().name = "updateDominThread"
            log.debug("上报错误日志")
            // Skips the report while offline or in the background, and the next tick tries again.
            if (DSNetwortManager.networkState && DSCacheManager.isAppForeground) {
                reportErrorCases()
            }
        }


    /**
     * 上报错误日志
     */
    private fun initReportErrorTask() {
        // The period is read once here, so later changes to anomalyInterval from setDSConfigValue
        // do not reschedule this task.
        threadPool.scheduleAtFixedRate(
            reportErrorCaseRunnable, 0,
            DSCacheManager.anomalyInterval, TimeUnit.MILLISECONDS
        )
    }

    /**
     *  请求配置文件
     */
    private fun initconfig() {
        // The first config request goes straight to an IP, and the domain URL is used only after
        // it fails.
        val url = "https://" + DSOkHttp.getIp() + DSOkHttp.getPropsUrlSuffix()
        DSOkHttp.postHttp(url, null, object : DSOkHttp.HttpCallback<HashMap<String, Any>>() {
            override fun onFail(error: String?) {
                log.error("ip 请求config信息失败：$error")
                // The configIpError entry is stored only while the network is up.
                if (DSNetwortManager.networkState) {
                    saveErrorInfo(
                        ReportModel(
                            getReportModelTime(),
                            DSCacheManager.reportCode.configIpError,
                            error
                        )
                    )
                }
                // Starts the repeating domain-based retry; the IP request is not tried again.
                retryInitConfigByDomin()
            }

            override fun onSuccess(res: HashMap<String, Any>) {
                log.debug("请求配置成功")
                setDSConfigValue(res)
                GAStorage.getInstance()
                    .set(DSCacheManager.dsCacheConfigkey, res[DSCacheManager.PropsModel.serverIp] as String)
                // Fetches IPs for every domain cached in storage, and the first step is the
                // IP-based URL.
                getDNSCache(getDominFromStorage(), true)
                startTimer()
            }

        })
    }

    /**
     * 根据ip 请求失败，则再根据域名定时请求
     */
    private fun retryInitConfigByDomin() {
        GlobalScope.launch {
            while (true) {
                log.debug("定时域名请求配置信息")
                // Each pass sleeps retryConfigTimeInterval whether or not a request was sent.
                if (DSNetwortManager.networkState && DSCacheManager.isAppForeground) {
                    DSOkHttp.postHttp(
                        DSOkHttp.getConfigDominUrl(),
                        null,
                        object : DSOkHttp.HttpCallback<HashMap<String, Any>>() {
                            override fun onFail(error: String?) {
                                log.error("域名：${DSOkHttp.getConfigDominUrl()}  请求config信息失败：$error")
                                saveErrorInfo(
                                    ReportModel(
                                        getReportModelTime(),
                                        DSCacheManager.reportCode.dominError,
                                        error
                                    )
                                )
                            }

                            override fun onSuccess(res: HashMap<String, Any>) {
                                log.debug("域名 请求配置成功")
                                setDSConfigValue(res)
                                GAStorage.getInstance().set(
                                    DSCacheManager.dsCacheConfigkey,
                                    res[DSCacheManager.PropsModel.serverIp] as String
                                )
                                getDNSCache(getDominFromStorage(), true)
                                startTimer()
                                cancel()
                            }
                        })
                }
                delay(DSCacheManager.retryConfigTimeInterval)
            }

        }

    }

    /**
     * 从 sp 中或的 缓存域名信息
     */
    private fun getDominFromStorage(): String {
        // Stays empty when nothing is stored, and getDNSCache treats an empty list as a reason to
        // turn the whole cache off if that request fails.
        var dominstr = ""
        GAStorage.getInstance().get(DSCacheManager.dsCachaDominKey, DNSModel::class.java)?.let {
            val domain = it.domains
            val domainStr = StringBuilder()
            // Each key gets a trailing comma, e.g. keys a.com and b.com give "a.com,b.com,".
            domain.keys().iterator().forEach { str ->
                run {
                    domainStr.append("$str,")
                }
            }
            log.debug(domainStr.toString())
            dominstr = domainStr.toString()
        }

        return dominstr
    }

    /**
     * 保存配置文件
     */
    private fun setDSConfigValue(res: HashMap<String, Any>) {
        DSCacheManager.ttlInterval = res[DSCacheManager.PropsModel.ttlInterval] as String?
        DSCacheManager.checkInterval = res[DSCacheManager.PropsModel.checkInterval] as String?
        DSCacheManager.anomalyInterval = (res[DSCacheManager.PropsModel.anomalyInterval] as String).toLong() * 1000
        DSCacheManager.timestamp = res[DSCacheManager.PropsModel.timestamp] as String?
        DSCacheManager.serverIp = res[DSCacheManager.PropsModel.serverIp] as String?
        if (res[DSCacheManager.PropsModel.allowedZone] != null) {
            DSCacheManager.allowedZone.clear()
            DSCacheManager.allowedZone.addAll(res[DSCacheManager.PropsModel.allowedZone] as ArrayList<String>)
        }

        // Example: local 1000500 and server timestamp 1000000 give a gap of 500. A missing
        // timestamp makes the gap equal to the current time.
        DSCacheManager.timestampgap = System.currentTimeMillis()-(DSCacheManager.timestamp?.toLong()?:0)

    }


    /**
     * Merged result of every DNS response so far, which setDNSValue persists as JSON and walks to
     * rebuild the per-domain maps.
     */
    private var dnsCacheDominInfo: DNSModel? = null

    /**
     *  启动定时任务
     */
    private fun startTimer() {
        if (!isStartSchdeuleTask) {
            // The domain refresh runs at once, and speed tests start 2000 ms later so the first
            // domain response can seed ipAndCostTime.
            threadPool.scheduleAtFixedRate(updateDominThread, 0, DSCacheManager.domin_update_time_interval, TimeUnit.MILLISECONDS)
            threadPool.scheduleAtFixedRate(updateIpSpeedThread, 2000, DSCacheManager.ip_test_speed_time_interval, TimeUnit.MILLISECONDS)
            isStartSchdeuleTask = true
        }
    }



    /**
     * 请求DNSCache服务器，根据域名列表 获取ip 地址
     */
    private fun getDNSCache(domins: String,isByIp:Boolean) {
        val params = LinkedHashMap<String, Any>()
        params["domains"] = domins
        // isByIp picks the IP-based address, otherwise the domain-based URL from DSOkHttp.
        val url=if (isByIp)"https://" + DSOkHttp.getIp() + DSOkHttp.getDomainUrlSuffix() else DSOkHttp.getDomainUrl()
        DSOkHttp.postHttp(url, params, object : DSOkHttp.HttpCallback<DNSModel>() {
            override fun onFail(error: String?) {
                saveErrorInfo(
                    ReportModel(
                        getReportModelTime(),
                        DSCacheManager.reportCode.dominError,
                        error
                    )
                )
                log.error("域名:$domins,请求失败:$error")
                // An empty domain list turns the whole cache off. domin is keyed by single domain
                // names, so the comma-joined list is split and each name is looked up.
                if (TextUtils.isEmpty(domins) || "" == domins) {
                    DSCacheManager.topSwitch = "off"
                } else {
                    domins.split(",").forEach { name ->
                        DSCacheManager.domin[name]?.switch = "off"
                    }
                }
                // Only the IP-based attempt falls back, and the domain attempt passes false, so
                // each call makes at most two requests.
                if (isByIp){
                    getDNSCache(domins,false)
                }
            }

            override fun onSuccess(res: DNSModel) {
                log.debug("域名:$domins 请求成功")
                setDNSValue(res)
            }

        })
    }

    /**
     *  存储 根据域名列表 请求的ip 地址
     */
    private fun setDNSValue(dnsModel: DNSModel) {
        // The response's master switch and server IP replace the current values on every success.
        DSCacheManager.topSwitch = dnsModel.switch
        DSCacheManager.serverIp = dnsModel.serverIp
        GAStorage.getInstance()
            .set(DSCacheManager.dsCacheConfigkey, dnsModel.serverIp)
        if (dnsCacheDominInfo == null) {
            dnsCacheDominInfo = dnsModel
        } else {
            dnsCacheDominInfo?.switch = dnsModel.switch
            // Entries are merged by domain name, so a later response overwrites those domains and
            // keeps the rest.
            dnsCacheDominInfo?.domains?.putAll(dnsModel.domains)
        }
        GAStorage.getInstance().set(DSCacheManager.dsCachaDominKey, mGson.toJson(dnsCacheDominInfo))

        // Walks the whole merged map, not only the new response, so every known domain's expiry is
        // reset to now plus its ttl.
        dnsCacheDominInfo?.domains?.run {
            if (!isEmpty()) {
                keys().iterator().forEach {
                    DSCacheManager.allDominUrl.add(it)
                    when (get(it)?.switch) {
                        "on" -> {
                            DSCacheManager.domin[it] = get(it)!!
                            val ips = get(it)?.ips!!
                            // ttl is added to a millisecond clock, e.g. ttl "60000" at time T
                            // expires at T+60000.
                            val expriedTime = get(it)!!.ttl.toLong() + System.currentTimeMillis()
                            DSCacheManager.overdueDomin[it] = expriedTime

                            ips.forEach {
                                // Unseen IPs start at the timeout value so they never win the sort
                                // before a real test; dominSortIp relies on every IP having an
                                // entry.
                                if (DSCacheManager.ipAndCostTime.containsKey(it.ip).not()) {
                                    DSCacheManager.ipAndCostTime[it.ip] =
                                        DSCacheManager.ip_test_speed_max_overtime_rtt
                                }
                            }
                        }
                        "off" -> {
                            // Removing a switched-off domain also drops it from overdueDomin, so
                            // it is no longer refreshed.
                            DSCacheManager.domin.remove(it)
                            DSCacheManager.overdueDomin.remove(it)
                        }
                        else -> {

                        }
                    }

                }
            }
        }


    }

    /**
     * 过期域名
     */
    val updateDominThread = Runnable {
        Thread.currentThread().name = "updateDominThread"
        updateDomain()
    }

    private fun updateDomain() {
        log.debug("定时更新域名任务,更新域名数量：${DSCacheManager.overdueDomin.size}")
        val domainList = StringBuilder()
        // Only runs while online and in the foreground; expired domains stay queued until then.
        if (DSNetwortManager.networkState&& DSCacheManager.isAppForeground) {
            DSCacheManager.overdueDomin.forEach { overDueModel ->
                val domin = overDueModel.key
                val expiredTime = overDueModel.value
                // Strictly greater, so a domain is refreshed only after its expiry time has
                // passed.
                if (System.currentTimeMillis()>expiredTime) {
                    // Dropping the fast IP makes getDominInfo return null for this domain until a
                    // later speed test sorts it again.
                    DSCacheManager.dominAndFastIp.remove(domin)
                    domainList.append("$domin,")
                }
            }
            val domains = domainList.toString()
            if (!TextUtils.isEmpty(domains)) {
                // All expired domains go in one comma-joined request, starting with the IP-based
                // URL.
                getDNSCache(domains,true)
            }
        }
    }


    /**
     * 更新 ip 测速
     */
    val updateIpSpeedThread = Runnable {
        Thread.currentThread().name = "updateIpSpeedThread"
        updateIpSpeed()
    }

    private fun updateIpSpeed() {
        log.debug("定时更新ip任务，测速ip数:${DSCacheManager.ipAndCostTime.size}")
        if (DSNetwortManager.networkState && DSCacheManager.isAppForeground) {
            // Every IP is tested on each tick, and each result arrives through its own callback.
            DSCacheManager.ipAndCostTime.forEach {
                val ip = it.key
                val costTime: Int = it.value
                log.debug("发送ip:$ip")
                SocketUtil.testSpeed(ip, object : IpSpeed {
                    override fun handleIpSpeedResult(ip: String, ipConstTime: Int) {
                        log.debug("收到ip：$ip，耗时：$ipConstTime")
                        DSCacheManager.ipAndCostTime[ip] = ipConstTime
                        // The sort runs after every single result, so the choice improves as
                        // results come in.
                        dominSortIp()
                    }
                })
            }
        }
    }

    /**
     * ip 测速结果排序：注测速ip 根据域名绑定
     */
    private fun dominSortIp() {
        DSCacheManager.domin.keys().iterator().forEach {
            val domin = it

            // Copies each IP's latest cost into its IpModel, and the !! needs every IP seeded in
            // ipAndCostTime.
            DSCacheManager.domin[domin]!!.let {
                it.ips?.forEach {
                    val costTime = DSCacheManager.ipAndCostTime[it.ip]
                    it.costTime = costTime!!
                }
            }

            DSCacheManager.domin[domin]!!.let {
                val ips = it.ips
                if (ips != null && ips.size > 0) {
                    // Sorts a copy, so the order of the cached ips list is left as is.
                    val ipList = ArrayList(ips)
                    Collections.sort(ipList, ipsort)
                    log.debug("域名：$domin,ip测速排序结果：${mGson.toJson(ipList)}")
                    // The fastest IP counts only if it beat the timeout; e.g. costs 80 and 250
                    // pick 80, but if every IP is still at the seeded timeout the domain gets "".
                    if (ipList[0].costTime < DSCacheManager.ip_test_speed_max_overtime_rtt) {
                        val ip = ipList[0]?.ip ?: ""
                        DSCacheManager.dominAndFastIp[domin] = ip
                        log.debug("测速排序后域名：$domin,测速最快ip:$ip,耗时:${DSCacheManager.ipAndCostTime[ip]}")
                    } else {
                        DSCacheManager.dominAndFastIp[domin] = ""
                        log.debug("测速排序后域名：$domin,测速最快ip:null")
                    }
                } else {
                    DSCacheManager.dominAndFastIp[domin] = ""
                    log.debug("测速排序后域名：$domin,测速最快ip:null")
                }

            }

        }

    }

    /**
     * 上报错误日志逻辑
     */
    val type: Type = object : TypeToken<ArrayList<ReportModel>>() {}.type

    /**
     * 错误日志上报规则:
     *  每隔一段间隔将程序中遇到的异常和错误信息(缓存的类型为 ReportModel 数据类)上传至服务器
     *
     *  遵循以下规则周期性上报（冷启动上报一次,然后开启定时任务）：
     *  1. 网络状态正常
     *  2. 生成了错误模型类
     *  3. app在前台
     */


    fun reportErrorCases() {
        //获取到上次未上传的错误信息
        val errorCaches = GAStorage.getInstance().get(DSCacheManager.dsCacheErrorKey)
        // The stored list from earlier failures comes first, and the lackDomin entry is added
        // after it.
        var finalErrorList = ArrayList<ReportModel>()
        //将上次未上传的数据保存到列表中
        if (!TextUtils.isEmpty(errorCaches)) {
            finalErrorList.addAll(mGson.fromJson(errorCaches, type))
        }

        //lack domin
        if (TextUtils.isEmpty(DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin]).not()) {
            ReportModel(
                getReportModelTime(),
                DSCacheManager.reportCode.lackDomin,
                DSCacheManager.errorHashMap[DSCacheManager.reportCode.lackDomin]
            ).let {
                finalErrorList.add(it)
            }
        }

        // Nothing is sent when there are no stored errors and no missing domain.
        if (finalErrorList.size == 0) {
            log.debug("没有需要上报的错误日志")
            return
        }
        // The list is serialized here and parsed again in reportPost, which takes JSON text for
        // both modes.
        reportPost(false, mGson.toJson(finalErrorList))
    }


    /**
     * isRealTimeReport expects the JSON of one ReportModel, as made by generateReportData;
     * otherwise a JSON array is expected.
     */
    fun reportPost(isRealTimeReport: Boolean, errorData: String) {
        var reportList = ArrayList<ReportModel>()
        if (isRealTimeReport) {
            reportList.add(mGson.fromJson(errorData, ReportModel::class.java))
        } else {
            reportList.addAll(mGson.fromJson(errorData, type))
        }
        val params = LinkedHashMap<String, Any>()
        // The server receives the list under the "errors" key.
        params["errors"] = reportList

        DSOkHttp.postHttp(
            DSOkHttp.getReportErrorUrl(),
            params,
            object : DSOkHttp.HttpCallback<String>() {
                override fun onFail(error: String?) {
                    //实时上报不需要再次保存
                    if (isRealTimeReport) {

                    }
//                当上报失败清空错误日志
                    GAStorage.getInstance()
                        .set(DSCacheManager.dsCacheErrorKey,"")
                    // On failure the stored errors and the lackDomin record are cleared in both
                    // modes.
                    DSCacheManager.errorHashMap.clear()
                }

                override fun onSuccess(response: String) {
                    //当上报成功清空错误日志
                    if (!isRealTimeReport) {
                        // A real-time success leaves stored errors untouched, since they were not
                        // part of this request.
                        GAStorage.getInstance()
                            .set(DSCacheManager.dsCacheErrorKey,"")
                        DSCacheManager.errorHashMap.clear()
                    }
                }

            })

    }

    fun saveErrorInfo(newErrorData: ReportModel) {
//        拿到未上传的错误日志
        val errorCaches = GAStorage.getInstance().get(DSCacheManager.dsCacheErrorKey) ?: ""
        // A missing or empty store starts a new one-element list.
        if (TextUtils.isEmpty(errorCaches)) {
            val arrayList = ArrayList<ReportModel>()
            arrayList.add(newErrorData)
            GAStorage.getInstance()
                .set(DSCacheManager.dsCacheErrorKey, mGson.toJson(arrayList))
        } else {
//            list 中无记录这加入，每个eventcode 中只有一条
            val errors = (mGson.fromJson(errorCaches, type) as ArrayList<ReportModel>).apply {
                // Keeps one entry per eventCode: e.g. stored [configIpError, dominError] plus a
                // new dominError gives [configIpError, new dominError].
                removeAll { newErrorData.eventCode == it.eventCode }
                add(newErrorData)
            }
            GAStorage.getInstance()
                .set(DSCacheManager.dsCacheErrorKey, mGson.toJson(errors))

        }
    }

    /**
     * Produces the single-object JSON that reportPost parses when isRealTimeReport is true.
     */
    internal fun generateReportData(eventCode: String, detail: String?): String {
        return mGson.toJson(ReportModel(getReportModelTime(), eventCode, detail))
    }

    internal fun getReportModelTime():String{
        // Converts local time to server time, e.g. local 1000500 with a 500 ms gap gives
        // "1000000".
        return (System.currentTimeMillis() - DSCacheManager.timestampgap).toString()
    }

    /**
     * Callback passed to SocketUtil.testSpeed, which gets the tested IP and its measured cost.
     */
    interface IpSpeed {
        fun handleIpSpeedResult(ip: String, ipConstTime: Int)
    }

}
