/*
 * Holds the bottom-menu activity entry: a title, the url it opens and two image urls.
 */
package com.wm.priberix.business.dto.homepage;

import com.wm.priberix.business.data.BasePo;

/**
 * 底部活动
 */
public class BottomMenuActivityPo extends BasePo {
    public String title;//标题
    public String url;//跳转url
    public String imgUrl0;
    public String imgUrl1;
}
