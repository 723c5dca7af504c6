/*
 * Static checks for weak passwords. Each returns false on null input; checkEqualChar also returns
 * false on empty input, and the order checks on input shorter than two characters.
 */
package com.priberix.setting.utils;

/**
 * Weak pay passwords: one repeated character, or digits counting up or down by one (123456, 654321).
 */
public class CheckPasswordUtil {

    /**
     * Every character is the same (111111).
     */
    public static boolean checkEqualChar(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return false;
        }
        // A one-character string skips the loop and counts as all-equal.
        for (int i = 1; i < pwd.length(); i++) {
            if (pwd.charAt(i) != pwd.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOrderNumericAsc(String pwd) {
        return isOrderNumeric(pwd, 1);
    }

    public static boolean isOrderNumericDesc(String pwd) {
        return isOrderNumeric(pwd, -1);
    }

    private static boolean isOrderNumeric(String pwd, int step) {
        if (pwd == null || pwd.length() < 2) {
            return false;
        }
        for (int i = 0; i < pwd.length(); i++) {
            if (!Character.isDigit(pwd.charAt(i))) {
                return false;
            }
            // Compares char codes, so with step 1 the password 345 passes but 890 fails, because 0
            // doesn't follow 9; the sequence doesn't wrap around.
            if (i > 0 && pwd.charAt(i) - pwd.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }
}
