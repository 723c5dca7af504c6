/*
 * Collects the app's module names as shared string constants, one per module, so other code can
 * refer to a module by a single value rather than repeating the literal.
 */
package com.priberix.framework.service;

/**
 * Fields of an interface are implicitly public, static and final, so these are compile-time
 * constants.
 */
public interface ModuleName {

    /**
     * 主app
     */
    String MAIN = "Priberix";
    /**
     * 首页
     */
    String CATEGORY = "moduleCategory";
    /**
     * 功能 flutter
     */
    String FLUTTER = "moduleFlutter";
    /**
     * 功能 order
     */
    String ORDER = "moduleOrder";
    /**
     * 交易链
     */
    String TRADE = "moduleTrade";
    /**
     * 商品详情
     */
    String WARE_DETAIL = "moduleWareDetail";
    /**
     * 我的
     */
    String MINE = "moduleMine";
    /**
     * 工作台
     */
    String LIVE = "moduleLive";
    /**
     * 消息中心
     */
    String MSG_CENTER = "moduleMsgCenter";
    /**
     * 地址
     */
    String ADDRESS = "moduleAddress";
    /**
     * 设置
     */
    String SETTING = "moduleSetting";
    /**
     * IM
     */
    String IM = "moduleIM";
}
