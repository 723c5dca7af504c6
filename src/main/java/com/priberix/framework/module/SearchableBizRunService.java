/*
 * Singleton that asks the "Priberix" module's SearchableBizMethodService for searchable-business
 * data through GARun.run and turns the JSON strings it returns into DTOs with Gson. Each
 * Gson-based getter returns null when the string is null or fails to parse, because the exception
 * is swallowed, so callers must check for null.
 */
package com.priberix.framework.module;

import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.priberix.run.GARun;
import com.google.gson.Gson;

public class SearchableBizRunService {
    public static final String TAG = SearchableBizRunService.class.getSimpleName();

    private SearchableBizRunService() {

    }

    public static SearchableBizRunService getInstance() {
        return SearchableBizRunServiceHolder.instance;
    }

    // 根据bizCode获取业务信息SearchableBusiness
    public SearchableBusiness getSearchableBizByCode(int bizCode) {
        String result = GARun.run("Priberix", "SearchableBizMethodService", "getSearchableBizByCode", new Object[]{bizCode});
        SearchableBusiness bean = null;
        try {
            // A new Gson is built on each call. Gson returns null for a null string, and malformed
            // JSON throws an exception, which is caught below, leaving bean null.
            Gson gson = new Gson();
            bean = gson.fromJson(result, SearchableBusiness.class);
        } catch (Exception e) {

        }
        return bean;
    }

    // 获取语音搜索是否打开的开关
    public boolean voiceSearchShow() {
        String result = GARun.run("Priberix", "SearchableBizMethodService", "voiceSearchShow", null);
        // Unlike the other flags in these services, this comparison ignores case, so "TRUE" and
        // "True" also turn it on. Null gives false.
        return "true".equalsIgnoreCase(result);
    }

    // 获取SearchableBusinessBean对象
    public SearchableBusinessBean getSearchableBusinessBean() {
        SearchableBusinessBean bean = null;
        String result = GARun.run("Priberix", "SearchableBizMethodService", "getSearchableBusinessBean", null);
        try {
            Gson gson = new Gson();
            // Same pattern as above: a null result or bad JSON leaves bean null.
            bean = gson.fromJson(result, SearchableBusinessBean.class);
        } catch (Exception e) {

        }
        return bean;
    }

    // 获取SearchableBusiness对象
    public SearchableBusiness getPopSearchableBusiness() {
        SearchableBusiness bean = null;
        String result = GARun.run("Priberix", "SearchableBizMethodService", "getPopSearchableBusiness", null);
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(result, SearchableBusiness.class);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * unionType is boxed. Nothing is returned and no callback is passed, so the outcome never
     * reaches the caller.
     */
    public void requestPopStoreFollow(String storeId, String enterCode, int unionType) {
        GARun.run("Priberix", "SearchableBizMethodService", "requestPopStoreFollow", new Object[]{storeId, enterCode, unionType});
    }

    private static class SearchableBizRunServiceHolder {
        private static SearchableBizRunService instance = new SearchableBizRunService();
    }
}
