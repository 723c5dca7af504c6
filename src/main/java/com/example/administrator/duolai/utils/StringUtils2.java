/*
 * Treats null, zero-length and whitespace-only strings, such as "  ", as empty.
 */
package com.example.administrator.duolai.utils;

/**
 * 字符串工具（下载模块）
 */
public class StringUtils2 {

    /** null、长度为 0 或只有空白 */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
