/*
 * Exposes a LevelDB database named "storage" as a string key-value store through
 * GAStorageCallback. getInstance opens the shared static database if it is not yet open and
 * returns the single holder-created instance. set, get and remove then work on that database, and
 * only log when it is not open.
 */
package com.priberix.gastorage;

import android.content.Context;
import android.util.Log;

import im.amomo.leveldb.LevelDB;

public class GASimpleStorage implements GAStorageCallback {

    private final static String TAG = GASimpleStorage.class.getSimpleName();

    /**
     * Static and shared by every caller. It stays null if opening throws, so each method checks it
     * first.
     */
    static LevelDB db = null;

    private GASimpleStorage() {

    }

    public static GASimpleStorage getInstance(Context context) {
        if (db == null) {
            try {
                // Opening needs a Context, which the holder lacks; a failure is only logged.
                db = LevelDB.open(context, "storage");
            } catch (Exception e) {
                Log.d(TAG, "初始化数据库出错：" + e.getMessage());
            }
        }
        return StorageHolder.instance;
    }

    @Override
    public boolean set(String key, String value) {
        if (db != null && key != null && value != null) {
            Log.d(TAG, " set key = " + key + " ,value = " + value);
            db.put(key, value);
        } else {
            Log.d(TAG, " key ,value 不能为null");
        }
        return true;
    }

    @Override
    public void remove(String key) {
        if (db != null && db.exists(key)) {
            Log.d(TAG, "删除 key = " + key);
            db.delete(key);
        } else {
            Log.d(TAG, "删除 key 不存在！");
        }
    }

    @Override
    public String get(String key) {
        String value = null;

        if (db != null && db.exists(key)) {
            Log.d(TAG, "get key = " + key + ", value = " + db.get(key));
            value = db.get(key);
        } else {
            Log.d(TAG, "get key 不存在！");
        }
        // Stays null when db is not open or db.exists(key) is false.
        return value;
    }

    @Override
    public void closeDb() {

    }

    // Lazily created singleton holder
    private static class StorageHolder {
        /**
         * The JVM creates this once, when getInstance first touches StorageHolder.
         */
        public static GASimpleStorage instance = new GASimpleStorage();
    }

}
