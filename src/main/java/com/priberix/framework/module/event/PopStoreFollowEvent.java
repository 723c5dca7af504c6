package com.priberix.framework.module.event;

/**
 * A pop store was followed or unfollowed.
 */
public class PopStoreFollowEvent extends BaseEvent {
    public String followLabel;
    public int followState;

    public PopStoreFollowEvent() {
    }

    public PopStoreFollowEvent(String followLabel, int followState) {
        this.followLabel = followLabel;
        this.followState = followState;
    }
}
