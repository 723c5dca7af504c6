/*
 * Pure field holder read by the pay-result page. It has no methods, so the code that reads it
 * decides how the show flags, the lists and the module order combine.
 */
package com.wm.priberix.business.dto;

import java.util.List;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.order.OrderItemVO;

/**
 * What the payment result page shows of the order: state title, sums, store, buttons, ads and the modules in order.
 */
public class OrderAfterPayVO implements INoConfuse {
    public List<ActivityAdResultVO> bannerActivityAdResultList;
    public List<OrderAfterPayBtnVO> orderAfterPayBtnVOList;
    public ActivityAdResultVO redAdResultVO;
    public List<ActivityAdResultVO> activityAdResultList;
    public String orderTip2;
    public String tryFreshTip;
    /**
     * This is a separate boolean that defaults to false when absent, whatever store strings arrive
     * with it.
     */
    public boolean showStoreInfo;
    public String storeAddress;
    public String storeInfoTitle;
    public String storeName;
    public String storeLogo;
    public String freeBuyTip;
    /**
     * This flag is kept apart from freeBuyQRCode, so a code string can arrive while the flag stays
     * false.
     */
    public boolean showFreeBuyQRCode;
    public String freeBuyQRCode;
    public String orderPayYellowImg;
    public String title;
    public List<OrderItemVO> orderItemList;
    public String orderPriceStr;
    public AppLineRichLabelVo topLineLabel;
    public String needPayStr;
    public int frontOrderType;
    public PopInfo popInfo;
    public List<String> moduleSort;
    public LotteryInfoVo lotteryInfo;
    /**
     * This defaults to false when absent, independent of whether lotteryInfo is null.
     */
    public boolean showLotteryInfo;
    public String venderId;
    public String storeId;
}
