/*
 * Builds push tags from a store's vender id, store id and city code, then sends them to the igexin
 * PushManager in one setTag call. Each kind of value gets its own prefix, so tags of different
 * kinds cannot collide. A missing value leaves its tag out.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.wm.priberix.dto.StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PushUtil
 * @Description: 推送消息相关帮助类
 */
public class PushUtil {

    private static final String PREFIX_VENDER_ID = "venderId_";

    private static final String PREFIX_STORE_ID = "storeId_";

    private static final String PREFIX_CITY_CODE = "cityCode_";


    /**
     * 更新个推用户的tag
     *
     * @param context
     * @param storeInfo 门店信息
     */
    public static void updateUserTags(Context context, StoreInfo storeInfo) {
        List<Tag> tags = new ArrayList<>();

        // TextUtils.isEmpty treats both null and "" as missing, so neither adds a tag.
        if (!TextUtils.isEmpty(storeInfo.venderId)) {
            Tag t = new Tag();
            t.setName(PREFIX_VENDER_ID + storeInfo.venderId);
            tags.add(t);
        }

        if (!TextUtils.isEmpty(storeInfo.storeId)) {
            Tag t = new Tag();
            t.setName(PREFIX_STORE_ID + storeInfo.storeId);
            tags.add(t);
        }

        // The city code counts as missing unless it is positive, so 0 or a negative code adds no
        // tag.
        if (storeInfo.cityCode > 0) {
            Tag t = new Tag();
            t.setName(PREFIX_CITY_CODE + storeInfo.cityCode);
            tags.add(t);
        }

        // The array holds zero to three tags. The SDK's result code is only logged, never checked.
        int ret = PushManager.getInstance().setTag(context, tags.toArray(new Tag[tags.size()]));
        DMLog.d("PushUtil", "result of set tags is: " + ret);
    }

}
