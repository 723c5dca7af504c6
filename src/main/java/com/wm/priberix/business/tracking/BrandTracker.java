/*
 * Reports brand page views under the "app_brand" scene; both methods send the event "brand_pv".
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class BrandTracker extends BaseTracker {

    public BrandTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_brand";
    }

    public void trackBrandView(String brandId, String hasResult) {
        trackData.event = "brand_pv";
        trackData.params.put("has_result", hasResult);
        trackData.params.put("brand_id", brandId);
        send();
    }

    /**
     * Keys persist on the instance, so after trackBrandView this view also carries brand_id and
     * has_result.
     */
    public void trackBrandTypeView(String typeName) {
        trackData.event = "brand_pv";
        trackData.params.put("page_type", typeName);
        send();
    }
}
