/*
 * Extends Serializable, so objects holding one can still be serialized.
 */
package com.priberix.handle.task.callback

import java.io.Serializable

/**
 * 任务回调（结果可为空：任务结束时没有结果也会回调）
 */
interface OnFailed<T> : Serializable {
    fun onFailed(failedResult: T?)
}
