package com.wm.priberix.business.dto.pay;

import java.util.List;

import com.priberix.android.INoConfuse;

public class CashierGroupPayInfo implements INoConfuse {
    public List<CashierPayTypeInfo> payTypeInfosByGroup;
    public boolean isHidden;
    public String groupName;
}
