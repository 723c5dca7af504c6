package com.priberix.gastorage;

import android.content.Context;

/**
 * The update module's flags and times (whether to poll, the poll interval), kept in the same
 * store as com.priberix.storage.UpdateStorage, which does the work.
 */
public class UpdateStorage {
    public static final String UPDATE_IS_ROLL_REQUEST_KEY = com.priberix.storage.UpdateStorage.UPDATE_IS_ROLL_REQUEST_KEY;
    public static final String UPDATE_ROLL_TIME_KEY = com.priberix.storage.UpdateStorage.UPDATE_ROLL_TIME_KEY;

    private static final UpdateStorage instance = new UpdateStorage();

    private com.priberix.storage.UpdateStorage storage;

    private UpdateStorage() {
    }

    public static UpdateStorage getInstance(Context context) {
        instance.storage = com.priberix.storage.UpdateStorage.getInstance(context);
        return instance;
    }

    public void setBoolean(String key, Boolean value) {
        storage.setBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return storage.getBoolean(key);
    }

    public void setLong(String key, long value) {
        storage.setLong(key, value);
    }

    public long getLong(String key) {
        return storage.getLong(key);
    }
}
