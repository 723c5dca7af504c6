/*
 * A single-method interface whose implementers supply realShow, which takes no arguments and
 * returns nothing.
 */
package com.priberix.ui.dialog.manager

interface DMDialogRealShow {
    fun realShow()
}
