/*
 * Virtual card discount details. The wares are split into two lists, one for wares that get the
 * discount and one for wares that don't, plus the texts for each.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

//虚拟卡折扣
public class VirtualCardDiscountInfoVO implements INoConfuse {
    public String title;                        //虚拟卡标题
    public String discount;                     //折扣
    public String discountText;                 //折扣文案
    public String noDiscountWareText;           //无享受折扣商品
    public List<VirtualCardDiscountWareVO> discountWareList;       //享受折扣商品列表
    public List<VirtualCardDiscountWareVO> noDiscountWareList;       //无享受折扣商品列表
}
