/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.wm.priberix;

public final class Manifest {
    public static final class permission {
        public static final String priberix = "getui.permission.GetuiService.com.wm.priberix";
    }
}
