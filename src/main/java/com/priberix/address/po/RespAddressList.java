/*
 * Answer of the address list call: the saved delivery addresses.
 */
package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

import java.util.ArrayList;

public class RespAddressList extends BasePo {
    public ArrayList<RespAddress> addressList;
}
