/*
 * Carries a follow label string and an int follow state; the no-argument form leaves them null and
 * 0.
 */
package com.wm.priberix.business.event;

public class PopStoreFollowEvent extends BaseEvent {
    public String followLabel;
    public int followState;

    public PopStoreFollowEvent(){}

    public PopStoreFollowEvent(String followLabel, int followState) {
        this.followLabel = followLabel;
        this.followState = followState;
    }
}
