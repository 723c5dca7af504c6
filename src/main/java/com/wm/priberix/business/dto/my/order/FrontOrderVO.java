/*
 * View model for one order, holding status, type, shop, payment, delivery, pickup, button, weather
 * and promotion data, plus an optional list of sub-orders of the same type. The fields are public
 * and read or written directly. equals and hashCode both depend on orderId alone, so two instances
 * with the same orderId stand for the same entry in sets and maps even when every other field
 * differs. toString prints most fields but not all of them.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.AppLineRichLabelVo;
import com.wm.priberix.business.dto.ShipManInfoBean;
import com.wm.priberix.business.dto.OrderDetailInvoiceButton;
import com.wm.priberix.business.dto.OrderDetailStoreButton;
import com.wm.priberix.business.dto.OrderTraceVO;

import java.util.ArrayList;
import java.util.List;

public class FrontOrderVO extends BasePo {
    /**
     * Each status, type and payment code is stored beside a separate name string, and neither is
     * derived from the other.
     */
    public int orderStatus;//订单状态
    public String orderStatusName;//订单状态
    public int statusCode;//状态编码
    public String statusCodeName;//状态编码名称
    public int orderType;//订单类型
    public String orderTypeName;//订单类型
    /**
     * equals and hashCode read this field, so it needs to be set before an instance is compared or
     * put into a hash collection.
     */
    public String orderId;//订单ID


    public String wareTotalWeight;

    /**
     * shopId, venderId and orderId are strings, while deliveryManId is a long.
     */
    public String shopId;//门店ID
    public String shipmentDate;//配送日期
    public ShipManInfoBean disStaffInfo;//骑手信息
    public int paymentType;//支付类型
    public String paymentTypeName;//支付类型名称
    public String shipmentTime;//配送时间
    public String shopName;//门店名称
    public String orderCreateTime;//下单时间
    /**
     * Typed as ArrayList; orderItemList further down holds OrderItemVO entries separately.
     */
    public ArrayList<OrderWareListBean> itemList;//商品列表
    public int frontOrderType;
    /**
     * Nested orders of the same type, each with its own fields and its own orderId-based identity.
     */
    public List<FrontOrderVO> frontSubOrderList;

    public int orderWareCount;//商品个数
    public String orderPrice;//实付金额

    /**
     * An int flag rather than a boolean, like showPayBtn.
     */
    public int isCanceling;//是否正在取消
    public String venderId;//经销商id
    public int saleType;//购买方式  订单售卖类型（0：正常售卖，1：密码特购，2：专供商品）
    public int commentNum;//总的评价个数
    public int shipmentType;//配送方式

    public String shipmentTypeName;//配送说明
    public String shipmentTypeColor;
    public String venderName;//经销商名称

    public String versions;
    /**
     * A boxed Double, so it is null until set, unlike the primitive fields, which start at 0.
     */
    public Double differenceAmount;
    public int showPayBtn;//是否能够支付

    public boolean showRate;//是否可以评价
    //子订单类型
    public int itemType = 0;
    public long deliveryManId;
    public String deliveryManPhone;

    // 提货码相关字段
    public String wmReceiptNumber;
    public String wmReceiptNumberBtnContent;

    //是否需要展示全单退货，用于判断是否展示售后按钮
    public boolean showAfterSale;
    public boolean contactCustomerService;//开启联系客服按钮标识; true-开启; false-关闭;
    /**
     * Sits beside contactCustomerService, and neither of them appears in toString.
     */
    public String contactCustomerServiceUrl;

    public String orderTrackUrl; //物流轨迹

    public String afterSaleText;
    /**
     * Two button lists of OrderBtnInfoVO; toString prints orderBtnInfoList but not
     * orderBtnTopList.
     */
    public List<OrderBtnInfoVO> orderBtnInfoList;
    public List<OrderBtnInfoVO> orderBtnTopList;
    /**
     * Single OrderBtnInfoVO buttons for scan and delivery-man detail; each can be null when not
     * set.
     */
    public OrderBtnInfoVO orderScanBtnVO;
    public OrderBtnInfoVO deliveryManDetailBtnVO;

    public String shopLogo;//门店picture_id

    public List<String> fightGroupUserImgs;//拼团用户头像
    public int groupBuyType;//拼团类型 3-团长、1-发起团、2-参团、4-其他

    public boolean showCountDown;
    public boolean showPayDown;
    /**
     * A long with no unit stated in this class; showCountDown and showPayDown sit beside it.
     */
    public long coutDown;//待支付时间
    public List<OrderItemVO> orderItemList;
    public String orderStatusColor;
    public String orderStatusDesc;

    public String shopAddress;//门店地址
    public String shopPhone;//门店电话
    public String relatedOrderDetailUrl;//关联订单url

    public String relatedOrderTip;

    /**
     * Coordinates as doubles, 0.0 until set.
     */
    public double shopLongitude;
    public double shopLatitude;
    public String discountPrice;
    public ActivityAdResultVO orderShareAdResultVO;//分享红包配置
    public ActivityAdResultVO redAdResultVO;//订单列表配置

    public boolean showTopStatusBtn;//是否展示按钮
    public List<String> pickModifyDescHighLightList;
    /**
     * A flag beside exchangeCode and qRCodeInfo, which hold the pickup code values.
     */
    public boolean showExchangeQRCode;//是否展示提货码
    public String storeInfoTitle;//门店信息
    public String storeAddTitle;//门店地址
    public String exchangeCode;//提货码
    public String qRCodeInfo;//提货二维码

    public String pickModifyDesc;
    public OrderDetailInvoiceButton invoiceButton;
    public OrderDetailStoreButton storeButton;
    public int tradeType;
    public String storePickup;
    public String storeShowName;
    public boolean showStoreInfo;

    public boolean showDeliveryMap;
    /**
     * showDeliveryMap and specialOrder are printed by toString, while vOrderTip, bottomLineLabel
     * and taskId are not.
     */
    public boolean specialOrder;
    public String vOrderTip;
    public String bottomLineLabel;
    public String taskId;

    /**
     * The tip and weather strings are all printed by toString.
     */
    public String tip1;
    public String tip2;
    public String tipImg;
    public String weatherCode;
    public String weatherName;
    public String weatherImg;
    public String temperature;
    public String weatherDesc;

    /**
     * A single OrderItemVO kept apart from orderItemList.
     */
    public OrderItemVO deliveredPhotosItemVO;

    public LackChangeAmountVO lackChangeAmountVO;

    /**
     * topLineLabel is not printed, while orderStatusImg and orderTrackingVO are.
     */
    public AppLineRichLabelVo topLineLabel;

    public String orderStatusImg;
    public OrderTraceVO orderTrackingVO;

    public String orderIdLabel;
    public String shopUrl;
    //自涩配关联订单id
    public String vcRelatedOrderId;
    /**
     * vcIsChecked and showCanCheck are false until set.
     */
    public boolean vcIsChecked;
    public boolean showCanCheck;

    public boolean orderCanRate;
    //满减赠品单展示
    public boolean orderWareDetailCanJump;
    /**
     * The jump URL and the no-jump text sit beside orderWareDetailCanJump, and this class does not
     * choose between them.
     */
    public String orderWareDetailJumpUrl;
    public String orderWareDetailNotJumpText;
    public WeOnTimeVo weOnTimeVo;

    @Override
    public boolean equals(Object o) {

        // The same reference is equal at once, which skips the orderId comparison.
        if (this == o)
            return true;
        // Requires exactly the same class, so an instance of a subclass never equals a
        // FrontOrderVO.
        if (o == null || getClass() != o.getClass())
            return false;
        FrontOrderVO frontOrderVO = (FrontOrderVO) o;
        // Only orderId is compared; e.g. two orders with orderId "1001" but different orderStatus
        // values are equal. orderId on this instance is dereferenced here, so it must not be null.
        return orderId.equals(frontOrderVO.orderId);
    }

    @Override
    public int hashCode() {
        // Hashes orderId alone, with 0 for null, to match equals, so equal objects share a hash.
        return orderId == null ? 0 : orderId.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out frontSubOrderList, orderBtnTopList, the contact and shop URL fields,
        // weOnTimeVo, lackChangeAmountVO and several others.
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

}
