/*
 * Builds a scan code string made of the channel text followed by a zero-padded 16-digit number.
 * generateCode gets a time-based value from HmacOtp, keyed by optToken plus channel, and rewrites
 * it to four digits starting with 2. It stores that value with the user id and the current second
 * in a CodeSeed. buildCodeNumber then interleaves these through mixId and XORs the result with
 * ScanResultHandler.CODE_MASK.
 */
package com.wm.priberix.views.common.dialog.gate;

import com.priberix.framework.utils.DMLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CodeGenerator {

    // 生成条码
    public static String generateCode(String channel, Long userId, String optToken) {

        DMLog.forceLog("channel:" + channel);

        Calendar calendar = Calendar.getInstance();
        // The HMAC counter is the local time as the number whose digits read yyyyMMddHHmmss, so it
        // changes every second. The second of the minute comes from the same Calendar reading.
        Long currentTime = Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()));
        int secondInMinute = calendar.get(Calendar.SECOND);
        int otp = HmacOtp.computeOtp(optToken + channel, currentTime);
        DMLog.forceLog("currentTime:" + currentTime + ",secondInMinute:" + secondInMinute + ", otp:" + otp);
        // Keeps the last three digits of the padded OTP behind a leading 2: 537 becomes 0537, then
        // 537, then 2537.
        otp = Integer.valueOf("2" + String.format("%04d", otp).substring(1));
        DMLog.forceLog("finally opt:" + otp);

        CodeSeed codeSeed = new CodeSeed(channel, userId, secondInMinute + 0L, otp + 0L);
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s", channel));
        sb.append(String.format("%016d", buildCodeNumber(codeSeed)));

        DMLog.forceLog("[generateCode] currentTime:" + currentTime + ", otp:" + otp + ", result:" + sb.toString());

        return sb.toString();
    }

    // 生成随机数
    private static Long buildCodeNumber(CodeSeed codeSeed) {


        // Example: mix 1209345 with code 2537 formats to 0000012093452537, which parses as
        // 12093452537 before masking.
        String mixIdSecond = String.format("%012d%04d",
                mixId(codeSeed.getUserId(), codeSeed.getSecond(), codeSeed.getCode()), codeSeed.getCode());
        Long randomNumber = new Long(mixIdSecond.trim());

        DMLog.forceLog("original code number:" + randomNumber);
        randomNumber = randomNumber ^ ScanResultHandler.CODE_MASK;

        if (String.valueOf(randomNumber).length() > 16) {
            randomNumber = buildCodeNumber(codeSeed);
        }

        DMLog.forceLog("return randomNumber:" + randomNumber);

        return randomNumber;
    }

    private static Long mixId(Long userId, Long second, Long code) {

        DMLog.forceLog("mixIdSecond id:" + userId + ",second:" + second + ",otp:" + code);
        Long mixIdSecond;
        // The code's last digit sets where the two-digit second goes into the ten-digit id. For
        // example, code 2537 gives mark 7, id 12345 pads to 0000012345 and second 9 gives 09. Then
        // 0000012 + 09 + 345 parses as 1209345.
        int mark = new Long(code % 10).intValue();
        String orignalId = String.format("%010d", userId);
        String secondStr = String.format("%02d", second);
        String part1 = orignalId.substring(0, mark);
        Long part2 = new Long(orignalId.substring(mark));
        String afterSplitMark = String.format("%0" + (10 - mark) + "d", part2);
        mixIdSecond = new Long((part1 + secondStr + afterSplitMark).trim());
        DMLog.forceLog("mixIdSecond return:" + mixIdSecond);
        return mixIdSecond;
    }
}
