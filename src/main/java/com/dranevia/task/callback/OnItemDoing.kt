/*
 * Serializable per-item callback for an item in progress, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnItemDoing<T> : Serializable {
    fun onItemDoing(doingResult: T)

    companion object {
        const val CODE_ITEM_DOING = 0b1000011
    }
}
