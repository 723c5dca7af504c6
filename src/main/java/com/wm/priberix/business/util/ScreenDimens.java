package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.PriberixApplication;

/**
 * 界面尺寸单位常量
 */
public class ScreenDimens {

    /**
     * Pixel values are computed only in the constructor, so they follow the display density at the
     * first getInstance() call and are not recalculated later.
     */
    public int dp2, dp5, dp8, dp10, dp13, dp15, dp16, dp17, dp18, dp20, dp22, dp24,
            dp25, dp28, dp30, dp32, dp36, dp40, dp44, dp45, dp48, dp50, dp52, dp53,
            dp55, dp58, dp60, dp70, dp80, dp84, dp85, dp100, dp110, dp127, dp157, dp200;

    public int screenWidth;

    /**
     * The rank badge in the top right corner of a home floor's ware cell: its side and its margin.
     */
    public int rankIconSize, rankIconMargin;

    /**
     * Reads the application context, so PriberixApplication.getContext() must already return a usable
     * context before the first getInstance() call.
     */
    private ScreenDimens() {
        Context context = PriberixApplication.getContext();
        screenWidth = AndroidUtil.getScreenWidth(context);
        dp2 = AndroidUtil.dp2px(context, 2);
        dp5 = AndroidUtil.dp2px(context, 5);
        dp8 = AndroidUtil.dp2px(context, 8);
        dp10 = AndroidUtil.dp2px(context, 10);
        dp13 = AndroidUtil.dp2px(context, 13);
        dp15 = AndroidUtil.dp2px(context, 15);
        dp16 = AndroidUtil.dp2px(context, 16);
        dp17 = AndroidUtil.dp2px(context, 17);
        dp18 = AndroidUtil.dp2px(context, 18);
        dp20 = AndroidUtil.dp2px(context, 20);
        dp22 = AndroidUtil.dp2px(context, 22);
        dp24 = AndroidUtil.dp2px(context, 24);
        dp25 = AndroidUtil.dp2px(context, 25);
        dp28 = AndroidUtil.dp2px(context, 28);
        dp30 = AndroidUtil.dp2px(context, 30);
        dp32 = AndroidUtil.dp2px(context, 32);
        dp36 = AndroidUtil.dp2px(context, 36);
        dp40 = AndroidUtil.dp2px(context, 40);
        dp44 = AndroidUtil.dp2px(context, 44);
        dp45 = AndroidUtil.dp2px(context, 45);
        dp48 = AndroidUtil.dp2px(context, 48);
        dp50 = AndroidUtil.dp2px(context, 50);
        dp52 = AndroidUtil.dp2px(context, 52);
        dp53 = AndroidUtil.dp2px(context, 53);
        dp55 = AndroidUtil.dp2px(context, 55);
        dp58 = AndroidUtil.dp2px(context, 58);
        dp60 = AndroidUtil.dp2px(context, 60);
        dp70 = AndroidUtil.dp2px(context, 70);
        dp80 = AndroidUtil.dp2px(context, 80);
        dp84 = AndroidUtil.dp2px(context, 84);
        dp85 = AndroidUtil.dp2px(context, 85);
        dp100 = AndroidUtil.dp2px(context, 100);
        dp110 = AndroidUtil.dp2px(context, 110);
        dp127 = AndroidUtil.dp2px(context, 127);
        dp157 = AndroidUtil.dp2px(context, 157);
        dp200 = AndroidUtil.dp2px(context, 200);
        rankIconSize = dp25;
        rankIconMargin = dp5;
    }

    /**
     * 获取屏幕宽度去掉一定距离的值
     *
     * @param distance 去掉的距离（dp值）
     * @return 去掉距离之后的屏幕宽度
     */
    public int getWidthMinus(int distance) {
        // Only the dp distance is converted on each call; the width is the cached pixel value.
        // With a 1080px screen at density 3, distance 20 gives 1080 - 60 = 1020.
        return screenWidth - AndroidUtil.dp2px(PriberixApplication.getContext(), distance);
    }

    /**
     * 获取屏幕宽度去掉一定距离后再按比例缩小的值
     *
     * @param distance     去掉的距离（dp值）
     * @param deNominator  要缩小的倍数
     * @return  计算之后的宽度值
     */
    public int getWidthDivided(int distance, float deNominator) {
        // The cast truncates toward zero, so 1020 / 2.5f gives 408. A denominator of 0 gives
        // infinity, and the cast turns that into Integer.MAX_VALUE.
        return (int) (getWidthMinus(distance) / deNominator);
    }

    /**
     * The width of one cell when deNominator cells share the screen less distance dp (as getWidthDivided).
     */
    public int getItemWidth(int distance, float deNominator) {
        return getWidthDivided(distance, deNominator);
    }

    /**
     * The content width: the screen less distance dp of margins (as getWidthMinus).
     */
    public int getContentWidth(int distance) {
        return getWidthMinus(distance);
    }

    /**
     * The height of a picture drawn targetWidth wide, kept at its orignalWidth x orignalHeight proportions
     * (as scaleByRatio).
     */
    public int getScaledHeight(int orignalWidth, int orignalHeight, int targetWidth) {
        return scaleByRatio(orignalWidth, targetWidth, orignalHeight);
    }

    /**
     * 按比例去算数值
     *
     * @param orignalWidth  原图尺寸中的图片宽度
     * @param targetWidth   原图尺寸中的目标宽度
     * @param orignalHeight 原图尺寸中的图片高度或其他值
     * @return  计算之后应该适配在现有分辨率下的具体数值
     */
    public int scaleByRatio(int orignalWidth, int targetWidth, int orignalHeight) {
        // Computed in double so targetWidth * orignalHeight cannot overflow int. For example, 750,
        // 375, 200 gives 375 * 200 / 750 = 100, truncated. An orignalWidth of 0 gives infinity, or
        // NaN when the product is also 0, and the cast turns these into Integer.MAX_VALUE or 0.
        return Double.valueOf(Integer.valueOf(targetWidth).doubleValue() * orignalHeight / orignalWidth).intValue();
    }

    /**
     * 按比例反推数值：orignalWidth * orignalHeight / targetWidth
     *
     * @param orignalWidth  原图尺寸中的图片宽度
     * @param targetWidth   原图尺寸中的目标宽度
     * @param orignalHeight 原图尺寸中的图片高度或其他值
     * @return  按比例计算后的数值
     */
    public int inverseScaleByRatio(int orignalWidth, int targetWidth, int orignalHeight) {
        // Same double arithmetic with the roles swapped. For example, 375, 750, 200 gives 375 *
        // 200 / 750 = 100. A targetWidth of 0 follows the same infinity and NaN rules as above.
        return Double.valueOf(Integer.valueOf(orignalWidth).doubleValue() * orignalHeight / targetWidth).intValue();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and JVM class
     * initialisation guarantees only one instance is created across threads.
     */
    private static class InstanceHolder {
        private static ScreenDimens instance = new ScreenDimens();
    }

    public static ScreenDimens getInstance() {
        return InstanceHolder.instance;
    }
}
