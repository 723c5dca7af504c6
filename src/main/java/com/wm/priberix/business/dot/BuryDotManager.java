package com.wm.priberix.business.dot;

import android.view.View;

/**
 * The red dots of the mine tab, one bit each (new version 1&lt;&lt;24, unread messages 1&lt;&lt;26,
 * self-checkout orders waiting for payment 1&lt;&lt;27, coupons about to expire 1&lt;&lt;29). The tab
 * shows its dot while any is set; signing out clears them.
 */
public class BuryDotManager {
    private static BuryDotManager instance;
    private int dots;

    public static synchronized BuryDotManager getInstance() {
        if (instance == null) {
            instance = new BuryDotManager();
        }
        return instance;
    }

    public synchronized void setDot(int type) {
        dots |= type;
    }

    public synchronized void clearDot(int type) {
        dots &= ~type;
    }

    public void addDot(int type) {
        setDot(type);
    }

    public void removeDot(int type) {
        clearDot(type);
    }

    public synchronized void clear() {
        dots = 0;
    }

    /** Sets the dot and shows its view. */
    public void showDot(int type, View dotView) {
        setDot(type);
        if (dotView != null) {
            dotView.setVisibility(View.VISIBLE);
        }
    }

    /** Clears the dot (the user has seen it) and hides its view. */
    public void hideDot(int type, View dotView) {
        clearDot(type);
        if (dotView != null) {
            dotView.setVisibility(View.GONE);
        }
    }

    public synchronized boolean hasDot(int type) { return (dots & type) != 0; }

    public synchronized boolean isMineDotVisible() {
        return dots != 0;
    }
}
