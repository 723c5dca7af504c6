package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The reasons an order can be cancelled for, and the title of the dialog that offers them.
 */
public class CancelReasonsBean implements INoConfuse {
    public String orderCancelTitle;
    public List<Dict> dicts;
}
