/*
 * Static helpers for text checks, length counting, date and money formatting, and query-string
 * parsing, with no per-instance state. Most form validators either match a whole string against a
 * regular expression or compare getStrLength, a UTF-8 byte count that ignores spaces, against
 * fixed bounds. Date helpers either parse "yyyy-MM-dd HH:mm" text or take an epoch-millisecond
 * string. The millisecond helpers format it as "yyyy-MM-dd-HH-mm" and reassemble the
 * dash-separated pieces, all in the default time zone. toDate and isToday share per-thread
 * SimpleDateFormat instances, while the two-decimal helpers share one static DecimalFormat.
 */
package com.wm.priberix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: StringUtil
 * @PackageName com.wm.priberix.util
 */
public class StringUtil {

    /**
     * Pattern "0.00" always prints two decimals with DecimalFormat's default half-even rounding,
     * e.g. 1.5 gives "1.50" and 0.125 gives "0.12".
     */
    static DecimalFormat sdf = new DecimalFormat("0.00");
    /**
     * Number of fen in one yuan, the divisor used by get2DecimalsWithFen.
     */
    static final long UNIT_YUAN = 100l;

    /**
     * Converts full-width characters to their half-width ASCII forms. The ideographic space
     * (12288, U+3000) becomes a normal space, and each code from 65281 to 65374 (U+FF01 to U+FF5E)
     * is shifted down by 65248 onto ASCII 33 to 126, so full-width 'Ａ' (65313) becomes 'A' (65).
     * Other characters pass through unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * The name has one-second resolution, so two calls within the same second return the same
     * name.
     */
    public static String getTempFileName() {
        return format(new Date(), "yyyy_MM_dd_HH_mm_ss") + ".jpg";
    }

