/*
 * Holds display settings for a section header: its title, whether that title is shown, a detail
 * entry resource, the alignment and the margin.
 */
package com.wm.priberix.business.data.homepage;

import com.wm.priberix.business.data.BasePo;

/**
 * 小组维系部分
 */
public class GroupFeaturePo extends BasePo {
    public String title;// 标题
    public boolean showTitle;// 是否显示title
    public String moreResource;// 详情入口点
    public int align;
    public int margin;// 边距
}
