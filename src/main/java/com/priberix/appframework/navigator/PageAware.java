/*
 * Setters through which a page receives its navigator, context and string parameters, name, URL
 * and result callback.
 */
package com.priberix.appframework.navigator;

import com.priberix.gacommon.common.PageCallback;
import java.util.Map;

/**
 * 页面基类需要实现的方法, 届时页面栈会设置对应的参数
 */
public interface PageAware {
    void setNavigator(Navigator navigator);
    void setPageContextsParams(Map<String, Object> obj);
    void setPageParams(Map<String, String> params);
    void setPageName(String name);
    void setPageUrl(String url);
    void setPageCallback(PageCallback cb);
}
