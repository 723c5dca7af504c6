/*
 * Tinker application delegate that drives startup and holds app-wide state. onBaseContextAttached
 * sets up build info, multidex, the crash handler and Tinker. onCreate runs initData only in the
 * main process; it configures logging, LitePal, MMKV storage, the module registry, DNS, location,
 * users and image loaders. jumpInitIfFirstEnter starts the consent-dependent SDKs, and
 * DelayInitHelper later reads mApplication and initFinished. As a ModuleLifeCycle it registers
 * itself under ModuleName, and its init() publishes the module's service implementations through
 * GAServices.
 */
package com.wm.priberix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.priberix.address.preference.AddrHistoryManager;
import com.priberix.dmhotfix.TinkerManager;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.ContextHelper;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.share.ShareConfig;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.log.GALog;
import com.priberix.gacommon.log.ThreadAwareDebugTree;
import com.priberix.gacommon.log.TimberReleaseTree;
import com.priberix.gadns.DSCache;
import com.priberix.gaimageloader.GAImageLoader;
import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.MMKVImpl;
import com.priberix.image.base.ImageLoaderConfig;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.image.glide.GlideImageLoader;
import com.priberix.map.common.GALocation;
import com.priberix.mine.response.login.PayPasswordCacheBean;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.GAServices;
import com.priberix.storage.DKStorageModel;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.cache.LocationUpdater;
import com.wm.priberix.db.model.HistorySearch;
import com.wm.priberix.preference.Global;
import com.wm.priberix.business.dto.error.AppCrashHandler;
import com.wm.priberix.business.stat.StatParams;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.user.UserManagerMethodService;
import com.wm.priberix.business.util.AgentInitializer;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.hotfix.PatchReporter;
import com.wm.priberix.module.GroupCartManagerMethodService;
import com.wm.priberix.module.SearchableBizMethodService;
import com.wm.priberix.module.StoreBusinessMethodService;
import com.wm.priberix.module.SubscribeMethodService;
import com.wm.priberix.module.TinkerManagerMethodService;
import com.wm.priberix.oaid.OaidHelper;
import com.wm.priberix.pages.home.storeaddr.data.PageDurationTracker;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.storeaddr.StoreBean;
import com.wm.priberix.pages.sys.VersionChecker;
import com.wm.priberix.pages.main.MainMethodService;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.web.X5Initializer;
import com.wm.priberix.splash.SplashManager;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.tablemanager.callback.DatabaseListener;

import com.dranevia.log.dispatch.LogDispatcher;

public class PriberixApplication extends DefaultApplicationLike implements ModuleLifeCycle {

    private static final String TAG = "PriberixApplication";


    /**
     * Set in onBaseContextAttached, so getApplicationLike returns null before the base context is
     * attached.
     */
    private static PriberixApplication applicationLike;

    /**
     * Set only in onCreate; getContext returns null until then, and init(), the cookie setup and
     * VideoCacheManager.getProxy all depend on it.
     */
    private static Context applicationContext;

    /**
     * Created only in initData, so it stays null in non-main processes; exitAllActivity checks for
     * that.
     */
    public List<Activity> activities;

    private String clientid = "";

    public boolean isEnterByPreSell;

    private OaidHelper mMiitHelper;//获取 OAID 工具类


    public static PriberixApplication getApplicationLike() {
        return applicationLike;
    }

    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Read and set only by DelayInitHelper.delayInit, which uses it to run the deferred setup
     * once.
     */
    public boolean initFinished;

    /** The delivery address and its store that the home navigation bar found and shows. */
    public AddrBean addrBean;
    public StoreBean storeBean;

    /** Whether the user chose the delivery address himself (the bar then doesn't locate again). */
    private boolean addressChangedByUser;

    public boolean isAddressChangedByUser() {
        return addressChangedByUser;
    }

    /** Set once pages.sys.VersionCheckManager has shown its update dialog. */
    public boolean isVersionDialogShown;

    /** The last answer of a version check (null before the first). */
    public VersionInfoCheck getVersionInfoCheck() {
        return VersionChecker.getInstance().getCachedVersionInfo();
    }

    /**
     * The key this delegate and its services are registered under in GAServices.
     */
    public String ModuleName = "Priberix";

    public Application mApplication;

