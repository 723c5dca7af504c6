/*
 * Times a TCP connection to port 80 of an address and hands the elapsed milliseconds to IpSpeed.
 * On any exception, it instead reports one more than ip_test_speed_max_overtime_rtt and saves an
 * ipError report. One Socket is held in the object and is closed after every test.
 */
package com.priberix.dns.dnscache.network

import com.priberix.dns.dnscache.DSCache
import com.priberix.dns.dnscache.DSCacheManager
import com.priberix.gadns.model.ReportModel
import com.priberix.gacommon.log.GALog
import java.net.InetSocketAddress
import java.net.Socket

object SocketUtil {
    var socket = Socket()
    val log = GALog(SocketUtil::class.java)
    fun testSpeed(ip: String, ipSpeed: DSCache.IpSpeed) {
        try {
            // A closed Socket cannot connect again, so a fresh one replaces it at the start of
            // each test.
            if (socket.isClosed) socket = Socket()
            val startTime = System.currentTimeMillis()
            // Waits at most 2000 ms; a timeout throws and takes the failure path.
            socket.connect(InetSocketAddress(ip, 80), 2000)
            val time = System.currentTimeMillis() - startTime
            DSCache.log.debug("ip:" + ip + "测速结果：" + time)
            ipSpeed.handleIpSpeedResult(ip, time.toInt())
        } catch (e: Exception) {
            log.error("ip:" + ip + "测速异常：" + e.message)
            ipSpeed.handleIpSpeedResult(
                ip,
                DSCacheManager.ip_test_speed_max_overtime_rtt + 1
            )
            DSCache.saveErrorInfo(
                ReportModel(
                    DSCache.getReportModelTime(),
                    DSCacheManager.reportCode.ipError,
                    "ip:" + ip + "测速异常：" + e.message
                )
            )
        } finally {
            try {
                // Closing here after both success and failure makes the next call see isClosed and
                // create a new socket.
                socket.close()
            } catch (e: Exception) {
                log.error("ip:" + ip + "测速 socket close 异常：" + e.message)
            }

        }
    }
}
