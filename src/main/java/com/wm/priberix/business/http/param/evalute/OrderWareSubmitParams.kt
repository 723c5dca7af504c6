/*
 * Submit parameters that carry the order rating as one string, which is null until set.
 */
package com.wm.priberix.business.http.param.evalute

import com.priberix.framework.network.http.ApiParam

class OrderWareSubmitParams: ApiParam() {
    var orderWareRate: String? = null
}
