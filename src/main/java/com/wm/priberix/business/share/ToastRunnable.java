/*
 * Shows a short toast with the share screen's message when run on the UI thread.
 */
package com.wm.priberix.business.share;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the share screen's message on the UI thread.
 */
final class ToastRunnable implements Runnable {

    private final ShareActivity activity;
    private final String message;

    ToastRunnable(ShareActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // isEmpty covers null and "", so a failure reported without text shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
