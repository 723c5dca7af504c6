package com.symetor.framework.download;

/**
 * 文件写入进度：total 总字节数，loaded 已写入字节数，finished 写入结束时为 true
 */
interface ICcbFileHandlerListener {
    void noticeHandle(long total, long loaded, boolean finished);
}
