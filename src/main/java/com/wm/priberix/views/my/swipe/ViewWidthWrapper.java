/*
 * Reads and writes a view's layout-param width and requests a layout after each write; the value
 * read may be the MATCH_PARENT or WRAP_CONTENT constant rather than a pixel size.
 */
package com.wm.priberix.views.my.swipe;

import android.view.View;
import android.view.ViewGroup;

public class ViewWidthWrapper {

    private View view;

    public ViewWidthWrapper(View v){
        view = v;
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int w){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        view.requestLayout();
    }
}
