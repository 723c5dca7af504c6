package com.wm.priberix.activity.mainpage;

import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.manager.CartManager;

/**
 * The buttons of the ware detail screen: back, share (the share dialog of the web screens),
 * collect, the cart, and add to the cart (once the ware is loaded).
 */
final class CommodityClickListener implements View.OnClickListener {

    private final CommodityDetailActivity activity;

    CommodityClickListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                activity.finish();
                break;
            case R.id.button_share:
                activity.prepareShareDialog();
                break;
            case R.id.button_collection:
                activity.toggleCollection();
                break;
            case R.id.button_car:
                DetailShopCarActivity.actionDetailShopCarAct(activity);
                break;
            case R.id.button_add_car:
                if (activity.productDetail != null) {
                    activity.showDialog();
                    CartManager.getInstance(activity).addToCart(activity.productDetail.sku);
                }
                break;
        }
    }
}
