package com.wm.priberix.business.dto.checkout;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * One line of the checkout bill: a name and an amount in fen, added (positive) or taken off.
 */
public class Bills extends BasePo {
    public String name;
    public String subText;
    public long value;
    public boolean positive;
    public String tipTitle;
    public List<TipVO> tipVOList;

    /** The line opens a tips dialog only when it has tips to show. */
    public boolean hasTips() {
        return tipVOList != null && !tipVOList.isEmpty();
    }
}
