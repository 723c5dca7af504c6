package com.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.DisplayInfoVO;

import java.util.List;

/**
 * One suit (a set of wares sold together at one price). Prices are in fen. sell is false when the
 * suit can't be bought now, and sellContent then says why; suitCode is what the cart is asked to
 * add.
 */
public class SuitDetailVo implements INoConfuse {
    public String suitCode;
    public String suitName;
    public long suitPrice;
    public long suitOrigPrice;
    public String discountContent;
    public boolean sell;
    public String sellContent;
    public DisplayInfoVO displayInfo;
    public List<SuitWareVo> suitWareList;
}
