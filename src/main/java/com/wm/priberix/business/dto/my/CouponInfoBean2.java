/*
 * Coupon wallet page data: an ad slot, online and offline coupon lists with their titles and usage
 * notes, a floating entry link and image size for each side, and search bar styling.
 */
package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class CouponInfoBean2 extends BasePo {
    public CouponInfoBean3 ad;

    //卡券列表区分离线和在线卡券
    public List<CouponInfoBean1> coupon;            //在线卡券
    public String couponCountDesc;                  //卡券标题描述（x张可用优惠券，包括线上和线下）
    public String couponListTitle;                  //在线卡券个数文案
    public List<CouponInfoBean1> offLineCoupon;     //离线卡券
    public String offLineCouponListTitle;           //离线卡券个数文案
    public String useManual;                        // 在线券使用说明
    public String offLineUseManual;                 // 离线券使用说明
    public String useInstructionsTitle;     // 使用说明标题
    public String offLineUseInstructionsTitle;  // 离线券使用说明标题

    public String onlineFloatUrl;   // 我的-顶部卡券悬浮跳转地址-线上
    public String offlineFloatUrl;  // 我的-顶部卡券悬浮跳转地址-线下
    public String onlineFloatImgUrl;   // 我的-顶部卡券悬浮跳转图片地址-线上
    public String offlineFloatImgUrl;  // 我的-顶部卡券悬浮跳转图片地址-线下

    /**
     * Unset sizes stay 0, so check them before using them to scale a float image.
     */
    public int onlineImageWidth;    // 在线券浮窗图片宽
    public int onlineImageHeight;   // 在线券浮窗图片高
    public int offlineImageWidth;   // 离线券浮窗图片宽
    public int offlineImageHeight;  // 离线券浮窗图片高

    // 搜索
    public String searchCouponColor;    // 卡券搜索颜色
    public String searchCouponBgImgUrl; // 卡券搜索背景图
    /**
     * searchColor is a String, so the style codes "0" and "1" must be compared as text, not
     * numbers.
     */
    public String searchColor;          // 搜索框类型和 搜索框内容色值 两种样式 0是橙色白底。1是白色橙底
}
