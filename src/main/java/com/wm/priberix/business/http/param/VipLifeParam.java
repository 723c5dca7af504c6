/*
 * Request body carrying a location as an area code plus latitude and longitude; all three go into
 * the JSON as strings, not numbers.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class VipLifeParam extends ApiParam {

    public String adCode;
    public String latitude;
    public String longitude;

    public VipLifeParam(String adCode, String latitude, String longitude) {
        this.adCode = adCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
