/*
 * Carries the confirmed order to submission as public fields, filled one by one. There is no
 * constructor, so an unset string stays null, an unset long stays 0 and an unset boolean stays
 * false. Many address, delivery, time and asset fields share their names with TradeParams.
 * TradeParams' consignee and mobilPhone have no field of the same name here. Some flags differ in
 * type: isUseCovert and isBuyVirtualCard are booleans here, while needCovert and buyVirtualCard in
 * TradeParams are strings.
 */
package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

/**
 * The order submit request: what the confirm page shows, as the user confirmed it.
 */
public class TradeSubmitParams extends ApiParam {
    public String shipmentTime;
    public String selectedStationStoreId;
    public String needOnTimeInsurance;
    public String lackTip;
    public List<String> couponCodeList;
    public String isUsePoints;
    public boolean isUseCovert;
    public String remarks;
    public String invoiceFlag;
    public String venderCouponAmount;
    public String tradeConfId;
    public String userId;
    public String storeId;
    public String needPopPwd;
    public String paymentType;
    public String paymentTypeName;
    public String addressId;
    public String amapId;
    public String areaName1;
    public String areaName2;
    public String areaName3;
    public String addressName;
    public String addressDetail;
    public String areaId1;
    public String areaId2;
    public String areaId3;
    public String name;
    public String phone;
    public String shipmentType;
    public String shipmentTypeName;
    public String latitude;
    public String longitude;
    public String idCard;
    public String shipmentDate;
    public String shipmentOption;
    public String timeDisplay;
    public String timeInfoType;
    public String needAssets;
    public String currentUseBalance;
    public String useCardFee;
    public String usedVirtualCardAmount;
    /**
     * The three freight amounts carry an old prefix here. They are longs, the same type as
     * initialFreightFee, overweightFreightFee and freightTotalDiscount in TradeParams.
     */
    public long oldInitialFreightFee;
    public long oldOverweightFreightFee;
    public long oldFreightTotalDiscount;
    public String afterPromotionPrice;
    public String wareTotalNum;
    public String paymentPwd;
    public String needBag;
    /**
     * The fields from invoiceContent to invoiceAddress are all strings, and nothing in this class
     * ties them to invoiceFlag.
     */
    public String invoiceContent;
    public String invoiceContentCode;
    public String invoiceType;
    public String invoiceTitle;
    public String invoiceContentType;
    public String taxNum;
    public String addressAndPhone;
    public String bank;
    public String bankAccount;
    public String recipient;
    public String contactNumber;
    public String invoiceAddress;
    public boolean isBuyVirtualCard;
    public String buyVirtualCardAmount;
    public String stationStoreId;
    public String tipCode;
    public List<String> giftCodeList;
    public String timeDisplayTips;
    public String selectedDeliveryType;
    public String selectedStationStoreName;
    public String cardAuthorized;
    /**
     * Both idCard above and this nested object can hold an id card number, and the class keeps the
     * two independent.
     */
    public RealNameAuthenticationReqVO realNameAuthenticationReqVO;
}
