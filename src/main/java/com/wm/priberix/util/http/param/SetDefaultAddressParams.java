/*
 * Carries the webAddressId of the address to mark as default.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class SetDefaultAddressParams extends ApiParam {
    public String webAddressId;
    public SetDefaultAddressParams(String webAddressId) {
        this.webAddressId = webAddressId;
    }
}
