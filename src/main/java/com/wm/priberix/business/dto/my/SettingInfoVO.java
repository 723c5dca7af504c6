/*
 * Holds the mine page header settings: a background value read as a colour or an image according
 * to backgroundType, a link url, and the left and right button lists.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SettingInfoVO implements INoConfuse {
    public String headerBackGround; // 页面上展示的顶部背景url（线上为图片，测试/dev环境上为颜色）
    public int backgroundType; // 是背景是图片加载还是颜色加载 1,是颜色加载 2 是图片加载
    public String shakeUrl; // 页面上展示的图标的右侧跳转url
    public List<AppSimpleBtn> leftBtnArray; // 头部加载图标
    public List<AppSimpleBtn> rightBtnArray; // 头部加载图标
}
