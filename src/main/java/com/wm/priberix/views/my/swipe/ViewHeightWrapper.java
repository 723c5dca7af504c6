/*
 * Changes a view's height by writing its layout params and requesting a new layout; the view must
 * be supplied through the one-argument constructor before setHeight is called.
 */
package com.wm.priberix.views.my.swipe;

import android.view.View;
import android.view.ViewGroup;

public class ViewHeightWrapper {

    private View view;

    public ViewHeightWrapper() {
    }

    public ViewHeightWrapper(View view) {
        this.view = view;
    }

    public void setHeight(int h){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        view.requestLayout();
    }
}
