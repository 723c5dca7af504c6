package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 详情
 */
public class OrderDetailInfo implements INoConfuse {

    //订单类型 手机订单
    public static final int ORDER_TYPE_MOBILE = 1;

    //订单类型 平台
    public static final int ORDER_TYPE_PING_TAI = 2;

    // 3: 线下
    public static final int ORDER_TYPE_OFFLINE = 3;

    //订单号
    public String orderId;

    public String wmReceiptNumber;//回执单号
    public String wmReceiptNumberBtnContent;//回执单号按钮文案

    //订单总额
    public double totalPrice;

    //订单金额
    public double orderPrice;

    //优惠商品金额
    public double promotionPrice;

    //使用额度
    public double useBalance;

    /**
     * Coupon and paid amounts are longs, the prices above are doubles and needPay is a String.
     * Convert before combining them in arithmetic.
     */
    public long useCoupon;

    //使用的优惠卷code
    public String useCouponId;

    //运费优惠卷金额
    public long freightCouponAmount;

    //运费优惠卷code
    public String freightCouponCode;

    //优惠码金额
    public long couponCodeAmount;

    //优惠卷code
    public String couponCode;

    //已付金额
    public long alreadyPay;

    //应付金额
    public String needPay;

    //差额
    public long differenceAmount;

    //含税标志
    public int invoiceFlag;

    //订单状态
    public int orderStatus;

    //订单状态文本
    public String orderStatusName;

    public int statusCode;

    public String statusCodeName;

    //订单类型，见 ORDER_TYPE_*
    public int orderType;

    //订单类型名称
    public String orderTypeName;

    public String randomFree;

    //自提码
    public String selfCode;

    //备注
    public String remarks;

    //其他信息
    public String extraInfo;

    public String payFree;

    public String payTimeOfficial;

    //支付方式
    public int paymentType;

    public String paymentTypeName;

    //配送方式
    public String deliveryOption;

    //商品单位数量
    public String totalCount;

    //取消按钮
    public boolean showCancelButton;
    public boolean showActivityBtn;

    //立即支付按钮
    public int showPayBtn;

    //#显示分享按钮 0 不显示 1 显示
    public int showShareBtn;

    //分享图标
    public String showShareBtnImg;

    //#分享文案
    public String shareText;

    //分享链接
    public String sharePath;

    //分享图片
    public String shareImage;

    //商品数量
    public String orderWareCount;

    //是否正在取消 0:不显示 1:显示
    public int isCanceling;

    //商品列表
    public ArrayList<OrderWareListBean> itemList;

    // 配送日期
    public String shipmentDate;

    //配送类型
    public int shipmentType;

    public String shipmentTypeName;

    public String shipmentTime;

    //商家id
    public String venderId;

    //商家名称
    public String venderName;

    //配送员id
    public long deliveryManId;

    //订单时间
    public String orderCreateTime;

    //门店名称
    public String shopName;

    //门店id
    public String shopId;

    //收件人信息
    public OrderConsigneeDetailBean consignee;

    //配送员信息
    public ShipManInfoBean disStaffInfo;

    public int saleType;

    /**
     * An int here, while FrontOrderVO.versions is a String.
     */
    public int versions;

    // 已评论商品数
    public int commentNum;

    public boolean showRate;//是否显示评价

    public boolean showAfterSale;//是否显示售后
    public String afterSaleText;   //售后按钮文案

    public String invoiceElectUrl;  //电子发票链接
    public String invoiceContent;   //发票明细
    public String taxNum;   //税号
    public int invoiceType;//发票类型
    public String invoiceTypeName;
    public String invoiceTitle;//发票抬头

    public int randomFreeType;//运费拓展信息类型

    public List<OrderBtnInfoVO> orderBtnInfoList;

    public boolean showCountDown;
    public long coutDown;


    public List<OrderItemVO> orderItemList;


    /**
     * A double, like the prices above, not a long like the coupon amounts.
     */
    public double freightFee;  // 运费
}
