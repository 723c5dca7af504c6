package com.wm.priberix.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Iterator;
import java.util.Map;

/**
 * Preferences helper class
 * 存储设置数据辅助
 */
abstract class SharedPrefsHelper {

	private final static String TAG = SharedPrefsHelper.class.getSimpleName();
	protected static String mPreferenceName = null;
	private static SharedPreferences preferences = null;
	private static Context mContext = null;

	/**
	 * 获取一个SharedPreferences对象，负责对设置数据的读取与写入
	 * 
	 * @return SharedPreferences 返回SharedPreferences对象
	 */
	public static SharedPreferences getPreference() {
		if(preferences == null){
			preferences =  getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	protected static Context getContext(){
		return mContext == null ? Global.getContext() : mContext;
	}
	
	public static void setContext(Context c){
		mContext = c;
	}
	
	/**
	 * 设置一个字符串值
	 * 
	 * @param key
	 *            健
	 * @param value
	 *            值
	 */
	protected static void setKeyValue(String key, String value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putString(key, value);
		SharedPrefsHelper.commitOrApply(localEditor);
	}

	/**
	 * 设置一个布尔类型的值
	 * 
	 * @param key
	 *            健
	 * @param value
	 *            值
	 */
	protected static void setKeyValue(String key, boolean value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putBoolean(key, value);
		SharedPrefsHelper.commitOrApply(localEditor);
	}

	/**
	 * 设置一个整型的值
	 * 
	 * @param key
	 *            健
	 * @param value
	 *            值
	 */
	protected static void setKeyValue(String key, int value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putInt(key, value);
		SharedPrefsHelper.commitOrApply(localEditor);
	}

	/**
	 * 设置一个Long类型的值
	 * 
	 * @param key
	 *            健
	 * @param value
	 *            值
	 */
	protected static void setKeyValue(String key, long value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putLong(key, value);
		SharedPrefsHelper.commitOrApply(localEditor);
	}

	/**
	 * 设置一个float类型的值
	 * 
	 * @param key
	 *            健
	 * @param value
	 *            值
	 */
	protected static void setKeyValue(String key, float value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putFloat(key, value);
		SharedPrefsHelper.commitOrApply(localEditor);
	}

	/**
	 * 存入一个多值项
	 * 
	 * @param maps
	 *            要存入的多值项
	 * @throws NumberFormatException
	 *             数字转换异常
	 */
	protected void writeMap(Map<String, Object> maps)
			throws NumberFormatException {
		Iterator localIterator = maps.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry<String, Object> localEntry = (Map.Entry<String, Object>) localIterator
					.next();
			Object obj = localEntry.getValue();
			if (obj instanceof String) {
				setKeyValue(localEntry.getKey().toString(), localEntry.getValue().toString());
			} else if (obj instanceof Integer) {
				setKeyValue(localEntry.getKey().toString(), Integer.parseInt(localEntry.getValue().toString()));
			} else if (obj instanceof Boolean) {
				setKeyValue(localEntry.getKey().toString(), Boolean.parseBoolean(localEntry.getValue().toString()));
			} else if (obj instanceof Float) {
				setKeyValue(localEntry.getKey().toString(), Float.parseFloat(localEntry.getValue().toString()));
			} else if (obj instanceof Long) {
				setKeyValue(localEntry.getKey().toString(), Long.parseLong(localEntry.getValue().toString()));
			}
		}
	}

	/**
	 * 获取一个float类型的值
	 * 
	 * @param key
	 *            健
	 * @param defValue
	 *            默认值
	 * @return float 返回float类型的值
	 */
	protected static float getValueFloat(String key, float defValue) {
		return getPreference().getFloat(key, defValue);
	}

	/**
	 * 获取一个布尔类型的值
	 * 
	 * @param key
	 *            健
	 * @return boolean 返回true或者是false
	 */
	protected static boolean getValueBoolean(String key){
		return getPreference().getBoolean(key, false);
	}

	/**
	 * 获取一个布尔类型的值
	 * 
	 * @param key
	 *            健
	 * @return boolean 返回true或者是false
	 */
	protected static boolean getValueBoolean(String key, boolean defaultValue){
		return getPreference().getBoolean(key, defaultValue);
	}

	/**
	 * 获取一个整型值
	 * 
	 * @param key
	 *            健
	 * @param defValue
	 *            默认值
	 * @return int 返回int类型的值
	 */
	protected static int getValueInt(String key, int defValue) {
		return getPreference().getInt(key, defValue);
	}

	/**
	 * 获取一个long类型的
	 * 
	 * @param key
	 *            健
	 * @param defValue
	 *            默认值
	 * @return long 返回long类型的值
	 */
	protected static long getValueLong(String key, long defValue) {
		return getPreference().getLong(key, defValue);
	}

	/**
	 * 获取一个字符串值
	 * 
	 * @param key
	 *            健
	 * @return String 返回String类型的值
	 */
	protected static String getValue(String key){
		return SharedPrefsHelper.getValue(key, null);
	}

	/**
	 * 获取一个字符串值
	 * 
	 * @param key
	 *            健
	 * @param defValue
	 *            默认值
	 * @return String 返回String类型的值
	 */
	protected static String getValue(String key, String defValue){
		return getPreference().getString(key, defValue);
	}

	/**
	 * 移除一个键值
	 * @param key
	 * 			  键值
	 */
	protected static void removeValue(String key){
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.remove(key);
		commitOrApply(localEditor);
	}

	protected static void clear(){
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.clear();
		commitOrApply(localEditor);
	}

	/*
	 * In oder to use the apply(), it is necessary the sdk version >= 9
	 * otherwise it will throw NoSuchMethodError exception for the problem of
	 * dalvik base_method lookup in lower version
	 * Therefore, one need wrap the code into a method for proguard tool to keep
	 * the method optimized out
	 */
	@TargetApi(9)
	private static void commitOrApply(SharedPreferences.Editor editor) {
		if (editor != null) {
			if (hasGingerbread()) {
				editor.apply();
			} else {
				editor.commit();
			}
		}
	}

	private static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
