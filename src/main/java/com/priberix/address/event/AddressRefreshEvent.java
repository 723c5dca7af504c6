package com.priberix.address.event;

/**
 * Asks the home address bar to show the current address again; needShowDialog asks it to confirm
 * the address with the user.
 */
public class AddressRefreshEvent extends com.wm.priberix.business.event.AddressRefreshEvent {

    public AddressRefreshEvent(boolean needShowDialog) {
        super(needShowDialog);
    }
}
