/*
 * BasePo settings payload: whether third-party pay is open, plus a list of FreePayInfo statuses.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class SettingInfoBean extends BasePo {
    public boolean thirdpayIsOpen;
    public List<FreePayInfo> thirdpayFreeStatus;
}
