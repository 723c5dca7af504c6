package com.priberix.gadns.model

import com.priberix.gadns.DSCacheManager

/**
 * costTime's default is read from DSCacheManager each time an instance is built.
 */
data class IpModel(var ip: String, var weight: String, var costTime: Int = DSCacheManager.ip_test_speed_max_overtime_rtt)
