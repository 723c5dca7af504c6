/*
 * Serializable per-item callback receiving an item's failure result, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemFailed<T> : Serializable {
    fun onItemFailed(failedResult: T)

    companion object {
        const val CODE_ITEM_FAILED = 0b1000101
    }
}
