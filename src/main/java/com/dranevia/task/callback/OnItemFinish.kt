/*
 * Serializable per-item callback receiving an item's finish result, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemFinish<T> : Serializable {
    fun onItemFinish(finishResult: T)

    companion object {
        const val CODE_ITEM_FINISH = 0b1000111
    }
}
