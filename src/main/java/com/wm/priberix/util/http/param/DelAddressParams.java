/*
 * Carries the id of the delivery address to delete.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class DelAddressParams extends ApiParam {
	public String addressId;

	public DelAddressParams(String addressId) {
		this.addressId = addressId;
	}
}
