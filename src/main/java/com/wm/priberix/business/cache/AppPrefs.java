package com.wm.priberix.business.cache;

/**
 * The app's preference values under the name the pages use; the values themselves are kept by {@link PriberixPrefs}.
 */
public class AppPrefs extends PriberixPrefs {
}
