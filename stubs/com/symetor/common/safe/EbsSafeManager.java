/* Small working replacement for the bank's security control (its "safe lib", outside code that no
 * registry serves). It signs and encrypts the requests' parameter text and decrypts replies with
 * the client's DES tool (DESSecretTool: the install's own key), so what it encrypts it can decrypt
 * again; the bank's own algorithm and keys are not here. A text that does not decrypt gives null.
 * The safe lib's codes are those the requests send beside it (MP_CODE 01, SYS_CODE 0760); its
 * APP_NAME is the app's package. */
package com.symetor.common.safe;

import android.content.Context;

import com.symetor.common.crypt.DESSecretTool;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.util.CcbContextUtils;

import java.nio.charset.StandardCharsets;

public class EbsSafeManager {

    private static final String VERSION = "DES1";

    public static class SafeLib {
        public String getAPP_NAME() {
            Context context = CcbContextUtils.getCcbContext();
            return context == null ? "" : context.getPackageName();
        }

        public String getMP_CODE() {
            return "01";
        }

        public String getSYS_CODE() {
            return "0760";
        }

        public String getVersion() {
            return VERSION;
        }
    }

    private static final SafeLib SAFE_LIB = new SafeLib();

    public static SafeLib getSafeLib() {
        return SAFE_LIB;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getEncryptString(String plain) {
        try {
            return DESSecretTool.encrypt(plain);
        } catch (Exception e) {
            MbsLogManager.logE("encrypt failed: " + e);
            return null;
        }
    }

    public static String getEncryptString(byte[] plain) {
        return getEncryptString(new String(plain, StandardCharsets.UTF_8));
    }

    public static String getDecryptString(String cipherText) {
        if (cipherText == null || cipherText.length() == 0) {
            return null;
        }
        try {
            return DESSecretTool.decrypt(cipherText);
        } catch (Exception e) {
            return null;
        }
    }
}