    /** The pay password last entered on the pay page and when; null once dropped. */
    private PayPasswordCacheBean payPasswordCache;

    public PayPasswordCacheBean getPayPasswordCache() {
        return payPasswordCache;
    }

    public void setPayPasswordCache(PayPasswordCacheBean payPasswordCache) {
        this.payPasswordCache = payPasswordCache;
    }

    /**
     * Only onActivityResumed acts, so CurrentActivityHolder keeps the last resumed activity even
     * after that activity pauses or stops.
     */
    public PriberixApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        mApplication = application;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The current time is formatted with the device locale and passed to LogDispatcher as the
        // first log of the start.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = format.format(now);
        LogDispatcher.log(time + "");
        BuildInfoHelper.getInstance().init(AppConfig.buildVersion, AppConfig.appId,
                ".store.example", AppConfig.secretKey, AppConfig.buildType,
                AppConfig.numericAppId, AppConfig.appSecret, AppConfig.appToken, getChannelId(base));
        // MultiDex must be installed this early so that classes in secondary dex files can load
        // for the steps that follow.
        MultiDex.install(base);
        applicationLike = this;
        // The crash handler is bound to the real Application and then handed to Tinker's fast
        // crash protection.
        AppCrashHandler handler = AppCrashHandler.getInstance();
        handler.init(getApplication());
        TinkerManager.getInstance().initFastCrashProtect(handler);
        // The third argument is 5 in a release build and 0 otherwise. Long.parseLong throws if
        // AppConfig.numericAppId (BuildInfo.buildTime) is not a decimal number, which would abort
        // the start.
        TinkerManager.getInstance().init(this, new PatchReporter(), BuildInfoHelper.getInstance().isReleaseVersion() ? 5 : 0, MainActivity.class, Long.parseLong(AppConfig.numericAppId));
    }

    /**
     * This delegate is not itself an Application, so callbacks are forwarded to the wrapped one.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DMLog.d(TAG, "PriberixApplication onCreate");

        XMLView.setPackageName("");
        applicationContext = getApplication().getApplicationContext();
        // Only a null name skips the check outright. The two package names and an empty name run
        // initData; a suffixed name such as "com.wm.priberix:x" is skipped.
        String pn = CommonUtils2.getProcessName(applicationContext, android.os.Process.myPid());
        // 仅在主进程中初始化
        if (pn != null && (pn.equals("com.wm.priberix.debug") || pn.equals("com.wm.priberix") || "".equals(pn))) {
            initData();
        }
    }

    /**
     * 初始化获取 OAID
     */
    private void initMiitHelper() {
        // The null check makes the OAID lookup start at most once, even if jumpInitIfFirstEnter
        // runs again; the result lands in StatParams through the callback.
        if (mMiitHelper == null) {
            mMiitHelper = new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onOaidResult(String oaid) {
                    StatParams.setOaid(oaid);
                }
            });
            mMiitHelper.fetchOaid(applicationContext);
        }
    }

    /**
     * Stays -1 unless LitePal reports an upgrade through the listener registered in initData.
     */
    int mOldVersion = -1;

    private void initData() {
        // Any buildType other than exactly "release" counts as debug; "debug", for example, plants
        // ThreadAwareDebugTree and sets DMLog.IS_DEBUG to true. AppConfig.isDebug is not touched
        // here.
        boolean isDebug = AppConfig.buildType.equals("release") ? false : true;
        setDebug(isDebug);

        activities = new ArrayList<>();
        // The listener has to be registered before LitePal opens the database, otherwise an
        // upgrade would not be recorded in mOldVersion.
        LitePal.registerDatabaseListener(new DatabaseListener() {
            @Override
            public void onCreate() {
                DMLog.d("DatabaseListener.onCreate");
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                DMLog.d("DatabaseListener.onUpgrade oldVersion: " + oldVersion + " newVersion: " + newVersion);
                mOldVersion = oldVersion;
            }
        });

        //数据库框架
        LitePal.initialize(applicationContext); //初始化 LitePal
        // getDatabase is evaluated, left to right, before mOldVersion is read, and it opens the
        // database. Any onUpgrade has therefore already stored the old version for this log and
        // for the check below.
        DMLog.d(" LitePal currentVersion: " + LitePal.getDatabase().getVersion() + " needUpgrade: " + (mOldVersion > 0 && mOldVersion <= 12));

        // 初始化KV生成sp的类
        MMKVImpl mmkv = new MMKVImpl(applicationContext);
        // The search history and storage tables are cleared only when upgrading from exactly
        // database version 13; versions 12 or 14 keep them.
        if (mOldVersion == 13) {
            LitePal.deleteAll(HistorySearch.class);
            LitePal.deleteAll(DKStorageModel.class);
        }
        GAStorage.getInstance().init(mmkv);
        ContextHelper.getInstance().init(applicationContext); //需要通过这种方式初始化一下上下文
        Global.setContext(applicationContext); // the preferences that the push receiver and the activity screens read (SharedPrefsHelper)
        ShareConfig.getInstance().init(AppConfig.buildType);
        //模块注册入口
        GAServices.registerModule(ModuleName, this);

        // DNS caching is keyed by AppConfig.version and told whether this is a release build.
        DSCache.INSTANCE.init(applicationContext, "0",
                AppConfig.version, BuildInfoHelper.getInstance().isReleaseVersion());
        GALocation.getInstance().init(applicationContext);
        UserManager.getInstance().init(applicationContext);
        //web cookie统计
        initWebViewCookieId();
        // Runs after UserManager and the cookie setup, and once per version change, because the
        // new version is stored at the end.
        processByAppVersionUpgrade();
        //图片框架初始化
        ImageLoaderManager.getInstance().init(applicationContext, new ImageLoaderConfig.Builder(new GlideImageLoader()).build());
        GAImageLoader.getInstance().init(applicationContext); // Fresco, which the NetImageViews draw with
        SplashManager.init();

        // With a stored privacy version of -1, the consent-dependent start is skipped here. The
        // method is public, so it can be invoked later.
        if (PriberixPrefs.getUserPrivacyVersion() != -1) {
            jumpInitIfFirstEnter();
        }
    }


    /**
     * Reports a cold start, then starts statistics, the network agent, JPush (debug mode only
     * outside release), page timing, location, the X5 WebView, the store locator and OAID. Calling
     * it again repeats every step except the OAID lookup.
     */
    public void jumpInitIfFirstEnter() {
        DMLog.d("--jumpInitIfFirstEnter--", "");
        //应用启动,上报应用启动
        BuryPointApi.onApplicationStart("cold");
        ThrdStatisticsAPI.initialization(applicationContext);
        AgentInitializer.initNetworkAgent(applicationContext);
        JPushInterface.setDebugMode(!BuildInfoHelper.getInstance().isReleaseVersion());
        JPushInterface.init(applicationContext);
        PageDurationTracker.getInstance().startSession();
        LocationUpdater.requestLocation(true);
        X5Initializer.initX5WebView(applicationContext);
        // Without the location permission group, the store locator is neither marked for refresh
        // nor started here.
        if (PermissionUtil.hasPermissions(applicationContext, Permission.Group.LOCATION)) {
            StoreAddrLocator.getInstance().needsRefresh = true;
            StoreAddrLocator.getInstance().startLocation2();
            DMLog.d("getStoreBusiness", "requestInApplication");
        }
        initMiitHelper();
    }

    /**
     * @Title: processByAppVersionUpgrade
     * @Description: 根据APP版本变化处理相应逻辑
     */
    private void processByAppVersionUpgrade() {
        int lastVer = PriberixPrefs.getLastAppVersion();
        int curVer = AppConfig.versionCode;
        // Example: a lastVer of 3900 and a curVer of 4840 reports the sequence, removes the
        // address history and stores 4840. A lastVer of 0 or less skips the removal. A downgrade
        // is still reported and stored.
        if (lastVer == curVer) {
            return;
        }
        StatReporter.checkSequence(curVer, lastVer);

        // 升级到4.0.0时，删除地址搜索历史
        if (lastVer > 0 && lastVer < 4000 && curVer >= 4000) {
            DMLog.d(TAG, "Remove address search history!!!");
            AddrHistoryManager.removeAllHistory();
        }

        PriberixPrefs.setLastAppVersion(curVer);
    }

    /**
     * Iterates over a copy, so changes to activities while each finish() runs do not disturb the
     * loop.
     */
    public void exitAllActivity() {
        if (null != activities) {
            List<Activity> deleteActs = new ArrayList<>();
            deleteActs.addAll(activities);
            for (Activity activity : deleteActs) {
                activity.finish();
            }

            deleteActs.clear();

        }

    }

    /**
     * 获取ClientID
     */
    public String getClientid() {
        return clientid;
    }

    /**
     * 保存clientId
     */
    public void setClientid(String clientid) {
        this.clientid = clientid;
        PriberixPrefs.setClientId(clientid);
        GAStorageHelper.setClientId(clientid);

    }

    /**
     * Finishes all tracked activities and stops statistics before the process is killed.
     */
    public void exitApp() {
        exitAllActivity();
        ThrdStatisticsAPI.stopSafely(applicationContext);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Reads the channel packed into the APK with Walle; an empty or null result becomes
     * "PRIBERIX_ORIGINAL".
     */
    private String getChannelId(Context applicationContext) {
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(applicationContext);
        if (TextUtils.isEmpty(channel)) {
            channel = "PRIBERIX_ORIGINAL";
        }
        return channel;
    }

    /**
     * Generated only once: the milliseconds as text followed by the first five characters of MD5_2
     * of a second millisecond reading. For a reading of 123, that gives "123" plus five characters
     * of MD5_2("123"). Afterwards, StatParams fetches the uuid and IMEI when storage has none.
     */
    private void initWebViewCookieId() {
        if (TextUtils.isEmpty(PriberixPrefs.getWebviewCookieId())) {
            PriberixPrefs.setWebviewCookieId(System.currentTimeMillis()
                    + MD5enc.MD5_2(System.currentTimeMillis() + "")
                    .substring(0, 5));
        }
        String uuId = GAStorageHelper.getUUID();
        DMLog.d(TAG, "storage uuid:" + uuId);
        if (StatParams.isZeroString(uuId)) {
            StatParams.getUuid(getContext());
        }
        if (TextUtils.isEmpty(GAStorageHelper.getImei())) {
            StatParams.getImei(getContext());
        }
    }

    /**
     * Plants the release or debug log tree and mirrors the flag into DMLog.IS_DEBUG.
     */
    public static void setDebug(boolean isDebug) {
        if (isDebug) {
            GALog.plant(new ThreadAwareDebugTree());
        } else {
            GALog.plant(new TimberReleaseTree());
        }
        DMLog.IS_DEBUG = isDebug;
    }

    @Override
    public void registerModule() {
        GAServices.registerModule(ModuleName, this);
    }

    /**
     * Needs getContext to be set, so it must run after onCreate. CartManager is registered twice:
     * the app's own under ModuleName and the trade module's under TRADE.
     */
    @Override
    public void init() {
        //注册各模块间通讯接口的实现类
        GAServices.registService(ModuleName, "CartManager", CartManager.class, CartManager.getInstance(getContext()));
        // the modules' cart calls (CartManagerRunService: the live room's shopping bag, ...) go to the trade module's own cart
        GAServices.registService(com.priberix.framework.service.ModuleName.TRADE, "CartManager", com.priberix.trade.business.CartManager.class, com.priberix.trade.business.CartManager.getInstance());
        GAServices.registService(ModuleName, "UserManagerMethodService", UserManagerMethodService.class, UserManagerMethodService.getInstance());
        GAServices.registService(ModuleName, "MainMethodService", MainMethodService.class, MainMethodService.getInstance());
        GAServices.registService(ModuleName, "StoreBusinessMethodService", StoreBusinessMethodService.class, StoreBusinessMethodService.getInstance());
        GAServices.registService(ModuleName, "TinkerManagerMethodService", TinkerManagerMethodService.class, TinkerManagerMethodService.getInstance());
        GAServices.registService(ModuleName, "GroupCartManagerMethodService", GroupCartManagerMethodService.class, GroupCartManagerMethodService.getInstance());
        GAServices.registService(ModuleName, "SearchableBizMethodService", SearchableBizMethodService.class, SearchableBizMethodService.getInstance());
        GAServices.registService(ModuleName, "SubscribeMethodService", SubscribeMethodService.class, SubscribeMethodService.getInstance());
    }

    /**
     * Only logs; nothing is released here.
     */
    @Override
    public void onDestroy() {
        DMLog.d("Priberix onDestroy");
    }
}
