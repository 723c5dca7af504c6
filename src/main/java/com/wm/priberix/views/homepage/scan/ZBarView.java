/*
 * Gives layouts a view named ZBarView that behaves exactly as QRCodeView, adding only the
 * constructors used in code and by layout inflation.
 */
package com.wm.priberix.views.homepage.scan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里用的扫码视图（二维码和条形码，见 QRCodeView）。
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context) {
        this(context, null);
    }

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
