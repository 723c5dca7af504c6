/*
 * Serializable per-item callback receiving an item's start result, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemStart<T> : Serializable {
    fun onItemStart(startResult: T)

    companion object {
        const val CODE_ITEM_START = 0b1000010
    }
}
