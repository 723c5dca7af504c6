package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the member code page's data (/user/userphone): the caller's stamp (the member code
 * page sends its poster timestamp) and the place the code is shown ("dm_booth").
 */
public class MakeCodeParams extends ApiParam {
    public String timeStamp;
    public String source;

    public MakeCodeParams(String timeStamp, String source) {
        this.timeStamp = timeStamp;
        this.source = source;
    }
}
