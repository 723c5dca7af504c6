/*
 * Collects the choices made on the order confirm page as public fields, set one by one, with no
 * constructor of its own. Most values are strings, even flags and amounts such as needAssets or
 * currentUseBalance. The three freight amounts are longs, and firstEnter and switchShipmentTab are
 * booleans. Coupons and gifts go as lists of codes, while the current consignee and the real-name
 * data are nested objects.
 */
package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.checkout.ReqCurrentConsignVO;

/**
 * The order confirm request: the store and address, delivery and time, coupons, assets and invoice as the user chose them.
 */
public class TradeParams extends ApiParam {
    public String selectedDeliveryType;
    public String savingFreightFee;
    public String shipmentType;
    public String isSwitchConsign;
    public String switchConsignId;
    public String selectedStationStoreId;
    public String consignee;
    public String mobilPhone;
    public String stationStoreId;
    public String shipmentOption;
    public List<String> couponCodeList;
    public List<String> giftCodeList;
    public String needAssets;
    public String needPoint;
    public String paymentType;
    public String needCovert;
    public String invoiceFlag;
    public String needBag;
    public String needOnTimeInsurance;
    public String shipmentDate;
    public String shipmentTime;
    public String timeInfoType;
    public String tradeConfId;
    public String orderOrigin;
    public String storeId;
    public String userId;
    public String latitude;
    public String longitude;
    public String addressId;
    public String areaName1;
    public String areaName2;
    public String areaName3;
    public String amapId;
    public String areaId1;
    public String areaId2;
    public String areaId3;
    public String addressDetail;
    public String addressName;
    public String shipmentTypeName;
    public ReqCurrentConsignVO reqCurrentConsignVO;
    public String timeDisplay;
    public String currentUseBalance;
    public String useCardFee;
    public String usedVirtualCardAmount;
    /**
     * These freight figures are longs, unlike the string amounts above, so they hold 0 when never
     * set.
     */
    public long initialFreightFee;
    public long overweightFreightFee;
    public long freightTotalDiscount;
    public String buyVirtualCard;
    /**
     * The nested object can be cleared for reuse with its resetAllProterties method.
     */
    public RealNameAuthenticationReqVO realNameAuthenticationReqVO;
    public List<String> recommendCouponNoList;
    /**
     * Both booleans stay false unless set.
     */
    public boolean firstEnter;
    public boolean switchShipmentTab;
}
