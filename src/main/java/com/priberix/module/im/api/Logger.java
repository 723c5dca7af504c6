/*
 * Logging sink for the IM client, with an on/off switch, levels and format arguments.
 */
package com.priberix.module.im.api;

/**
 * IM 客户端日志输出
 */
public interface Logger {

    void enable(boolean enabled);

    void d(String s, Object... args);

    void i(String s, Object... args);

    void w(String s, Object... args);

    void e(Throwable e, String s, Object... args);
}
