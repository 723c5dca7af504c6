package com.dranevia.log

/**
 * Receives every message sent by the dispatch log function through LogConfig.
 */
interface Logger {
    /**
     * 打印
     * @param tag   标签
     * @param msg   消息
     */
    fun log(tag: String, msg: String?)

    /**
     * 打印
     * @param tag   标签
     * @param msg   消息
     * @param e 异常
     */
    fun log(tag: String, msg: String?, e: Throwable?)
}
