package com.wm.priberix.storage;

import android.content.Context;

import com.wm.priberix.preference.CartId;

/**
 * The cart token of a guest (not logged in). Kept by the activity generation's {@link CartId}
 * preference; this class hands on to it.
 */
public class CartTokenCache {

    private static CartTokenCache instance;

    private final CartId cartId;

    private CartTokenCache(Context context) {
        cartId = CartId.getInstance(context);
    }

    public static synchronized CartTokenCache getInstance(Context context) {
        if (instance == null) {
            instance = new CartTokenCache(context.getApplicationContext());
        }
        return instance;
    }

    public String getToken() {
        return cartId.getCartId();
    }

    public void saveToken(String token) {
        cartId.saveCartId(token);
    }
}
