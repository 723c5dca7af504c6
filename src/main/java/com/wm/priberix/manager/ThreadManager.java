package com.wm.priberix.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the app; the long pool runs the background loads of the loading pages.
 */
public class ThreadManager {

	private static ExecutorService mLongPool;

	public static synchronized ExecutorService getLongPool() {
		if (mLongPool == null) {
			mLongPool = Executors.newFixedThreadPool(5);
		}
		return mLongPool;
	}
}
