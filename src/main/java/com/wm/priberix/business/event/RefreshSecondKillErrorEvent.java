package com.wm.priberix.business.event;

/**
 * Posted when the wares of a second-kill floor could not be refreshed.
 */
public class RefreshSecondKillErrorEvent extends BaseEvent {
    public int spId;

    public RefreshSecondKillErrorEvent(int spId) {
        this.spId = spId;
    }
}
