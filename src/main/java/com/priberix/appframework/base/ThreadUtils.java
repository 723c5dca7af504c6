package com.priberix.appframework.base;

/**
 * The appframework name of {@link com.priberix.gacommon.base.ThreadUtils}.
 */
public class ThreadUtils extends com.priberix.gacommon.base.ThreadUtils {
}
