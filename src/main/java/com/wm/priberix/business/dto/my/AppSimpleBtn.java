/*
 * Describes a simple button with remote and local icons for light and dark backgrounds, size
 * hints, an action, a red dot flag and an exposure tracking url.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class AppSimpleBtn implements INoConfuse {
    public String label;
    public String desc; // 底部文案
    public String image;
    public int resId; // 本地资源id(白色背景)
    public int imageWidth; // 接口返回的图标宽度（如果接口能返回）
    public int imageHeight; // 接口返回的图标高度
    public String action;
    public boolean useDefault; // 是否使用本地图标(from:简版换肤图标，针对配置图标不使用配置的图标)
    public int blackResId; // 本地资源id(黑色背景)
    public String imageBlack; // 暗黑黑色皮肤icon
    public boolean redDot; // 是否显示红点
    public String showTrackUrl; // 曝光打点
    @Override
    public String toString() {
        // Prints only the two icon urls, so other fields do not show up in logs.
        return "AppSimpleBtn{" +
                "image='" + image + '\'' +
                ", imageBlack='" + imageBlack + '\'' +
                '}';
    }
}
