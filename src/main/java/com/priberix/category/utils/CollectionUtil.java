package com.priberix.category.utils;

import com.wm.priberix.business.util.ObjectCloner;

/**
 * The category module's copy helper: the app's {@link ObjectCloner} (a deep copy through
 * serialization) under the name the module's pages call.
 */
public class CollectionUtil {

    public static <T> T deepCopy(T t) {
        return ObjectCloner.deepCopy(t);
    }
}
