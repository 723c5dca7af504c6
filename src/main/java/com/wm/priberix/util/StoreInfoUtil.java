package com.wm.priberix.util;

import android.content.Context;

import com.wm.priberix.dto.StoreInfo;

/**
 * Hands a newly chosen store on to the push tags, as MainActivity does when the store changes.
 */
public final class StoreInfoUtil {

    private StoreInfoUtil() {
    }

    public static void save(Context context, StoreInfo storeInfo) {
        PushUtil.updateUserTags(context, storeInfo);
    }
}
