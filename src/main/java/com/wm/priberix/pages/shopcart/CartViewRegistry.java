/*
 * Holds one shared registry of three cart views, the badge, anchor and hint views, which one part
 * of the app can set and another can read. The instance is created on the first getInstance call.
 * Each view reference stays until its setter replaces it.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;

public class CartViewRegistry {
    private static CartViewRegistry instance;
    private View badgeView;
    private View anchorView;
    private View hintView;

    private CartViewRegistry() {
    }

    public static CartViewRegistry getInstance() {
        if (instance == null) {
            instance = new CartViewRegistry();
        }
        return instance;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        this.badgeView = badgeView;
    }

    public View getHintView() {
        return hintView;
    }

    public void setHintView(View hintView) {
        this.hintView = hintView;
    }
}
