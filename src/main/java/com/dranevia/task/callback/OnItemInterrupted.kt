/*
 * Serializable per-item callback receiving an interrupted item's result, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemInterrupted<T> : Serializable {
    fun onItemInterrupted(interruptedResult: T)

    companion object {
        const val CODE_ITEM_INTERRUPTED = 0b1000100
    }
}
