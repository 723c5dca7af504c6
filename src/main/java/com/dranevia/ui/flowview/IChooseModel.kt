package com.dranevia.ui.flowview

// One item of a choose flow view: its title, and whether it can be and is checked.
interface IChooseModel {
    fun getChooseItemCheckable(): Boolean

    fun getChooseItemChecked(): Boolean

    fun getChooseItemTitle(): String?

    fun setChooseItemCheckable(checkable: Boolean)

    fun setChooseItemChecked(isChecked: Boolean)
}
