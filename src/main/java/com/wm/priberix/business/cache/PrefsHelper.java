/*
 * Static wrapper around the app-wide "priberix" private preferences file, opened lazily from
 * PriberixApplication's context on first use and cached after that. Each put method opens an
 * editor, writes one key and passes the editor to commitEditor. The get methods read with either a
 * fixed default or one the caller supplies. PriberixPrefs builds its named keys on top of these
 * helpers.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.wm.priberix.PriberixApplication;

/**
 * SharedPrefs辅助类
 */
public class PrefsHelper {

	/**
	 * Null until getPrefs first runs; the read and write methods reach it only through getPrefs.
	 */
	private static SharedPreferences sharedPrefs;

	public static SharedPreferences getPrefs() {
		if (sharedPrefs == null) {
			sharedPrefs = PriberixApplication.getContext().getSharedPreferences("priberix", Context.MODE_PRIVATE);
		}
		return sharedPrefs;
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		commitEditor(editor);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		commitEditor(editor);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		commitEditor(editor);
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		commitEditor(editor);
	}

	public static boolean getBoolean(String key) {
		// A missing key reads as false; getBoolean2 returns exactly this.
		return getPrefs().getBoolean(key, false);
	}

	public static boolean getBoolean2(String key) {
		return getBoolean(key);
	}

	/**
	 * Protected, so only subclasses and classes in this package can pass their own boolean
	 * default.
	 */
	protected static boolean getBooleanOrDefault(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public static int getIntOrDefault(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public static long getLongOrDefault(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}

	public static String getString(String key) {
		// A missing key reads as null; getString2 returns exactly this.
		return getStringOrDefault(key, null);
	}

	public static String getString2(String key) {
		return getString(key);
	}

	public static String getStringOrDefault(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	/**
	 * Both apply and commit update the in-memory values at once, so a get right after a put sees
	 * the new value. apply returns before the disk write finishes, while commit blocks until the
	 * write is done.
	 */
	private static void commitEditor(SharedPreferences.Editor editor) {
		// A null editor ends the call without writing anything.
		if (editor == null) {
			return;
		}

		if (isApplySupported()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	private static boolean isApplySupported() {
		// GINGERBREAD is API level 9, the first level that has Editor.apply.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
