/*
 * Keeps update-related flags and times as booleans and longs in a private SharedPreferences file
 * named "updateStorage". getInstance stores the given Context in a static field and returns the
 * single holder instance. It must therefore be called before any getter or setter, and each call
 * replaces the Context used by every later read and write. Setters write synchronously with
 * commit, and getters fall back to false or 0 for keys never set.
 */
package com.priberix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.appframework.log.Logger;

public class UpdateStorage {

    /**
     * Public key names for callers; each key should be used with one type only, since
     * SharedPreferences holds one typed value per key.
     */
    public static final String UPDATE_IS_ROLL_REQUEST_KEY = "UpdateRollKey";
    public static final String UPDATE_ROLL_TIME_KEY = "UpdateRollTimeKey";
    public static final String UPDATE_IS_DELETE_UPDATE_FILE_KEY = "UpdateFileIsDelete";

    private final static String storageName = "updateStorage";
    /**
     * Static, so the last Context given to getInstance is shared by the single instance; it is
     * null until then.
     */
    private static Context mContext;
    private static Logger logger = new Logger(UpdateStorage.class);


    private static class StorageHolder {
        public static UpdateStorage instance = new UpdateStorage();
    }

    public static UpdateStorage getInstance(Context context) {
        UpdateStorage.mContext = context;
        return StorageHolder.instance;
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public void setBoolean(String key, Boolean value) {
        logger.debug("set : " + key + " = " + value);
        SharedPreferences pref = mContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning, so the value is stored when setBoolean returns;
        // its success result is ignored.
        editor.commit();
    }

    public boolean getBoolean(String key) {
        SharedPreferences share = mContext.getSharedPreferences(storageName,
                Context.MODE_PRIVATE);
        boolean isRequest = share.getBoolean(key, false);
        logger.debug("get : " + key + " = " + isRequest);
        return isRequest;
    }

    public void setLong(String key, long value) {
        logger.debug("set : " + key + " = " + value);
        SharedPreferences pref = mContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        // Same synchronous commit as setBoolean, with its result likewise ignored.
        editor.commit();
    }

    public long getLong(String key) {
        SharedPreferences share = mContext.getSharedPreferences(storageName,
                Context.MODE_PRIVATE);
        long result = share.getLong(key, 0);
        logger.debug("get " + key + " = " + result);
        return result;
    }
}
