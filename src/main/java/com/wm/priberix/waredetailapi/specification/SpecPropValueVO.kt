/*
 * One selectable spec value for a ChooseFlowView: the IChooseModel methods read and write its
 * checkable and checked flags, while equality rests on key alone.
 */
package com.wm.priberix.waredetailapi.specification

import com.priberix.android.INoConfuse
import com.dranevia.ui.flowview.IChooseModel

class SpecPropValueVO : INoConfuse, IChooseModel, Comparable<SpecPropValueVO> {

    var key: String? = null
    var name: String? = null
    var checkable: Boolean = true

    var checked: Boolean = false

    override fun getChooseItemCheckable(): Boolean {
        return checkable
    }

    override fun getChooseItemChecked(): Boolean {
        return checked
    }

    override fun getChooseItemTitle(): String? {
        // Falls back to a fixed label when name is null, so the title is never null.
        return name ?: "规格"
    }

    override fun setChooseItemCheckable(isCheck: Boolean) {
        checkable = isCheck
    }

    override fun setChooseItemChecked(isChecked: Boolean) {
        checked = isChecked
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (javaClass != obj?.javaClass) {
            return false
        }

        obj as SpecPropValueVO

        // Values with the same key are equal even if name or flags differ; two null keys also
        // count as equal.
        return key == obj.key
    }

    override fun hashCode(): Int {
        // Matches equals: a null key hashes to 0.
        return key?.hashCode() ?: 0
    }

    /**
     * Gives 0 when keys match and 1 otherwise, so it tells equality apart but gives no order.
     */
    override fun compareTo(other: SpecPropValueVO): Int {
        return if (key != other.key) {
            1
        } else 0

    }

    override fun toString(): String {
        return "(key=$key, name=$name)"
    }
}
