/*
 * Extends BasePo with one data string field.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.framework.network.http.BasePo;

public class UnionPayQRBindInfo extends BasePo {
    public String data;

}
