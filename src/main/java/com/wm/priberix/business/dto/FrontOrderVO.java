/*
 * Holds one order as shown on the front end: status text and colors, shop, payment, shipment,
 * buttons, trace, weather tips and nested sub-orders, all in public fields that are filled
 * directly. toString prints a large subset of these fields. equals and hashCode use only orderId,
 * so two instances with the same orderId match in sets and maps whatever their other fields hold.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.my.order.OrderItemVO;
import com.wm.priberix.business.dto.my.order.WeOnTimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 前台订单模型view object
 *
 */
public class FrontOrderVO extends BasePo {

	/**
	 * Kept alongside statusCode; the two are separate fields, and neither is derived from the
	 * other here.
	 */
	public int orderStatus;// 普通订单-订单状态
	public String orderStatusName;
	public String orderStatusColor;
	public String orderStatusDesc;
	public int statusCode;          //订单状态编码
	public String statusCodeName;  //订单状态文本描述
	public String orderId;

	/**
	 * The codes 1, 2 and 3 match ORDER_TYPE_MOBILE, ORDER_TYPE_PING_TAI and ORDER_TYPE_OFFLINE in
	 * OrderDetailInfo.
	 */
	public int orderType; // 1.手机端; 2.软件平台; 3.线下
	public String orderTypeName;
	public int orderWareCount;
	public ArrayList<OrderWareListBean> itemList;
	public String orderCreateTime;
	public String shipmentDate;
	public String shipmentTime;
	public int commentNum;//已评价商品数

	public String shopId;
	public String shopName;
	public String shopAddress;
	public String shopPhone;
	public double shopLongitude;
	public double shopLatitude;
	public String shopUrl;

	/**
	 * Boxed Double, so unlike the primitive fields it can be null; unboxing it while null throws.
	 */
	public Double differenceAmount;

	public int paymentType;
	public String paymentTypeName;
	public int shipmentType;
	public String shipmentTypeName;
	public String shipmentTypeColor;

	/**
	 * Prices are text here, unlike the double prices in OrderDetailInfo, so any arithmetic must
	 * parse them first.
	 */
	public String orderPrice;
	public String discountPrice;

	/**
	 * An int flag, not a boolean; compare it with 1 rather than treating nonzero values alike.
	 */
	public int showPayBtn; //0:不显示 1:显示
	public boolean contactCustomerService; //显示联系客服
	public String contactCustomerServiceUrl;   //联系客服的链接
	public boolean showRate;//是否显示评价

	/**
	 * Same 0/1 convention as showPayBtn.
	 */
	public int isCanceling;//是否正在取消 0:不显示 1:显示

	public boolean vcIsChecked; //微仓订单是否被关联 true：被关联 false：没有被关联

	public String venderId;
	public String venderName;
	public int saleType;
	public String versions;

	public String exchangeCode;
	public String qRCodeInfo;
	public long deliveryManId;
	public String deliveryManPhone;
	public String wmReceiptNumber;//回执单号
	public String wmReceiptNumberBtnContent;//回执单号按钮文案

	public boolean showAfterSale;  //是否显示售后
	public String afterSaleText;   //售后按钮文案

	/**
	 * Button list for the order; each entry carries its own btnShow flag and tag.
	 */
	public List<OrderBtnInfoVO> orderBtnInfoList;

	public String shopLogo;
	public List<String> fightGroupUserImgs;//拼团使用字段

	public boolean showCountDown;
	public boolean showPayDown;
	/**
	 * Spelled coutDown here and in OrderDetailInfo and OrderTraceVO; renaming it in only one of
	 * these classes would split the shared name.
	 */
	public long coutDown;
	public List<OrderItemVO> orderItemList;
	public WeOnTimeVo weOnTimeVo;

	public String tip1;
	public String tip2;
	public String tipImg;
	public String temperature;
	public String weatherCode;
	public String weatherName;
	public String weatherImg;
	public String weatherDesc;

	public boolean specialOrder;
	public boolean showExchangeQRCode;
	public String storeInfoTitle;
	public String storeAddTitle;
	public String storeShowName;
	public String storePickup;
	/**
	 * Single buttons held as OrderBtnInfoVO, outside orderBtnInfoList.
	 */
	public OrderBtnInfoVO orderScanBtnVO;
	public OrderBtnInfoVO deliveryManDetailBtnVO;
	public OrderTraceVO orderTrackingVO;


	public List<String> pickModifyDescHighLightList;

	public String wareTotalWeight; // 商品总重
	public boolean showStoreInfo;//是否显示门店详情的展示
	public ShipManInfoBean disStaffInfo;
	public OrderItemVO deliveredPhotosItemVO;//签收照
	public int tradeType;  //配送方式
	public String priberixZoneTag; // the zone tag the pay page takes with the order
	public boolean showDeliveryMap;

	public String pickModifyDesc;

	public AppLineRichLabelVo topLineLabel;

	public boolean orderCanRate;
	public String orderStatusImg;
	public String bottomLineLabel;

	/**
	 * Empty when the order is not related to another order.
	 */
	public String vcRelatedOrderId;//关联的订单号，没关联时为空
	public String relatedOrderTip;//关联订单提示
	public String relatedOrderDetailUrl;

	public boolean showCanCheck;//可对账

	public String orderTrackUrl;
	public String taskId;


	public ActivityAdResultVO orderShareAdResultVO;  //下单成功 分享动态
	public ActivityAdResultVO redAdResultVO;  //下单成功 红包
	public String orderIdLabel; //订单号
	public OrderDetailInvoiceButton invoiceButton;//发票的显示
	public OrderDetailStoreButton storeButton;//门店的显示

