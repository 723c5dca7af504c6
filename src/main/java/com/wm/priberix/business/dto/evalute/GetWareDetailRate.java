package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of getWareDetailRate: the rating details of one order.
 */
public class GetWareDetailRate implements INoConfuse {
    public List<OrderWareRateDetail> orderWareRateDetails;
}
