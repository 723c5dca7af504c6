/*
 * BasePo result that adds a single resultMsg string.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class FreePaySignBean extends BasePo {
    public String resultMsg;
}
