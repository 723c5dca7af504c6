/*
 * Event carrying a URL, an untyped message and a flag named for download and unzip success, all
 * set by the constructor.
 */
package com.priberix.gawatchtower.event;

public class RnpageUpdatedEvent extends GAWatchTowerBaseEvent {
    public Object message;
    public boolean isDownloadSuccessAndUnzip;
    public String url;
    public RnpageUpdatedEvent(String url,Object message, boolean isDownloadSuccessAndUnzip) {
        this.message = message;
        this.isDownloadSuccessAndUnzip = isDownloadSuccessAndUnzip;
        this.url = url;
    }
}
