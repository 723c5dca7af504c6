package com.wm.priberix.views.effect.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.priberix.android.INoConfuse;

/**
 * The mask behind an effect screen (maskColor as "#RRGGBB", maskAlpha from 0 to 1) and its
 * close button, when it has one.
 */
public class MaskSetting implements INoConfuse {
    public String maskColor;
    public float maskAlpha;
    public CloseBtnSetting closeBtnSetting;

    public boolean hasCloseBtn() {
        return closeBtnSetting != null && !TextUtils.isEmpty(closeBtnSetting.closeImageUrl);
    }

    /**
     * Black when no colour is set or it cannot be read.
     */
    public int getMaskColor() {
        if (TextUtils.isEmpty(maskColor)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(maskColor);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public float getMaskAlpha() {
        return Math.max(0f, Math.min(1f, maskAlpha));
    }
}
