package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.checkout.CouponInvalidReasonVO;

import java.util.List;

/**
 * One coupon. Several int flags use 0 as the off value, so a field missing from the response reads
 * as off.
 */
public class CouponInfoBean extends BasePo {
    public int typeMainCode;//10：满百减||

    public int statusCode; // 状态码：10是未开始 20是已开始 21是已领取

    public String buttonDesc; // 按钮文说
    public String startDate; // 可用开始时间
    public int searchStatusCode;
    public String outActivityLink; // banner对应H5的跳转链接
    public String preValue; // value之前的字段
    public String value; // 数字部分（优惠金额信息）
    public String sufValue; // value之后的字段
    public String endDate; // 结束时间（yyyy年MM月dd日 前缀：到期 渲染样式XXX样式）
    public int leftDay; // 剩余天数
    public String barCodeTitle; // 界面底部文案
    public String activityNo; // 活动编号 优惠券唯一标识 用于领券
    public String taskId;//爆品促销新增领券taskId
    public String batchId;//爆品促销新增领券batchId
    public int couponType;//优惠券类型
    public String couponCode; // 码值 二维码扫描
    public String couponCodeUrl;    // 码值二维码url
    public String iconUrl; // 左侧图标
    public String logoLink;
    public String sceneDesc; // 适用场景文字描述
    public String cpnUseRule; //优惠券使用规则
    public int limitStore;//优惠券是否受门店限制 0 不显示 其他显示
    public String limitStoreList;    // 限制门店编号列表
    public String limitStoreDisplayList; // 显示适用门店编号列表
    public String limitStoreListDesc;// 显示适应门店名称列表
    public String cardNo; // 前台优惠券码：临时领券时展示条形码
    public String displayValue;
    public String calcDistance;
    public String btnTxtShow;
    public String frontDisplayName;
    public String type;
    public String notifyStoresTitle;
    public List<String> salesTypeDisplay;
    public int watermarkFlag;
    public String mainTypeLabel;
    public List<Integer> coupTabIdList; // 标签id列表
    public String limitRemark;//无门槛提示语提示语
    public String quotaRemark;//额度提示语
    public boolean isRulesExpand;// 是否展开规则
    public int isWilloverdue;//等于1的时候是过期的
    public CouponInvalidReasonVO invalidReasonVO;//失效原因实体类,失效的时候会有
    public int hignlightFlag;//是否需要飘红，0 不需要飘红，其它需要飘红

    public boolean hadCpnUseRule; // 是否有使用规则说明  底部左侧提示
    public boolean isOverLine;//是否超出一行, 享券码没搜到隐藏享券码输入框需要

    /**
     * Starts false and is not part of the response; only client code changes it.
     */
    public boolean localNotifyMarkUsed = false; // 本地领券通知标记为已使用(接口没有)

    /**
     * Private with no setter, so it is read only through canSuperimpose().
     */
    private int limitSuperimpose;// 优惠券叠加限制。0 不可叠加，1可叠加

    /**
     * 获取叠加状态
     * @return true 可叠加、false 不可叠加
     */
    public boolean canSuperimpose() {
        // Only exactly 1 counts as stackable. 0, any other value, or an absent field (0 by
        // default) all return false.
        return (limitSuperimpose == 1);
    }
}
