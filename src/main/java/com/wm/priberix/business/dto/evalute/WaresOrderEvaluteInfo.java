package com.wm.priberix.business.dto.evalute;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.FrontOrderVO;

import java.util.List;

/**
 * What the ware evaluation page shows for one order: its wares, and the tags per star score for
 * the wares, the delivery and the cashier service.
 */
public class WaresOrderEvaluteInfo extends BasePo {
    public FrontOrderVO frontOrderVO;
    public List<WareOrderNormVOList> wareNormVOList;
    public List<WareOrderNormVOList> deliveryService;
    public List<WareOrderNormVOList> cashierService;
}
