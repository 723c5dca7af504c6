/*
 * Reports soft keyboard visibility and height together, both taken unchecked from the constructor.
 */
package com.wm.priberix.business.event;

public class InputMethodStatusChangedEvent extends BaseEvent {
    public boolean isShow;
    public int keyboardHeight;

    public InputMethodStatusChangedEvent(boolean isShow, int keyboardHeight) {
        this.isShow = isShow;
        this.keyboardHeight = keyboardHeight;
    }
}
