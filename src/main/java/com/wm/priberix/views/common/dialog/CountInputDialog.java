package com.wm.priberix.views.common.dialog;

import android.content.Context;

import com.wm.priberix.view.InputCountDialog;

/**
 * The page-based app's name of the count input dialog ({@link InputCountDialog}): the typed count
 * up to maxCount is confirmed; above it, it is clamped to maxCount unless the stock is large.
 */
public class CountInputDialog extends InputCountDialog {

    public CountInputDialog(Context context, int theme, int maxCount, int stockCount,
                            final OnCountSelectedListener listener) {
        super(context, theme, maxCount, stockCount, new InputConfirmCallBack() {
            @Override
            public void OnConfirm(int count) {
                if (listener != null) {
                    listener.onCountConfirmed(count);
                }
            }
        });
    }

    public interface OnCountSelectedListener {
        void onCountConfirmed(int count);
    }
}
