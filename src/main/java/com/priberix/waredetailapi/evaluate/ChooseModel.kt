/*
 * A selectable item for a choose view. The IChooseModel getters and setters read and write the
 * three public properties directly, so either route changes the same state. By default an item is
 * checkable, unchecked and has an empty title.
 */
package com.priberix.waredetailapi.evaluate

import com.priberix.framework.other.INoConfuse
import com.dranevia.ui.flowview.IChooseModel

class ChooseModel @JvmOverloads constructor(
    var checkable: Boolean = true,
    var checked: Boolean = false,
    var title: String = ""
) : INoConfuse, IChooseModel {
    override fun getChooseItemCheckable(): Boolean = checkable
    override fun getChooseItemChecked(): Boolean = checked
    override fun getChooseItemTitle(): String = title
    override fun setChooseItemCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    /**
     * This setter does not consult checkable.
     */
    override fun setChooseItemChecked(isChecked: Boolean) {
        checked = isChecked
    }

}
