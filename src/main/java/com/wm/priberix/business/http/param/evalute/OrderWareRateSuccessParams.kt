/*
 * Request parameters: task IDs, order ID, and an image flag that defaults to false.
 */
package com.wm.priberix.business.http.param.evalute

import com.priberix.framework.network.http.ApiParam

class OrderWareRateSuccessParams @JvmOverloads constructor(
    var taskIds: String?,
    var orderId: String?,
    var isHaveImgWare: Boolean = false
) : ApiParam()
