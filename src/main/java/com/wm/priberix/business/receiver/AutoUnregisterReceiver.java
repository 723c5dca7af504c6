package com.wm.priberix.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A receiver registered on the application context for one broadcast: on the first broadcast it
 * unregisters itself, then hands the intent to handleReceive (which, unless overridden, hands it
 * on to onIntentReceived). When the handling fails, onReceiveFailed is told instead. When a
 * timeout was started and no broadcast came in time, it unregisters itself and onTimeout is told;
 * a broadcast after that is not handled.
 */
public class AutoUnregisterReceiver extends BroadcastReceiver {
    private final Context context;
    private boolean received;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (received) {
                return;
            }
            received = true;
            unregister();
            onTimeout();
        }
    };

    public AutoUnregisterReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Ends the wait after timeoutMs on the main thread unless the broadcast came first.
     */
    public void startTimeout(long timeoutMs) {
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (received) {
            return;
        }
        received = true;
        handler.removeCallbacks(timeoutTask);
        unregister();
        try {
            handleReceive(ctx, intent);
        } catch (RuntimeException e) {
            onReceiveFailed();
        }
    }

    private void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered (any more)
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

    /**
     * No broadcast came before the timeout started with startTimeout.
     */
    public void onTimeout() {
    }
}
