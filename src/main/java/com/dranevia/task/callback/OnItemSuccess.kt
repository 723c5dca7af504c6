/*
 * Serializable per-item callback receiving an item's success result, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemSuccess<T> : Serializable {
    fun onItemSuccess(successResult: T)

    companion object {
        const val CODE_ITEM_SUCCESS = 0b1000110
    }
}
