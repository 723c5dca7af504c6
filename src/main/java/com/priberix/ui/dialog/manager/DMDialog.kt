/*
 * Plain Dialog counterpart of DMAlertDialog: level defaults to LEVEL_DEFAULT, isUnique to false,
 * and show and dismiss report to DMDialogManager.
 */
package com.priberix.ui.dialog.manager

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

open class DMDialog : Dialog, DMDialogInterface {

    override var level: Int = DMDialogManager.LEVEL_DEFAULT

    override var isUnique: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun dismiss() {
        super.dismiss()
        // Reporting after super.dismiss lets the manager drop this dialog and then reveal or show
        // the next one by level.
        DMDialogManager.getInstance()?.dialogDismiss(this) ?: throw NullPointerException()
    }

    override fun show() {
        // When canShowDialog refuses, show returns quietly; a lower-level dialog is then waiting
        // in the manager's queue and is shown later from dialogDismiss.
        DMDialogManager.getInstance()?.let {
            if (!it.canShowDialog(this)) {
                return
            }
        } ?: throw NullPointerException()
        super.show()
        DMDialogManager.getInstance()?.dialogShown(this) ?: throw NullPointerException()
    }

}
