package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

/**
 * Answer of the save-address call: the address as saved.
 */
public class RespAddressInfo extends BasePo {
    public RespAddress addressInfo;
}
