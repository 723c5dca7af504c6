/*
 * Event reporting a boolean sign result together with the page string it belongs to.
 */
package com.wm.priberix.business.event;

public class FreePaySignResultEvent extends BaseEvent {

    public String mCurrentPage;
    public boolean mSignResult;

    public FreePaySignResultEvent(String page, boolean signResult) {
        mCurrentPage = page;
        mSignResult = signResult;
    }
}
