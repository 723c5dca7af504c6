package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class CashierPayFeeParam extends ApiParam {
}
