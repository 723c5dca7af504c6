package com.priberix.category.utils;

import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.views.categorypage.AddRecommendApi;

import java.util.List;

/**
 * The category module's request for the wares recommended after an add to cart: the app's
 * {@link AddRecommendApi} under the name the module's pages call (vender, store, the added sku, the
 * skus around it that the answer leaves out, and the flag the request carries).
 */
public class SearchNetUtil {

    public static LoadController getAddRecommend(String venderId, String storeId, String sku, List<String> forbidSkus,
                                                 boolean async, RequestListener<WareAddRecResult> listener) {
        return AddRecommendApi.addRecommend(venderId, storeId, sku, forbidSkus, async, listener);
    }
}
