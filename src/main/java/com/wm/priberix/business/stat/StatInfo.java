/*
 * Holds one tracking event: scene, event name, string params, source page and dSource value, read
 * by StatReporter.
 */
package com.wm.priberix.business.stat;

import com.priberix.gabridge.page.Page;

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
    public Page page;
    public String dSource;
}
