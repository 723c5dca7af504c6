/*
 * VIP entry data: background, button label, subtitle, link action and a list of VipImgVO title
 * images.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class VipInfoVO implements INoConfuse {
    public String backGround;//背景图片
    public String btnLabel;//按钮
    public String desc;//副标题
    
    public String action;//vip中心跳转链接
    
    public List<VipImgVO> titleImageList;
}
