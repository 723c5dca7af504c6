package com.wm.priberix.activity.pay;

import com.priberix.setting.utils.CheckPasswordUtil;

/**
 * The pay password screen's name of the weak-password tests of {@link CheckPasswordUtil}.
 */
final class SimplePasswordChecker {

    private SimplePasswordChecker() {
    }

    /** One digit repeated (111111). */
    static boolean isRepeatedDigits(String password) {
        return CheckPasswordUtil.checkEqualChar(password);
    }

    /** Digits counting up by one (123456). */
    static boolean isAscendingDigits(String password) {
        return CheckPasswordUtil.isOrderNumericAsc(password);
    }

    /** Digits counting down by one (654321). */
    static boolean isDescendingDigits(String password) {
        return CheckPasswordUtil.isOrderNumericDesc(password);
    }
}
