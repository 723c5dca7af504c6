package com.wm.priberix.business.db.smartgo;

import android.content.Context;

import com.wm.priberix.scan.smartgo.db.PrebuyCart;

/**
 * The pre-buy list of a store under the name the wares scan uses; the list is {@link PrebuyCart}'s
 * (the one the pre-buy page shows). The scan hands in the ware's sku, name and price; the list
 * keeps no price (the pre-buy page shows none), so the price goes no further.
 */
public class PrebuyDao extends PrebuyCart {

    public static void addWare(Context context, String storeId, String sku, String name, String price) {
        PrebuyCart.addWare(context, storeId, sku, null, name);
    }
}
