/*
 * Keeps the selected store's details in the private "Store" preference file, the same file CartId
 * uses for the pre-login cart id. updateStore mirrors every declared field of a StoreInfo by
 * reflection, and getStoreInfo reads back storeId, storeName, areaName, venderId and delivery.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.util.StringUtil;

import java.lang.reflect.Field;

public class Store {
	private static final String TAG = "Store";
	public static final String STORE = "Store";
	private static Store mInstance;
	private final SharedPreferences mPreferences;

	private Store(Context context) {
		mPreferences = context.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
	}

	public synchronized static Store getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new Store(context.getApplicationContext());
		}
		return mInstance;
	}

	public void updateStore(StoreInfo result) {
		SharedPreferences.Editor editor = mPreferences.edit();
		try {
			Class<?> localClass = Class.forName(result.getClass().getName());
			Field[] fields = localClass.getDeclaredFields();
			for (Field field : fields) {
				Object value = field.get(result);
				// Null fields remove their key instead of storing text, so a value absent from the
				// new store clears the old one.
				if (value == null) {
					editor.remove(field.getName());
				} else {
					editor.putString(field.getName(), value + "");
				}
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	public StoreInfo getStoreInfo() {
		String storeId = mPreferences.getString("storeId", null);
		StoreInfo bean;
		// Never returns null: without a stored storeId the caller gets an empty StoreInfo.
		if (!StringUtil.isEmpty(storeId)) {
			bean = new StoreInfo();
			bean.storeName = mPreferences.getString("storeName", null);
			bean.areaName = mPreferences.getString("areaName", null);
			bean.venderId = mPreferences.getString("venderId", null);
			try {
				// delivery is true only when the stored text is "true", ignoring case; a missing
				// key parses as false.
				bean.delivery = Boolean.parseBoolean(mPreferences.getString("delivery", null));
			} catch (Exception e) {
				bean.delivery = false;
			}
			bean.storeId = storeId;
		}else{
			bean = new StoreInfo();
		}

		return bean;
	}

	public String getStoreId() {
		// Returns an empty string rather than null when no store is saved.
		return mPreferences.getString("storeId", "");
	}

	public void clear() {
		// Clears the whole shared file, including the cart id that CartId stores there before
		// login.
		mPreferences.edit().clear().commit();
	}
}
