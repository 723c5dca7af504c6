/*
 * Manages hot patches through the Tinker library: it installs Tinker with this package's
 * reporters, asks a patch server for the patch matching a channel and git version, downloads it on
 * a worker thread, and hands the file to Tinker. After an install or an uninstall it either
 * restarts the process at once, asks the reporter to tell the user, or waits for the screen to
 * turn off. The pending patch's URL, timestamp, version, file name and force flag live in
 * singleton fields. The entry points write those fields, and the handler reads them later. init
 * must run before any other call, because nearly every method dereferences the application, the
 * preferences or the reporter it sets.
 */
package com.priberix.dmhotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.dmhotfix.business.HttpConnectionUtil;
import com.priberix.dmhotfix.business.PatchBean;
import com.priberix.dmhotfix.business.RequestListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TinkerManager {

    private static final String TAG = "Tinker." + TinkerManager.class.getSimpleName();
    /**
     * Preference key for the timestamp of the last patch that was applied or rolled back;
     * getLastPatchTimeStamp reads it and falls back to the build time passed to init.
     */
    private static final String SP_TINKER_PATCH_BUILD_TIMESTAMP = "SP_TINKER_PATCH_BUILD_TIMESTAMP";
    /**
     * Message codes dispatched by TinkerHandler; download, install and uninstall steps go through
     * the handler rather than being called directly.
     */
    private static final int DOWNLOAD_START = 1000;
    private static final int DOWNLOAD_FINISH = 1001;
    private static final int UNINSTALL_START = 1002;
    private static final String PATCH_REQUEST_URL =
            "http://patch-api.example/app/appChannelPatch/hotfix";

    /**
     * Static, so it guards both install methods for the whole process; whichever install runs
     * first wins, and later calls only log a warning.
     */
    private static boolean isInstalled = false;


    private ApplicationLike mApplicationLike;
    /**
     * 静态内部类实现的单例模式 <p>
     */
    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes this the single
         * instance.
         */
        private static final TinkerManager INSTANCE = new TinkerManager();
    }


    private TinkerManager() {
    }

    private SharedPreferences mPreferences;
    private Class<?> mRestartActivity;
    private PriberixFixReporter mPriberixFixReporter;
    //client param
    private long mAppBuildTime;

    /**
     * Timestamp of the patch being processed; startDownload compares it with the stored value, and
     * updatePatchTimestamp persists it.
     */
    private long mTimeStamp;
    private String mPatchName;
    /**
     * Ends with a slash, so the DOWNLOAD_FINISH case can append the file name directly.
     */
    private String mPatchPath;
    private String mUrl;
    private String mPatchVersion;
    /**
     * Chooses the branch after an install or uninstall in the foreground: true sends a force
     * notice at once, false waits for the screen to turn off.
     */
    private boolean force;


    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * queued steps run on that thread.
     */
    private Handler mHandler = new TinkerHandler();


    /**
     * 获取单例对象 <p>
     *
     */
    public static final TinkerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(ApplicationLike applicationLike, PriberixFixReporter priberixFixReporter,
                     int logLevel, Class<?> restartActivity, long appInstallTime) {
        mApplicationLike = applicationLike;
        // Must follow the assignment above, because later calls read mPreferences and
        // mApplicationLike.
        mPreferences = applicationLike.getApplication()
                .getSharedPreferences("HOTFIX_PREFERENCE", Context.MODE_PRIVATE);
        mRestartActivity = restartActivity;
        mPriberixFixReporter = priberixFixReporter;
        //client param
        mAppBuildTime = appInstallTime;
        //path init
        mPatchPath = applicationLike.getApplication().getExternalFilesDir(null) + "/tinkerpatch/";
        // Runs after mApplicationLike is set, because setUpgradeRetryEnable reads it.
        setUpgradeRetryEnable(true);
        PriberixTinkerLogImp imp = new PriberixTinkerLogImp();
        PriberixTinkerLogImp.setLevel(logLevel);
        TinkerInstaller.setLogIml(imp);
        // Installing comes last, so Tinker starts with the log implementation and retry setting
        // already in place.
        installTinker(applicationLike);
    }

    /**
     * 更改补丁的快速崩溃保护机制
     */
    public void initFastCrashProtect(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // A null argument is ignored and the current default handler stays.
        if (uncaughtExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    /**
     * 默认的崩溃保护机制
     */
    public void initDefaultFastCrashProtect() {
        Thread.setDefaultUncaughtExceptionHandler(new SampleUncaughtExceptionHandler());
    }

    /**
     * 设置补丁升级是否允许重试
     */
    public void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(mApplicationLike.getApplication()).setRetryEnable(enable);
    }

    /**
     * 使用默认配置安装tinker
     */
    private void sampleInstallTinker(ApplicationLike applicationLike) {
        // Shares the isInstalled flag with installTinker, so only one of the two ever installs.
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(applicationLike);
        isInstalled = true;
    }

    /**
     * 使用自定义的上报、监听和结果服务安装tinker
     */
    private void installTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // Supplies custom load, patch and check components and a result service in place of
        // Tinker's defaults.
        TinkerInstaller.install(
                applicationLike,
                // patch load reporter
                new TinkerLoadReporter(applicationLike.getApplication()),
                // patch report
                new TinkerPatchReporter(applicationLike.getApplication()),
                // patch check listener
                new TinkerPatchListener(applicationLike.getApplication()),
                //result service
                TinkerResultService.class,
                new UpgradePatch() //load patch processor
        );
        isInstalled = true;
    }


    protected ApplicationLike getTinkerApplicationLike() {
        return mApplicationLike;
    }

    private String getRadomPatchName() {
        // Names the file after the current millisecond, e.g. 1000 gives "1000.apk", so each
        // download gets a new file.
        return String.valueOf(System.currentTimeMillis()) + ".apk";
    }

    public void updatePatchTimestamp() {
        // commit writes synchronously; once stored, startDownload treats any patch with this
        // timestamp or an older one as already loaded.
        mPreferences.edit().putLong(SP_TINKER_PATCH_BUILD_TIMESTAMP, mTimeStamp).commit();
    }

    /**
     * 请求补丁列表获取当前渠道对应的需要使用的补丁
     */
    public void checkPatchList(String channel, String gitVersion) {
        Map<String, String> params = new HashMap<>();
        // Builds the JSON by hand, e.g. channel "a", gitVersion "b", stored timestamp 5 gives
        // {"channel":"a","gitVersion":"b","patchTimestamp":5}; the timestamp is an unquoted
        // number.
        String param = "{\"channel\":\"" + channel
                + "\","
                + "\"gitVersion\":\"" + gitVersion
                + "\","
                + "\"patchTimestamp\":" + getLastPatchTimeStamp()
                + "}";
        params.put("param", param);
        HttpConnectionUtil.postRequset(PATCH_REQUEST_URL, params, new RequestListener() {
                    @Override
                    public void onSuccess(String s) {
                        TinkerLog.w(TAG, "response: " + s);
                        JSONObject jsonObj = TinkerUtil.getJSONObjectFromString(s);
                        if (null != jsonObj) {
                            String code = TinkerUtil.getStringFromJSONObject("code", jsonObj);
                            // The response is used only when its code equals "0000", ignoring
                            // case, and it has a data object; otherwise it is dropped without a
                            // callback.
                            if (null != code && code.equalsIgnoreCase("0000")) {
                                JSONObject dataJsonObj = TinkerUtil.getJSONObjectFromJSONObject(
                                        "data", jsonObj);
                                if (null != dataJsonObj) {
                                    PatchBean patchBean = new PatchBean();
                                    patchBean.channel = TinkerUtil.getStringFromJSONObject(
                                            "channel", dataJsonObj);
                                    patchBean.forceFix = TinkerUtil.getBooleanFromJSONObject(
                                            "forceFix", dataJsonObj);
                                    patchBean.gitVersion = TinkerUtil.getStringFromJSONObject(
                                            "gitVersion", dataJsonObj);
                                    patchBean.installFix = TinkerUtil.getBooleanFromJSONObject(
                                            "installFix", dataJsonObj);
                                    patchBean.patchTimestamp = TinkerUtil.getLongFromJSONObject(
                                            "patchTimestamp", dataJsonObj);
                                    patchBean.patchUrl = TinkerUtil.getStringFromJSONObject(
                                            "patchUrl", dataJsonObj);
                                    patchBean.patchVersion = TinkerUtil.getStringFromJSONObject(
                                            "patchVersion", dataJsonObj);
                                    // The parsed bean goes to startPatch, which decides between
                                    // download and uninstall.
                                    TinkerManager.this.startPatch(patchBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }
        );
    }

    public long getLastPatchTimeStamp() {
        // Before any patch is stored this returns the init build time, so a server patch counts as
        // newer only if its timestamp exceeds that time.
        return mPreferences.getLong(SP_TINKER_PATCH_BUILD_TIMESTAMP, mAppBuildTime);
    }

    /**
     * 开始patch流程
     */
    public void startPatch(PatchBean patchBean) {
        // Returns before any field changes or callback when there is no bean or no URL.
        if (null == patchBean || TextUtils.isEmpty(patchBean.patchUrl)) {
            return;
        }
        mUrl = patchBean.patchUrl;
        mTimeStamp = patchBean.patchTimestamp;
        force = patchBean.forceFix;
        mPatchVersion = patchBean.patchVersion;
        // The reporter receives installFix, not forceFix, as its second argument.
        mPriberixFixReporter.doPatchRequestSuccess(mPatchVersion, patchBean.installFix);
        if (patchBean.installFix) {
            // The download starts from the handler's thread and then runs on its own thread.
            mHandler.sendEmptyMessage(DOWNLOAD_START);
        } else {
            // 补丁地址为 uninstall 时卸载当前已加载的同版本补丁
            if (mUrl.equalsIgnoreCase("uninstall")) {
                Tinker tinker = Tinker.with(mApplicationLike.getApplication()
                        .getApplicationContext());
                // Uninstalls only when a patch is loaded and its patchVersion matches the
                // requested one, ignoring case.
                if (tinker.isTinkerLoaded()) {
                    String patchVersion = tinker.getTinkerLoadResultIfPresent()
                            .getPackageConfigByName("patchVersion");
                    if (patchVersion.equalsIgnoreCase(patchBean.patchVersion)) {
                        mHandler.sendEmptyMessage(UNINSTALL_START);
                    }
                }
            }
        }
    }

    /**
     * 直接弹出吐司，然后开始下载补丁
     */
    public void startScanDownload(Context context, String url) {
        long currentTime = Long.valueOf(TinkerUtil.getCurrentTime());
        // Proceeds only if the current patch timestamp is older than now; setting it to now makes
        // startDownload's check pass unless the stored timestamp is already that recent.
        if (mTimeStamp < currentTime) {
            Toast.makeText(context, "正在为您修复功能，请稍候", Toast.LENGTH_SHORT).show();
            force = true;
            mTimeStamp = currentTime;
            mPatchVersion = "xxxxxxx";
            startDownload(url);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            TinkerLog.e(TAG, "download url is empty! please check!");
            return;
        }
        long lastPatchTimeStamp = getLastPatchTimeStamp();
        // Equal timestamps count as already loaded: stored 200 and mTimeStamp 200 only log, while
        // stored 199 triggers a download.
        if (lastPatchTimeStamp < mTimeStamp) {
            mPatchName = getRadomPatchName();
            DownloadApkThread downloadAPK = new DownloadApkThread(mPatchName, url);
            downloadAPK.start();
        } else {
            TinkerLog.e(TAG, "timestamp: " + lastPatchTimeStamp + ", patch already loaded");
        }
    }

    /**
     * 直接加载手机里面的补丁文件的方法
     */
    public void doLocalPatchInstall(Context context) {
        String patchPath =
                context.getExternalFilesDir(null) + "/patch_signed_7zip.apk";
        File patchFile = new File(patchPath);
        if (patchFile.exists()) {
            Toast.makeText(context, "正在加载...", Toast.LENGTH_SHORT).show();
            // Same overrides as the scan path, so a successful install takes the force-notice
            // branch when the app is in the foreground.
            force = true;
            mTimeStamp = Long.valueOf(TinkerUtil.getCurrentTime());
            mPatchVersion = "xxxxxxx";
            doPatchInstall(patchPath);
        } else {
            Toast.makeText(context, "找不到补丁文件", Toast.LENGTH_SHORT).show();
            TinkerLog.d(TAG, "Patch file do not exists!");
        }
    }

    /**
     * 直接加载当前手机的补丁文件
     */
    private void doPatchInstall(final String patchPath) {
        try {
            // Tinker checks and applies the file; exceptions here are printed and swallowed
            // without a failure callback.
            TinkerInstaller.onReceiveUpgradePatch(
                    mApplicationLike.getApplication().getApplicationContext(), patchPath);
            TinkerLog.d(TAG, "TinkerInstaller.onReceiveUpgradePatch, start to patch: " + mPatchName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补丁安装成功
     */
    public void doPatchInstallSuccess() {
        // Success is reported first; then a background process restarts at once, force sends a
        // notice with install=true, and otherwise a screen-off listener restarts the process.
        mPriberixFixReporter.doPatchInstall(mPatchVersion, true);
        if (TinkerUtil.isBackground()) {
            TinkerLog.i(TAG, "it is in background, just restart process");
            TinkerUtil.restartProcess(mApplicationLike.getApplication().getApplicationContext(), mRestartActivity);
        } else if (force) {
            mPriberixFixReporter.doPatchForceNotice(mPatchVersion, true);
        } else {
            //wait screen off
            TinkerLog.i(TAG, "tinker wait screen to restart process");
            new TinkerUtil.ScreenState(mApplicationLike.getApplication().getApplicationContext(), new TinkerUtil.ScreenState.IOnScreenOff() {
                @Override
                public void onScreenOff() {
                    TinkerUtil.restartProcess(mApplicationLike.getApplication().getApplicationContext(), mRestartActivity);
                }
            });
        }
    }

    /**
     * 补丁安装失败
     */
    public void doPatchInstallFail() {
        mPriberixFixReporter.doPatchInstall(mPatchVersion, false);
    }

    /**
     * 卸载手机里当前已加载的补丁的方法
     */
    public void doLocalPatchUninstall(Context context) {
        Tinker tinker =
                Tinker.with(mApplicationLike.getApplication().getApplicationContext());
        if (!tinker.isTinkerLoaded()) {
            TinkerLog.w(TAG, "rollbackPatch: tinker is not loaded, just return");
            Toast.makeText(context, "没有可卸载的补丁！", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "正在卸载...", Toast.LENGTH_SHORT).show();
        // Setting force makes doPatchUninstall clean at once in the foreground; the load check
        // above lets it skip its own.
        force = true;
        mTimeStamp = Long.valueOf(TinkerUtil.getCurrentTime());
        mPatchVersion = "xxxxxxx";
        doPatchUninstall(true);
    }

    /**
     * 卸载补丁
     */
    private void doPatchUninstall(boolean skipLoadCheck) {
        // Server-driven uninstalls pass false and are checked again here, because the patch may
        // have been cleaned since the message was queued.
        if (!skipLoadCheck) {
            Tinker tinker =
                    Tinker.with(mApplicationLike.getApplication().getApplicationContext());
            if (!tinker.isTinkerLoaded()) {
                TinkerLog.w(TAG, "rollbackPatch: tinker is not loaded, just return");
                return;
            }
        }
        // The uninstall is reported as successful before the patch is actually cleaned.
        mPriberixFixReporter.doPatchUninstall(mPatchVersion, true);
        if (TinkerUtil.isBackground()) {
            TinkerLog.i(TAG, "it is in background, clean patch and restart");
            rollbackPatch(true);
        } else if (force) {
            // Cleans without restarting and leaves the restart to whoever handles the force
            // notice, which receives install=false.
            rollbackPatch(false);
            mPriberixFixReporter.doPatchForceNotice(mPatchVersion, false);
        } else {
            TinkerLog.i(TAG, "tinker clean, wait screen to restart process");
            new TinkerUtil.ScreenState(mApplicationLike.getApplication().getApplicationContext(), new TinkerUtil.ScreenState.IOnScreenOff() {

                @Override
                public void onScreenOff() {
                    rollbackPatch(true);
                }
            });
        }
    }

    /**
     * 回滚补丁，然后检查是否需要重启
     */
    private void rollbackPatch(boolean restartProcess) {
        // Other processes of the app are killed before cleanPatch removes the patch; storing
        // mTimeStamp afterwards keeps the same server timestamp from being handled again.
        Tinker tinker =
                Tinker.with(mApplicationLike.getApplication().getApplicationContext());
        //clean all other process
        ShareTinkerInternals.killAllOtherProcess(
                mApplicationLike.getApplication().getApplicationContext());
        tinker.cleanPatch();
        updatePatchTimestamp();
        if (restartProcess) {
            TinkerUtil.restartProcess(mApplicationLike.getApplication().getApplicationContext(), mRestartActivity);
        }
    }

    /**
     * 下载补丁线程
     */
    private class DownloadApkThread extends Thread {
        private String patchName;
        private String downloadUrl;

        public DownloadApkThread(String patchName, String downloadUrl) {
            this.patchName = patchName;
            this.downloadUrl = downloadUrl;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Without mounted external storage the thread ends with no message and no failure
                // callback.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downloadUrl);
                    //打开连接
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    //设置请求的超时时间
                    conn.setConnectTimeout(6000);
                    // Connect and read each time out after 6000 ms; a timeout lands in the catch
                    // and reports an install failure.
                    conn.setReadTimeout(6000);
                    conn.connect();
                    conn.getContentLength();
                    is = conn.getInputStream();
                    //补丁目录
                    File file = new File(mPatchPath);
                    //判断文件夹是否存在
                    if (!file.exists()) {
                        //不存在创建
                        file.mkdirs();
                    }
                    //创建File对象
                    File f = new File(mPatchPath, patchName);
                    //创建写入流
                    fos = new FileOutputStream(f);
                    byte[] buffer = new byte[1024];
                    //定义len 保存读取的长度
                    int len;
                    // Copies in 1 KB chunks until read signals end of stream.
                    while ((len = is.read(buffer)) > 0) {
                        //写文件
                        fos.write(buffer, 0, len);
                    }
                    //通知下载完成，开始安装补丁
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a partly written file, reports failure with the current
                // mPatchVersion.
                doPatchInstallFail();
            } finally {
                //关闭流操作
                try {
                    // Each stream is null-checked, because the exception may occur before it was
                    // opened.
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理下载、安装和卸载补丁消息的handler
     */
    static class TinkerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Static nested class, so it holds no TinkerManager reference and reads the pending
            // state through getInstance.
            switch (msg.what) {
                case DOWNLOAD_START:
                    TinkerManager.getInstance().startDownload(
                            TinkerManager.getInstance().mUrl);
                    break;
                case DOWNLOAD_FINISH:
                    // Concatenates directory and name, e.g. ".../tinkerpatch/" + "1000.apk".
                    TinkerManager.getInstance().doPatchInstall(
                            TinkerManager.getInstance().mPatchPath + TinkerManager.getInstance().mPatchName);
                    break;
                case UNINSTALL_START:
                    // Passes false so the loaded state is checked again when the message runs.
                    TinkerManager.getInstance().doPatchUninstall(false);
                    break;
                default:
                    break;
            }
        }
    }
}
