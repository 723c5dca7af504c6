/*
 * Adds an HTML form string and an order number to BasePo.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.framework.network.http.BasePo;

public class UnionPayBindAndConsumeInfo extends BasePo {
    public String formHtml;
    public String orderNo;

}
