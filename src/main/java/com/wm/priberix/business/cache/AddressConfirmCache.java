/*
 * Persists two address-confirmation values in the private "AddressConfirmTime" preferences file: a
 * confirmation timestamp and an ignore flag. One instance per process is created on the first
 * getInstance call and then reused. Each setter writes synchronously with commit, so the value is
 * on disk when the call returns.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class AddressConfirmCache {
    
    private static AddressConfirmCache instance;
    
    private SharedPreferences preferences;
    
    private AddressConfirmCache(Context context) {
        preferences = context.getSharedPreferences("AddressConfirmTime", Context.MODE_PRIVATE);
    }
    
    /**
     * Only the first caller's context is used to open the file; contexts passed on later calls are
     * ignored.
     */
    public synchronized static AddressConfirmCache getInstance(Context context) {
        if (instance == null) {
            instance = new AddressConfirmCache(context);
        }
        
        return instance;
    }
    
    public void setConfirmTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("confirmTime", time);
        editor.commit();
    }
    
    public long getConfirmTime() {
        // -1 means no time has been stored yet.
        return preferences.getLong("confirmTime", -1);
    }
    
    public void setConfirmIgnore(boolean ignore) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("confirmIgnore", ignore);
        editor.commit();
    }
    
    public boolean isConfirmIgnore() {
        // Reads false until setConfirmIgnore has written a value.
        return preferences.getBoolean("confirmIgnore", false);
    }
}
