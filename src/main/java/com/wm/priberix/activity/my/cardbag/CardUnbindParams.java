/*
 * Carries the id of the card to unbind, the only parameter of the unbind request.
 */
package com.wm.priberix.activity.my.cardbag;

import com.wm.priberix.util.http.ApiParam;

/**
 * 卡包,美通卡解绑
 */
public class CardUnbindParams extends ApiParam {

    public CardUnbindParams(String id) {
        this.id = id;
    }

    public String id;

}
