/*
 * Plain value object for an on-time block: icon, title, text, strings to highlight and an attached
 * OrderBtnInfoVO, all public.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WeOnTimeVo implements INoConfuse {
    public String elementId;
    public String iconUrl;//准时达图标
    public String title;//准时达标题
    public String desc;//准时达文案
    public List<String> descHighlightList;
    public OrderBtnInfoVO orderBtnInfoVO;
}
