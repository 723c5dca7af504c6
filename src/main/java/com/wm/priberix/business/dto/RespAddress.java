package com.wm.priberix.business.dto;

import com.wm.priberix.dto.ReceiveAddressBean1;

/**
 * A delivery address as the address API answers it: the receive-address fields, plus the names of
 * province and district and whether the user must update it (its location no longer matches).
 */
public class RespAddress extends ReceiveAddressBean1 {
    public String provinceName;
    public String districtName;
    public boolean needUpdate;
}
