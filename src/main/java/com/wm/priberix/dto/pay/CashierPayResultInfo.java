/*
 * Parameters the cashier returns for starting a payment, grouped by channel. The fields from appid
 * to timestamp carry the app-pay request, which the WeChat Pay package value Sign=WXPay marks. The
 * rest hold the trade and pay numbers, a JSON string for other channels, the Alipay string and its
 * mode, the callback address and a full-deduct flag. There are also field sets for single banks
 * and wallets, plus lists of bound bank accounts and of store-value cards. Every scalar value is a
 * string except the full-deduct flag.
 */
package com.wm.priberix.dto.pay;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.pay.CashierCardInfo;
import com.wm.priberix.business.dto.pay.CashierUnionAccount;

import java.util.List;

/**
 * Description:收银台 获取 支付请求参数
 */
public class CashierPayResultInfo implements INoConfuse {
    
    //"appid"
    public String appid;
    
    //"noncestr"
    public String noncestr;
    
    //"package":"Sign=WXPay",
    public String packageValue;
    
    //"packagevalue":"Sign=WXPay",
    public String packagevalue;
    
    //"partnerid"
    public String partnerid;
    
    //"prepayid"
    public String prepayid;
    
    //"sign"
    public String sign;
    
    //"timestamp"
    public String timestamp;

    //交易号
    public String tradeNo;

    //支付流水号（银联）
    public String payNo;

    //支付渠道的支付参数（银联、招行、建行、翼支付、和包等）
    public String payJsonInfo;

    //支付宝支付参数
    public String alipay;

    //支付宝支付方式 1:客户端支付 2:打开支付宝 3:不调起支付宝，直接显示支付结果
    public String alitype;

    //微信支付方式，"3" 时不调起微信，直接显示支付结果
    public String wxtype;

    //网页支付完成后回调地址
    public String callbackUrl;

    //支付优惠满减，无需再支付
    public boolean payCouponFullDeduct;

    //工行：接口名、版本、交易数据、签名、证书
    public String interfaceName;
    public String interfaceVersion;
    public String tranData;
    public String merSignMsg;
    public String merCert;

    //商户号、第三方交易号
    public String mchId;
    public String thirdTradeNo;

    //和包：会话、设备号
    public String orderSession;
    public String devId;

    //银联：已绑定的银行账户
    public List<CashierUnionAccount> unionpay;

    //本站储值卡：可用于支付的卡列表（PriberixPayPage 读取）
    public List<CashierCardInfo> priberixpay;
}
