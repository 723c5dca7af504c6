/*
 * Builds a signature string from an object's fields by reflection and hashes it with MD5,
 * returning 32 hex digits in lower or upper case.
 */
package com.example.administrator.duolai.utils.crypto;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数签名：取对象中除 sign 以外的非空字段，按字段名排序拼成 k1=v1&k2=v2，末尾接 &key=签名密钥，取 MD5 的十六进制
 */
public class SignUtil {

    public static String signObject(Object params, String signKey, boolean upperCase) {
        Map<String, String> fields = new TreeMap<String, String>();
        // Walks the class and then its superclasses up to Object. A field name repeated in a
        // superclass is visited later, so the superclass value replaces the subclass one in the
        // map.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || "sign".equals(f.getName())) continue;
                f.setAccessible(true);
                try {
                    Object v = f.get(params);
                    // Null and empty values are dropped, and the TreeMap sorts names
                    // case-sensitively. For example, account=a and serviceCode=s with key K give
                    // account=a&serviceCode=s&key=K.
                    if (v != null && v.toString().length() > 0) fields.put(f.getName(), v.toString());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(signKey);
        String md5 = md5Hex(sb.toString());
        return upperCase ? md5.toUpperCase() : md5;
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff keeps negative bytes positive, so each byte prints as exactly two
            // hex digits.
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
