package com.priberix.gacommon.common;

import java.util.Map;

/**
 * pageForResult returnData回调
 */
public interface PageCallback {
    /**
     * @param returnData activity返回的数据
     */
    void callback(Map<String, String> returnData);
}
