/*
 * Carries a platform string and a result string, both stored exactly as passed to the constructor.
 */
package com.wm.priberix.business.event;

public class ActivateResultEvent extends BaseEvent {
    public String platform;
    public String result;

    public ActivateResultEvent(String platform, String result) {
        this.platform = platform;
        this.result = result;
    }
}
