/*
 * Stores byte arrays under string keys in a LevelDB database that lives in a directory, and
 * exposes one lazily created instance for the process. getInstance tries the app's external files
 * directory first and falls back to internal files storage, in both cases under an "upcache"
 * folder. Keys become bytes through the platform default charset. Passing null data to putData
 * deletes the key instead of storing it.
 */
package com.priberix.appframework.base;

import android.content.Context;
import android.os.Environment;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.litl.leveldb.DB;

import java.io.File;

public class KVCache {

	private static KVCache mCache = null;

	private DB db;

	private static Logger logger = new Logger(KVCache.class);

	/**
	 * Creates the directory when it is absent, then opens the database, so every other method
	 * relies on the open having succeeded.
	 */
	public KVCache(File cacheDir) {
		logger.debug("open cache in %s", cacheDir.getAbsolutePath());
		if (!cacheDir.exists()) {
			logger.debug("create dir due to not exists : %s", cacheDir.getAbsolutePath());

			cacheDir.mkdirs();
		}
		db = new DB(cacheDir);
		db.open();
	}

	public void putData(final String key, final byte[] data) {
		if (data == null) {
			logger.debug("remove data due to null data => key : %s", key);
			db.delete(key.getBytes());
		} else {
			logger.debug("save to cache => byteLength:%d key:%s", data.length, key);
			db.put(key.getBytes(), data);
		}
	}

	/**
	 * Returns null when the key has no entry.
	 */
	public byte[] getData(final String key) {
		byte[] bytes = db.get(key.getBytes());
		if (bytes == null) {
			logger.debug("read data failed due to not exists => key:%s", key);
		} else {
			logger.debug("read data success => bytesLength:%d key:%s", bytes.length, key);
		}
		return bytes;
	}

	public void removeData(final String key) {
		logger.debug("remove data by key : %s", key);
		db.delete(key.getBytes());
	}

	/**
	 * No explicit close method exists, so the database stays open until this instance is
	 * garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		db.close();
		super.finalize();
	}

	/**
	 * Returns null while Navigator has no instance, because a Context is needed to find storage.
	 * Any Throwable from the external attempt is swallowed, so the internal directory is tried
	 * next.
	 */
	public static synchronized KVCache getInstance() {
		if (mCache == null && Navigator.getInstance() != null) {
			if (isExternalStorageDirEnabled()) {
				try {
					File externalStorageDir = getExternalStorageDir(Navigator.getInstance().getContext());
					mCache = new KVCache(externalStorageDir);
				} catch (Throwable e) {
				}
			}
			if (mCache == null) {
				File internalStorageDir = getInternalStorageDir(Navigator.getInstance().getContext());
				mCache = new KVCache(internalStorageDir);
			}
		}
		return mCache;
	}

	private static boolean isExternalStorageDirEnabled() {
		// Treats external storage as usable when it is mounted or when it is built in rather than
		// removable.
		return "mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
	}

	private static File getExternalStorageDir(Context context) {
		return context.getExternalFilesDir("upcache");
	}

	private static File getInternalStorageDir(Context context) {
		return new File(context.getFilesDir(), "upcache");
	}

}
