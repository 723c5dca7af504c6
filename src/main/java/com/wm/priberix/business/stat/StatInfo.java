package com.wm.priberix.business.stat;

import com.priberix.framework.BasePage;

import java.util.HashMap;

/**
 *
 * 数据埋点 事件 定义类
 *
 */
public class StatInfo {
    public String scene;
    public String event;
    public HashMap<String, String> params;
    /**
     * May be null. The page URL and referer are then sent as empty strings.
     */
    public BasePage page;
    /**
     * Sent as $d_source only when non-empty. Otherwise the stored d_source is used.
     */
    public String dSource;
}
