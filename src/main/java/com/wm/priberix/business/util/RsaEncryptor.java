/*
 * Encrypts a string with an RSA public key supplied as text. encryptWithPublicKey parses the key
 * with parsePublicKey, encrypts the string's UTF-8 bytes with rsaEncrypt using PKCS#1 padding, and
 * encodes the result with Base64Coder.
 */
package com.wm.priberix.business.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
    private static String ALGORITHM = "RSA";

    //加密算法
    private static String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 用公钥对数据进行加密
     */
    public static byte[] rsaEncrypt(byte[] data, PublicKey publicKey) {
        // Any failure, such as data too long for the key size, is printed and null is returned.
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取公钥
     */
    public static PublicKey parsePublicKey(String publicMK) throws Exception {
        // The key text is decoded by Base64Coder and read as an X.509 encoded key. The three
        // caught failures become plain Exceptions with Chinese messages, and other exceptions pass
        // through unchanged.
        try {
            byte[] buffer = Base64Coder.decode(publicMK);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory
                    .generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }


    public static String encryptWithPublicKey(String mk, String password) {
        // Returned unchanged when any step throws, so callers get "unknown" rather than an
        // exception.
        String encrypt = "unknown";
        try {
            PublicKey publicKey = parsePublicKey(mk);
            // password must not be null; a null would throw here and also lead to "unknown".
            byte[] input = password.getBytes("UTF-8");
            byte[] encoding = rsaEncrypt(input, publicKey);
            encrypt = Base64Coder.encode(encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }
}
