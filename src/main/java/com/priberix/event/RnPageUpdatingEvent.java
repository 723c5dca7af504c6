/*
 * Carries progress of a page update package download: the page URL, a message, and the size
 * downloaded so far against the total size, all set once by the constructor.
 */
package com.priberix.event;

/**
 * 页面更新包下载（进度）event
 */
public class RnPageUpdatingEvent extends FrameworkBaseEvent {

    /**页面地址*/
    public String url;
    /**提示信息*/
    public String message;
    /**当前下载数据大小*/
    public long downloadSize;
    /**总数据大小*/
    public long totalSize;

    public RnPageUpdatingEvent(String url, String message, long downloadSize, long totalSize) {
        this.url = url;
        this.message = message;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
