/*
 * Serializable callback receiving a failure result, with its code constant and result key name.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnFailed<T> : Serializable {
    fun onFailed(failedResult: T)

    companion object {
        const val CODE_FAILED = 0b1011010
        const val RESULT_FAILED = "failed_result"
    }
}
