/*
 * Process-wide uncaught-exception handler that first protects the Tinker hot-fix patch, then
 * either restarts the app or shows a crash report. A single lazily created instance keeps
 * whichever default handler existed when it was first built, and passes each crash on to it after
 * its own work. On each crash it counts fast crashes per patch version and clears the patch after
 * repeated ones. It then clears and disables Tinker when TinkerUtil.isXposedExists matches the
 * throwable. Release builds schedule a relaunch of MainActivity, while other builds write a text
 * report to a file and open BugReportActivity with it.
 */
package com.wm.priberix.business.dto.error;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.priberix.dmhotfix.TinkerUtil;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.wm.priberix.AppConfig;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.MainActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Built lazily by getInstance; the synchronized getter keeps two threads from creating
     * separate handlers.
     */
    private static AppCrashHandler instance;
    /**
     * Captured once in the constructor, so it is whatever default handler was installed when
     * getInstance first ran; null means nothing is chained.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Null until init runs; the non-release report path reads it to build and launch the report.
     */
    private Context context;
    private PriberixApplication application;

    private AppCrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public synchronized static AppCrashHandler getInstance() {
        if (instance == null) {
            instance = new AppCrashHandler();
        }
        return instance;
    }

    /**
     * Must run before any crash reaches this handler, otherwise the report path has no context.
     */
    public void init(Context context) {
        this.context = context;
        this.application = PriberixApplication.getApplicationLike();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DMLog.e("AppException", "程序挂掉了");

        // Runs first, so the fast-crash count and any patch removal are saved before the restart
        // or report steps below, which may themselves fail.
        cleanPatchOnFastCrash();
        cleanTinkerOnXposed(e);
        String strError = getStackTrace(e);
        DMLog.e("AppException", strError);
        // Release builds restart quietly; any other build shows the full report to the user
        // instead.
        if (BuildInfoHelper.getInstance().isReleaseVersion()) {
            restartApp();
        } else {
            String strTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
                    .format(new Date(System.currentTimeMillis()));
            String appName = AndroidUtil.getAppName(context);
            String uuid = GAStorageHelper.getUUID();
            String currentVersion = AndroidUtil.getSysVersion();
            String deviceInfo = AndroidUtil.getDeviceInfo();

            // Joins environment, build, device, memory and screen details with the stack trace
            // into one block, used both for the file and for the report screen.
            String info = "----------------------\n"
                    + "崩溃发生时间:" + strTime + "\n" + "接口环境:"
                    + Api.getEnv() + "\n" + "应用名称:" + appName + "\n"
                    + "内部版本号:" + AppConfig.versionCode + "\n" + "外部版本号:"
                    + AppConfig.version + "\n" + "APK编译类型:" + AppConfig.buildType + "\n"
                    + "APK编译时间:" + AppConfig.numericAppId + "\n" + "GIT提交时间:"
                    + AppConfig.appSecret + "\n" + "GIT提交版本:" + AppConfig.appToken + "\n"
                    + "设备ID:" + uuid + "\n" +  AndroidUtil.getMemoryInfo() + "\n"
                    + "Android版本:" + currentVersion + "\n" + "设备信息:" + deviceInfo + "\n"
                    + "分辨率:" + AndroidUtil.getScreenSize(context) + "\n"
                    + "屏幕密度:" + AndroidUtil.getDensityDpi(context) + "\n"
                    + strError + "\n"
                    + "----------------------\n"; // 崩溃信息

            String fileName = appName + ".txt";
            // The report file is named after the app plus .txt; the returned path goes to the
            // report screen as the path extra.
            String filePath = FileUtils.writeString2File(context,
                    info, fileName);

            Intent intent = new Intent(context, BugReportActivity.class);
            intent.putExtra("crash_info", info);
            intent.putExtra("path", filePath);
            // Needed because context may not be an Activity, and starting an activity from any
            // other context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // 退出应用
            PriberixApplication.getApplicationLike().exitApp();
        }
        // Passes the crash on to the previously installed handler so its default handling still
        // happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 获取错误信息
     */
    private String getStackTrace(Throwable throwable) {
        // Prints the full trace, including any cause chain, into an in-memory string.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();

    }

    /**
     * 检测到 Xposed 且补丁已加载时，清除 tinker 补丁并禁用 tinker
     */
    private void cleanTinkerOnXposed(Throwable e) {
        if (!TinkerUtil.isXposedExists(e)) {
            return;
        }
        ApplicationLike applicationLike = PriberixApplication.getApplicationLike();
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        // On the ART runtime the patch is always cleared; on other runtimes only an
        // IllegalAccessError carrying this pre-verified-class message triggers it.
        boolean isNeedCleanPatchForXposed = ShareTinkerInternals.isVmArt();
        if ((e instanceof IllegalAccessError) && e.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation")) {
            isNeedCleanPatchForXposed = true;
        }
        if (isNeedCleanPatchForXposed) {
            DMLog.e("AppException", "have xposed: just clean tinker");
            // Other processes are killed first so none keeps using the patch while it is removed;
            // the preference flag then keeps Tinker disabled on later launches.
            ShareTinkerInternals.killAllOtherProcess(applicationLike.getApplication());
            TinkerApplicationHelper.cleanPatch(applicationLike);
            ShareTinkerInternals.setTinkerDisableWithSharedPreferences(applicationLike.getApplication());
            DMLog.e("AppException", "please uninstall Xposed, illegal modify the app");
        }
    }

    /**
     * 启动 10s 内发生崩溃时按补丁版本计数，已达到 3 次则清除补丁
     *
     * @return true 已清除补丁，false 未清除
     */
    private boolean cleanPatchOnFastCrash() {
        ApplicationLike applicationLike = PriberixApplication.getApplicationLike();
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return false;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return false;
        }
        // Both values are elapsed-realtime milliseconds, so the difference is the time since
        // launch and is unaffected by wall-clock changes.
        long cur = SystemClock.elapsedRealtime();
        long startTime = applicationLike.getApplicationStartElapsedTime();
        //这种情况下为启动阶段正常使用阶段不清除补丁
        boolean isInFastCrashCondition = (cur - startTime < 10 * 1000);
        // Example: a crash 4000 ms after launch is counted; one at 12000 ms falls through and
        // returns false without touching the counter.
        if (isInFastCrashCondition) {
            final String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
            // With no loaded patch version there is nothing to count or clear.
            if (ShareTinkerInternals.isNullOrNil(version)) {
                return false;
            }
            SharedPreferences sp = applicationLike.getApplication().getSharedPreferences(
                    "tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // The counter is keyed by patch version, so a different patch starts again at 0.
            int times = sp.getInt(version, 0);
            // Example: a stored count of 2 becomes 3 and the method returns false; the next fast
            // crash reads 3 and clears the patch.
            if (times >= 3) {
                TinkerApplicationHelper.cleanPatch(applicationLike);
                DMLog.e("AppException", "tinker has fast crash more than " + times + ", we just clean patch!");
                return true;
            }
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, which matters because the process is about to die and
            // an asynchronous write could be lost.
            editor.putInt(version, ++times).commit();
            DMLog.e("AppException", "tinker has fast crash " + times + " times");
            return false;
        }
        return false;
    }



    // 重启应用
    public static void restartApp() {
        // Uses the application context directly, so restarting does not depend on init having run.
        Intent intent = new Intent(PriberixApplication.getContext(),
                MainActivity.class);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent restartIntent = PendingIntent.getActivity(
                PriberixApplication.getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) PriberixApplication.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set for the current time, so it fires as soon as possible and opens
        // MainActivity after exitApp ends this process.
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis(), restartIntent);
        PriberixApplication.getApplicationLike().exitApp();
    }

}
