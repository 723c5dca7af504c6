package com.wm.priberix.business.prefs;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * The app's preferences under the name the evaluation page uses: the same store as PrefsHelper.
 */
public class SpUtil extends PrefsHelper {
}
