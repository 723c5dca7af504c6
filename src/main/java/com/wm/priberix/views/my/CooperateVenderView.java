package com.wm.priberix.views.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 合作商家 (the login page's row under the login button; loginpage.xml builds it).
 * LoginPage only moves it with the rest of the page's content.
 */
public class CooperateVenderView extends LinearLayout {

    public CooperateVenderView(Context context) {
        super(context);
    }

    public CooperateVenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
