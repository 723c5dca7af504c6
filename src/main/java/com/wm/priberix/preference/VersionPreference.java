/*
 * Tracks app startups in the private "Version" preference file. It holds the version code and name
 * of the last run that called updateVersionInfo, whether that call has happened yet, and a flag
 * for showing the location menu.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.util.AndroidUtil;

public class VersionPreference {
	public static final String VERSION = "Version";
	private static VersionPreference mInstance;
	private final SharedPreferences mPreferences;
	public Context ctx;

	private VersionPreference(Context context) {
		ctx = context;
		mPreferences = context.getSharedPreferences(VERSION,
				Context.MODE_PRIVATE);
	}

	public synchronized static VersionPreference getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new VersionPreference(context.getApplicationContext());
		}
		return mInstance;
	}

	public void updateVersionInfo() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("version_code", AndroidUtil.getAppVersionCode(ctx));
		editor.putString("version_name", AndroidUtil.getAppVersionName(ctx));
		// Writes first_startup as false in the same commit as the version, so isFirstStartup,
		// which defaults to true, turns false after the first call.
		editor.putBoolean("first_startup", false);
		editor.commit();
	}
	
	public void setMustShowLocMenu(boolean isShow){
		mPreferences.edit().putBoolean("must_show_loc_menu", isShow).commit();
	}
	
	public boolean isMustShowLocMenu(){
		return mPreferences.getBoolean("must_show_loc_menu", false);
	}

	public int getLastStartupVersionCode() {
		// Returns 0 before any version has been recorded.
		return mPreferences.getInt("version_code", 0);
	}

	public boolean isFirstStartup() {
		return mPreferences.getBoolean("first_startup", true);
	}

	public void clear() {
		// Clearing the file makes isFirstStartup return true again.
		mPreferences.edit().clear().commit();
	}
}
