/*
 * onFinish receives both results in one call; either may be null.
 */
package com.priberix.handle.task.callback

import java.io.Serializable

/**
 * 任务结束回调：完成的和未完成的结果（可为空）
 */
interface OnFinish<T> : Serializable {
    fun onFinish(finishResult: T?, unFinishResult: T?)
}
