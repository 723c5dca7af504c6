/*
 * Request body for one order's rating: an anonymity flag, a task ID and per-ware rating details.
 */
package com.wm.priberix.business.http.param.evalute

import com.priberix.framework.network.http.ApiParam

class OrderWareRateVO(
    var orderId: String?,
    var anonymous: Boolean,
    var taskId: String?,
    var wareRateDetails: List<WareRateDetail?>?
) : ApiParam()
