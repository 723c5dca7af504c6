/*
 * Describes a two-button choice dialog: title and content, plus text, text colour and link url for
 * each of the left and right buttons.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class SelectorInfoVO implements INoConfuse {
    public String leftBtnText;// 页面上展示的左侧按钮的文字
    public String leftBtnTextColor; // 页面上展示的左侧按钮的文字的颜色
    public String leftBtnUrl; // 页面上展示的左侧按钮的跳转url
    public String rightBtnTextColor; // 页面上展示的右侧按钮的文字的颜色
    public String rightBtnText; // 页面上展示的右侧按钮的文字
    public String rightBtnUrl; // 页面上展示的右侧按钮的跳转url
    public String title; // 页面上展示的选择对话框的标题
    public String context; // 页面上展示的对话框的具体内容
}
