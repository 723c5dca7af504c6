/*
 * Shared values for the IM client: the text charset and default timings in milliseconds.
 */
package com.priberix.module.im.api;

import java.nio.charset.Charset;

/**
 * IM 模块常量
 */
public interface Constants {

    Charset UTF_8 = Charset.forName("UTF-8");

    /** 等待服务器确认的默认时间（毫秒） */
    int DEFAULT_ACK_TIMEOUT = 10 * 1000;

    /** 默认心跳间隔（毫秒） */
    int DEFAULT_HEARTBEAT = 3 * 60 * 1000;
}
