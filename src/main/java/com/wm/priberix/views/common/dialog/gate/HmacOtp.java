/*
 * Computes a value from 0 to 9999 by taking an HMAC-SHA1 of a 64-bit counter, keyed by the token's
 * bytes, and reducing it to a four-byte integer modulo 10000.
 */
package com.wm.priberix.views.common.dialog.gate;

import com.priberix.framework.utils.DMLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacOtp {
    public static int computeOtp(String token, long opt_counter) {

        DMLog.forceLog("time:" + opt_counter);
        byte[] key = token.getBytes();

        // The counter is written big-endian, with the most significant byte at index 0: each pass
        // stores the low byte and shifts right unsigned.
        byte[] opt_text = new byte[8];
        for (int i = 8; i > 0; --i) {
            opt_text[i - 1] = (byte) opt_counter;
            opt_counter >>>= 8;
        }

        // Get the HMAC-SHA1 of the opt_text using the key
        long truncatedHash;
        try {
            SecretKeySpec sk = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sk);
            byte[] rawHmac = mac.doFinal(opt_text);

            // Store the HMAC-SHA1 in a 4-byte string (Truncated)
            int offset = rawHmac[rawHmac.length - 1] & 0xf;
            // The offset comes from the low four bits of the last hash byte, so it lies in 0 to 15
            // and the four bytes read stay inside the 20-byte hash. Clearing the sign bit and
            // taking modulo 10000 then leaves 0 to 9999.
            truncatedHash = 0;
            for (int j = 0; j < 4; ++j) {
                truncatedHash <<= 8;
                // We are dealing with signed bytes:
                // we just keep the first byte
                truncatedHash |= (rawHmac[offset + j] & 0xff);
            }

            // 只需要整数的后4位
            truncatedHash &= 0x7FFFFFFF;
            truncatedHash %= 10000;
            DMLog.forceLog("truncatedHash:" + truncatedHash);

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            DMLog.forceLog("Exception:" + e.getMessage());
            // A missing algorithm or a rejected key yields 0 instead of an exception.
            return 0;
        }
        return (int) truncatedHash;
    }
}
