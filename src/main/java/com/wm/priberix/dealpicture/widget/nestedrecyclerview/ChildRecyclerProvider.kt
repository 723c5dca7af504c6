package com.wm.priberix.dealpicture.widget.nestedrecyclerview

/**
 * Implemented by the adapter of a [ParentRecyclerView]: gives the inner list that takes the scroll
 * once the outer list has reached its end (null while there is none).
 */
interface ChildRecyclerProvider {
    fun getChildRecyclerView(): ChildRecyclerView?
}
