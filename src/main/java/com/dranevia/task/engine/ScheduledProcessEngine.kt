/*
 * Provides four fixed-size scheduled thread pools: one single-thread executor and pools with 1, 5
 * and 10 core threads. They are held as mutable fields of the companion object, so there is one
 * set per loaded interface. Each private engine class reaches its pool only through the registry
 * reference it was built with, so a pool replaced by one call is what every later call on that
 * tier sees. Calling getScheduledProcessService after shutdown does not fail; it builds a fresh
 * pool of the same kind and stores it back.
 */
package com.dranevia.task.engine

import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Scheduled类型的任务运行引擎。该子类仅负责提供运行所使用的线程池等资源。
 */
interface ScheduledProcessEngine: Serializable {

//---------------------------------------------------定时任务resource声明---------------------------------------------

    companion object ExecutorRegistry {
        /**
         * Used only for the first single-thread executor, created when the companion is
         * initialised; a rebuilt executor uses SinglePoolEngineThreadFactory instead.
         */
        private class SinglePoolThreadFactory : ThreadFactory {
            /**
             * Starts at 1 and is shared by every thread this factory creates, so names run -1, -2
             * and so on; getAndIncrement keeps the numbers distinct even when threads are created
             * concurrently.
             */
            private val counter = AtomicInteger(1)
            override fun newThread(runnable: Runnable): Thread {
                return Thread(runnable, "ripple-task-scheduled-内部单线程池-" + counter.getAndIncrement())
            }
        }
        /**
         * Reads and writes singleExecutor through the registry on every call instead of keeping
         * its own copy, so after a rebuild both getScheduledProcessService and shutdown act on the
         * newest executor.
         */
        private class SinglePoolEngine(private val registry: ExecutorRegistry): ScheduledProcessEngine {
            override fun getScheduledProcessService(): ScheduledExecutorService {
                // isShutdown turns true as soon as shutdown is called, even while queued tasks are
                // still draining, so the next call already installs a new executor and the old one
                // finishes on its own.
                return if (!registry.singleExecutor.isShutdown) {
                    registry.singleExecutor
                } else {
                    //重新声明个线程池
                    registry.singleExecutor = Executors.newSingleThreadScheduledExecutor(SinglePoolEngineThreadFactory())
                    registry.singleExecutor
                }
            }

            /**
             * Uses the same name prefix as SinglePoolThreadFactory but has its own counter, so
             * threads of a rebuilt executor are numbered from 1 again.
             */
            private class SinglePoolEngineThreadFactory : ThreadFactory {
                private val counter = AtomicInteger(1)
                override fun newThread(runnable: Runnable): Thread {
                    return Thread(runnable, "ripple-task-scheduled-内部单线程池-" + counter.getAndIncrement())
                }

            }
            /**
             * Stops only the executor the registry holds now; it stays in the field until the next
             * getScheduledProcessService call replaces it.
             */
            override fun shutdown() {
                registry.singleExecutor.shutdown()
            }
        }
        /**
         * A var so that an engine can swap in a new executor after shutdown; it is created eagerly
         * when the companion object is first initialised.
         */
        private var singleExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(SinglePoolThreadFactory())
        private val singleEngine:ScheduledProcessEngine = SinglePoolEngine(this)

        private class MinPoolThreadFactory : ThreadFactory {
            private val counter = AtomicInteger(1)
            override fun newThread(runnable: Runnable): Thread {
                return Thread(runnable, "ripple-task-scheduled内置最小线程池-" + counter.getAndIncrement())
            }
        }
        /**
         * Follows the same rebuild-on-shutdown pattern as SinglePoolEngine, but over minExecutor.
         */
        private class MinPoolEngine(private val registry: ExecutorRegistry) :ScheduledProcessEngine {
            private class MinPoolEngineThreadFactory : ThreadFactory {
                private val counter = AtomicInteger(1)
                override fun newThread(runnable: Runnable): Thread {
                    return Thread(runnable, "ripple-task-scheduled内置最小线程池-" + counter.getAndIncrement())
                }
            }
            override fun getScheduledProcessService(): ScheduledExecutorService {

                // With a core size of 1, every delayed and periodic task on this tier shares a
                // single thread and runs one at a time.
                return if (!registry.minExecutor.isShutdown) {
                    registry.minExecutor
                } else {
                    //重新声明
                    registry.minExecutor = Executors.newScheduledThreadPool(
                        1,
                        MinPoolEngineThreadFactory()
                    )
                    registry.minExecutor
                }
            }
            override fun shutdown() {
                registry.minExecutor.shutdown()
            }
        }
        private var minExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1, MinPoolThreadFactory())
        private val minEngine: ScheduledProcessEngine = MinPoolEngine(this)

