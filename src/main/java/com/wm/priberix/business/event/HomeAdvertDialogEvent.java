/*
 * Holds two flags, both required by its only constructor, so neither can be left to a default.
 */
package com.wm.priberix.business.event;

public class HomeAdvertDialogEvent extends BaseEvent {

    public boolean showImmediately;// 立即显示
    public boolean onlineMode;// 是否在线模式

    public HomeAdvertDialogEvent(boolean showImmediately, boolean onlineMode) {
        this.showImmediately = showImmediately;
        this.onlineMode = onlineMode;
    }
}
