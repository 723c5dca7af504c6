/*
 * An image URL with its link action and an int width and height, which are 0 until set.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.other.INoConfuse;

public class VipImgVO implements INoConfuse {
    public String action;//跳转链接
    public String url;//图片链接
    
    public int height;
    public int width;
}
