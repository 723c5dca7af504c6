package com.priberix.address.views;

import android.content.Context;

/**
 * An image span centred on the text line (ImageSpan aligns it to the baseline or bottom), drawn
 * from a drawable resource.
 */
public class VerticalImageSpan extends com.wm.priberix.util.VerticalImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}
