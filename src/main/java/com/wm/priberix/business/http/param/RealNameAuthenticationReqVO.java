package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * The buyer's real name and id card number sent with an order that needs them; modified tells
 * whether the buyer changed what the checkout showed.
 */
public class RealNameAuthenticationReqVO extends ApiParam {
    public String name;
    public String idCard;
    public boolean modified;

    public void resetAllProterties() {
        name = null;
        idCard = null;
        modified = false;
    }
}
