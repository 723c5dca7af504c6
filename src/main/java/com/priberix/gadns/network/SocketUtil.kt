/*
 * Measures how long a TCP connect to port 80 takes for a given address and passes the time to a
 * DSCache.IpSpeed callback. On failure, it reports a value above the timeout threshold and saves
 * an error report through DSCache. The single shared socket is closed after every attempt.
 */
package com.priberix.gadns.network

import com.priberix.gadns.DSCache
import com.priberix.gadns.DSCacheManager
import com.priberix.gadns.model.ReportModel

import java.net.InetSocketAddress
import java.net.Socket

object SocketUtil {
    /**
     * This is shared across calls. It is closed in `finally` after each attempt, so the next call
     * replaces it with a fresh Socket.
     */
    var socket: Socket = Socket()
    fun testSpeed(ip: String,ipSpeed:DSCache.IpSpeed) {
        try {
            if (socket.isClosed()) {
                socket = Socket()
            }
            val startTime = System.currentTimeMillis()
            // The connect waits at most 2000 ms. The reported time is the elapsed wall-clock time,
            // for example 120 if the connect completes after 120 ms.
            socket.connect(InetSocketAddress(ip, 80), 2000)
            ipSpeed?.handleIpSpeedResult(ip,(System.currentTimeMillis() - startTime).toInt())
        } catch (e: Exception) {
            // Failures report one millisecond more than `ip_test_speed_max_overtime_rtt`, so a
            // failed address always reads as beyond that limit.
            ipSpeed?.handleIpSpeedResult(ip, DSCacheManager.ip_test_speed_max_overtime_rtt + 1)
            DSCache.saveErrorInfo(
                ReportModel(
                    DSCache.reportModelTime,
                    DSCacheManager.reportCode.ipError,
                    "ip:$ip" + "测速异常：" + e.message
                )
            )
        } finally {
            try {
                socket.close()
            } catch (e: Exception) {
            }
        }
    }
}
