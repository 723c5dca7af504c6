/*
 * Runs submitted tasks on one shared pool of four worker threads. The holder class creates the
 * single instance on the first getInstance() call.
 */
package com.wm.priberix.business.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private ExecutorService executor = Executors.newFixedThreadPool(4);
    private ThreadPoolManager(){
    }

    private static class InstanceHolder {
        private static ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
