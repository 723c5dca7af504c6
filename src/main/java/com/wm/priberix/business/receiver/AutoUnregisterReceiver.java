package com.wm.priberix.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver registered on the application context for one broadcast: on the first broadcast it
 * unregisters itself, then hands the intent to handleReceive (which, unless overridden, hands it
 * on to onIntentReceived). When the handling fails, onReceiveFailed is told instead.
 */
public class AutoUnregisterReceiver extends BroadcastReceiver {
    private final Context context;
    private boolean received;

    public AutoUnregisterReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (received) {
            return;
        }
        received = true;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered (any more)
        }
        try {
            handleReceive(ctx, intent);
        } catch (RuntimeException e) {
            onReceiveFailed();
        }
    }

    public void handleReceive(Context context, Intent intent) {
        onIntentReceived(context, intent);
    }

    public void onIntentReceived(Context context, Intent intent) {
    }

    /**
     * The broadcast came but could not be handled.
     */
    public void onReceiveFailed() {
    }
}
