package com.wm.priberix.business.http.param;

import com.wm.priberix.business.dto.my.customerservice.ApplyOrderWareVO;
import com.wm.priberix.business.http.api.ApiParam;

import java.util.List;

/**
 * An after-sale application to save: new (no applyOrderNum) or a modified one.
 */
public class SaveApplyOrderParam extends ApiParam {
    public String applyOrderNum;
    public String orderId;
    public String content;
    public List<String> imgs;
    public List<ApplyOrderWareVO> wares;
    public long problemTypeId;
}
