/*
 * Keeps the currently chosen delivery address in the private "Addr" preference file through a
 * singleton. update copies every declared field of an AddrBean into the file by reflection,
 * writing each value as text, and then sends a local broadcast so listeners can reload it. getAddr
 * rebuilds a bean from a fixed list of keys. The two sides meet only through key names, so a
 * renamed AddrBean field must also be renamed in getAddr.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.util.StringUtil;

import java.lang.reflect.Field;

public class Addr {
	private static final String TAG = "Addr";
	public static final String ADDR = "Addr";
	private static Addr mInstance;
    private final SharedPreferences mPreferences;
    private final Context mContext;

    private Addr(Context context) {
        // Keeps the application context rather than the caller's, because the static instance
        // holds it for the rest of the process and also uses it for the broadcast.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(ADDR,
                Context.MODE_PRIVATE);
    }

    public synchronized static Addr getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new Addr(context);
        }
        return mInstance;
    }
    
    public void update(AddrBean result) {
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            Class<?> localClass = Class.forName(result.getClass().getName());
            Field[] fields = localClass.getDeclaredFields();
            for (Field field : fields) {
            	// A null field is written as an empty string rather than removed, so getAddr reads
            	// "" for it; other values become their string form, e.g. a double 31.2 is stored
            	// as "31.2".
            	if(field.get(result) != null){
            		editor.putString(field.getName(), field.get(result) + "");
            	}else{
            		editor.putString(field.getName(), "");
            	}
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Commits even after a caught exception, so fields written before the failure are still
        // saved.
        editor.commit();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_FOR_STORE"));
    }

    public AddrBean getAddr() {
    	// Never returns null: if no address is stored, the caller gets a fresh bean with default
    	// field values.
    	AddrBean bean = new AddrBean();
    	String result = mPreferences.getString("address", null);
        if (!StringUtil.isEmpty(result)) {
        	bean.addressId = mPreferences.getString("addressId", null);
        	bean.adcode = mPreferences.getString("adcode", null);
        	bean.address = result;
        	try{
        		String latStr = mPreferences.getString("latitude", null);
                String lonStr = mPreferences.getString("longitude", null);
                bean.latitude = Double.parseDouble(latStr);
                bean.longitude = Double.parseDouble(lonStr);
        	}catch(Exception e){
        		bean.latitude = 0;
        		bean.longitude = 0;
        	}
        	bean.poiId = mPreferences.getString("poiId", null);
        	bean.snippet = mPreferences.getString("snippet", null);
        	bean.cityCode = mPreferences.getString("cityCode", null);
        	bean.cityName = mPreferences.getString("cityName", null);
        	bean.name = mPreferences.getString("name", null);
        	bean.phone = mPreferences.getString("phone", null);
        	bean.consigneeAddress = mPreferences.getString("consigneeAddress", null);
        }
        
        return bean;
    }
}
