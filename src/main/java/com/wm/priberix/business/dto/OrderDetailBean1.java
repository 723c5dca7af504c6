/*
 * Carries one purchased item's id, name, image link, unit price and quantity, all kept as strings.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderDetailBean1 implements INoConfuse{
    public String wareId;// 商品id
    public String wareName;// 商品名称
    public String wareImg;// 商品图片链接
    public String warePrice;// 商品价格
    public String wareCount;// 购买数量
}
