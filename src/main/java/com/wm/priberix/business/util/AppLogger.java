package com.wm.priberix.business.util;

/**
 * The logging calls of {@link Logger} under the name some screens use.
 */
public class AppLogger extends Logger {
}
