package com.priberix.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.List;

/**
 * The framework's string helpers: those of {@link com.wm.priberix.util.StringUtil} (emptiness,
 * phone and e-mail checks, time and decimal formats, url params), and the price, clipboard and
 * check helpers the modules use.
 */
public class StringUtil extends com.wm.priberix.util.StringUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Joins the list's items with the separator; null or empty gives "".
     */
    public static String list2String(List<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * A price in fen given as text, shown in yuan with the ¥ sign: "1234" gives "¥12.34". Text
     * that is not a whole number is returned as it is.
     */
    public static String formatStringForRMBStyle(String fen) {
        String yuan = formatStringForRMBStyleWithoutSymbol(fen);
        if (isEmpty(yuan) || yuan.equals(fen)) {
            return yuan;
        }
        return "¥" + yuan;
    }

    /**
     * As formatStringForRMBStyle, without the sign: "1234" gives "12.34".
     */
    public static String formatStringForRMBStyleWithoutSymbol(String fen) {
        if (isEmpty(fen)) {
            return fen;
        }
        try {
            long value = Long.parseLong(fen.trim());
            String yuan = get2DecimalsWithFen(Math.abs(value));
            return value < 0 ? "-" + yuan : yuan;
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    public static void setTextToClipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * Text of the clipboard's first item, or "" when it holds none.
     */
    public static String getClipeBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * The number in the text, or 0 when it is empty or not a number.
     */
    public static double StringToDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getIntValue(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An 11-digit phone number with its middle four digits hidden: "13812345678" gives
     * "138****5678". Other text is returned as it is.
     */
    public static String hidePhone(String phone) {
        if (isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * True when the text is a number (digits, with at most one decimal point).
     */
    public static boolean isNumeric(String str) {
        return !isEmpty(str) && str.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Adds storeId and venderId to the url's params.
     */
    public static String appendForwardStoreInfo(String url, String storeId, String venderId) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("storeId=").append(storeId == null ? "" : storeId);
        sb.append("&venderId=").append(venderId == null ? "" : venderId);
        return sb.toString();
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Checks a phone number the user typed; tells the user when it is empty or not valid.
     */
    public static boolean isPhoneAvailable(Context context, String phone) {
        if (isEmpty(phone) || isEmpty(phone.trim())) {
            ToastUtil.showAlertToast(context, "请输入手机号", Toast.LENGTH_SHORT);
            return false;
        }
        if (!isPhone(phone.trim())) {
            ToastUtil.showAlertToast(context, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * URL-decodes the text (UTF-8); text that does not decode is returned as it is.
     */
    public static String decodeString(String str) {
        if (isEmpty(str)) {
            return str;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * A real name: 2 to 20 Chinese characters (a middle dot allowed) or letters and spaces.
     */
    public static boolean isRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String n = name.trim();
        return n.matches("[\\u4e00-\\u9fa5·]{2,20}") || n.matches("[A-Za-z][A-Za-z ]{1,19}");
    }

    public static String leftPad(String str, int length, String pad) {
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() + str.length() < length) {
            sb.append(pad);
        }
        return sb.append(str).toString();
    }

    /**
     * A bank card number: 12 to 19 digits whose Luhn check digit is right.
     */
    public static boolean checkBankCardNo(String cardNo) {
        if (isEmpty(cardNo) || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
