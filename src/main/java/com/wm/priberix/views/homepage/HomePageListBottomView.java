/*
 * Footer placed at the bottom of the home page list; it inflates the homepage_listview_bottom
 * layout into itself.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;

import com.wm.priberix.R;

/**
 * 首页底部view
 */
public class HomePageListBottomView extends FrameLayout {
    
    public HomePageListBottomView(Context context) {
        super(context);
        inflate(context, R.layout.homepage_listview_bottom, this);
    }
}
