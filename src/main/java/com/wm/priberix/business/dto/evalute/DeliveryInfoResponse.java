/*
 * Network answer built on BasePo with public fields only; it holds no logic.
 */
package com.wm.priberix.business.dto.evalute;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 配送员主页：头像、姓名、所属站点、配送次数、配送里程（公里）、电话和评价指标
 */
public class DeliveryInfoResponse extends BasePo {
    public String photoUrl;
    public String deliveryName;
    public String stationName;
    /**
     * Delivery count comes as text, while mileage is a double.
     */
    public String deliveryCount;
    public double deliveryMiles;
    public String phone;
    public List<EvaluateNormVo> evaluateNormVos;
}
