/*
 * Aggregates a coupon list response: three CouponInfoBean lists for online, offline store and
 * upcoming push coupons, the coupon tabs, an ad, floating image settings for the online and
 * offline views, section titles, usage instructions and search box colours.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class CouponInfoResultList extends BasePo{
    public List<CouponInfoBean> coupon; //优惠券信息

    public String couponCountDesc; //完成任务.....

    public CouponInfoAd ad; // 广告信息 具体字段参照广告信息

    /**
     * Uses the same CouponInfoBean type as coupon and notifyCouponList.
     */
    public List<CouponInfoBean> offLineCoupon; // 门店码优惠券信息 具体字段参照优惠券信息

    public List<CouponInfoBean> notifyCouponList; // 即将到店推送券列表

    public List<CouponInfoTabVO> couponTabList;

    public String offlineFloatUrl; // 线下优惠券悬浮图片跳转URL

    public String offlineFloatImgUrl; // 线下优惠券悬浮图片URL

    /**
     * This width and the height below go with offlineFloatImgUrl; a value missing from the
     * response stays 0, because int fields default to zero.
     */
    public int offlineImageWidth; // 线下优惠券悬浮图片宽度

    public int offlineImageHeight; // 线下优惠券悬浮图片高度

    public String onlineFloatUrl; // 线上优惠券搜索悬浮图片跳转URL

    public String onlineFloatImgUrl; // 线上优惠券搜索悬浮图片URL

    public int onlineImageWidth; // 线上优惠券搜索悬浮图片宽度

    public int onlineImageHeight; // 线上优惠券搜索悬浮图片高度

    public String useInstructionsTitle; // 优惠券使用说明标题

    public String offLineCouponListTitle; // "线下门店优惠券（"

    public String notifyCouponListTitle; // "即将到店推送（）"

    public String couponListTitle;//"线上优惠券（"

    public String offLineUseInstructionsTitle; // “线下优惠券使用说明”

    public String useManual; // 线上优惠券使用说明

    public String offLineUseManual; // 线下优惠券使用说明

    public String searchCouponBgImgUrl; // 搜索框后面背景色图片

    public String searchCouponColor; // 搜索框内文字的颜色

    public String searchColor;//搜索优惠券出来的优惠券的字体颜色
}
