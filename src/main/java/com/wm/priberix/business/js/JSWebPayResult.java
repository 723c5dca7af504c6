/*
 * Payment result serialized with Gson and passed to the page's checkPayStatusToNavigate function.
 * The two-argument constructor fixes scene to the string "true", and the three-argument one takes
 * it from the caller.
 */
package com.wm.priberix.business.js;

import com.priberix.android.INoConfuse;
import com.google.gson.Gson;

public class JSWebPayResult implements INoConfuse {

    public String status;
    public String errorMsg;
    public String scene;

    public JSWebPayResult(String status, String errorMsg) {
        this.scene = "true";
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public JSWebPayResult(String scene, String status, String errorMsg) {
        this.scene = scene;
        this.status = status;
        this.errorMsg = errorMsg;
    }


    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
