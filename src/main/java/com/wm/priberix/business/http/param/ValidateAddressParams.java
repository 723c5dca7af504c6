package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class ValidateAddressParams extends ApiParam {
}
