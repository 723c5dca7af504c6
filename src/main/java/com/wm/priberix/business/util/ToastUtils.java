package com.wm.priberix.business.util;

/**
 * The toasts of {@link ToastUtil} under the name the newer pages use.
 */
public class ToastUtils extends ToastUtil {
}
