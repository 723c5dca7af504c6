/*
 * Forwards a suit row click, with its group code and position, to the list view's current group
 * listener, if one is set.
 */
package com.wm.priberix.waredetail.extendinfo

internal class SuitGroupClickLambda(val innerClasz: WareDetailSuitListView): (String, Int) -> Unit {
    override fun invoke(groupCode: String, position: Int) {
        innerClasz.groupClickListener?.onGroupClick(groupCode, position)
    }
}
