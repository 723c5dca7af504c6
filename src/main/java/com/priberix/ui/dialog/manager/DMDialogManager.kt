/*
 * Keeps one process-wide record of managed dialogs and decides by numeric level which of them may
 * be on screen. Dialogs call canShowDialog before showing, dialogShown after showing and
 * dialogDismiss after closing. A refused lower-level dialog waits in a queue sorted by ascending
 * level. Newly shown dialogs hide, not close, the ones beneath them, and each dismissal either
 * reveals the latest hidden dialog or shows the highest queued one, while entries no longer
 * showing are pruned lazily during checks.
 */
package com.priberix.ui.dialog.manager

import android.app.Dialog
import android.view.View
import com.priberix.framework.utils.DMLog

class DMDialogManager {

    /**
     * Ordered from oldest to newest shown; hidden dialogs stay in this list.
     */
    private val showingDialogs: MutableList<DMDialogInterface> = arrayListOf()
    /**
     * Kept sorted by ascending level, so the last entry is the highest-level dialog waiting.
     */
    private val willBeShowDialogs: MutableList<DMDialogInterface> = arrayListOf()

    /**
     * Returns false while any tracked dialog is still showing; when none is, it also clears the
     * stale entries from the list.
     */
    @Synchronized
    fun canShake(): Boolean {
        DMLog.d(TAG, "showingDialogs.size()=${showingDialogs.size}")

        val toBeDeleted = arrayListOf<DMDialogInterface>()
        for (showingDialog in showingDialogs) {
            if (showingDialog.isShowing()) {
                return false
            }
            toBeDeleted.add(showingDialog)
        }
        if (toBeDeleted.size > 0) {
            showingDialogs.removeAll(toBeDeleted)
        }
        return true
    }

    @Synchronized
    fun dialogShown(dialog: DMDialogInterface) {
        // Entries are cast to Dialog, so every managed dialog must extend Dialog. Earlier dialogs
        // are made invisible rather than dismissed so they can be revealed later.
        for (showingDialog in showingDialogs) {
            (showingDialog as Dialog).window?.decorView?.visibility = View.INVISIBLE
        }
        showingDialogs.add(dialog)
    }

    @Synchronized
    fun dialogDismiss(dialog: DMDialogInterface) {
        showingDialogs.remove(dialog)
        willBeShowDialogs.remove(dialog)

        showLowLevelDialogIfNeeded(dialog)
    }

    /**
     * Example: a hidden dialog at level 90 and a queued one at 50 reveals the 90. At equal levels
     * the queued dialog is shown instead. Its show() re-enters canShowDialog, which checks it
     * again against what is still showing.
     */
    private fun showLowLevelDialogIfNeeded(dialog: DMDialogInterface) {
        val willBeShowDialog = if (willBeShowDialogs.size > 0) {
            willBeShowDialogs[willBeShowDialogs.size - 1]
        } else {
            null
        }
        val alreadyShowingDialog = if (showingDialogs.size > 0) {
            showingDialogs[showingDialogs.size - 1]
        } else {
            null
        }
        when {
            willBeShowDialog != null && alreadyShowingDialog != null -> if (alreadyShowingDialog.level > willBeShowDialog.level) {
                DMLog.d(TAG, "Found already shown dialog to show!!!!")
                (alreadyShowingDialog as Dialog).window?.decorView?.visibility = View.VISIBLE
            } else {
                DMLog.d(TAG, "Found will be show dialog to show!!!!")
                willBeShowDialog.show()
            }
            willBeShowDialog != null -> {
                DMLog.d(TAG, "Found will be show dialog to show!!!!")
                willBeShowDialog.show()
            }
            alreadyShowingDialog != null -> {
                DMLog.d(TAG, "Found already shown dialog to show!!!!")
                (alreadyShowingDialog as Dialog).window?.decorView?.visibility = View.VISIBLE
            }
        }
    }

    @Synchronized
    fun canShowDialog(dialog: DMDialogInterface?): Boolean {
        if (dialog == null) {
            DMLog.e(TAG, "Dialog is NULL!!!!")
            return false
        }

        if (showingDialogs.contains(dialog)) {
            DMLog.e(TAG, "Dialog is already shown!!!!")
            return false
        }

        // Starting at 0 means a negative-level dialog is queued even when nothing is showing,
        // since level -1 >= 0 fails.
        var curShowingMaxLevel = 0
        val toBeDeleted = arrayListOf<DMDialogInterface>()
        for (showingDialog in showingDialogs) {
            if (showingDialog.isShowing()) {
                // Uniqueness compares runtime classes, so two instances of the same unique
                // subclass cannot be visible together.
                if (showingDialog.javaClass == dialog.javaClass && dialog.isUnique) {
                    //same dialog already shown!!
                    DMLog.e(TAG, "Unique dialog has already shown!!!")
                    return false
                }
                if (showingDialog.level > curShowingMaxLevel) {
                    curShowingMaxLevel = showingDialog.level
                }
            } else {
                toBeDeleted.add(showingDialog)
            }
        }
        if (toBeDeleted.size > 0) {
            showingDialogs.removeAll(toBeDeleted)
        }
        return when {
            // Equal levels pass: beside a showing level-50 dialog, a level-50 request is shown
            // while a level-49 one is queued.
            dialog.level >= curShowingMaxLevel -> {
                DMLog.d(TAG, "Dialog can show!!!!")
                true
            }
            willBeShowDialogs.contains(dialog) -> {
                DMLog.e(TAG, "Dialog is already in queue!!!!")
                false
            }
            else -> {
                DMLog.e(TAG, "Has some higher level dialog showing, offer to queue!!!!")
                willBeShowDialogs.add(dialog)
                willBeShowDialogs.sortBy { it.level }
                false
            }
        }
    }

    companion object {

        val TAG = DMDialogManager::class.java.simpleName

        private var sDMDialogManager: DMDialogManager? = null

        /**
         * Creates the manager lazily on the first call and returns the same instance afterwards.
         */
        @JvmStatic
        fun getInstance(): DMDialogManager? {
            return sDMDialogManager ?: DMDialogManager().also {
                sDMDialogManager = it
            }
        }

        /**
         * Only relative order matters: higher values win in canShowDialog and
         * showLowLevelDialogIfNeeded, so LEVEL_APP_FORCE_UPDATE outranks all the others.
         */
        const val LEVEL_DEFAULT = 0
        const val LEVEL_HOME_ADVERT = 50
        const val LEVEL_HOME_COUPON = 51
        const val LEVEL_SHARE = 52
        const val LEVEL_PERMISSION_TIP = 89
        const val LEVEL_RESOURCE_UPDATE = 90

        const val LEVEL_APP_PROTOCOL = 99
        const val LEVEL_APP_HOTFIX_UPDATE = 98
        const val LEVEL_APP_NORMAL_UPDATE = 97
        const val LEVEL_APP_FORCE_UPDATE = 999
    }

}
