/*
 * Holds the id of the cart used before login in the private "Store" preferences file, through a
 * lazily created singleton.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 维护未登录购物车ID的缓存
 */
public class StoreCache {
    
    private static StoreCache instance;
    
    private SharedPreferences preferences;
    
    private StoreCache(Context context) {
        preferences = context.getSharedPreferences("Store", Context.MODE_PRIVATE);
    }
    
    public synchronized static StoreCache getInstance(Context context) {
        if (instance == null) {
            instance = new StoreCache(context);
        }
        
        return instance;
    }
    
    public void saveUnloginCartId(String cartId) {
        // Writes only when no id is stored, so the first id stays until clearUnloginCartId removes
        // it. Example: saving "A" and then "B" leaves "A" stored.
        if (getUnloginCartId() == null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("unloginCartId", cartId);
            editor.commit();
        }
    }
    
    public String getUnloginCartId() {
        return preferences.getString("unloginCartId", null);
    }
    
    public void clearUnloginCartId() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("unloginCartId");
        editor.commit();
    }
}
