/*
 * Top of the cart response: totals and ids, style labels, a flat sku/count list, and the nested
 * tree that runs rangeGroup, RespCartBusiness, RespCartStore, RespCartWareGroup and then
 * RespCartWare.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCart implements INoConfuse {
    public String cartId;
    public int count;
    public int wareCount;
    public Long userId;
    public Long tempId;
    public Integer switchType;
    public List<RespCartStyle> style;
    public boolean merge;
    public Byte reBuyResult;
    public List<RespCartRangeGroup> rangeGroup;
    public List<RespCartSimpleWare> wares;
    public String data;
}
