package com.wm.priberix.business.event;

/**
 * Posted when the pay-password flow ends, successfully or not.
 */
public class PayPasswordEvent extends BaseEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
