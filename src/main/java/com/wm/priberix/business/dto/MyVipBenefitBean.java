/*
 * Holds a user image and VIP welfare group list; welfareGroup is null until assigned.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

public class MyVipBenefitBean implements INoConfuse {
    public String userImg;

    public List<VipWelfareGroupVO> welfareGroup;

}
