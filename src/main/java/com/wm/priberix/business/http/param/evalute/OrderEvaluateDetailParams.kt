package com.wm.priberix.business.http.param.evalute

import com.priberix.framework.network.http.ApiParam

/**
 * Asks for the rating details of one order (getWareDetailRate).
 */
class OrderEvaluateDetailParams(var orderId: String?) : ApiParam()
