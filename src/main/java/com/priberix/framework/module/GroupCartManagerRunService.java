/*
 * Singleton that forwards search-page cart add and reduce calls and per-ware count lookups to the
 * "Priberix" module's GroupCartManagerMethodService through GARun.run.
 */
package com.priberix.framework.module;

import com.priberix.run.GARun;

public class GroupCartManagerRunService {
    public static final String TAG = GroupCartManagerRunService.class.getSimpleName();

    private GroupCartManagerRunService() {

    }

    public static GroupCartManagerRunService getInstance() {
        return GroupCartManagerRunServiceHolder.instance;
    }


    private static class GroupCartManagerRunServiceHolder {
        private static GroupCartManagerRunService instance = new GroupCartManagerRunService();
    }

    /**
     * num is an Integer rather than an int, so callers may pass null and it goes into the array as
     * is.
     */
    public void cartSearchAdd(String wareId, String orgCode, Integer num, String extendKeyword, String position) {
        GARun.run("Priberix", "GroupCartManagerMethodService", "cartSearchAdd", new Object[]{wareId, orgCode, num, extendKeyword, position});
    }

    public void cartSearchReduce(String wareId, String orgCode, Integer num, String extendKeyword, String position) {
        GARun.run("Priberix", "GroupCartManagerMethodService", "cartSearchReduce", new Object[]{wareId, orgCode, num, extendKeyword, position});
    }

    /**
     * Only a plain integer string such as "2" yields a count. Null, or text like "2.0", makes
     * parseInt throw, and the result of 0 then looks the same as a real count of 0.
     */
    public int getCountByWareCode(String wareCode) {
        String result = GARun.run("Priberix", "GroupCartManagerMethodService", "getCountByWareCode", new Object[]{wareCode});
        int count = 0;
        try {
            count = Integer.parseInt(result);
        } catch (Exception e) {
            // 解析失败时返回0
        }
        return count;
    }

}
