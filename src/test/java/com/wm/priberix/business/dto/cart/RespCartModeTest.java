package com.wm.priberix.business.dto.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespStore;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;

/**
 * Checks the cart's selection rules across a promotion's wares, and the lookup of a store's user
 * price by store id, on plain objects with no server.
 */
public class RespCartModeTest {

    /**
     * Builds a cart ware from the only four fields these tests set.
     */
    private static RespCartWare ware(String sku, int type, int status, int checked) {
        RespCartWare w = new RespCartWare();
        w.sku = sku;
        w.wareType = type;
        w.status = status;
        w.checked = checked;
        return w;
    }

    @Test
    public void selectionCountsOnlySellableCommonWares() {
        RespCartPromotion promotion = new RespCartPromotion();
        RespCartWare gift = ware("g", RespCartWare.TYPE_GIFT, 0, RespCartWare.WARE_UNCHECKED);
        RespCartWare soldOut = ware("s", RespCartWare.TYPE_COMMON, 1, RespCartWare.WARE_UNCHECKED);
        RespCartWare a = ware("a", RespCartWare.TYPE_COMMON, 0, RespCartWare.WARE_CHECKED);
        promotion.wares = Arrays.asList(gift, soldOut, a);
        RespCartMode mode = new RespCartMode();
        mode.promotionGroup = Arrays.asList(promotion);

        assertTrue(mode.hasWareValid());
        // Only a is checked, yet all count as selected: the gift and the status 1 ware are left
        // out of this rule. Unchecking a flips the answer.
        assertTrue(mode.isAllWareSelected());
        a.checked = RespCartWare.WARE_UNCHECKED;
        assertFalse(mode.isAllWareSelected());

        // Edit check returns the skus it marked: both common wares, the status 1 one included, but
        // not the gift. The gift stays unmarked while its promotion is marked.
        Set<String> skus = mode.setEditCheckStateRecursively(true);
        assertEquals(2, skus.size());
        assertTrue(skus.contains("a") && skus.contains("s"));
        assertFalse(gift.isEditChecked);
        assertTrue(promotion.isEditChecked);
    }

    @Test
    public void storePriceIsTheMatchingStoresUserPrice() {
        RespStore s1 = new RespStore();
        s1.erpStoreId = "S1";
        s1.erpStoreDiscountPriceForUser = 12.5;
        RespStore s2 = new RespStore();
        s2.erpStoreId = "S2";
        s2.erpStoreDiscountPriceForUser = 3.0;
        RespCart cart = new RespCart();
        cart.storeGroup = Arrays.asList(s1, s2);

        // s2 matches S2, so case is ignored; an unknown id gives 0.0.
        assertEquals(3.0, cart.getPriceAmountByStore("s2"), 0.0);
        assertEquals(0.0, cart.getPriceAmountByStore("S9"), 0.0);
    }
}
