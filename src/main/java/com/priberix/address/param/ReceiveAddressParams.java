/*
 * Adds no fields or behaviour of its own; both constructors only hand their arguments to the
 * business superclass.
 */
package com.priberix.address.param;

/**
 * The address module's name of the save-address request (same fields as the business one).
 */
public class ReceiveAddressParams extends com.wm.priberix.business.http.param.ReceiveAddressParams {

    public ReceiveAddressParams() {
    }

    /**
     * Passes all sixteen values straight through in the same order, so a change in order here
     * would swap same-typed strings without any compile error.
     */
    public ReceiveAddressParams(String consigneeName, String mobilPhone, String areaId, String consigneeAddress, String communityId, boolean isDefault, String webAddressId, String communityName, String amapId, double lng, double lat, String addressAlias, String version, String provinceName, String cityName, String districtName) {
        super(consigneeName, mobilPhone, areaId, consigneeAddress, communityId, isDefault, webAddressId, communityName, amapId, lng, lat, addressAlias, version, provinceName, cityName, districtName);
    }
}
