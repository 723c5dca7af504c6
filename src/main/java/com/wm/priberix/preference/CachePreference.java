/*
 * Stores unrelated cached values in one private "data_cache" preference file through a singleton:
 * the home page URL, a refresh timestamp, the address list JSON, the last login account, the
 * selected order's price and id, and a click counter. Each setter writes its key and commits at
 * once. Each getter returns the stored value, or null when it is absent, or 0 for the counter.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据缓存的Preference，用于存放主页面、地址、订单等数据。
 * 
 */
public class CachePreference {

    public static final String TAG = CachePreference.class.getSimpleName();
    
    public static final String DATA_CACHE = "data_cache";
    public final static String MAINPANGE_URL = "mainpange_url";
    public static final String TIME_STAMP = "time_stamp";
    public static final String ALL_ADDRESS_DATA = "all_address_data";//地址缓存
    public static final String CACHE_USER_ACOUNT = "CACHE_USER_ACOUNT";//用户登录帐号缓存
    
    public static final String USER_CURRENT_ORDERPAY_PRICE = "user_current_orderpay_price";
    public static final String USER_CURRENT_ODERPAY_ID = "user_current_oderpay_id";
    
    private static CachePreference mInstance;
    private SharedPreferences mPreferences;

    private CachePreference(Context context) {
        mPreferences = context.getSharedPreferences(DATA_CACHE,
                Context.MODE_PRIVATE);
    }
    
    /**
     * The first caller's context opens the file; contexts passed in later calls are ignored.
     */
    public synchronized static CachePreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CachePreference(context);
        }
        return mInstance;
    }
    
    /**
     * 记录主页面的url地址
     *
     */
    public void saveMainPageUrlCache(String url){
        mPreferences.edit().putString(MAINPANGE_URL, url).commit();
    }
    
    public String getMainPageCacheUrl(){
        return mPreferences.getString(MAINPANGE_URL, null);
    }
    
    /**
     *    记录主页更新数据的时间值
     *
     */
    public void savePageTimestamp(String timeStamp){
        mPreferences.edit().putString(TIME_STAMP, timeStamp).commit();
    }
    
    public String getPageTimestap(){
        return mPreferences.getString(TIME_STAMP, null);
    }
    
    public void clearTimestamp(){
        // Writing null for a string removes the key under SharedPreferences rules, so
        // getPageTimestap returns null afterwards.
        mPreferences.edit().putString(TIME_STAMP, null).commit();
    }
    
    
    /**
     *   保存所有地址数据缓存
     */
    public void saveAddressCache(String addrJsonData){
        mPreferences.edit().putString(ALL_ADDRESS_DATA, addrJsonData).commit();
    }
    
    public String getAddressCache(){
        return mPreferences.getString(ALL_ADDRESS_DATA, null);
    }

    public void clearCache() {
        // Wipes every key in the file, not only the timestamp or address data, including the saved
        // login account, the order info and the click count.
        mPreferences.edit().clear().commit();
    }
    
    /**
     *   保存用户登录帐号
     */
    public void saveUserLoginAcount(String userAcount){
        mPreferences.edit().putString(CACHE_USER_ACOUNT, userAcount).commit();
    }
    
    public String getCacheUserAcount(){
        return mPreferences.getString(CACHE_USER_ACOUNT, null);
    }
    
    /**
     *     保存用户当前选中的订单信息
     */
    public void saveCurrentOderPayOrderPrice(String orderPrice,String orderId){
        // Price and id go in one commit, so they are saved together or not at all.
        mPreferences.edit().putString(USER_CURRENT_ORDERPAY_PRICE, orderPrice)
                           .putString(USER_CURRENT_ODERPAY_ID, orderId).commit();
        
    }
    
    public String getCurrentOrderId(){
        return mPreferences.getString(USER_CURRENT_ODERPAY_ID, null);
    }
    
    public String getCurrentOrderPrice(){
        return mPreferences.getString(USER_CURRENT_ORDERPAY_PRICE, null);
    }
    
    public void ClearPayOrderInfo(){
        // Resets both to empty strings rather than removing them, so the getters return ""
        // afterwards, not null.
        mPreferences.edit().putString(USER_CURRENT_ODERPAY_ID, "")
                            .putString(USER_CURRENT_ORDERPAY_PRICE, "").commit();
    }
    
    /**
     * 保存1.3.0 用户点击客服的次数.
     *
     */
    public void saveUpVersionClickCache(int count){
        // The counter is stored under the literal key "1.3.0" and reads back as 0 until it is
        // first saved.
        mPreferences.edit().putInt("1.3.0", count).commit();
    }
    
    public int getUpVersionClickCache(){
       return  mPreferences.getInt("1.3.0", 0);
    }
    
}
