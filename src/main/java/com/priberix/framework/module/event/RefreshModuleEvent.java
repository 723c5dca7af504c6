package com.priberix.framework.module.event;

/**
 * Asks the modules' pages to reload their data (e.g. after the user or a card changed).
 */
public class RefreshModuleEvent extends BaseEvent {
    public boolean refresh;

    public RefreshModuleEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
