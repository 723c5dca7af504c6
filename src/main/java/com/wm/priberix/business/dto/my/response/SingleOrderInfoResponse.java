package com.wm.priberix.business.dto.my.response;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

/**
 * One order of the list, fetched again after a button changed it.
 */
public class SingleOrderInfoResponse extends BasePo {
    public FrontOrderVO frontOrderVO;
}
