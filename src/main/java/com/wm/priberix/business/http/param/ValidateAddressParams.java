package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks whether a saved address still serves the business the cart settles in; the answer says
 * whether the address must be edited first.
 */
public class ValidateAddressParams extends ApiParam {
    public String addressId;
    public String businessType;

    public ValidateAddressParams(String addressId, String businessType) {
        this.addressId = addressId;
        this.businessType = businessType;
    }
}
