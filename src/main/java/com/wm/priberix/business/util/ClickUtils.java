package com.wm.priberix.business.util;

/**
 * The repeated-tap guard under the name the order pages use; the guard itself is {@link ClickUtil}'s.
 */
public class ClickUtils extends ClickUtil {
}
