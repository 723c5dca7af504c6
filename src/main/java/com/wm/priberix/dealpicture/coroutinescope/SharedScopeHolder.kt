/*
 * Lazily builds one shared coroutine scope on a thread pool and lets Java callers run Runnables in
 * it.
 */
package com.wm.priberix.dealpicture.coroutinescope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 *
 *@Description: Task调用手动调用与Java兼容
 *
 **/
class SharedScopeHolder private constructor() {
    companion object {
        @Volatile
        private var scope: CoroutineScope? = null

        @JvmStatic
        fun getScope(): CoroutineScope {
            // The volatile field lets this unlocked check skip the lock once the scope is set, and
            // the inner check stops racing threads from each building a pool.
            if (scope == null) {
                synchronized(SharedScopeHolder::class) {
                    if (scope == null) {
                        scope = CoroutineScope(
                            ThreadPoolExecutor(
                                1, 5, 60, TimeUnit.SECONDS,
                                LinkedBlockingQueue()
                            ).asCoroutineDispatcher()
                        )
                    }
                }
            }
            return scope!!
        }

        @JvmStatic
        fun execute(runnable: Runnable) {
            // Dispatchers.IO overrides the pool's dispatcher here, so the runnable runs on IO
            // threads as a child of the scope's job.
            getScope().launch(Dispatchers.IO) {
                runnable.run()
            }
        }
    }
}
