/*
 * Base view for the pop shop pages, recording in active whether the page is currently activated.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PopShopBaseView extends FrameLayout {
    protected boolean active;

    public PopShopBaseView(Context context) {
        super(context);
    }

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }
}
