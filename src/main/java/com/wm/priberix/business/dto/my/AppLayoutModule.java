/*
 * Describes one layout module of a page: key, layout code, actions per line, the action buttons, a
 * title, and content and action strings.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class AppLayoutModule implements INoConfuse {
    public String key;

    public String content;//语音助手模块

    public int layout; // 10数组型 具体见ActionLayout，20字符到常 21 字符型？兼容，先按双行功能处理 30语音助手

    public int actionNumOfLine;

    public List<AppActionBtn> actionGroup; // layout为10时actionGroup有值

    public String title; // 模块标题

    public String action; // action标识(跳转)语音助手

}
