/*
 * Reports the end of a page update for one URL, with any message object and a flag telling whether
 * download and unzip both succeeded.
 */
package com.priberix.event;

/**
 * RnPage更新 EVENT事件。提供给外界接收成功或者失败的event事件。
 */
public class RnpageUpdatedEvent  extends FrameworkBaseEvent{
    /**此次更新的URL*/
    public String url;

    /**传递消息消息*/
    public Object message;

    /**是否下载并解压成功*/
    public boolean isDownloadSuccessAndUnzip;

    public RnpageUpdatedEvent(String url,Object message, boolean isDownloadSuccessAndUnzip) {
        this.message = message;
        this.isDownloadSuccessAndUnzip = isDownloadSuccessAndUnzip;
        this.url = url;
    }
}
