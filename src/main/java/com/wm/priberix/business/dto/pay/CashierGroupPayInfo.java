package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A group of the cashier's pay ways under one title; a hidden group is folded into the one above it
 * until the user expands the list.
 */
public class CashierGroupPayInfo implements INoConfuse {
    public String groupName;
    public boolean isHidden;
    public List<CashierPayTypeInfo> payTypeInfosByGroup;
}
