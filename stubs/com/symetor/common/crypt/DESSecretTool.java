/* Small working replacement for the bank SDK's DES tool (outside code that no registry serves):
 * DES (ECB, PKCS5 padding) through javax.crypto, text in UTF-8, cipher text in Base64. The same
 * text always gives the same cipher text (callers use it as a lookup key). The key is the setting
 * "symetor.des.key" (its first 8 bytes), else one made at random on first use and kept in the
 * app's private store: no key is written in the code. */
package com.symetor.common.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.symetor.framework.util.CcbContextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESSecretTool {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final String KEY_FILE = "mbsDesKey";
    private static SecretKey sKey;

    public static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key());
        byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static synchronized SecretKey key() throws Exception {
        if (sKey != null) {
            return sKey;
        }
        byte[] material;
        String setting = System.getProperty("symetor.des.key");
        if (setting != null && setting.length() > 0) {
            material = setting.getBytes(StandardCharsets.UTF_8);
        } else {
            material = storedKey();
        }
        sKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(material));
        return sKey;
    }

    private static byte[] storedKey() throws Exception {
        Context context = CcbContextUtils.getCcbContext();
        if (context == null) {
            throw new IllegalStateException("no context to keep the key in");
        }
        SharedPreferences store = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String saved = store.getString("key", null);
        if (saved == null) {
            byte[] fresh = KeyGenerator.getInstance("DES").generateKey().getEncoded();
            saved = Base64.encodeToString(fresh, Base64.NO_WRAP);
            store.edit().putString("key", saved).commit();
        }
        return Base64.decode(saved, Base64.NO_WRAP);
    }
}
