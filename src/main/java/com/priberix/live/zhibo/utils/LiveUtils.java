package com.priberix.live.zhibo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priberix.framework.BasePage;

import java.util.Locale;

/**
 * Small helpers of the live pages: counts and durations as shown, the top-page check, the
 * kick-out notice and loading a head image.
 */
public class LiveUtils {

    /**
     * A decimal count as shown: below 10 000 as is, else in units of 万 with one decimal
     * ("12345" gives "1.2万"). Text that is not a number is returned unchanged, null as "0".
     */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        long value;
        try {
            value = Long.parseLong(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.CHINA, "%.1f万", value / 10000d);
    }

    /**
     * Seconds as HH:mm:ss, e.g. 3725 gives "01:02:05".
     */
    public static String formattedTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Whether the page on top of the navigator is of the given class.
     */
    public static boolean isTopPage(BasePage topPage, Class<?> pageClass) {
        return topPage != null && pageClass != null && pageClass.isInstance(topPage);
    }

    /**
     * Tells the user that the account has entered the room elsewhere; confirming leaves the page.
     */
    public static void showKickOut(Context context, final BasePage page) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("您的账号已在其他设备进入直播间")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (page != null && page.getNavigator() != null) {
                            page.getNavigator().backward();
                        }
                    }
                })
                .show();
    }

    /**
     * Loads url into the image view; placeholder (a drawable id, 0 for none) shows while loading
     * and when the url is empty.
     */
    public static void showPicWithUrl(Context context, ImageView imageView, String url, int placeholder) {
        if (context == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
