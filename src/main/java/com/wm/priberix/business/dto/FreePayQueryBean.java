/*
 * BasePo result that wraps a list of FreePayInfo entries in resultList.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class FreePayQueryBean extends BasePo {
    public List<FreePayInfo> resultList;
}
