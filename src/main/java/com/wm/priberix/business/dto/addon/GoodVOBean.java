/*
 * Groups the option SKU list, the selected SKU list and a maximum trade quantity. toString prints
 * all three, with each list element shown through its own toString.
 */
package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

import java.util.List;

public class GoodVOBean implements INoConfuse {

    /**
     * 已经选择的sku
     */
    public List<OptTradeSkusBean> selectedTradeSkus;
    public int maxTradeQty;
    public List<OptTradeSkusBean> optTradeSkus;

    @Override
    public String toString() {
        return "GoodVOBean{" +
                "maxTradeQty=" + maxTradeQty +
                ", optTradeSkus=" + optTradeSkus +
                ", selectedTradeSkus=" + selectedTradeSkus +
                '}';
    }

}
