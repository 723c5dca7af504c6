/*
 * Treats null and zero-length strings as empty; a string of spaces is not empty.
 */
package com.example.administrator.duolai.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null 或长度为 0 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
