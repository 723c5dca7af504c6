package com.wm.priberix.event;

/**
 * Posted on EventBus while the account-security flow (login password check, SMS code, pay
 * password) runs: every screen of the flow closes on it. The security menu also reads whether it
 * tells of a logged-in account whose pay password is now set.
 */
public class AccountEvent {

    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
