/*
 * Request parameters for the common configuration call. Both fields are public, so the setters are
 * optional, and a field that is never set stays null.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks for the app's common configuration.
 */
public class AppCommonConfigParam extends ApiParam {
    public String vanilla;
    public String optVersion;

    public void setVanilla(String vanilla) {
        this.vanilla = vanilla;
    }

    public void setOptVersion(String optVersion) {
        this.optVersion = optVersion;
    }
}
