/*
 * Extends BasePo with a single resultMsg text field.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.framework.network.http.BasePo;

public class UnionPayBindInfo extends BasePo {
    public String resultMsg;

}
