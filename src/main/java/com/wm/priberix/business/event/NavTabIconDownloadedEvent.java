/*
 * Carries the URL string of a nav tab icon that finished downloading.
 */
package com.wm.priberix.business.event;

public class NavTabIconDownloadedEvent extends BaseEvent {
    public String url;

    public NavTabIconDownloadedEvent(String url){
        this.url = url;
    }
}
