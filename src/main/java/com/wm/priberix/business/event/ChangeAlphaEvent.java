/*
 * Carries one float alpha value, stored as given with no clamping to a range.
 */
package com.wm.priberix.business.event;

public class ChangeAlphaEvent extends BaseEvent {
    public float alpha;

    public ChangeAlphaEvent(float alpha) {
        this.alpha = alpha;
    }
}
