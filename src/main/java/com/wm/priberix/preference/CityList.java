/*
 * Saves the selected city in the private "CityList" preference file through a singleton. update
 * writes every declared field of a CityBean2 by reflection, and getCity reads back only the
 * cityName and cityCode keys.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.dto.CityBean2;
import com.wm.priberix.util.StringUtil;

import java.lang.reflect.Field;

public class CityList {
	private static final String TAG = "CityList";
	public static final String CITYLIST = "CityList";
	private static CityList mInstance;
    private SharedPreferences mPreferences;

    private CityList(Context context) {
        mPreferences = context.getSharedPreferences(CITYLIST,
                Context.MODE_PRIVATE);
    }

    public synchronized static CityList getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CityList(context);
        }
        return mInstance;
    }
    
    public void update(CityBean2 result) {
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            Class<?> localClass = Class.forName(result.getClass().getName());
            Field[] fields = localClass.getDeclaredFields();
            for (Field field : fields) {
            	Object value = field.get(result);
            	// A null field is stored as a null string, which removes its key, so a stale value
            	// from an earlier city does not linger.
            	editor.putString(field.getName(), value == null ? null : value + "");
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Commits whatever was put before any caught reflection exception.
        editor.commit();
    }

    public CityBean2 getCity() {
    	String result = mPreferences.getString("cityName", null);
        CityBean2 bean = null;
        // Returns null, not an empty bean, when no city name is stored, so callers must check for
        // it.
        if (!StringUtil.isEmpty(result)) {
        	bean = new CityBean2();
        	bean.cityCode = mPreferences.getString("cityCode", null);
        	bean.cityName = result;
        }
        return bean;
    }
}
