package com.priberix.gadns.model

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 缓存的domin
 */
data class DominModel(var switch: String, var ips: CopyOnWriteArrayList<IpModel>, var ttl: String)
