/*
 * Flattens three coupon sources into one list entry type for display. fromBatchInfo builds a
 * claimable entry from a WareBatchInfo, fromCoupCoupon builds a usable entry from a
 * WareCoupCouponVO, and mergeDrawCoupon rewrites an existing entry in place from a WareDrawCoupon
 * claim result. localType records which path last wrote the entry. isGrey, isOverLine and
 * isRulesExpand are set by none of these methods and stay false unless a caller sets them.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 列表展示优惠券信息的包装
 */
public class WareCouponListBean implements INoConfuse {

    /**
     * Holds one of the three LOCAL_TYPE values; a bean from the empty constructor starts at 0,
     * which equals LOCAL_TYPE_CANGET.
     */
    public int localType; // 优惠券类型

    public static final int LOCAL_TYPE_CANGET = 0; // 可领
    public static final int LOCAL_TYPE_GOT = 1; // 已领
    public static final int LOCAL_TYPE_CANUSE = 2; // 可使用

    /**
     * Numeric status; for usable coupons it is parsed from the source's string statusCode, with 0
     * as the fallback.
     */
    public int status;
    public String statusName;

    /**
     * On every path id and code take batch identifiers: WareBatchInfo id and code, or a coupon's
     * batchId and batchCode.
     */
    public String id;
    public String code;

    public int type;
    public String frontDisplayName;
    public String taskId;
    public String outActivityLink;
    public String quotaRemark;
    public String limitRemark;
    public String validDateDesc;
    public String preValue;
    public String displayValue;
    public String sufValue;
    /**
     * Claimable entries get 0 here and in leftDay; only coupon-based paths copy real values.
     */
    public int isWilloverdue; // 是否即将到期
    public int leftDay; // 剩余时间
    public String logoLink;
    public List<String> salesTypeDisplay;
    public String mainTypeLabel;
    public int typeMainCode;
    //按钮文案是否置灰
    public boolean isGrey;

    public boolean isOverLine;
    public boolean isRulesExpand;

    public WareCouponListBean() {

    }

    // 可领券的数据处理
    public static WareCouponListBean fromBatchInfo(WareBatchInfo info) {
        // A null info throws NullPointerException at the first field read below.
        WareCouponListBean result = new WareCouponListBean();
        result.localType = LOCAL_TYPE_CANGET;
        result.id = info.id;
        result.code = info.code;

        result.status = info.status;
        result.statusName = info.statusName;

        result.type = info.type;
        result.frontDisplayName = info.frontDisplayName;

        result.taskId = info.taskId;
        // Cleared rather than copied, so a claimable entry carries no outside activity link even
        // if the batch has one.
        result.outActivityLink = null;
        result.quotaRemark = info.quotaRemark;
        result.limitRemark = info.limitRemark;
        result.validDateDesc = info.validDateDesc;
        result.preValue = info.preValue;
        result.displayValue = info.displayValue;
        result.sufValue = info.sufValue;
        // WareBatchInfo has no expiry fields, so both values are zeroed.
        result.isWilloverdue = 0;
        result.leftDay = 0;
        result.logoLink = info.logoLink;
        result.salesTypeDisplay = info.salesTypeDisplay;
        result.mainTypeLabel = info.mainTypeLabel;
        result.typeMainCode = info.typeMainCode;

        return result;
    }

    //已领取的优惠券需合并领取结果中的status和statusName等数据后用于展示
    public static void mergeDrawCoupon(WareCouponListBean data, WareDrawCoupon drawCoupon) {
        // The type switches to GOT even when couponVO is null; then only status and statusName
        // change and the batch fields stay as fromBatchInfo set them.
        data.localType = LOCAL_TYPE_GOT;

        data.status = drawCoupon.status;
        data.statusName = drawCoupon.statusName;
        // When present, the coupon overwrites the batch-derived fields, including the zeroed
        // isWilloverdue and leftDay and the cleared outActivityLink; taskId is not touched and
        // keeps its batch value.
        if (drawCoupon.couponVO != null) {
            data.id = drawCoupon.couponVO.batchId;
            data.code = drawCoupon.couponVO.batchCode;

            data.type = drawCoupon.couponVO.type;
            data.frontDisplayName = drawCoupon.couponVO.frontDisplayName;
            data.outActivityLink = drawCoupon.couponVO.outActivityLink;
            data.quotaRemark = drawCoupon.couponVO.quotaRemark;
            data.limitRemark = drawCoupon.couponVO.limitRemark;
            data.validDateDesc = drawCoupon.couponVO.validDateDesc;
            data.preValue = drawCoupon.couponVO.preValue;
            data.displayValue = drawCoupon.couponVO.displayValue;
            data.sufValue = drawCoupon.couponVO.sufValue;
            data.isWilloverdue = drawCoupon.couponVO.isWilloverdue;
            data.leftDay = drawCoupon.couponVO.leftDay;
            data.logoLink = drawCoupon.couponVO.logoLink;
            data.salesTypeDisplay = drawCoupon.couponVO.salesTypeDisplay;
            data.mainTypeLabel = drawCoupon.couponVO.mainTypeLabel;
            data.typeMainCode = drawCoupon.couponVO.typeMainCode;
        }
    }

    // 可使用券的数据处理
    public static WareCouponListBean fromCoupCoupon(WareCoupCouponVO couponVO) {
        WareCouponListBean result = new WareCouponListBean();
        // taskId is never set on this path and stays null.
        result.localType = LOCAL_TYPE_CANUSE;

        // The 0 default survives when statusCode is null or not an integer, since the exception is
        // caught and dropped; "2" gives 2.
        result.status = 0;
        try {
            result.status = Integer.parseInt(couponVO.statusCode);
        } catch (Exception e) {

        }
        // A null couponVO gets past the try above, whose catch swallows the NullPointerException,
        // but reading batchId here throws.
        result.id = couponVO.batchId;
        result.code = couponVO.batchCode;

        result.statusName = couponVO.statusName;

        result.type = couponVO.type;
        result.frontDisplayName = couponVO.frontDisplayName;

        // Unlike fromBatchInfo, the coupon's own outActivityLink is kept.
        result.outActivityLink = couponVO.outActivityLink;
        result.quotaRemark = couponVO.quotaRemark;
        result.limitRemark = couponVO.limitRemark;
        result.validDateDesc = couponVO.validDateDesc;
        result.preValue = couponVO.preValue;
        result.displayValue = couponVO.displayValue;
        result.sufValue = couponVO.sufValue;
        result.isWilloverdue = couponVO.isWilloverdue;
        result.leftDay = couponVO.leftDay;
        result.logoLink = couponVO.logoLink;
        result.salesTypeDisplay = couponVO.salesTypeDisplay;
        result.mainTypeLabel = couponVO.mainTypeLabel;
        result.typeMainCode = couponVO.typeMainCode;

        return result;
    }


}
