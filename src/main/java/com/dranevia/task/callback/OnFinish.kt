/*
 * Serializable callback given finished and unfinished results together, with one code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnFinish<T>: Serializable {
    fun onFinish(finishResult: T, unFinishResult: T)

    companion object {
        const val CODE_FINISH = 0b1011100
    }
}
