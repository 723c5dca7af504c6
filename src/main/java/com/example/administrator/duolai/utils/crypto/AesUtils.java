/*
 * Encrypts a UTF-8 string with AES and returns Base64 text; any cipher setup failure is rethrown
 * as an IllegalStateException.
 */
package com.example.administrator.duolai.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加密，结果为 Base64（Base64.DEFAULT，带换行，调用方自行去掉）。
 * 密钥取 UTF-8 字节，补零或截断到 16 字节。
 */
public class AesUtils {

    public static String encrypt(String content, String key) {
        try {
            // The key is resized to exactly 16 bytes for AES-128: a 20-byte key loses its last 4
            // bytes, and a 10-byte key gains 6 zero bytes.
            byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
