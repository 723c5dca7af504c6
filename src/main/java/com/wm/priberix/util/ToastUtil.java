package com.wm.priberix.util;

/**
 * The toasts of {@link com.wm.priberix.business.util.ToastUtil} for the activity-based screens.
 */
public class ToastUtil extends com.wm.priberix.business.util.ToastUtil {
}
