/*
 * A running download that its holder can stop through cancel.
 */
package com.symetor.framework.download;

/**
 * 下载任务：可取消
 */
interface ICcbDownloadHandler {
    void cancel();
}
