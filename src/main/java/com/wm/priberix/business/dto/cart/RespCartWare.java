package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * description: 服务器返回的商品
 */

public class RespCartWare implements INoConfuse {

    /**
     * Values for localPromotionType: 1 is not stackable, 2 is stackable with cash.
     */
    public static final int LOCAL_PROOTIONTYPE_1 = 1;
    public static final int LOCAL_PROOTIONTYPE_2 = 2;
    /**
     * TYPE_COMMON, TYPE_TRADE and TYPE_SUIT match the promotionSkuType values 1, 3 and 4 noted
     * below.
     */
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_GIFT = 2;
    public static final int TYPE_SUIT = 4;
    public static final int TYPE_TRADE = 3;
    /**
     * Values for checked, here and in ReqWare.checked.
     */
    public static final int WARE_CHECKED = 1;
    public static final int WARE_UNCHECKED = 0;

    /**
     * 下单用参数未返回，唯-标识 字段规则 商品-sku; 搭配商品组-suitId; 预定-sku, 仅预定参数赋值为1
     **/
    public String sku;
    public String suitId;
    public int suitCount;
    public String name;       // 商品名称
    public String proId;
    //显示价格
    public long marketPrice;
    public long originalPrice;//<拆了单品组-原价>
    public long discountPrice;//<拆了促销-促销价>
    public long discountAmount;//多件折扣优惠，一起购命令，能够提供该字段返回
    //实际将要调用提交订单接口的购买单价
    public long unitOriginPrice;
    public long unitDiscountPrice;
    public long unitOffPrice;//单品组优惠金额
    //单件优惠金额（优惠券优惠，有可能不是单件优惠，因此单独定义了一个字段）
    public long unitDiscountAmount;

    //控制价格展示  单件美味金额
    public long unitSingleDiscountPrice;

    public String imgUrl;   // 商品图片，从MPS获取
    public int count;       // 购买数量
    /**
     * Shown in edit mode. isEditCountChanged records whether it differs from count.
     */
    public int editCount;       // 编辑状态显示的购买数量

    public int stock;       // 当前可用库存,批量时是总库数
    public int hasWeight;// 是否称重商品（单位为500g的倍数）

    public int stockStatus;  //可用状态

    // The older cart row's (views.cart.CartWareView): 1 shows the ware as understocked whatever its
    // status; the most one order may buy (0: no limit).
    public int stockState;
    public int limitBuyCount;

    //0-:系统可用
    //1-:全球购商品限购
    //2-:地址黑名单
    //3-:单日限购1件
    //4-:单日限购n件
    //5-:非全球购限购
    //6-:非常用商品
    //7-:活动商品（海外活动商品）
    //8-:预定；
    //9-: n件有效(批量)
    //10-: 非绑定门店
    //11-: 非共同配送
    //12-: 热销
    //13-: 物料商品
    //14-: 无效
    //15-: 下架商品
    //16-: 不足一箱
    //17-: 超出预定限购，上期申购，本期推荐视后台配置

    public String barCode;
    public int businessType;
    //用户生效的促销
    public RespCartPromotion promotion;
    public RespCartPromotion giftPromotion;
    public int promotionCount;
    //美味菌子赠品
    public List<RespCartWare> giftWares;
    //全局营养家ID
    public String venderId;
    //商家编号
    public String storeId;
    //商品类目ID
    public String catagoryId;
    //MC大类
    public String mcCode;
    // 物料主数据编号
    public String matnr;
    // 商品类型
    public String matkl;
    // 商品标签
    public String wareTag;
    //商品特性
    public String wareFetureDesc;
    // 速达标签
    public String speedTag;
    //配货码（商品扩展属性）
    public String outBrandId;
    //预定
    public String bookTag;
    public String bookRemark;
    public String bookButtonName;
    public String preSaleJumpUrl;
    //重量
    public double weight;
    public boolean isSell;

    public String overSingleLimitTip;//超出单品限购提示语
    public String overBatchLimitTip; // 超出批次限购提示语
    public int hasOverSingleLimit;//是否超出单品限购：1：超出；0：没有超出
    public int hasOverBatchLimit;//是否超出批次限购：1：超出；0：没有超出
    public int cornerMark;//客户免费拿的商品角标
    public String cornerMarkImg;//角标URL
    public int isMatchSimplePro;//普通商品是否为简单促销商品，1、表示为简单促销商品，0表示不是简单促销商品
    public String singleProTagDesc;
    public ProSingleLimitDetailVO proSingleLimitDetailVO;//超出单品限购的商品
    public RespCartWareProInfo wareProInfo;//商品参与的促销信息（跨店促销标签）
    //代金券抵扣税（仅供美味菌子显示用）
    public String mwskz;

    //购物车超出商家配送范围
    public String remainStockMsg;//剩余多少件
    public String limitBuyCountMsg;//最多能买多少
    public boolean  isEditCountChanged; //编辑状态下代表要修改的数量跟原来的数量是否一样

    public String skuStatusMsg;
    //sku状态（battleStatus/busstatus） 2:上架商品变为下架状态，且当前用户加过此商品；
    // 4活动前商品变为下架状态的活动前商品，或用户购买此商品的数量大于商品的库存
    // 5，商品删除或变为下架状态
    public int skuTradeStatus;
    // 配件选中状态 0-不参与活动，1-参与活动的选中状态
    public int checked; // 1-选中, 0-不选中
    public int wareType; // 商品类型，见TYPE_COMMON等
    public int status; // 商品状态，0与3为可售
    public boolean isEditChecked; // editMode下是否被选中

    // 商品标识 1-普通商品，3-组合活动商品的小交易单品，4-搭配销售的品
    public int promotionSkuType;

    public int localPromotionType;  //商品促销相关参与状态:  1:不可叠加 2: 现金可叠加

    //组合活动添加字段 针对组合活动商品
    // 主商品tradeWares
    public List<RespCartWare> tradeWares;

    //商品数量限制 少于1不生效 0:无结果
    public int maxCount;

    //限时优惠活动
    public String traLimitTip;
    public String traLimitPopButton;
    public String traLimitPopTitle;
    public String traLimitStaticDesc;
    public String traLimitDynamicDesc;
    public String traLimitMsg;

    public List<String> cornerMarkImgList; //图片显示（最多两个，顺序由后台配置，如果为空，则不显示）

    //其它特殊标签处理
    public boolean isPreSale() {
        // Status 8 is the pre-order entry in the stockStatus list.
        return stockStatus == 8;
    }

    public boolean isSuit() {
        // Same value as TYPE_SUIT.
        return promotionSkuType == 4;// 组合活动商品(通过搭配销售设置)
    }

    public boolean isValidCommonWare() {
        // Only common wares (type 1) with status 0, 3, 4, 6, 10 or 11 count as valid, so daily
        // limits and store or delivery restrictions still pass. Type 1 with status 8 or 15 gives
        // false.
        return promotionSkuType == 1 && (stockStatus == 0 || stockStatus == 3 || stockStatus == 4 || stockStatus == 6 || stockStatus == 10 || stockStatus == 11);
    }

    public boolean hasGift() {
        // False for a null or empty giftWares.
        return giftWares != null && !giftWares.isEmpty();
    }

    //紧有美味精选有这个字段
    public String tradeConditonDesc;


    /**
     * 普通商品无效（置灰）：库存状态 1、2、5，同购物车商品行的判断
     */
    public boolean isInvalidCommonWare() {
        return stockStatus == 1 || stockStatus == 2 || stockStatus == 5;
    }
}
