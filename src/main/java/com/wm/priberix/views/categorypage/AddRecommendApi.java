/*
 * Posts an add-recommendation request for a ware. The arguments are packed into an
 * AddRecommendParams object and serialised to a JSON string. That string is posted to the
 * add-recommendation endpoint, and the response is parsed as WareAddRecResult and delivered to
 * requestListener.
 */
package com.wm.priberix.views.categorypage;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.AddRecommendParams;

import java.util.List;

public class AddRecommendApi {

    public static LoadController addRecommend(String wareId,
                                              String type,
                                              String wareSource,
                                              List<String> orignalIdStrs,
                                              boolean async,
                                              RequestListener<WareAddRecResult> requestListener) {
        AddRecommendParams params = AddRecommendParams.getAddRecommendParams(wareId, type, wareSource, orignalIdStrs, async);
        // The LoadController returned by the request manager is passed straight back to the
        // caller, so the caller keeps hold of the request it started.
        return RequestManager.getInstance().post(ApiEndpoints.WareSearchUrls.addRecDataUrl, params.toJsonString(), WareAddRecResult.class, requestListener);
    }
}
