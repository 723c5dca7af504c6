/*
 * Looks up the tapped ware in the adapter by position and builds one detail url from its sku. That
 * same url is used for both the click record and the navigation, so the two always match, and the
 * record is made before the page is opened.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.AdapterView;

import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.dto.cart.RespCartRecommendWare;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartRecommendAdapter;

/**
 * A tap on a recommended ware of the cart's recommend row: opens the ware's detail page, reported under the row's module tag.
 */
public class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final CartRecommendView view;
    private final CartRecommendAdapter adapter;
    private final String moduleTag;

    public RecommendItemClickListener(CartRecommendView view, CartRecommendAdapter adapter, String moduleTag) {
        this.view = view;
        this.adapter = adapter;
        this.moduleTag = moduleTag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        RespCartRecommendWare ware = (RespCartRecommendWare) adapter.getItem(position);
        // A null item at that position ends the tap with no record and no navigation.
        if (ware == null) {
            return;
        }
        String url = "app://DMWareDetailPage?sku=" + ware.sku;
        BuryPointApi.onElementClick(url, moduleTag, ware.name);
        Main.getInstance().getGANavigator().forward(url);
    }
}
