package com.priberix.gadns.model

/**
 * timestamp is epoch millis plus DSCacheManager.timestampgap, as decimal text.
 */
data class ReportModel(var timestamp: String, var eventCode: String, var eventContent: String?)
