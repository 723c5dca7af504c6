/*
 * Shows short toasts through one shared instance that remembers the last toast.
 */
package com.example.administrator.duolai.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示，连续提示时复用同一个 Toast
 */
public class ToastUtil2 {

    private static final ToastUtil2 INSTANCE = new ToastUtil2();
    private Toast toast;

    public static ToastUtil2 getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        // Cancelling the previous toast makes a new message replace it rather than wait behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