    /**
     * Creates a new SimpleDateFormat per call, using the default locale and time zone.
     */
    public static String format(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The resource string is the format pattern and each vararg a String argument, so its
     * placeholders must accept strings, such as %s.
     */
    public static String format(Context context, int id, String... str) {
        return String.format(context.getResources().getString(id), str);
    }

    /**
     * The count is turned into text before formatting, e.g. 3 becomes "3", so the resource must
     * use %s rather than %d.
     */
    public static String format(Context context, int id, int count) {
        return format(context, id, new String[] { count + "" });
    }

    /**
     * Float text follows Java's default float-to-string form, e.g. 2.5f becomes "2.5" and 3f
     * becomes "3.0".
     */
    public static String format(Context context, int id, float count) {
        return format(context, id, new String[] { count + "" });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone into epoch milliseconds. On a parse
     * failure the stack trace is printed and 0 is returned, which cannot be told apart from the
     * epoch itself.
     */
    public static long getFormatToLong(String str) {
        long millionSeconds = 0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            millionSeconds = sdf.parse(str).getTime();// 毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    /**
     * @Description: 判断字符串是否为空
     * @param value [string]
     * @return 空true/非空false
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only strings and the literal text "null" in any case also count as empty, so
        // "  NULL " returns true.
        return value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * @Description: 邮箱地址校验
     * @param str 待验证的email
     * @return true/false
     */
    public static boolean isEmail(String str) {
        String reg = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";// 定义验证规则
        Pattern pat = Pattern.compile(reg);// 生成Pattern对象
        Matcher mat = pat.matcher(str);// 用来匹配的字符串
        return mat.matches();// 返回是否匹配的结果
    }

    /**
     * @Description: 手机号验证
     * @param str 手机号
     * @return true/false
     */
    public static boolean isPhone(String str) {
        // Accepts 11-digit numbers starting with 13, 145 or 147, 15 (not 154) or 18 (not 184), or
        // 170 followed by 0, 5 or 9 and seven more digits. For example, "15412345678" fails.
        String reg = "(((13[0-9])|(14[57])|(15[^4,\\D])|(18[0-35-9]))\\d{8}$)|(^((170[059]))\\d{7}$)";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    /**
     * @Description: 身份证验证
     * @param str
     * @return
     */
    public static boolean isRightIdentify(String str) {
        // Accepts exactly 15 or 18 digits, or 17 digits followed by one character from the class
        // [x|X].
        String reg = "^([0-9]{18}|[0-9]{15}|[0-9]{17}[x|X])$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    /**
     * @Description: 正则检查密码
     * @param str
     * @return true/false
     */
    public static boolean passInRules(String str) {
        // Accepts one or more ASCII letters or digits and nothing else, so empty text, spaces and
        // punctuation fail.
        String reg = "^[A-Za-z0-9]+$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    /**
     * @Description: 正则检查姓名 （中文+英文）
     */
    public static boolean nameInRules(String str) {
        // Accepts one or more CJK ideographs in U+4E00 to U+9FA5 or word characters (letters,
        // digits, underscore); spaces fail.
        String reg = "[\u4e00-\u9fa5\\w]+";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    /**
     * @Description: 注册名称校验
     * @param str
     * @return [哥们名称限制在3至60个字之间]
     */
    public static boolean checkName(String str) {
        boolean result = false;
        // Bounds are in getStrLength units (UTF-8 bytes without spaces), so 3 to 60 means e.g. one
        // to twenty CJK characters at three bytes each, or 3 to 60 ASCII letters.
        if (getStrLength(str) <= 60 && getStrLength(str) >= 3) {
            result = true;
        }
        return result;
    }

    /**
     * @param str 注册名称校验
     * @return true/false [联系人姓名限制在9至30个字之间]
     */

    public static boolean checkChina(String str) {
        boolean result = false;
        // null and "" pass, treating the field as optional, but a string of only spaces measures 0
        // and fails. Any other value must be 9 to 30 UTF-8 bytes, e.g. three CJK characters give
        // exactly 9.
        if (str == null || str.equals("")) {
            result = true;
        } else if (getStrLength(str) >= 9 && getStrLength(str) <= 30) {
            result = true;
        }
        return result;
    }

    /**
     * @Description: 注册地址校验
     * @param str
     * @return [地址长度限制在 18至 150位之间]
     */
    public static boolean checkAddress(String str) {
        boolean reslut = false;
        // Measured in UTF-8 bytes without spaces, so six CJK characters (18 bytes) is the minimum.
        if (getStrLength(str) >= 18 && getStrLength(str) <= 150) {
            reslut = true;
        }
        return reslut;
    }

    /**
     * @Description: 营业时间校验
     * @param str
     * @return [时间格式要求 ：08:00-21:00]
     */
    public static boolean checkOpenDate(String str) {
        // Blank input returns true, so the field is optional; str itself must not be null.
        boolean matches = true;
        String s = str.replaceAll(" ", "").trim();
        if (s != null && !"".equals(s)) {
            // Both times are 24-hour HH:mm with two-digit hours 00 to 23. The start is not
            // required to be earlier than the end, so "21:00-08:00" passes.
            String reg = "(([0-1][0-9])|2[0-3]):[0-5][0-9]-(([0-1][0-9])|2[0-3]):[0-5][0-9]";// 定义验证规则
            Pattern pat = Pattern.compile(reg); // 生成Pattern对象
            Matcher mat = pat.matcher(s); // 用来匹配的字符串
            matches = mat.matches();
        }
        return matches;
    }

    /**
     * @Description: 特殊字校验:地址说明，门牌号，楼，层，门，单元等)
     * @param str
     * @param length
     * @return [长度不超过length]
     */
    public static boolean checkSpecial(String str, int length) {
        boolean result = false;
        // length is in getStrLength units, UTF-8 bytes with spaces removed.
        if (getStrLength(str) <= length) {
            result = true;
        }
        return result;
    }

    /**
     * @Description: 电话号码校验
     * @param str
     * @return [多个电话用，隔开]
     */
    public static boolean checkTels(String str) {
        boolean result = false;
        // Spaces are dropped and a fixed two-character sequence is turned into a comma before the
        // numbers are split.
        String s = str.replaceAll(" ", "").replace("\ufffd\ufffd", ",");
        // Each number is an optional "(", at least one digit, an optional ")", space or "-", then
        // more digits; e.g. "(010)12345678" and "010-1234" match.
        String reg = "\\(?\\d\\d{0,}[) -]?\\d{0,}";
        String tel[] = null;
        boolean matches = true;
        // Without a comma, an empty string is accepted and any other text must match as a single
        // number.
        if (s.indexOf(",") == -1) {
            if (s != null && !"".equals(s)) {
                Pattern pat = Pattern.compile(reg);
                Matcher mat = pat.matcher(s);
                matches = mat.matches();
            }
        } else {
            // split drops trailing empty parts, so "123," checks only "123", but ",123" yields a
            // leading "" that fails the pattern.
            tel = s.split(",");
            if (s != null && !"".equals(s)) {
                for (int i = 0; i < tel.length; i++) {
                    Pattern pat = Pattern.compile(reg);
                    Matcher mat = pat.matcher(tel[i]);
                    // The first failing number ends the loop and false is returned; otherwise the
                    // last result, true, is returned.
                    result = mat.matches();
                    if (!result) {
                        break;
                    }
                }
                return result;
            }
        }
        return matches;
    }

    /**
     * @Description: 获取字符串长度
     * @param str
     * @return
     */
    public static int getStrLength(String str) {
        int length = 0;
        // Counts UTF-8 bytes per char after removing all spaces, so ASCII letters count 1 and CJK
        // characters 3; "中 文a" gives 7. str must not be null.
        String custr = str.replaceAll(" ", "").trim();
        char[] temp = custr.toCharArray();
        for (char c : temp) {
            try {
                // UTF-8 is always supported on the Java platform, so the catch is not expected to
                // run.
                length += String.valueOf(c).getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    /**
     * @Description: 检查长度限制。（用于注册，添加里面带入）
     * @param str
     * @param min
     * @param max
     * @return
     */
    public static boolean checkStrLength(String str, int min, int max) {
        boolean result = false;
        // min and max are inclusive byte bounds measured by getStrLength.
        if (getStrLength(str) <= max && getStrLength(str) >= min) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the first non-loopback address found while walking interfaces in enumeration order,
     * which may be IPv4 or IPv6. Returns "" if none is found or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 跳过回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            DMLog.e("ifo", ex.toString());
        }
        return "";
    }

    /**
     * @Description:特殊字符效验
     * @param str
     * @return
     */
    public static boolean checkSpecial(String str) {
        // Allows only letters, digits, underscore and CJK U+4E00 to U+9FA5, with no leading or
        // trailing underscore. "_a" and "a_" fail, "a_b" passes, and empty text fails.
        String reg = "^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]+$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    /**
     * @Description: 字符串的长度，中文字符两个计算
     * @param value
     * @return
     */
    public static int strLength(String value) {
        int valueLength = 0;
        // Each char between U+0391 and U+FFE5 counts 2 and every other char 1, so "ab中" gives 4.
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }

        }
        return valueLength;
    }


    /**
     * @Description: 判断是否是中文
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        int v = (int) c;
        // 19968 to 40869 is U+4E00 to U+9FA5, the same range used by the regex checks, with both
        // ends inclusive.
        return (v >= 19968 && v <= 40869);
    }

    public static String getCurrentDate() {
        // Fields are not zero-padded, so minute 5 appears as "5" rather than "05". The result
        // keeps the year-month-day hour:minute order that toDate reads.
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
        return sbBuffer.toString();
    }

    // 取日期中的月和日，去掉前导零后拼接
    public static String getMonthDate(String time) {
        String tel[] = null;
        // Only the part before the first space is used, and it must split into at least three
        // dash-separated fields or the indexing throws.
        tel = time.split(" ")[0].split("-"); // 包含：年月日
        String month = "";
        String day = "";
        // One leading zero is removed, so "06" becomes "6" and "10" stays "10".
        if (tel[1].startsWith("0")) {
            month = tel[1].substring(1);
        } else {
            month = (tel[1]);
        }
        if (tel[2].startsWith("0")) {
            day = tel[2].substring(1);
        } else {
            day = (tel[2]);
        }
        // Month and day are each followed by the same fixed two-character suffix.
        return month + "\ufffd\ufffd" + day + "\ufffd\ufffd";
    }

    // 比较两个时间，相差的分钟部分是否大于5分钟
    public static boolean timeSpace(String begain, String end) {
        boolean z = false;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DMLog.i("StringUtil", "begain: " + begain + "   end: " + end);
            Date nowDate = df.parse(begain);
            Date endDate = df.parse(end);
            // Only the minutes component of the difference is compared, not the total. For
            // example, begain 10:20 minus end 09:10 is 70 minutes, which splits into 1 hour and 10
            // minutes, so the result is true, while 62 minutes leaves 2 and gives false. A zero or
            // negative difference, or a parse failure, gives false.
            long l = nowDate.getTime() - endDate.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            z = (min > 5) ? true : false;
        } catch (ParseException ex) {
            DMLog.i("StringUtil", "timeSpace\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
        }
        return z;
    }

    // 判断是否是今天
    public static boolean isToday(String sdate) {
        boolean b = false;
        // An unparsable date gives null and therefore false.
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            // Dates are compared as yyyy-MM-dd text in the default time zone, ignoring the time of
            // day.
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * ThreadLocal.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Returns null instead of throwing when the text does not parse as "yyyy-MM-dd HH:mm".
     */
    public static Date toDate(String sdate) {
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException ex) {

        }
        return date;
    }

    /**
     * Returns the text after the first space, the HH:mm part as given, or null when parsing fails.
     */
    public static String getAmorPmString(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = null;
        try {
            Date date = df.parse(time);
            if (date.getHours() >= 12) {
                s = time.split(" ")[1].toString();
            } else {
                s = time.split(" ")[1].toString();
            }
        } catch (ParseException ex) {
            DMLog.i("StringUtil", "解析时间出错");
        }
        return s;
    }

    public static String getAllformatTime(String time) {
        DMLog.e("_________________: ", time);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = null;
        try {
            Date date = df.parse(time);
            // Hours above 12 get 下午 and the rest, including the 12 o'clock hour, get 上午. The hour
            // text stays in 24-hour form, so a 14:30 time becomes 下午14:30 after the date part.
            if (date.getHours() > 12) {
                s = time.split(" ")[0] + " " + "下午" + time.split(" ")[1].toString();
            } else {
                s = time.split(" ")[0] + " " + "上午" + time.split(" ")[1].toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            DMLog.i("StringUtil", "getAllformatTime时间解析出错!");
        }
        return s;
    }

    // 将时间戳转化成 年月日小时分钟
    public static String[] getBasicFormtTime(String time) {
        // time must be epoch milliseconds as decimal text. The result holds five zero-padded
        // strings (year, month, day, hour, minute) in the default time zone, or null on any
        // failure.
        String[] s = null;
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            s = sdf.format(date).split("-");
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 yyyy年MM月dd日 HH:mm
    public static String getAllformatTime2(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            // This is the same split as getBasicFormtTime: index 0 is the year, 1 the month, 2 the
            // day, 3 the hour and 4 the minute.
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            if (date.getHours() > 12) { // 表示为下午
                // Hours after 12 get 下午 but the hour stays 24-hour, e.g. 14:05 prints 下午14:05. Any
                // failure, including non-numeric text, returns "".
                s = timeArray[0] + "年" + timeArray[1] + "月" + timeArray[2]
                        + "日" + " 下午" + timeArray[3] + ":" + timeArray[4];
            } else // 表示为：上午
            {
                s = timeArray[0] + "年" + timeArray[1] + "月" + timeArray[2]
                        + "日" + " 上午" + timeArray[3] + ":" + timeArray[4];
            }
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 yyyy-MM-dd
    public static String getAllformatTime3(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            s = timeArray[0] + "-" + timeArray[1] + "-" + timeArray[2];
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 MM月DD日 上午时:分钟
    public static String getAllformatTime4(String time) {
        DMLog.d("StringUtil", "时间戳: " + time);
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            if (date.getHours() > 12) { // 表示为下午
                // Afternoon hours are shifted to 12-hour form without zero padding, so 15:05
                // prints 下午3:05. Morning hours keep the padded 24-hour text (上午09:05), and the 12
                // o'clock hour stays 上午12.
                s = timeArray[1] + "月" + timeArray[2] + "日" + " 下午"
                        + (Integer.parseInt(timeArray[3]) - 12) + ":"
                        + timeArray[4];
            } else // 表示为：上午
            {
                s = timeArray[1] + "月" + timeArray[2] + "日" + " 上午"
                        + timeArray[3] + ":" + timeArray[4];
            }
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 月日
    public static String getAllformatTime5(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            // Takes only month and day from the split, keeping zero padding, e.g. month 6 prints
            // as 06.
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            s = timeArray[1] + "月" + timeArray[2] + "日";
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 年月日
    public static String getAllformatTime6(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            s = timeArray[0] + "年" + timeArray[1] + "月" + timeArray[2] + "日";
        } catch (Exception e) {
        }
        return s;
    }


    // 将时间戳转化成 6月30（空格）12:23
    public static String getAllformatTime7(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            // Hour and minute stay zero-padded 24-hour values, with no 上午 or 下午 marker.
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            s = timeArray[1] + "月" + timeArray[2] + "日 " + timeArray[3] + ":" + timeArray[4];
        } catch (Exception e) {
        }
        return s;
    }

    // 将时间戳转化成 yyyy.MM.dd
    public static String getAllformatTime8(String time) {
        String s = "";
        try {
            long times = Long.parseLong(time);
            Date date = new Date(times);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm");
            // Fields are joined with dots and keep their zero padding.
            String[] timeArray = sdf.format(date).split("-");
            // 转换格式
            s = timeArray[0] + "." + timeArray[1] + "." + timeArray[2];
        } catch (Exception e) {
        }
        return s;
    }

    public static String getSystemtime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new Date());
    }

    public static String getSystemtime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
        // and formatted like a Date.
        return df.format(time);
    }

    public static String getFormatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(time);
    }

    public static String getFormatTime1(long time) {
        // MM and dd are two-digit month and day, each followed by literal characters from the
        // pattern.
        SimpleDateFormat df = new SimpleDateFormat("MM\ufffd\ufffddd\ufffd\ufffd");
        return df.format(time);
    }

    /**
     * 正则表达式：验证手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // The prefixes permitted here are narrower than in isPhone: 13, 15 except 154, and 18 only
        // with a third character from [0,5-9], each followed by eight digits.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 保留2位小数
     *
     * @param d
     * @return
     */
    public static String get2Decimals(Double d) {
        return sdf.format(d);
    }

    /**
     * 格式化小数（与get2Decimals相同，保留2位）
     *
     * @param d
     * @return
     */
    public static String get1Decimals(Double d) {
        // Uses the same shared "0.00" formatter as get2Decimals, so it also prints two decimals.
        return sdf.format(d);
    }

    /**
     * 保留2位小数,参数为分
     *
     * @param sum
     * @return
     */
    public static String get2DecimalsWithFen(long sum) {
        // For example, 12345 fen gives yuan 123 and fen 45, so "123.45"; 1205 gives "12.05"; and 5
        // gives "0.05" through the zero-yuan branch.
        long yuan = sum / UNIT_YUAN;
        long fen = sum % UNIT_YUAN;

        return yuan > 0 ? (yuan + (fen >= 10 ? "." : ".0") + fen) : (fen >= 10 ? ("0." + fen) : ("0.0" + fen));
    }

    /**
     * 数字加上逗号后返回字符串
     * 123 返回 123
     * 123456 返回 123,456
     * 123456.1212标返回 123,456.12
     *
     * @return
     */
    public static String getCommaFormat(BigDecimal value) {
        // Groups thousands and prints at most two decimals without trailing zeros, e.g. 1000.5
        // gives "1,000.5" and 123 gives "123".
        return getFormat(",###.##", value);
    }

    public static String getFormat(String style, BigDecimal value) {
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(style);
        // Goes through double, so values beyond double precision lose digits.
        return df.format(value.doubleValue());
    }

    public static boolean checkHaveChinese(String Str) {
        boolean isHaveChinese = false;
        int size = Str.length();
        for (int i = 0; i < size; i++) {
            int c = (int) Str.charAt(i);
            // Looks for any char from 19968 up to but not including 40623, stopping at the first
            // one found; empty text gives false.
            if (19968 <= c && c < 40623) {
                isHaveChinese = true;
                break;
            }
        }
        return isHaveChinese;
    }

    /**
     * 采用HahsMap 得到URL请求参数列表
     *
     * @param url URL地址
     * @return 返回得到的参数列表
     */
    public static HashMap<String, String> getURLparams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Everything after the first '?' is parsed; with no '?', indexOf gives -1 and the whole
        // string is used. Pairs need exactly one '=', so "a=" and "a=b=c" are dropped. A repeated
        // key keeps its last value, and nothing is URL-decoded.
        if (!"".equals(url)) {
            // 得到"?"字符串后面的请求参数字符串
            String[] paramaters = url.substring(url.indexOf('?') + 1).split(
                    "&"); // 得到请求参数数组
            for (String param : paramaters) {
                if (param != null) {
                    String[] values = param.split("="); // 得到"="两边的字符串数组
                    if (values != null && values.length == 2
                            && values[0] != null && values[1] != null)
                        params.put(values[0], values[1]); // 放入Map中存储
                }
            }
            return params;
        }
        return params;
    }

    /**
     * 将流文件中的内容转换为流转字符串
     *
     * @param in     输入流
     * @param encode 转换所需要的编码
     * @return
     */
    public static String input2Str(InputStream in, String encode) {
        // 定义经过编码之后的字符数组
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to the end of the stream in 1 KB chunks; the stream is not closed here. An unknown
        // encoding raises UnsupportedEncodingException, an IOException, so the result is "".
        byte[] b = new byte[1024];
        try {
            // A null or empty encoding falls back to UTF-8.
            if (encode == null || encode.equals("")) {
                encode = "utf-8";
            }
            int len = 0;
            while ((len = in.read(b)) > 0) {
                out.write(b, 0, len);
            }
            // 数据全部读取完毕之后再进行编码，防止出现漏掉的字符数组
            return out.toString(encode);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * 对城市名称进行过滤
     * 如果是直辖市，则返回空
     * 否则返回
     *
     * @param name
     * @return
     */
    public static String FilterSpecialName(String name) {
        // Blank or "null" names, and names containing any of the four municipality names, both
        // become "".
        if (isEmpty(name)) {
            name = "";
        } else if (name.contains("北京市") || name.contains("天津市")
                || name.contains("重庆市") || name.contains("上海市")) {
            name = "";
        }

        return name;
    }

    /**
     * 是否为直辖市
     * 如果是直辖市，则返回true
     * 否则返回false
     *
     * @param name
     * @return
     */
    public static boolean isMunicipalities(String name) {
        // name must not be null; any name containing one of the four names counts.
        if (name.contains("北京市")
                || name.contains("天津市")
                || name.contains("重庆市")
                || name.contains("上海市")) {
            return true;
        }
        return false;
    }

    /**
     * 对多地点城市名称进行过滤
     * 如果是没有，则返回空
     * 否则返回，直辖市的名称
     *
     * @param name
     * @return
     */
    public static String FilterSpecialMultiCityName(String name) {
        // Returns the first municipality name found, checked in the order shown, or null when none
        // is contained or the name is empty.
        String s = null;
        if (!isEmpty(name)) {
            if (name.contains("北京市")) {
                s = "北京市";
            } else if (name.contains("天津市")) {
                s = "天津市";
            } else if (name.contains("重庆市")) {
                s = "重庆市";
            } else if (name.contains("上海市")) {
                s = "上海市";
            }
        }

        return s;
    }

    /**
     * 找出某单词在长句子里出现的次数
     *
     * @param name
     * @param keywords
     * @return
     */
    public static int findStrCount(String name, String keywords) {
        int count = 0;

        if (!isEmpty(name) && !isEmpty(keywords)) {
            int leng = name.length();
            int j = 0;

            // Counts non-overlapping occurrences. After a mismatch, i goes back by the matched
            // length, and the loop's i++ resumes one char after where the partial match began.
            // With "aab" and "ab", the match starting at 0 fails at index 1 and restarts at 1,
            // giving 1; "aaa" with "aa" also gives 1.
            for (int i = 0; i < leng; i++) {
                if (name.charAt(i) == keywords.charAt(j)) {
                    j++;
                    if (j == keywords.length()) {
                        count++;
                        j = 0;
                    }
                } else {
                    i -= j;
                    j = 0;
                }
            }
        }

        return count;
    }

    /**
     * 当前系统时间戳
     *
     * @return
     */
    public static String getCurrentTimeStamp() {
        // Returns epoch milliseconds as decimal text, the same form parsed by getBasicFormtTime
        // and getAllformatTime2 to 8.
        return System.currentTimeMillis() + "";
    }
}
