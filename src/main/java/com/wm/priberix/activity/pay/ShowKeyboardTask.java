package com.wm.priberix.activity.pay;

/**
 * Brings up the keyboard on the pay password dialog's field once the dialog is shown.
 */
final class ShowKeyboardTask implements Runnable {

    private final PayDialogFragment fragment;

    ShowKeyboardTask(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showKeyboard();
        }
    }
}
