/*
 * Stateless helpers over the Android framework: unit conversion and screen metrics from the
 * resources' DisplayMetrics, window brightness and keep-on flags, soft keyboard control, dialog
 * and double-click guards, and device, package and network lookups. Apart from the last click time
 * kept for isFastClick, no state is shared between calls, and every method takes the context,
 * activity or view it works on as an argument. Most lookups turn a failure into a default such as
 * "" or 0 instead of throwing.
 */
package com.priberix.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Screen, keyboard, device and package helpers.
 */
public class AndroidUtil {

    /**
     * Time in ms of the last click isFastClick accepted; zero until the first call, and only
     * touched under that method's class lock.
     */
    private static long lastClickTime;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * plus 0.5 gives 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so the result grows with it as well
        // as with screen density.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Rounds the same way: 28 px at density 2.75 is 10.18, plus 0.5 casts to 10 dp.
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDensityDPI(Context context) {
        return getDensityDpi(context);
    }

    public static float getDimens(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    /**
     * Width of the app's display area from the resources; getRealScreenHeight differs in counting
     * the system bars.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the resource height is returned, which may leave out the system
        // bars.
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        // getRealSize fills the point with the full display size in pixels, system bars included.
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 display gives "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system's own status_bar_height dimension by name; an id of 0 means it was
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // When the system dimension is missing, 24 dp converted to pixels is used.
        return dp2px(context, 24);
    }

    public static int getStatusBarHeightAsDip(Context context) {
        return px2dip(context, getStatusBarHeight(context));
    }

    /**
     * Screen brightness of the activity's window, 0-255; the system setting while the window
     * follows it.
     */
    public static int getScreenBright(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window follows the system, so the system setting is
        // read instead; a window value of 0.5 gives 127, as 127.5 is cut down by the cast.
        if (value >= 0) {
            return (int) (value * 255);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing system setting reads as 0.
            return 0;
        }
    }

    /**
     * Sets the window brightness, 0-1 (a negative value follows the system).
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // The attributes are a copy, so the change takes effect only once they are set back on the
        // window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Keeps the screen on and at full brightness (e.g. while a code is shown).
     */
    public static void starthHightlight(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keep-on flag and full brightness go together; stopHighlight undoes both.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setScreenBrightness(activity, 1f);
    }

    public static void stopHighlight(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // BRIGHTNESS_OVERRIDE_NONE is a negative value, which hands brightness back to the system.
        setScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * True when called again within intervalMillis of the last call that returned false.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        // With an interval of 500 and the last accepted click at 1000, a call at 1300 returns true
        // and leaves lastClickTime alone, so repeated taps cannot stretch the window; a call at
        // 1600 returns false and moves it to 1600.
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Shows (show true) or hides the soft keyboard for the view.
     */
    public static void isShowKeyboard(Context context, View view, boolean show) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // The view takes focus first, since the input method is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the window token, so any view attached to the window serves.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * As isShowKeyboard, after the view has been laid out.
     */
    public static void isShowKeyboardDelay(final Context context, final View view, final boolean show) {
        if (view == null) {
            return;
        }
        // Posted through the view, so it runs on the UI thread 200 ms later; a view that is never
        // attached may not run it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowKeyboard(context, view, show);
            }
        }, 200);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still carries the window's token, so the
            // keyboard can be hidden.
            focus = activity.getWindow().getDecorView();
        }
        isShowKeyboard(activity, focus, false);
    }

    /**
     * A dialog may be shown on the context unless it is a finishing or destroyed activity.
     */
    public static boolean canShowDialog(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed is an activity method from API 17 on.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity always passes.
        return true;
    }

    /**
     * Width in pixels of the text drawn at textSizeSp.
     */
    public static int getCharacterWidth(Context context, String text, float textSizeSp) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Paint paint = new Paint();
        // The sp size is turned into pixels first, so the width matches text drawn at that size on
        // this screen.
        paint.setTextSize(sp2px(context, textSizeSp));
        // Rounded up so a fractional width never cuts the last pixel of the text.
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int[] getLocationOnScreen(View view) {
        // The view fills the array with its x, then y, in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getLocationInWindowPosition(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * True when contentHeight pixels fit on the screen below the anchor view.
     */
    public static boolean isFullVisibleItem(Context context, View anchorView, int contentHeight) {
        int[] location = getLocationOnScreen(anchorView);
        // location[1] is the anchor's top; with top 1500, height 100 and content 800 on a 2340
        // pixel screen, 2400 exceeds 2340, so false.
        return location[1] + anchorView.getHeight() + contentHeight <= getScreenHeight(context);
    }

    public static void startDialActivity(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets a non-activity context start the dialer; the number is only filled in, no
        // call is placed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasInstallPackage(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which becomes false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found gives "".
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            // Any failure while loading the label gives "".
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSType(Context context) {
        return "android";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Brand, model and system version of the device.
     */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        // The system property http.agent, which is null when the property is not set.
        return System.getProperty("http.agent");
    }

    public static String getUserAgent(Context context) {
        try {
            // The WebView user agent; if that call throws for any reason, the http.agent property
            // is used instead.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return getUserAgent();
        }
    }

    /**
     * Total, free and max heap memory of this process, in KB.
     */
    public static String getMemoryInfo() {
        Runtime rt = Runtime.getRuntime();
        // Each value is divided by 1024 in integer math, so fractions of a KB are dropped.
        return "内存: total=" + rt.totalMemory() / 1024 + "KB free=" + rt.freeMemory() / 1024
                + "KB max=" + rt.maxMemory() / 1024 + "KB";
    }

    /**
     * MAC address of the first network interface that has one ("" if none can be read).
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces with no hardware address, such as loopback, are skipped; the first
                // one with an address wins, in the order the system lists them.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, joined by colons, as in
                    // "02:00:5E:10:00:01".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    /**
     * IPv4 address of the device on its current network ("" if none).
     */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.isWifiEnabled()) {
                WifiInfo info = wifi.getConnectionInfo();
                // Missing connection info counts as 0, the same as no address.
                int ip = info == null ? 0 : info.getIpAddress();
                if (ip != 0) {
                    // The int holds the first octet in its low byte, so octets are read from low
                    // to high: 0x0101A8C0 gives 192.168.1.1.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
            // Without a Wi-Fi address, the first IPv4 address that is not loopback on any
            // interface is used.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address readable
        }
        return "";
    }

    /**
     * Finishes the app's activities and ends the process.
     */
    public static void exitApp() {
        // Killing its own pid ends the process at once, so no activity lifecycle callbacks run
        // first.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
