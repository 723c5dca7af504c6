/*
 * Caches API response bodies in the private preference file, keyed by API and version string. For
 * each API the file holds the last known version under the API name and the body under the API
 * name plus "_" plus that version. hasCache drives both and decides whether the cached body may be
 * reused.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.util.StringUtil;

/**
 * API地址Preference管理类，通过{@link SharedPreferences}来存取数据。
 */
public class ApiPreference {

    public static final String PERFERENCE_KEY = "perference_key";

    private static ApiPreference mInstance;
    private SharedPreferences mPreferences;

    private ApiPreference(Context context) {
        mPreferences = context.getSharedPreferences(PERFERENCE_KEY,
                Context.MODE_PRIVATE);
    }
    
    public synchronized static ApiPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ApiPreference(context);
        }
        return mInstance;
    }

    /**
     * 判断API是否有缓冲
     * @param api API地址
     * @param version 版本
     */
    public String hasCache(String api,String version ,String body) {
    	String result = null;
        
        // Example: the first call for "/home" with "3" stores "/home"="3" and "/home_3"=body and
        // returns null. A later call with "3" returns the stored body and ignores the new one. A
        // call with "4" stores "/home_4" and leaves "/home_3" in place.
        String verSionTemp = mPreferences.getString(api, null);
        if (StringUtil.isEmpty(verSionTemp)) {//检查版本号
        	result = null;
        	mPreferences.edit().putString(api, version).commit();
        	putCache(api, version, body);
        }else if(!StringUtil.isEmpty(version)){
        	if(verSionTemp.equals(version)){
        		//如果版本号一样，从缓存从取数据
        		result = getCache(api, version, body);
        	}else{
        		//如果版本号不一样，更新数据
        		result = null;
        		putCache(api, version, body);
        		mPreferences.edit().putString(api, version).commit();
        	}
        }
        return result;
    }

    public void putCache(String api, String version, String body) {
        
        mPreferences.edit().putString(api + "_" + version, body).commit();
    }

    public String getCache(String api, String version, String body) {
        return mPreferences.getString(api + "_" + version, null);
    }

    public String getCache(String api) {
        return mPreferences.getString(api , null);
    }
    
    
    public void clearCache() {
        mPreferences.edit().clear().commit();
    }
}
