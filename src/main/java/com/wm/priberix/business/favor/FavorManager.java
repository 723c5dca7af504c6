package com.wm.priberix.business.favor;

import android.content.Context;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.collection.CollectionManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.CollectionActionParams;

/**
 * A ware's favorite (收藏) state on the detail page: adding/removing it on the server, and the
 * browse record kept when a ware's detail is shown.
 */
public class FavorManager {
    private static final FavorManager INSTANCE = new FavorManager();

    public static FavorManager getInstance() {
        return INSTANCE;
    }

    /** Adds (add == true) or removes the ware from the user's favorites; the listener gets a BasePo. */
    public void updateFavor(Context context, String venderId, String storeId, String sku, String wareName,
                            boolean add, RequestListener listener) {
        CollectionActionParams params = new CollectionActionParams(sku, add ? "ADD" : "REMOVE", wareName);
        RequestManager.getInstance().post(storeId, venderId, ApiUrls.COLLECTION_ACTION.url, params.toJsonString(),
                BasePo.class, listener);
    }

    /** Called when a ware's detail is shown: records the sku in the browse record. */
    public void syncFavorState(Context context, String sku) {
        CollectionManager.getInstance().appendLog(context, sku);
    }
}
