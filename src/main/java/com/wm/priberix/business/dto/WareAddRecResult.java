package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of the add-recommendation request: a title and the recommended wares, inserted into the
 * result list after the ware just added to the cart.
 */
public class WareAddRecResult implements INoConfuse {
    public String title;
    public List<WareAddRec> wareList;

    public boolean hasRecData() {
        return wareList != null && wareList.size() > 0;
    }

    /**
     * Fills the impression report of the recommendation block: which page shows it, the ware it
     * follows, and the recommended skus joined by commas.
     */
    public void fillMap4SearchImpression(boolean fromSearch, String sku, HashMap<String, String> upperParams, HashMap<String, String> extraParams) {
        upperParams.put("page_source", fromSearch ? "search" : "category");
        upperParams.put("sku_id", sku == null ? "" : sku);
        StringBuilder skuList = new StringBuilder();
        if (wareList != null) {
            for (WareAddRec ware : wareList) {
                if (skuList.length() > 0) {
                    skuList.append(",");
                }
                skuList.append(ware.skuId);
            }
        }
        extraParams.put("sku_list", skuList.toString());
    }
}
