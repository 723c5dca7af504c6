/*
 * Lazily creates one shared coroutine scope whose dispatcher wraps a thread pool. Double-checked
 * locking on the volatile field makes concurrent first callers receive the same instance.
 */
package com.priberix.framework.databury.extend

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

class BuryCoroutineScope private constructor() {
    companion object {
        private const val NORMAL_PRIORITY_THREADS = 5
        private const val MAX_PRIORITY_THREADS = 256

        @Volatile
        private var instance: CoroutineScope? = null

        @JvmStatic
        fun getInstance(): CoroutineScope {
            // The second null check under the lock stops a thread that lost the race from building
            // another pool and scope.
            return this.instance ?: synchronized(BuryCoroutineScope::class) {
                return this.instance
                    ?: CoroutineScope(
                        ThreadPoolExecutor(
                            NORMAL_PRIORITY_THREADS,
                            MAX_PRIORITY_THREADS,
                            60, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()
                        ).asCoroutineDispatcher()
                    ).also { this.instance = it }
            }
        }

    }
}
