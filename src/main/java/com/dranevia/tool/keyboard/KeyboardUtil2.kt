/*
 * Hides the soft keyboard after a 100 ms delay posted on this view, skipping the call when the
 * context is null or no input method is active.
 */
package com.dranevia.tool.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 延迟隐藏软键盘
 */
fun View.hideSoftInput(context: Context?) {
    this.postDelayed({
        if (context != null) {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(this.applicationWindowToken, 0)
            }
        }
    }, 100L)
}
