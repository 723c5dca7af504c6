/*
 * Wraps a content view in a RippleDialog built from cancelable params styled with
 * RippleDialogStyle, and exposes that view back to callers. showCenter and showBottom change
 * gravity, cancelable and animation on the same params object the dialog was given, then show it.
 */
package com.dranevia.dialog.wrapper

import android.content.Context
import android.view.Gravity
import android.view.View
import com.dranevia.dialog.R
import com.dranevia.dialog.params.DialogParams
import com.dranevia.dialog.widget.RippleDialog

class DialogWrapper(context: Context, view: View) {

    var view: View? = null
        private set

    private val params: DialogParams? = DialogParams.Builder()
        .withContext(context)
        .withStyle(R.style.RippleDialogStyle)
        .withContentView(view)
        .withCancelable(true)
        .build()
    private val dialog: RippleDialog? = RippleDialog(params!!)

    init {
        this.view = params!!.contentView
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Animation is left as is, so after showBottom the RippleMenuAnimation style is still set
     * here.
     */
    fun showCenter() {
        params?.gravity = Gravity.CENTER
        params?.cancelable = false
        show()
    }

    fun showBottom() {
        params?.gravity = Gravity.BOTTOM
        params?.cancelable = true
        params?.animation = R.style.RippleMenuAnimation
        show()
    }
}
