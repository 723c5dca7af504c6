package com.wm.priberix.util;

/**
 * The logging calls of {@link com.wm.priberix.business.util.Logger} for the activity-based screens.
 */
public class AppLog extends com.wm.priberix.business.util.Logger {
}
