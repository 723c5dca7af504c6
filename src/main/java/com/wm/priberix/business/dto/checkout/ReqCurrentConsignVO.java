/*
 * Carries the current location and address name into TradeRequest.reqCurrentConsignVO.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class ReqCurrentConsignVO implements INoConfuse {
    public String latitude;
    public String longitude;
    public String addressName;

    /**
     * Returns null for a null address. Otherwise it makes a new object and copies latitude,
     * longitude and addressName across, so a later change to this object does not touch the source
     * address.
     */
    public static ReqCurrentConsignVO fromCheckoutAddr(CheckoutAddr address) {
        if (null == address) {
            return null;
        }
        ReqCurrentConsignVO vo = new ReqCurrentConsignVO();
        vo.latitude = address.latitude;
        vo.longitude = address.longitude;
        vo.addressName = address.addressName;
        return vo;
    }
}
