package com.wm.priberix.activity.pay;

/**
 * Handles a full entry of the pay password screen after the click that completed it.
 */
final class ProcessInputRunnable implements Runnable {

    private final SetPayPasswordActivity activity;

    ProcessInputRunnable(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.processInput();
    }
}
