package com.priberix.gadns.model

/**
 * timestamp is epoch millis minus DSCacheManager.timestampgap (server time), as decimal text.
 */
data class ReportModel(var timestamp: String, var eventCode: String, var eventContent: String?)
