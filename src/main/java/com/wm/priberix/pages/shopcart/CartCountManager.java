package com.wm.priberix.pages.shopcart;

import android.content.Context;

/**
 * The counts of wares in the cart of the current store, as the list pages (home floors, my
 * collections, the cart's recommendations) show and change them one piece at a time. The cart
 * itself and its cache are CartManager's; this hands on to it.
 */
public class CartCountManager {
    private static CartCountManager instance;

    private final Context context;

    private CartCountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CartCountManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartCountManager(context);
        }
        return instance;
    }

    private CartManager cart() {
        return CartManager.getInstance(context);
    }

    /** Count of the sku in the current store's cart; 0 when it is not there. */
    public int getCount(String sku) {
        return cart().getWareCount("", sku);
    }

    /** Adds one piece of the sku; eventId names the place it was added from. */
    public void addToCart(String sku, String eventId) {
        cart().sendAddToCartSimpleReq("", sku, "", 1, eventId, "", "");
    }

    public void add(String sku, String eventId) {
        addToCart(sku, eventId);
    }

    /** Takes one piece of the sku out; the last one leaves the cart. */
    public void reduce(String sku) {
        int count = getCount(sku);
        if (count > 1) {
            cart().sendUpdateCartReqWithStatistics(sku, "", count - 1, 1, "", -1, "");
        } else if (count == 1) {
            cart().deleteWare(sku, "", 1, 1, "");
        }
    }

    /** Reloads the cart, and with it the counts. */
    public void refresh() {
        cart().getCart(false);
    }
}
