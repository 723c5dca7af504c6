/*
 * Serializable callback for an item in progress, plus its code and result key.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnDoing<T> : Serializable {
    fun onDoing(doingItem: T)

    companion object {
        const val CODE_DOING = 0b1011001
        const val RESULT_DOING = "doing_result"
    }
}
