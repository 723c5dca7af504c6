package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean4 implements INoConfuse {
    public static final int ORDER_TYPE_MOBILE = 1;// 移动端业务类型订单
    public static final int ORDER_TYPE_PING_TAI = 2;// 普通平台订单
    public static final int ORDER_TYPE_OFFLINE = 3;// 线下订单

    public String orderId; // 订单id
    public String orderTypeName; // 订单类型文字
    public int orderType; // 订单类型 1 移动端业务类型 (渠道订单) 2 普通平台订单 3 线下订单
    public int orderStatus; // 订单当前状态码 10 待支付 20 已支付 30 订单关闭 50 取消订单 60 发货中，可以取消订单 70 已送货 80 确认收货 90 交易完成 91关单 93平台发货之前的订单取消
    public int shipmentType; // 配送方式 1 平台配送 2 对外配送 3 自提 4 云库请使用订单状态判断配送方式
    public int saleType; // 1-需要门店备货，2-不需要门店备货，0数据异常
    public String orderCreateTime; // 订单生成时间
    public String wmReceiptNumber; // 凭条单号
    public String shipmentDate; // 预约配送日期
    public String shipmentTime; // 预约配送时间
    public String deliveryOption; // 配送时效选择配送时效选项
    public int isCanceling; // 是否正在申请取消 0：否，1：是
    public int invoiceFlag; // 发票标志 0 不需要发票 1 需要发票
    public int statusCode; // 订单状态码 10 待支付 20 已支付 30 订单关闭 50 取消订单 60 发货中，可以取消订单 70 已送货 80 确认收货 90 交易完成 91关单 93平台发货之前的订单取消
    public String statusCodeName; // 订单状态码名字 待支付 已支付 订单关闭 取消订单 发货中，可以取消订单 已送货 确认收货 交易完成 关单 平台发货之前的订单取消
    public int invoiceType; // 发票类型 1增票 2 普票 3 电子发票
    public String invoiceTypeName; // 发票类型文字
    public String invoiceTitle; // 发票抬头
    public String invoiceContent; // 发票明细
    public int commentNum; // 已评论数量
    public String taxNum; // 税号
    public ArrayList<OrderWareListBean> itemList; // 商品列表
    public String orderWareCount; //商品总数
    public double orderPrice; // 支付总金额
    public String paymentTypeName; // 付款方式文字
    public int paymentType; // 付款方式 1 账户余额  2 单位账户支付 3 云库账户支付   4 在线支付   5 微信支付  6 礼品卡  7 中国银联   8 支付宝   9 钱包支付  10 预付款支付  11 京东  14 股权支付   16 零钱支付      17 微信小程序        23 会员余额支付 28 APP-微信支付   67 企业员工钱包   68 微信公众号     69 在线支付-立减   70 个人钱包   71 积分  100 混合支付
    public String wmReceiptNumberBtnContent; // 按钮上的文字
    public double promotionPrice; // 满减优惠
    public String showShareBtnImg; // 按钮上的图片
    public String sharePath; // 分享路径
    public String shareImage; // 分享弹窗（广告）图片
    public String shareText; // 分享文字
    public String shopId; // 商店id
    public boolean showCancelButton; // 是否显示取消订单按钮，true显示 false 不显示
    public String shopName; // 店铺名称
    public List<OrderItemVO> orderItemList; //商品列表
    public int versions; //订单接口版本号
    public List<OrderBtnInfoVO> orderBtnInfoList; // 按钮信息列表
    public int showPayBtn; // 是否显示在线支付按钮 1显示在线支付按钮 0不显示
    public int showShareBtn; // 是否显示分享按钮 1:显示 0:不显示
    public ShipManInfoBean disStaffInfo; // 配送员信息model
    public String venderId; // 商户Id
    public String venderName; // 商户名称
    public OrderConsigneeDetailBean consignee; // 收货人信息model
    public long useCoupon; // 使用优惠券金额
    public boolean showAfterSale; // 是否显示售后按钮 true 显示
    public String afterSaleText;
    public double totalPrice; // 总价
    public String totalCount; // 总数量
    public String useCouponId; // 使用优惠券券id (可能为number/string)
    public String remarks; // 备注信息
    public String couponCode;
    public String extraInfo;
    public long alreadyPay; // 已支付   paymentType=15已支付金额
    public long differenceAmount; //  差额paymentType=15差额金额
    public double freightFee; // 运费
    public long freightCouponAmount;  //  使用运费券的优惠金额paymentType=15运费券金额
    public String freightCouponCode;    //  使用的运费券
    public long couponCodeAmount; // 使用优惠券优惠金额paymentType=15优惠券金额
    public long deliveryManId; // 配送员ID(可能为number/string)
    public boolean showRate; // 是否显示评价
    public double useBalance; // 使用余额
    public String payTimeOfficial;
    public String invoiceElectUrl; // 电子发票地址
}
