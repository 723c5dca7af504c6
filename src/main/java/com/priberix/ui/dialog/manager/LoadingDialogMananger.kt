/*
 * Holds at most one LoadingDialog together with the Context it was built for. The dialog is reused
 * while callers pass the same Context instance and replaced otherwise. dismissLoadingDialog clears
 * both references, so the next show builds a fresh dialog.
 */
package com.priberix.ui.dialog.manager

import android.content.Context
import com.priberix.framework.utils.AndroidUtil
import com.priberix.ui.dialog.LoadingDialog

object LoadingDialogMananger {

    var loadingDialog: LoadingDialog? = null
    var context: Context? = null

    /**
     * Defaults to a cancelable dialog.
     */
    fun showLoadingDialog(context: Context) {
        showLoadingDialog(context, true)
    }

    fun showLoadingDialog(context: Context, cancelable: Boolean) {
        if (!AndroidUtil.canShowDialog(context)) {
            return
        }

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }

        initLoadDialog(context, cancelable)

        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    private fun initLoadDialog(context: Context, cancelable: Boolean) {
        // Identity comparison: a different Context object, even an equal one, gets a new dialog.
        // On reuse the cancel flag is still re-applied below.
        if (LoadingDialogMananger.context !== context) {
            loadingDialog = LoadingDialog(context, cancelable)
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context, cancelable)
        }
        loadingDialog?.setCanCancel(cancelable)
        LoadingDialogMananger.context = context
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
        context = null
    }

}
