/*
 * Binds a latch and three callbacks typed to a list of ImageItem into an ImageCompressResultTask,
 * whose inherited run does the waiting and callback dispatch.
 */
package com.priberix.compress.image.task.impl

import com.priberix.compress.image.model.ImageItem
import com.priberix.compress.image.task.ImageCompressResultTask
import com.priberix.handle.task.callback.OnFailed
import com.priberix.handle.task.callback.OnFinish
import com.priberix.handle.task.callback.OnSuccess
import java.util.concurrent.CountDownLatch

/**
 * Each getter returns its constructor value unchanged, so the latch and callbacks passed in here
 * are the ones run waits on and invokes.
 */
class ImageCompressResultTaskImpl(
    private val countDownLatch: CountDownLatch,
    private val onFailed: OnFailed<List<ImageItem>>,
    private val onSuccess: OnSuccess<List<ImageItem>>,
    private val onFinish: OnFinish<List<ImageItem>>
) : ImageCompressResultTask<List<ImageItem>> {

    override fun getCountDownLatch(): CountDownLatch = countDownLatch

    override fun getOnFailed(): OnFailed<List<ImageItem>> = onFailed

    override fun getOnSuccess(): OnSuccess<List<ImageItem>> = onSuccess

    override fun getOnFinish(): OnFinish<List<ImageItem>> = onFinish
}
