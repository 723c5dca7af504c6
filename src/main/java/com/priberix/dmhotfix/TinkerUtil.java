/*
 * Static helpers for patch installs. checkForPatchRecover gates an install on channel, heap size
 * and free internal storage, and returns 0 or a negative error code. The rest are independent
 * utilities: a process-wide background flag, Xposed detection from a stack trace, a one-shot
 * screen-off listener, root-cause stack text trimmed to ASCII, a timestamp, a kill-and-relaunch
 * restart, and JSON readers that return defaults instead of throwing.
 */
package com.priberix.dmhotfix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TinkerUtil {
    private static final String TAG = "Tinker.Utils";
    protected static final String PLATFORM = "platform";
    /**
     * Negative codes returned by checkForPatchRecover when a check fails; 0 means every check
     * passed.
     */
    protected static final int ERROR_PATCH_GOOGLEPLAY_CHANNEL = -20;
    protected static final int ERROR_PATCH_ROM_SPACE = -21;
    protected static final int ERROR_PATCH_MEMORY_LIMIT = -22;
    protected static final int ERROR_PATCH_CRASH_LIMIT = -23;
    protected static final int ERROR_PATCH_CONDITION_NOT_SATISFIED = -24;
    /**
     * Process-wide flag that is only read and written through the two accessors below.
     */
    private static boolean background;


    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean background) {
        TinkerUtil.background = background;
    }


    /**
     * Compared with the caller's memoryHeapSize; a value below 45 blocks the install.
     */
    protected final static int MIN_MEMORY_HEAP_SIZE = 45;

    /**
     * 判断patch安装的条件：谷歌渠道不安装、Rom剩余空间大于补丁大小才安装、进程内存不小于45M才安装
     */
    protected static int checkForPatchRecover(long version, int memoryHeapSize) {
        // Checks run in order and the first failure decides the code, so a heap of 40 returns -22
        // even when storage is also short.
        if (isGooglePlay()) {
            return ERROR_PATCH_GOOGLEPLAY_CHANNEL;
        }

        if (memoryHeapSize < MIN_MEMORY_HEAP_SIZE) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }

        // The value passed as version is used here as a byte count and compared with free space.
        if (!checkRomSpaceEnough(version)) {
            return ERROR_PATCH_ROM_SPACE;
        }

        return 0;
    }
    protected static boolean isGooglePlay() {
        // Always false, so the channel check never blocks an install.
        return false;
    }

    public static boolean isXposedExists(Throwable thr) {
        // Walks every frame and returns true as soon as any class name contains the XposedBridge
        // class name; frames with a null class name are skipped.
        StackTraceElement[] stackTraceElements = thr.getStackTrace();

        for (StackTraceElement stackTraceElement : stackTraceElements) {

            String clazzName = stackTraceElement.getClassName();

            if (clazzName == null) {
                continue;
            }

            if (clazzName.contains("de.robv.android.xposed.XposedBridge")) {
                return true;
            }
        }

        return false;

    }
    @Deprecated
    protected static boolean checkRomSpaceEnough(long originPatchSize) {
        boolean result = false;
        long sdcardSize = 0;
        long sdcardFreeSize = 0;

        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Both factors are cast to long before multiplying, so large block counts cannot
            // overflow int. For example, 1000 free blocks × 4096 bytes gives 4,096,000 bytes of
            // free space.
            sdcardFreeSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            long count = stat.getBlockCount();

            // Any exception while reading the data partition leaves both sizes at 0, which makes
            // the method return false.
            sdcardSize = (long) stat.getBlockSize() * count;
        } catch (Exception e) {
        }

        if (sdcardSize != 0) {
            // The comparison is strict: with 4,096,000 bytes free, a 1,000,000-byte patch passes,
            // but a patch of exactly 4,096,000 bytes fails.
            if (sdcardFreeSize > originPatchSize ) {
                result = true;
            }
        }

        return result;

    }
    /**
     * Registers a broadcast receiver as soon as it is constructed; the callback fires at most
     * once, on the next screen-off broadcast.
     */
    protected static class ScreenState {
        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(Context context, final IOnScreenOff onScreenOffInterface) {

            IntentFilter filter = new IntentFilter();
            // 屏幕灭屏广播
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, final Intent intent) {

                            String action;
                            // A null intent is treated as an empty action, which never matches
                            // screen-off.
                            if (intent == null) {
                                action = "";
                            } else {
                                action = intent.getAction();
                            }
                            TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                            // Whether or not the action matched, the receiver unregisters itself
                            // after the first broadcast it gets.
                            if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                                if (onScreenOffInterface != null) {
                                    //灭屏操作
                                    onScreenOffInterface.onScreenOff();
                                }
                            }
                            // 取消广播，确保只生效一次
                            context.unregisterReceiver(this);

                        }
                    }, filter);
        }
    }
    /**
     * 将Throwable转换成字符串的形式 便于日志处理
     **/
    protected static String getExceptionCauseString(final Throwable ex) {

        // ex must be non-null. Only the deepest cause's stack trace is printed into an in-memory
        // buffer, which is decoded with the default charset and then trimmed to ASCII.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final PrintStream ps = new PrintStream(bos);
        try {
            Throwable t = ex;
            // Follows getCause until it returns null; the exceptions that wrap the root cause are
            // left out of the text.
            while (t.getCause() != null) {
                t = t.getCause();
            }

            t.printStackTrace(ps);

            final String exceptionString = bos.toString();

            return toVisualString(exceptionString);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    // 在第一个非ASCII字符处截断
    private static String toVisualString(String src) {
        if (src == null) {
            return null;
        }

        boolean hasSpecialChar = false;
        final char[] chars = src.toCharArray();
        if (chars == null) {
            return null;
        }

        int i = 0;
        for (; i < chars.length; ++i) {
            // Stops at the first char above 127. For "abéc" the loop stops at i = 2 and the method
            // returns "ab".
            if (chars[i] > 127) {
                hasSpecialChar = true;
                chars[i] = 0;
                break;
            }
        }

        if (hasSpecialChar) {
            return new String(chars, 0, i);
        } else {
            return src;
        }
    }
    protected static String getCurrentTime() {
        // Formats the current local time as a 14-digit string, from the year down to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }
    public static void restartProcess(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // A one-shot PendingIntent for the target activity, set as an RTC alarm at the current
        // time, is what relaunches the app after this process dies.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);

        // The process is killed and then exited, so callers should not expect this method to
        // return.
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);
    }
    protected static JSONObject getJSONObjectFromString(String json) {
        JSONObject localJSONObject = null;
        try {
            // Any JSONException is swallowed and null is returned, so a malformed string and a
            // missing value look the same to the caller.
            localJSONObject = NBSJSONObjectInstrumentation.init(json);
        } catch (JSONException localJSONException) {
        }
        return localJSONObject;
    }
    protected static JSONObject getJSONObjectFromJSONObject(String fieldName, JSONObject jsonObject) {
        JSONObject localJSONObject = null;
        try {
            // jsonObject must be non-null; only JSONException is caught, so a missing or
            // non-object field returns null.
            localJSONObject = jsonObject.getJSONObject(fieldName);
        } catch (JSONException localJSONException) {
        }
        return localJSONObject;
    }
    protected static String getStringFromJSONObject(String fieldName, JSONObject jsonObject) {
        String str = null;
        try {
            str = jsonObject.getString(fieldName);
        } catch (JSONException localJSONException) {
        }
        return str;
    }

    protected static boolean getBooleanFromJSONObject(String fieldName, JSONObject jsonObject) {
        // The getters below return a default (false or 0L) when the field is missing or of the
        // wrong type, so a stored false or 0 cannot be told apart from a missing field.
        boolean bool = false;
        try {
            bool = jsonObject.getBoolean(fieldName);
        } catch (JSONException localJSONException) {
        }
        return bool;
    }
    protected static long getLongFromJSONObject(String fieldName, JSONObject jsonObject) {
        long l = 0L;
        try {
            l = jsonObject.getLong(fieldName);
        } catch (JSONException localJSONException) {
        }
        return l;
    }

}
