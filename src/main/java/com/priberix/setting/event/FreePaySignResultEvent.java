package com.priberix.setting.event;

/**
 * The setting module's name of the password-free payment sign result (the page that asked, the
 * result).
 */
public class FreePaySignResultEvent extends com.wm.priberix.business.event.FreePaySignResultEvent {

    public FreePaySignResultEvent(String page, boolean signResult) {
        super(page, signResult);
    }
}
