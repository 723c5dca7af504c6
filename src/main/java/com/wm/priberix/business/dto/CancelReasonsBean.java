package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

import java.util.ArrayList;

/**
 * The reasons a user may give for cancelling an order, and the title of the dialog that lists them.
 */
public class CancelReasonsBean extends BasePo {
    public String orderCancelTitle;
    public ArrayList<Dict> dicts;
}
