package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks the CMS for the tool and service buttons of one position of the mine page.
 */
public class MineToolServiceParams extends ApiParam {
    public String positionType;

    public MineToolServiceParams(String positionType) {
        this.positionType = positionType;
    }
}
