package com.priberix.gacommon.base;

import com.priberix.gacommon.common.PageCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A decoded page url: protocol://pageName?params, with the "@"-prefixed params kept apart as
 * framework params. The navigator fills the position and context fields before it opens the page.
 */
public class UrlInfo {
    public String url;
    public String urlOrigin;
    public String urlPath;
    public String protocol;
    public String pageName;
    public Map<String, String> params = new LinkedHashMap<String, String>();
    public Map<String, String> frameworkParams = new LinkedHashMap<String, String>();
    public Map<String, Object> pageContextParams;
    public String prePageUrl;
    public int prePos;
    public int pagePos;
    public PageCallback callback;

    @Override
    public String toString() {
        return "UrlInfo{url=" + url + ", protocol=" + protocol + ", pageName=" + pageName
                + ", params=" + params + ", frameworkParams=" + frameworkParams + "}";
    }
}
