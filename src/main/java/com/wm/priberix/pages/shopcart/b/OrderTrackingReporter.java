/*
 * Builds a flat string map describing a submitted order and sends it as one order-submit tracking
 * event. Store, delivery, pickup, amount and point values come from the trade response through
 * null-checked field chains, and a missing link leaves that key out. The submit and trade params
 * add the user's choices as stored, so some values may be null. Any exception while building or
 * sending is printed and swallowed, so a tracking failure never reaches the caller.
 */
package com.wm.priberix.pages.shopcart.b;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.dto.checkout.TradeResponse;
import com.wm.priberix.business.http.param.TradeParams;
import com.wm.priberix.business.http.param.TradeSubmitParams;

import java.util.HashMap;

public class OrderTrackingReporter {

    /**
     * A null response sends nothing. A null tradeSubmitParams or tradeParams only skips the keys
     * they supply, except that "selfstation" is still sent as an empty string.
     */
    public static void reportOrderSubmit(TradeResponse tradeResponse, TradeParams tradeParams, TradeSubmitParams tradeSubmitParams) {
        if (tradeResponse == null) {
            return;
        }

        try {
            HashMap<String, String> orderSubmitMaps = new HashMap<>();
            // 门店
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.global != null
                        && tradeResponse.tradeResponse.global.storeInfo != null) {
                    // Appending "" turns the value into text. A null reference would be sent as
                    // the text "null", not left out.
                    orderSubmitMaps.put("trade_type", tradeResponse.tradeResponse.global.storeInfo.businessCode + "");
                }
            }

