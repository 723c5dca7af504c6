/*
 * Alert dialog that passes every show and dismiss through the shared DMDialogManager, so the
 * manager's level rules decide whether it appears, waits in a queue or hides other dialogs.
 */
package com.priberix.ui.dialog.manager

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

open class DMAlertDialog : AlertDialog, DMDialogInterface {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context,
            cancelable, cancelListener)

    override var level: Int = DMDialogManager.LEVEL_DEFAULT

    override var isUnique: Boolean = false

    override fun dismiss() {
        super.dismiss()
        DMDialogManager.getInstance()?.dialogDismiss(this)
    }

    /**
     * The manager is asked first, and a refused dialog returns without showing because it may now
     * be queued. super.show() runs before dialogShown so that earlier dialogs are hidden only once
     * this one is up.
     */
    override fun show() {
        DMDialogManager.getInstance()?.let {
            if (!it.canShowDialog(this)) {
                return
            }
        } ?: throw NullPointerException()
        super.show()
        // Subclasses that also implement DMDialogRealShow get their realShow() hook after the
        // window is shown.
        if (this is DMDialogRealShow) {
            (this as DMDialogRealShow).realShow()
        }
        DMDialogManager.getInstance()?.dialogShown(this) ?: throw NullPointerException()
    }

}
