package com.priberix.gabridge.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bridge's name of the appframework {@link com.priberix.appframework.view.XMLView}: a view
 * that inflates the layout named after its class and binds its fields to the layout's views.
 */
public class XMLView extends com.priberix.appframework.view.XMLView {

    /**
     * Sets the package whose R holds the layouts; null or "" keeps the app's own.
     */
    public static void setPackageName(String packageName) {
        if (packageName != null && packageName.length() > 0) {
            rPackageName = packageName;
        }
    }

    public XMLView(Context context) {
        super(context);
    }

    public XMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
