/*
 * Answer of the address detail call, wrapping one saved address.
 */
package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

public class RespAddressDetail extends BasePo {
    public RespAddress address;
}
