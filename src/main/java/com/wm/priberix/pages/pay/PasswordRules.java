/*
 * Three independent static checks on a password string, each returning false for null and for
 * strings too short to form its pattern; a caller decides which of them to combine.
 */
package com.wm.priberix.pages.pay;

/**
 * 支付密码过于简单的判断规则（数字串）
 */
public class PasswordRules {

    /**
     * 连续递增或递减的数字，如 123456、654321
     */
    public static boolean isSequentialPassword(String password) {
        if (password == null || password.length() < 2) {
            return false;
        }
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < password.length(); i++) {
            // Compares char codes, so only steps of exactly one up or down count: 123456 and
            // 654321 pass, 1357 fails, and 8901 fails because 9 to 0 is a step of -9.
            int diff = password.charAt(i) - password.charAt(i - 1);
            if (diff != 1) {
                ascending = false;
            }
            if (diff != -1) {
                descending = false;
            }
        }
        return ascending || descending;
    }

    /**
     * 全部为同一数字，如 111111
     */
    public static boolean isRepeatedPassword(String password) {
        if (password == null || password.length() < 2) {
            return false;
        }
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) != password.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 由一小段数字重复组成，如 121212、123123，或成对重复，如 112233
     */
    public static boolean isCommonPassword(String password) {
        if (password == null || password.length() < 4) {
            return false;
        }
        int length = password.length();
        // Tries each block length that divides the length evenly, from 2 up to half; for 121212
        // block 2 matches at every position, so the result is true.
        for (int block = 2; block <= length / 2; block++) {
            if (length % block != 0) {
                continue;
            }
            boolean repeats = true;
            for (int i = block; i < length; i++) {
                if (password.charAt(i) != password.charAt(i - block)) {
                    repeats = false;
                    break;
                }
            }
            if (repeats) {
                return true;
            }
        }
        // For even lengths each pair is checked: 112233 fails blocks 2 and 3 but has pairs 11, 22
        // and 33, so it is true, while an odd length such as 12121 gives false.
        if (length % 2 == 0) {
            for (int i = 0; i < length; i += 2) {
                if (password.charAt(i) != password.charAt(i + 1)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
