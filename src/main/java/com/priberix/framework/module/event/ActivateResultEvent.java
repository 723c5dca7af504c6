/*
 * Carries a payment platform's activation outcome in two public, mutable strings set by the
 * constructor.
 */
package com.priberix.framework.module.event;

/**
 * Result of activating a payment platform.
 */
public class ActivateResultEvent extends BaseEvent {
    public String platform;
    public String result;

    public ActivateResultEvent(String platform, String result) {
        this.platform = platform;
        this.result = result;
    }
}
