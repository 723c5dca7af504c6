package com.priberix.gadns.model

import java.util.concurrent.ConcurrentHashMap

/**
 * 返回的数据结构
 */
data class DNSModel(var switch: String, var serverIp: String, var domains: ConcurrentHashMap<String, DominModel>)
