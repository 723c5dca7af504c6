/*
 * Reports scene clicks under the "app_scene" scene, taking its page from GANavigator's top page.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.priberix.garouter.navigator.GANavigator;

public class SceneTracker extends BaseTracker {

    public SceneTracker(Context context) {
        // The top page must be a BasePage or null for this cast to succeed.
        super(context, (BasePage) GANavigator.getInstance().getTopPage());
        trackData.scene = "app_scene";
    }

    public void trackSceneClick(String categoryId, String actionType, String skuId, int pageFlag){
        trackData.event = "scene_click";
        trackData.params.put("category_id", categoryId);
        // pageFlag goes out as its decimal string, so 2 gives "2".
        trackData.params.put("page_flag", "" + pageFlag);
        trackData.params.put("sku_id", skuId);
        trackData.params.put("action_type", actionType);
        send();
    }
}
