/*
 * Holds one page-stack entry: the page object, its name, current and previous urls, the
 * replace-state url, two stack positions, three param maps and a callback. The getters read only
 * the holder's own fields. Each of the five mirroring setters writes its value to the holder first
 * and then to the page, so the two stay in step.
 */
package com.priberix.garouter.navigator;

import com.priberix.appframework.navigator.Page;
import com.priberix.gacommon.common.PageCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of the navigator's page stack (moved out of the appframework Navigator, which keeps
 * its stack of these).
 *
 * Setters other than setPageContextsParams also write to pageInstance, so they need a page to
 * be set.
 */
public class PageHolder {
    public Page pageInstance;
    public String pageName;
    public String pageUrl;
    public String prePageUrl;
    public String replaceStateUrl;
    public int proPos;
    public int pagePos;
    /**
     * The param maps start empty and insertion-ordered, so iterating them follows the order the
     * entries were added.
     */
    public Map<String, String> pageParams = new LinkedHashMap<String, String>();
    public Map<String, String> frameworkParams = new LinkedHashMap<String, String>();
    public Map<String, Object> pageContextsParams = new LinkedHashMap<String, Object>();
    public PageCallback pageCallback = null;


    public Map<String, Object> getPageContextsParams() {
        return pageContextsParams;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes made through that
     * reference show here; passing null replaces the empty default.
     */
    public void setPageContextsParams(Map<String, Object> pageContextsParams) {
        this.pageContextsParams = pageContextsParams;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String url) {
        pageUrl = url;
        pageInstance.setPageUrl(url);
    }

    public String getPrePageUrl() {
        return prePageUrl;
    }

    public void setPrePageUrl(String url) {
        prePageUrl = url;
        pageInstance.setPrePageUrl(url);
    }

    public int getProPos() {
        return proPos;
    }

    /**
     * The page receives this value through setPrepos.
     */
    public void setProPos(int pos) {
        proPos = pos;
        pageInstance.setPrepos(pos);
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pos) {
        pagePos = pos;
        pageInstance.setPagePos(pos);
    }

    public String getReplaceStateUrl() {
        return replaceStateUrl;
    }

    public void setReplaceStateUrl(String replaceStateUrl) {
        this.replaceStateUrl = replaceStateUrl;
        pageInstance.setReplaceStateUrl(replaceStateUrl);
    }
}
