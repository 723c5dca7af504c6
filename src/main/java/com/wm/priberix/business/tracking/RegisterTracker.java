/*
 * Builds a "register" record under the "app_register" scene but does not send it, so the caller
 * must call send(). The register type, gateway response code and phone also go into the page's
 * extraParams.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class RegisterTracker extends BaseTracker {
    public RegisterTracker(Context context, BasePage page, String registerType, String gwRspCode, String registerPhone) {
        super(context, page);
        trackData.scene = "app_register";
        trackData.event = "register";
        trackData.params.put("register_type", registerType);
        trackData.params.put("gw_rsp_code", gwRspCode);
        trackData.params.put("register_phone", registerPhone);

        // With a null page the base may still take the top page for the record, but no extraParams
        // are written.
        if (page != null) {
            page.extraParams.put("register_type", registerType);
            page.extraParams.put("gw_rsp_code", gwRspCode);
            page.extraParams.put("register_phone", registerPhone);
        }
    }
}
