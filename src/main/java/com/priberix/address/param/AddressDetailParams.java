/*
 * API request parameter that carries only the id of one saved address.
 */
package com.priberix.address.param;

import com.priberix.framework.network.http.ApiParam;

public class AddressDetailParams extends ApiParam {
    public String addressId;

    public AddressDetailParams(String addressId) {
        this.addressId = addressId;
    }
}
