/*
 * Groups suit offers for display: shared DisplayInfoVO data plus the SuitGoodsVO list it applies
 * to.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.DisplayInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO;

import java.util.List;

public class DisplaySuitGroupVO implements INoConfuse {
    public DisplayInfoVO suitGroupDisplayInfo;
    public List<SuitGoodsVO> suitPros;
}
