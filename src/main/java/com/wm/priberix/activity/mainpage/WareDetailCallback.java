package com.wm.priberix.activity.mainpage;

import com.wm.priberix.dto.ProductDetailBean3;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of app/ware/wareDetail for the ware detail screen: keeps the ware (for collecting and
 * adding to the cart), shows whether it is collected, and lets it be added when it sells.
 */
final class WareDetailCallback implements OnResultListener<ProductDetailBean3> {

    private final CommodityDetailActivity activity;

    WareDetailCallback(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ProductDetailBean3 result) {
        if (result == null) {
            return;
        }
        activity.productDetail = result;
        activity.collectionButton.setSelected(result.fav);
        activity.addCartButton.setClickable(result.sell);
    }

    @Override
    public void onResultError(String message, int code) {
    }
}
