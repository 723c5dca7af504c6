package com.wm.priberix.business.constants;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.preference.SharedUtils;

/**
 * The category tree kept on the device between starts (as JSON, where SharedUtils keeps it).
 */
public class CategoryCache {

    /** The kept tree, or null when none is kept or it can't be read. */
    public static Classify1 loadCategory(Context context) {
        String json = SharedUtils.getCategoryList();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, Classify1.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCategory(Context context, Classify1 category) {
        SharedUtils.saveCategoryList(JSON.toJSONString(category));
    }
}
