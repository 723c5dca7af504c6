/*
 * Lets script code set, read and remove string values by key in the DKStorage singleton, logging
 * each key, and each value set or read, at debug level. get returns whatever DKStorage gives for
 * the key, unchanged.
 */
package com.priberix.jsobject;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.view.DMEvaluateScript;
import com.priberix.storage.DKStorage;

/**
 * 数据存储
 */
@SuppressWarnings("UnusedDeclaration")
public class PriberixGalleonStorageJsBridge {
	public DMEvaluateScript priberixJscontext;

	Logger mLogger = new Logger(PriberixGalleonStorageJsBridge.class);

    /**
     * 保存数据
     * @param key
     * @param value
     */
	public void set(String key, String value) {
		mLogger.debug("set key = "+key+",value = "+value);
		DKStorage.getInstance().set(key, value);
	}

    /**
     * 获取数据
     * @param key
     * @return
     */
	public String get(String key) {
		String value = DKStorage.getInstance().get(key);
		mLogger.debug("get key = "+key+",value = "+value);
		return value;
	}

    /**
     * 删除key的数据
     * @param key
     */
	public void remove(String key) {
		mLogger.debug("remove key = "+key);
		DKStorage.getInstance().remove(key);
	}
}
