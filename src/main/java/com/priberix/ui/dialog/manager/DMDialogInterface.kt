package com.priberix.ui.dialog.manager

/**
 * The manager works only through this interface; show, dismiss and isShowing match Dialog's own
 * methods (as com.priberix.framework.views.dialog.manager.DMDialogInterface, for the Kotlin
 * dialogs).
 */
interface DMDialogInterface {
    fun show()
    fun dismiss()
    fun isShowing(): Boolean

    var level: Int
    var isUnique: Boolean
}
