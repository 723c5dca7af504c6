package com.priberix.gabridge.page;

import android.content.Context;
import android.util.AttributeSet;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.garouter.navigator.GANavigator;

/**
 * The bridge's page base: an appframework {@link com.priberix.appframework.navigator.Page}, shown
 * and stacked by the {@link GANavigator}.
 */
public class Page extends com.priberix.appframework.navigator.Page {

    public Page(Context context) {
        super(context);
    }

    public Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GANavigator getNavigator() {
        Navigator navigator = super.getNavigator();
        return navigator instanceof GANavigator ? (GANavigator) navigator : GANavigator.getInstance();
    }
}
