/*
 * Serializable callback receiving a success result, with its code constant and result key name.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnSuccess<T> : Serializable {
    fun onSuccess(successResult: T)

    companion object {
        const val CODE_SUCCESS = 0b1011011
        const val RESULT_SUCCESS = "success_result"
    }
}
