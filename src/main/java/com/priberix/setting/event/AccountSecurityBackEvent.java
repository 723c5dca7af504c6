package com.priberix.setting.event;

import com.wm.priberix.business.event.BaseEvent;

/**
 * Leaves the pay-password flow (back, or the password was set/changed); setSafePassowrdFinish
 * tells that a password was just set.
 */
public class AccountSecurityBackEvent extends BaseEvent {
    private boolean setSafePassowrdFinish;

    public boolean isSetSafePassowrdFinish() {
        return setSafePassowrdFinish;
    }

    public void setSetSafePassowrdFinish(boolean finish) {
        setSafePassowrdFinish = finish;
    }
}
