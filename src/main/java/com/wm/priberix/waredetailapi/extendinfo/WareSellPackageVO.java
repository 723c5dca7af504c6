/*
 * A selling package option: SKU id, rate, sellable flag and front text.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class WareSellPackageVO implements INoConfuse {
    public String skuId;
    public int rate;
    public boolean sell;
    public String frontText;
}