        private class NormalPoolThreadFactory : ThreadFactory {
            private val counter = AtomicInteger(1)

            override fun newThread(runnable: Runnable): Thread {
                return Thread(runnable, "ripple-task-scheduled内置一般线程池-" + counter.getAndIncrement())
            }
        }

        /**
         * The rebuild size here and normalExecutor's initial size are written separately, so both
         * must change together to keep the tier at five threads.
         */
        private class NormalPoolEngine(private val registry: ExecutorRegistry) : ScheduledProcessEngine {
            private class NormalPoolEngineThreadFactory : ThreadFactory {
                private val counter = AtomicInteger(1)

                override fun newThread(runnable: Runnable): Thread {
                    return Thread(runnable, "ripple-task-scheduled内置一般线程池-" + counter.getAndIncrement())
                }
            }

            override fun getScheduledProcessService(): ScheduledExecutorService {
                return if (!registry.normalExecutor.isShutdown) {
                    registry.normalExecutor
                } else {
                    //重新声明
                    registry.normalExecutor =
                        Executors.newScheduledThreadPool(5, NormalPoolEngineThreadFactory())
                    registry.normalExecutor
                }
            }

            override fun shutdown() {
                registry.normalExecutor.shutdown()
            }
        }

        /**
         * A ScheduledThreadPoolExecutor keeps its core count of threads, so at most five tasks run
         * at once on this tier.
         */
        private var normalExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(5, NormalPoolThreadFactory())
        private val normalEngine: ScheduledProcessEngine = NormalPoolEngine(this)

        private class MaxPoolThreadFactory : ThreadFactory {
            private val counter = AtomicInteger(1)

            override fun newThread(runnable: Runnable): Thread {
                return Thread(runnable, "ripple-task-scheduled内置最大线程池-" + counter.getAndIncrement())
            }
        }

        /**
         * As with the other tiers, the rebuild size and factory are written apart from
         * maxExecutor's initializer.
         */
        private class MaxPoolEngine(private val registry: ExecutorRegistry) : ScheduledProcessEngine {
            private class MaxPoolEngineThreadFactory : ThreadFactory {
                private val counter = AtomicInteger(1)

                override fun newThread(runnable: Runnable): Thread {
                    return Thread(runnable, "ripple-task-scheduled内置最大线程池-" + counter.getAndIncrement())
                }
            }
            override fun getScheduledProcessService(): ScheduledExecutorService {
                // For example, after shutdown() the next call returns a new 10-thread pool whose
                // thread names restart at -1.
                return if (!registry.maxExecutor.isShutdown) {
                    registry.maxExecutor
                } else {
                    //重新声明
                    registry.maxExecutor =
                        Executors.newScheduledThreadPool(10, MaxPoolEngineThreadFactory())
                    registry.maxExecutor
                }
            }

            override fun shutdown() {
                registry.maxExecutor.shutdown()
            }
        }

        /**
         * Core threads are started only as tasks are submitted, not when the companion is
         * initialised.
         */
        private var maxExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(10, MaxPoolThreadFactory())
        private val maxEngine: ScheduledProcessEngine = MaxPoolEngine(this)
    }

    /**
     * 获取针对Scheduled类型的定时执行线程池
     * @return ScheduledExecutorService
     */
    fun getScheduledProcessService():ScheduledExecutorService

    /**
     * 关闭线程池
     */
    fun shutdown()
}
