package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class CouponInfoBean1 extends BasePo {
    public String activityNo;                       //活动单号
    public String startDate;                        //有效期 开始
    public String quotaRemark;                      //配额文案
    public int leftDay;                             //剩余天数
    public String batchId;                          //优惠券的BatchId
    public String cpnUseRule;                       //卡券使用规则 PRE_SHIP(拍卖优惠券、有名额限制)ON-LINE(全部)OFF-LINE(门店专享)
    public String endDate;                          //有效期 结束
    public String frontDisplayName;                 //前端展示名称
    public int statusCode;                          //状态 （1生效中 2即将失效 3已过期）
    public String value;                            //优惠券价值
    /**
     * Stored as int, so the listed codes are 0, 62, 63, 88 and 99.
     */
    public int couponType;                          //优惠券类型 0.0 正常券 62.0 每日折 63.0 单品券 88.0 分销专用券 99.0 九块九
    public List<String> salesTypeDisplay;           //使用范围
    public String preValue;                         //前浮动
    public String type;                             //优惠券类型
    public String sufValue;                         //后浮动
    public String displayValue;                     //显示值
    public String outActivityLink;                  //活动链接（包括扩频,和满减）
    public String btnTxtShow;                       //立即购物按钮文案
    public String limitRemark;                      //有效期备注
    public String mainTypeLabel;                    //卡券主类型描述（没有，满减券，代金券）
    public int typeMainCode;                        //卡券主类型 2:满减券 1:代金券 0:其它
    public String cardNo;                           //卡券ID
    /**
     * Inverted flag: 0 means expiring soon, 1 means not.
     */
    public int isWilloverdue;                       // 是否即将到期：0是，1否

    public String couponCode;
    public String logoLink;                     //卡券logo点击跳转
    /**
     * Three states, not a boolean: 0 no watermark, 1 unusable, 2 usable.
     */
    public int watermarkFlag;                   //0没有水印（已使用，或未开始的优惠券没有右上角水印）1不可用(过期，使用，冻结) 2可用

    /**
     * Defaults to false, so rules start collapsed.
     */
    public boolean isRulesExpand;   //使用规则是否展开

    public String taskId;           //送礼摇一摇 优惠券返回的

    public int hignlightFlag;       // 是否可叠加，1表示可叠加
    /**
     * Private, so callers read it through canSuperimpose().
     */
    private int limitSuperimpose;   // 是否能叠加使用 0 不能 1可以

    // 搜索
    public boolean isOverLine;      // 标记是否线下卡券
    public int searchStatusCode;    // 搜索页

    /**
     * Only 1 allows stacking; 0 or any unexpected value returns false.
     */
    public boolean canSuperimpose(){
        return  limitSuperimpose ==1;
    }
}
