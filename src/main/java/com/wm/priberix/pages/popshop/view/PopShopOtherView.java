/*
 * Shows a pop shop page whose only content is a TextView with a fixed label, centred in the view
 * with FrameLayout parameters.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PopShopOtherView extends PopShopBaseView {

    public PopShopOtherView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        TextView textView = new TextView(getContext());
        textView.setText("我是其他页");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER places the label in the middle on both axes.
        params.gravity = Gravity.CENTER;

        addView(textView, params);
    }
}
