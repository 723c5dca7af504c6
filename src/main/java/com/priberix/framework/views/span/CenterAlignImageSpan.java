/*
 * Adds nothing to CenteredImageSpan; it passes the drawable to that constructor under this
 * package's name.
 */
package com.priberix.framework.views.span;

import android.graphics.drawable.Drawable;

import com.wm.priberix.views.CenteredImageSpan;

/**
 * 与文字垂直居中对齐的图片 span（同 CenteredImageSpan）
 */
public class CenterAlignImageSpan extends CenteredImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }
}
