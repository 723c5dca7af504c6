/*
 * Runs a batch's completion callbacks once its CountDownLatch reaches zero.
 */
package com.priberix.compress.image.task

import com.priberix.handle.task.callback.OnFailed
import com.priberix.handle.task.callback.OnFinish
import com.priberix.handle.task.callback.OnSuccess
import java.io.Serializable
import java.util.concurrent.CountDownLatch

interface ImageCompressResultTask<T> : Serializable, Runnable {
    fun getCountDownLatch(): CountDownLatch

    fun getOnFailed(): OnFailed<T>

    fun getOnSuccess(): OnSuccess<T>

    fun getOnFinish(): OnFinish<T>

    override fun run() {
        try {
            // Blocks the running thread until the latch opens. An interruption or any exception
            // from onSuccess goes to onFailed, and every callback gets null arguments.
            getCountDownLatch().await()
            getOnSuccess().onSuccess(null)
        } catch (e: Exception) {
            getOnFailed().onFailed(null)
        }
        getOnFinish().onFinish(null,null)
    }
}
