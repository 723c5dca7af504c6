package com.wm.priberix.business.dto.selfcheckout;

import com.priberix.android.INoConfuse;

/**
 * One scanned ware of the self-checkout cart. type 1 is counted by pieces, type 2 by weight;
 * prices are in fen.
 */
public class SelfCheckoutWare implements INoConfuse {
    public int type;
    public String wareCode;
    public String uuid;
    public String barCode;
    public String name;
    public long unitOriginPrice;
    public long unitOffPrice;
    public int count;
}
