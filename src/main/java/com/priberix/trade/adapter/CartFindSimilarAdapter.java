/*
 * Makes the app's cart similar-items adapter available under this package without adding anything;
 * the items go straight to the parent.
 */
package com.priberix.trade.adapter;

import com.wm.priberix.business.dto.cart.RespCartWare;

import java.util.List;

/**
 * 购物车"找相似"横向列表，同 app 的 {@link com.wm.priberix.pages.shopcart.CartFindSimilarAdapter}
 */
public class CartFindSimilarAdapter extends com.wm.priberix.pages.shopcart.CartFindSimilarAdapter {

    public CartFindSimilarAdapter(List<RespCartWare> items) {
        super(items);
    }
}
