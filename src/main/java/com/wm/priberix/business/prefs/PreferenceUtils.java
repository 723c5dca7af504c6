package com.wm.priberix.business.prefs;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * The app's preferences under the name the older views use: PrefsHelper's static getters and
 * setters.
 */
public class PreferenceUtils extends PrefsHelper {
}
