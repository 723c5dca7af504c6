package com.wm.priberix.business.data;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * The sign-in page's name of {@link PrefsHelper}: the same app preferences (last account, last
 * shortcut phone) through its static getString/putString.
 */
public class SharedPrefsUtil extends PrefsHelper {
}
