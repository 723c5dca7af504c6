package com.priberix.mine.view.wanted.collection;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mine module's name of the add-to-cart count button (its layouts and adapters use this name);
 * com.priberix.category.views.NumberAddButton does the work.
 */
public class NumberAddButton extends com.priberix.category.views.NumberAddButton {

    public NumberAddButton(Context context) {
        super(context);
    }

    public NumberAddButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NumberAddButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
