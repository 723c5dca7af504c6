package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The bank cards bound for a pay way, and the page that binds another.
 */
public class BankCardBean implements INoConfuse {
    public List<BankCardInfo> bankCardDetailList;
    public String bindBankCardUrl;
}
