/*
 * Event carrying a URL, a message, the size downloaded so far and the total size, all set once by
 * the constructor.
 */
package com.priberix.gawatchtower.event;

public class RnPageUpdatingEvent extends GAWatchTowerBaseEvent {
    public String message;
    public long downloadSize;
    public long totalSize;
    public String url;
    public RnPageUpdatingEvent(String url,String message,long downloadSize,long totalSize){
        this.url = url;
        this.message = message;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
