package com.wm.priberix.pages.category.adapter

/**
 * The wares list of one order block: OrderEvaluateAdapter names WareRateAdapter2 so.
 */
typealias OrderEvaluateWareAdapter = WareRateAdapter2
