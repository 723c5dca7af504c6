package com.priberix.appframework.base;

/**
 * The appframework name of {@link com.priberix.gacommon.base.SdUtil}.
 */
public class SdUtil extends com.priberix.gacommon.base.SdUtil {
}
