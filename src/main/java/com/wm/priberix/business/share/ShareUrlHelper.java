package com.wm.priberix.business.share;

import android.content.Context;

import com.priberix.framework.utils.StringUtil;

/**
 * Share links that must carry the store they were shared from.
 */
public class ShareUrlHelper {

    /**
     * Adds storeId and venderId to the link's params.
     */
    public static String buildShareUrl(Context context, String url, String storeId, String venderId) {
        return StringUtil.appendForwardStoreInfo(url, storeId, venderId);
    }
}