	public int frontOrderType; //前台订单类型
	public boolean showTopStatusBtn;
	public boolean orderWareDetailCanJump;
	public String orderWareDetailJumpUrl;
	public String orderWareDetailNotJumpText;

	public List<OrderBtnInfoVO> orderBtnTopList;  // 显示在标题的按钮
	/**
	 * Sub-orders use the same type, so an order can nest further orders; toString does not print
	 * this list.
	 */
	public List<FrontOrderVO> frontSubOrderList;   // 主单中的子单数组

	public int groupBuyType;
	/**
	 * Set to 0 explicitly, the same as the int default, so a missing value and an explicit 0
	 * cannot be told apart.
	 */
	public int itemType = 0;

	public String vOrderTip;

	@Override
	public String toString() {
		// Prints a subset of the fields; nested lists and objects print through their own
		// toString, while fields such as frontSubOrderList, orderBtnTopList and topLineLabel are
		// left out.
		return "FrontOrderVO{" +
				"orderStatus=" + orderStatus +
				", orderStatusName='" + orderStatusName + '\'' +
				", statusCode=" + statusCode +
				", statusCodeName='" + statusCodeName + '\'' +
				", orderType=" + orderType +
				", orderTypeName='" + orderTypeName + '\'' +
				", orderId='" + orderId + '\'' +
				", shopId='" + shopId + '\'' +
				", shipmentDate='" + shipmentDate + '\'' +
				", disStaffInfo=" + disStaffInfo +
				", paymentType=" + paymentType +
				", paymentTypeName='" + paymentTypeName + '\'' +
				", shipmentTime='" + shipmentTime + '\'' +
				", shopName='" + shopName + '\'' +
				", orderCreateTime='" + orderCreateTime + '\'' +
				", itemList=" + itemList +
				", orderWareCount=" + orderWareCount +
				", orderPrice='" + orderPrice + '\'' +
				", isCanceling=" + isCanceling +
				", venderId='" + venderId + '\'' +
				", saleType=" + saleType +
				", commentNum=" + commentNum +
				", shipmentType=" + shipmentType +
				", shipmentTypeName='" + shipmentTypeName + '\'' +
				", venderName='" + venderName + '\'' +
				", versions='" + versions + '\'' +
				", differenceAmount=" + differenceAmount +
				", showPayBtn=" + showPayBtn +
				", showRate=" + showRate +
				", itemType=" + itemType +
				", deliveryManId=" + deliveryManId +
				", deliveryManPhone='" + deliveryManPhone + '\'' +
				", wmReceiptNumber='" + wmReceiptNumber + '\'' +
				", wmReceiptNumberBtnContent='" + wmReceiptNumberBtnContent + '\'' +
				", showAfterSale=" + showAfterSale +
				", afterSaleText='" + afterSaleText + '\'' +
				", orderBtnInfoList=" + orderBtnInfoList +
				", shopLogo='" + shopLogo + '\'' +
				", fightGroupUserImgs=" + fightGroupUserImgs +
				", showCountDown=" + showCountDown +
				", showPayDown=" + showPayDown +
				", coutDown=" + coutDown +
                ", orderItemList=" + orderItemList +
                ", orderStatusColor='" + orderStatusColor + '\'' +
				", orderStatusDesc='" + orderStatusDesc + '\'' +
				", shopAddress='" + shopAddress + '\'' +
				", shopPhone='" + shopPhone + '\'' +
				", shopLongitude=" + shopLongitude +
				", shopLatitude=" + shopLatitude +
				", discountPrice='" + discountPrice + '\'' +
                ", orderShareAdResultVO=" + orderShareAdResultVO +
                ", redAdResultVO=" + redAdResultVO +
                ", orderScanBtnVO=" + orderScanBtnVO +
                ", deliveryManDetailBtnVO=" + deliveryManDetailBtnVO +
                ", orderTrackingVO=" + orderTrackingVO +
				", tip1='" + tip1 + '\'' +
                ", tip2='" + tip2 + '\'' +
                ", tipImg='" + tipImg + '\'' +
                ", weatherCode='" + weatherCode + '\'' +
                ", weatherName='" + weatherName + '\'' +
                ", weatherImg='" + weatherImg + '\'' +
                ", temperature='" + temperature + '\'' +
                ", weatherDesc='" + weatherDesc + '\'' +
				", showExchangeQRCode=" + showExchangeQRCode +
				", storeInfoTitle='" + storeInfoTitle + '\'' +
				", storeAddTitle='" + storeAddTitle + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", qRCodeInfo='" + qRCodeInfo + '\'' +
                ", frontOrderType=" + frontOrderType +
				", wareTotalWeight='" + wareTotalWeight + '\'' +
				", showStoreInfo=" + showStoreInfo +
				", tradeType=" + tradeType +
                ", showDeliveryMap=" + showDeliveryMap +
                ", orderCanRate=" + orderCanRate +
                ", orderStatusImg='" + orderStatusImg + '\'' +
                ", vcRelatedOrderId='" + vcRelatedOrderId + '\'' +
                ", relatedOrderTip='" + relatedOrderTip + '\'' +
                ", showCanCheck=" + showCanCheck +
				", vcIsChecked=" + vcIsChecked +
                ", specialOrder=" + specialOrder +
                '}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing getClass means an instance of a subclass never equals a plain FrontOrderVO.
		if (o == null || getClass() != o.getClass()) return false;
		FrontOrderVO that = (FrontOrderVO) o;
		return orderId.equals(that.orderId);
	}

	@Override
	public int hashCode() {
		// A null orderId hashes to 0.
		return orderId != null ? orderId.hashCode() : 0;
	}
}
