package com.priberix.gabridge.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.garouter.navigator.GANavigator;

/**
 * The bridge's page base: an appframework {@link com.priberix.appframework.navigator.Page}, shown
 * and stacked by the {@link GANavigator}.
 */
public class Page extends com.priberix.appframework.navigator.Page {

    /** The navigator as the router's pages hand it on (set with the appframework's one). */
    protected GANavigator navigator;

    public Page(Context context) {
        super(context);
    }

    public Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the back key may take the navigator back from this page; a page that handles the
     * key itself answers false.
     */
    public boolean onEnableBackPressed() {
        return true;
    }

    /**
     * The activity's result of a request this page made (the activity hands it to the top page).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setNavigator(Navigator navigator) {
        super.setNavigator(navigator);
        this.navigator = navigator instanceof GANavigator ? (GANavigator) navigator : null;
    }

    @Override
    public GANavigator getNavigator() {
        return navigator != null ? navigator : GANavigator.getInstance();
    }
}
