package com.priberix.waredetailapi

import android.content.Context
import android.widget.Toast

import com.priberix.framework.utils.ToastUtil
import com.dranevia.dialog.c.a.b_2

fun toast(context: Context, charSequence: CharSequence){
    // Shows a short-duration toast.
    ToastUtil.showNormalToast(context, charSequence, Toast.LENGTH_SHORT)
}

fun toastCenter(context: Context, charSequence: CharSequence){
    b_2.a(context, charSequence)
}
