/*
 * Two helpers for short toasts: one goes through the framework's ToastUtil, the other builds a
 * Toast centred on screen.
 */
package com.priberix.waredetailapi

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.priberix.framework.utils.ToastUtil

fun toast(context: Context, charSequence: CharSequence){
    ToastUtil.showNormalToast(context, charSequence.toString(), Toast.LENGTH_SHORT)
}

fun toastCenter(context: Context, charSequence: CharSequence){
    // A short toast in the middle of the screen.
    val toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}
