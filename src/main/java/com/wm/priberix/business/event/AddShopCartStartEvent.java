/*
 * Pairs a sku string with an Android View; the View is held by reference, not copied.
 */
package com.wm.priberix.business.event;

import android.view.View;

public class AddShopCartStartEvent extends BaseEvent {
    public String sku;
    public View view;

    public AddShopCartStartEvent(String sku, View view) {
        this.sku = sku;
        this.view = view;
    }
}
