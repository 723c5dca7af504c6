/*
 * API request parameter holding the id of the one address to delete.
 */
package com.priberix.address.param;

import com.priberix.framework.network.http.ApiParam;

public class DelAddressParams extends ApiParam {
    public String addressId;

    public DelAddressParams(String addressId) {
        this.addressId = addressId;
    }
}
