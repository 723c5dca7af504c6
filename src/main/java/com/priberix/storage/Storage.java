/*
 * Wraps one LevelDB database named "storage" as a process-wide string key-value store. getInstance
 * opens the database lazily into the shared static handle and returns the single holder-created
 * instance. Every read, write and delete checks that handle first and does nothing when it is
 * null, as after a failed open or after closeDb. Calling getInstance again after closeDb reopens
 * the database.
 */
package com.priberix.storage;

import android.content.Context;
import android.util.Log;

import im.amomo.leveldb.LevelDB;

import java.util.Map;

public class Storage implements StorageCallback {
    private static final String TAG = Storage.class.getSimpleName();
    /**
     * Shared by all callers; null until getInstance opens it, and null again after closeDb or a
     * failed open.
     */
    static LevelDB db = null;

    private Storage() {

    }

    public static Storage getInstance(Context context) {
        if (db == null) {
            try {
                // A failed open is only logged, so db stays null and later calls return false or
                // null, or do nothing.
                db = LevelDB.open(context, "storage");
            } catch (Exception e) {
                Log.d(TAG, "初始化数据库出错：" + e.getMessage());
            }
        }
        // The same instance comes back whether or not the open succeeded.
        return StorageHolder.instance;
    }


    @Override
    public boolean set(String key, String value) {
        if (db == null) {
            return false;
        }
        if (key != null && value != null) {
            Log.d(TAG, " set key = " + key + " ,value = " + value);
            db.put(key, value);
        } else {
            Log.d(TAG, " key ,value 不能为null");
        }
        // True whenever the database is open, even when a null key or value meant nothing was
        // written.
        return true;
    }

    @Override
    public void remove(String key) {
        if (db == null) {
            return;
        }
        if (db.exists(key)) {
            Log.d(TAG, "删除 key = " + key);
            db.delete(key);
        } else {
            Log.d(TAG, "删除 key 不存在！");
        }
    }

    @Override
    public String get(String key) {
        if (db == null) {
            return null;
        }
        if (db.exists(key)) {
            Log.d(TAG, "get key = " + key + ", value = " + db.get(key));
            return db.get(key);
        } else {
            Log.d(TAG, "get key 不存在！");
        }
        return null;

    }

    /**
     * The map is not kept: setContext does nothing and getContext always returns null.
     */
    @Override
    public void setContext(Map<String, Object> context) {

    }

    @Override
    public Map<String, Object> getContext() {
        return null;
    }

    @Override
    public void closeDb() {
        if (db != null) {
            db.close();
            // Clearing the handle lets the next getInstance reopen the database.
            db = null;
        }
    }


    /**
     * The holder class is initialised on first use, so the instance is created at the first
     * getInstance call.
     */
    private static class StorageHolder {
        public static Storage instance = new Storage();
    }
}
