/*
 * Produces a numeric code from a user ID. The ID is XORed with a fixed value shifted right by an
 * amount derived from a random number below 100, and that number is appended as two digits.
 */
package com.wm.priberix.business.util;

import com.priberix.framework.utils.StringUtil;

import java.util.Random;

/**
 * 将userId，随机码编码和混淆输出
 */
public class RandomCodeEncoder {
    public static String encode(String userId) {
        long secret = 99999999999L;
        // userId must be a decimal long; anything else throws NumberFormatException.
        long userIdLong = Long.valueOf(userId);
        int rand = new Random().nextInt(100);
        // Example: rand 40 gives (10 ^ 40) / 13 = 34 / 13 = 2.
        int encryptMode = ((rand >> 2) ^ rand) /13;

        String userIdCode = String.valueOf(userIdLong ^ (secret >> encryptMode));
        String randomCode = String.valueOf(rand);
        randomCode = StringUtil.leftPad(randomCode, 2, "0"); // 不到两位就前面补0
        String code = userIdCode + randomCode;
        // 总长度不足13位时前面补0
        while(code.length() < 13) {
            code = "0" + code;
        }
        return code;
    }


}
