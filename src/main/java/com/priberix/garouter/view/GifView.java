/*
 * Forwards both constructors to the appframework view and adds nothing else.
 */
package com.priberix.garouter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The router's name of {@link com.priberix.appframework.view.GifView}.
 */
public class GifView extends com.priberix.appframework.view.GifView {

    public GifView(Context context) {
        super(context);
    }

    /**
     * Needed for XML inflation, which passes the layout attributes.
     */
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