            // 配送方式
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.shipment != null
                        && tradeResponse.tradeResponse.modules.shipment.delivery != null) {
                    orderSubmitMaps.put("default_delivery_type", tradeResponse.tradeResponse.modules.shipment.delivery.name + "");
                }
            }
            // 默认送货类型
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.shipment != null
                        && tradeResponse.tradeResponse.modules.shipment.shipTime != null) {
                    orderSubmitMaps.put("default_shipment_type", tradeResponse.tradeResponse.modules.shipment.shipTime.defaultShipType + "");
                }
            }

            // 默认送货时间
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.shipment != null
                        && tradeResponse.tradeResponse.modules.shipment.shipTime != null
                        && tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem != null
                        && !tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem.isEmpty()
                        && tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_ != null
                        && !tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.isEmpty()
                        && tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).value != null) {
                    // Only the first time slot of the first ship-time item is used. Every list and
                    // the value are checked first, so an empty list skips the key instead of
                    // throwing.
                    orderSubmitMaps.put("default_delivery_time", tradeResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).value);
                }
            }

            // 默认自提点
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.shipment != null
                        && tradeResponse.tradeResponse.modules.shipment.pickup != null) {
                    // The response's checked pickup station goes under "self". The user's selected
                    // station is sent separately under "selfstation".
                    orderSubmitMaps.put("self", tradeResponse.tradeResponse.modules.shipment.pickup.checkedStationStoreId + "");

                }
            }
            // 自提点数量
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.shipment != null
                        && tradeResponse.tradeResponse.modules.shipment.pickup != null
                        && tradeResponse.tradeResponse.modules.shipment.pickup.packageStationList != null) {
                    // Sends the station count as a decimal string: three stations give "3", and an
                    // empty list gives "0".
                    orderSubmitMaps.put("selfstation_num", tradeResponse.tradeResponse.modules.shipment.pickup.packageStationList.size() + "");
                }
            }

            // 是否使用卡片
            String is_card = "0";

            if (tradeSubmitParams != null) {
                // 送货时间
                orderSubmitMaps.put("delivery_time", tradeSubmitParams.shipmentTime);
                 // 已选自提点
                orderSubmitMaps.put("selfstation", tradeSubmitParams.selectedStationStoreId == null ? "" : tradeSubmitParams.selectedStationStoreId);
                // 是否准时险
                if (tradeSubmitParams.needOnTimeInsurance!=null) {
                    // A null flag is sent as an empty string here, unlike the raw fields around
                    // it.
                    orderSubmitMaps.put("is_wcz", tradeSubmitParams.needOnTimeInsurance);
                } else {
                    orderSubmitMaps.put("is_wcz", "");
                }
                // 缺货方案
                orderSubmitMaps.put("out_of_stock", tradeSubmitParams.lackTip);
                // 红包 券
                orderSubmitMaps.put("coupon_id", StringUtil.list2String(tradeSubmitParams.couponCodeList, ","));
                // 是否使用积分
                orderSubmitMaps.put("is_point", tradeSubmitParams.isUsePoints + "");
                // Both "is_phone" and "is_quotation" take the same isUseCovert value.
                orderSubmitMaps.put("is_phone", tradeSubmitParams.isUseCovert + "");
                orderSubmitMaps.put("is_quotation", tradeSubmitParams.isUseCovert + "");
                // 备注
                orderSubmitMaps.put("is_remark", tradeSubmitParams.remarks);
                // 发票标记
                orderSubmitMaps.put("is_receipt", tradeSubmitParams.invoiceFlag + "");

                // 商家券金额
                orderSubmitMaps.put("is_cardcoupon", (tradeSubmitParams.venderCouponAmount == null ? "0" : tradeSubmitParams.venderCouponAmount) + "");

            } else {
                // 已选自提点
                orderSubmitMaps.put("selfstation", "");
            }
            // 是否使用卡片
            if (tradeResponse != null) {
                if (tradeResponse.tradeResponse != null && tradeResponse.tradeResponse.global != null && tradeResponse.tradeResponse.global.tradeRequest != null) {
                    // The needAssets boolean is sent as "1" or "0".
                    is_card = tradeResponse.tradeResponse.global.tradeRequest.needAssets ? "1" : "0";
                    orderSubmitMaps.put("is_card", is_card);
                }


            }

            // 订单总金额
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.submit != null) {
                    orderSubmitMaps.put("total_amount", tradeResponse.tradeResponse.modules.submit.orderPrice + "");
                }
            }

            // 商品促销优惠金额
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.bill != null) {
                    orderSubmitMaps.put("promotion_amount", tradeResponse.tradeResponse.modules.bill.promotionPriceDisplay + "");
                }
            }

            // 优惠券优惠金额
            if (tradeResponse.tradeResponse != null) {
                if (tradeResponse.tradeResponse.modules != null
                        && tradeResponse.tradeResponse.modules.coupon != null) {
                    orderSubmitMaps.put("coupon_amount", tradeResponse.tradeResponse.modules.coupon.useCouponForDisplay + "");
                }
            }

            // 积分抵扣金额
            if (tradeSubmitParams != null && tradeSubmitParams.isUsePoints != null && tradeSubmitParams.isUsePoints.equalsIgnoreCase("true")) {
                if (tradeResponse.tradeResponse != null) {
                    if (tradeResponse.tradeResponse.modules != null
                            && tradeResponse.tradeResponse.modules.point != null) {
                        orderSubmitMaps.put("point_amount", tradeResponse.tradeResponse.modules.point.usablePointsTotalAmount + "");
                    }
                }
            }

            if (tradeParams != null) {
                //配送类型 Map中参数
                orderSubmitMaps.put("delivery_type", tradeParams.selectedDeliveryType);
                //配送费Map中参数
                orderSubmitMaps.put("fee_amount", tradeParams.savingFreightFee);
                //配送方式Map中参数
                orderSubmitMaps.put("shipmentType", tradeParams.shipmentType);
            }

            // The map travels as the event payload; the three leading strings are empty and the
            // last argument is null.
            BuryPointApi.onOrderSubmit("", "", "", orderSubmitMaps, null);
        } catch (Exception e) {
            // Swallowing here means a failure sends no event for this call and is only visible in
            // the log.
            e.printStackTrace();
        }




    }
}
