/*
 * Hosts the app's main screen: it builds the Main page container once the stored privacy version
 * is not -1, and turns launch intents, app-scheme and web links, mini-program messages, splash
 * actions and push payloads into navigator URLs. A navigation request that arrives before
 * StoreManager has a business response is held in pendingJumpUrl or pendingPushIntent. It is
 * replayed when a StoreBusinessResponseEvent is delivered through EventBus. The lifecycle
 * callbacks re-read the privacy version and touch mainPage and shakeDetector only when it is not
 * -1, because both are created only by initMainPage. The class also plays a short sound, handles
 * the back key with a double-press exit, and shows dialogs or navigates in response to bus events.
 */
package com.wm.priberix;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.dmhotfix.TinkerUtil;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.BuryPointManager;
import com.priberix.framework.databury.BuryPointUtil;
import com.wm.priberix.business.event.GatewayActionEvent;
import com.priberix.framework.module.event.LiveCloseWindowEvent;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.share.ShareManager;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.update.UpdateHelper;
import com.priberix.map.common.GALocation;
import com.priberix.setting.po.VersionInfoCheck;
import com.priberix.setting.update.VersionCheckManager;
import com.priberix.share.GAShare;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.dialog.manager.DMDialogManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wm.priberix.base.AdvertActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dot.BuryDotManager;
import com.wm.priberix.business.dto.WelcomePage;
import com.wm.priberix.business.dto.bean.MessageFromWXMiniProgamBean;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.event.HotFixEvent;
import com.wm.priberix.business.event.StoreBusinessResponseEvent;
import com.wm.priberix.business.receiver.DMPushMessageReceiver;
import com.wm.priberix.business.screenshot.ScreenshotShareManager;
import com.wm.priberix.business.screenshot.ShareResultCallback;
import com.wm.priberix.business.stat.StatParams;
import com.wm.priberix.business.tracking.NotificationEvent;
import com.wm.priberix.business.tracking.PushTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.NetworkChangeMonitor;
import com.wm.priberix.business.util.RootChecker;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.promotion.DMDetailOfActivity;
import com.wm.priberix.pages.home.promotion.DMDetailOfSubject;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.startvideo.StartVideoPage;
import com.wm.priberix.pages.sys.SysStatusHelper;
import com.wm.priberix.pages.sys.SystemMaintenancePage;
import com.wm.priberix.pages.sys.SystemMessageDialog;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.common.dialog.gate.ShakeDetector;
import com.wm.priberix.views.common.dialog.gate.ShakeUrlCallback;
import com.wm.priberix.waredetail.page.WareDetailPage;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class MainActivity extends BaseActivity implements UserListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Root view holding the page navigator; stays null while the privacy version is -1, because
     * only initMainPage assigns it.
     */
    private Main mainPage;

    /**
     * Kept from onCreate so initMainPage can read the ACTIVITY_RECOVER flag, including when the
     * main page is built later than onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * Notification state recorded at the last onPause; onResume compares against it to decide
     * whether to send a NotificationEvent.
     */
    private String lastNotificationState;
    private String offlinePushData; // 离线推送参数
    /**
     * Single slot, so a later cached link overwrites an earlier one that has not yet been
     * replayed.
     */
    private String pendingJumpUrl = null; // 后端数据尚未获取时缓存跳转链接，等获取掉数据后再进行跳转
    /**
     * Push intent held until the store business response arrives; pendingOfflinePush records which
     * dispatch path it needs at replay.
     */
    private Intent pendingPushIntent = null;
    private boolean pendingOfflinePush = false;
    private ShakeDetector shakeDetector;
    private SoundPool soundPool;
    private int soundId;
    public static boolean netWorkNoticed = false;
    /**
     * Static reference set to this activity in onCreate and handed to SysStatusHelper.
     */
    public static Context mContext;
    /**
     * Time of the last back press that was not consumed by a page; 0 after a page handles back, so
     * the next unhandled press shows the exit toast.
     */
    private long lastBackPressTime;
    private Toast exitToast;
    private void initLayoutInflater() {
        /**
         * 修改LayoutInflater的Factory2，强制将字体大小sp值转成dp绘制
         */
        LayoutInflater layoutInflater = getLayoutInflater();
        // Must be installed before super.onCreate: a LayoutInflater accepts a factory only once,
        // and AppCompat skips installing its own when one is already set. Creation is still routed
        // through getDelegate().createView, so AppCompat widget substitution keeps working. When
        // the delegate returns null, this factory returns null as well, and LayoutInflater builds
        // the view itself without the sp rewrite.
        LayoutInflaterCompat.setFactory2(layoutInflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                AppCompatDelegate appCompatDelegate = getDelegate();
                View createdView = appCompatDelegate.createView(parent, name, context, attrs);
                if (createdView instanceof TextView) {
                    TextView textView = (TextView) createdView;
                    int size = attrs.getAttributeCount();
                    int i = 0;
                    // Only the first textSize attribute is examined; the loop breaks as soon as it
                    // is found, whether or not it held an sp value.
                    for (; i < size; i++) {
                        String pAttrName = attrs.getAttributeName(i);
                        if ("textSize".equals(pAttrName)) {
                            String value = attrs.getAttributeValue(i);
                            // A literal such as "14sp" becomes "14", then 14f, and is reapplied as
                            // 14 dp, so the user's font scale no longer enlarges the text. Values
                            // without "sp", such as dp sizes or resource references, keep the size
                            // the delegate already set.
                            if (value != null && value.contains("sp")) {
                                value = value.replace("sp", "");
                                float dVal = Float.valueOf(value);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dVal);
                            }
                            break;
                        }
                    }
                }
                return createdView;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The four-argument variant above handles inflation; returning null here leaves
                // any call to this variant to LayoutInflater's default creation.
                return null;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before anything else so that factory setup and super.onCreate fall inside
        // the measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        initLayoutInflater();
        super.onCreate(savedInstanceState);
        DMLog.d(TAG, "Life Cycle ... onCreate");
        this.savedInstanceState = savedInstanceState;
        this.mContext = this;
        // The offline push payload is read once here. handleOfflinePush later uses this cached
        // copy, while handlePushIntent re-reads the preference to decide whether an offline push
        // is waiting.
        offlinePushData = PrefsHelper.getString("pushData");
        // Registered unconditionally, matching the unconditional unregister in onDestroy, so bus
        // events can arrive even before the main page exists.
        EventBus.getDefault().register(this);
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        // While the version is -1, only an empty full-screen layout is shown behind the privacy
        // dialog; mainPage, the shake detector and the other helpers stay uncreated.
        if (preVerCode == -1) {// 未弹出过隐私弹窗
            RelativeLayout mainlayout=new RelativeLayout(this);
            mainlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setContentView(mainlayout);
            SysStatusHelper.getInstance(mContext).showPrivacyDialog();
        } else {
            initMainPage();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initMainPage() {
        /*********************开始定位*********************/
        if (savedInstanceState != null && savedInstanceState.getBoolean("ACTIVITY_RECOVER")) {
            StoreAddrLocator.getInstance().locateState = 0;
            StoreAddrLocator.getInstance().startLocation2();
        } else {
            if (!StoreAddrLocator.getInstance().needsRefresh) {
                StoreAddrLocator.getInstance().startLocation2();
                DMLog.d("getStoreBusiness", "requestInMainActivity");
            }
        }
        /*********************版本升级检查*********************/
        VersionCheckManager.getInstance().init(this);
        /*********************主界面创建*********************/
        XMLView.setPackageName("com.wm.priberix");
        mainPage = new Main(this);
        setContentView(mainPage);
        // Removing the window background leaves mainPage as the only thing drawn behind the pages.
        getWindow().setBackgroundDrawable(null);
        /* 补丁包检测 */
        checkPatchList();
        /*********************用户信息刷新*********************/
        UserManager.getInstance().refreshUser();
        /*********************系统维护相关*********************/
        SystemMaintenancePage.actionToSysMaintenancePageIfNeeded(mainPage.getGANavigator());
        UserManager.getInstance().registerUserListener(this);
        /* 登录失效 */
        if (UserManager.getInstance().enabled) {
            UserManager.getInstance().enabled = false;
            DMLoginPage.actionToLogin();
        }
        // Posting defers the entry handlers until mainPage has been attached and laid out. The
        // posts run in order: scheme, page code and mini-program message, then push intents, then
        // the splash action 300 ms later. getIntent() is never replaced by setIntent here, so
        // these handlers always read the intent that created the activity.
        mainPage.post(new Runnable() {

            @Override
            public void run() {
                jumpByScheme(getIntent());
                jumpByPageCode(getIntent());
                jumpByWxMessage(getIntent());
            }
        });
        /*********************打开头页面*********************/
        // 延后执行
        mainPage.post(new Runnable() {
            @Override
            public void run() {
                handlePushIntent(getIntent());
            }
        });
        mainPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpBySplashAction(getIntent());
            }
        }, 300);

        AppConfigManager.getInstance().requestConfig();

        Addr addr = Addr.getInstance();
        // The cart is fetched only when an address is already stored.
        if (addr.mAddr != null) {
            CartManager.getInstance(this).getCart(false);
        }
        ScreenshotShareManager.getInstance().init(this);
        ScreenshotShareManager.getInstance().setEnabled(true);
        updateVersionBadge();

        ShareManager.getInstance().init(this, new ShareResultCallback());

        NetworkChangeMonitor.registerReceiver(this);

        startInitTask();

        // 初始化shake监听 | 初始化声音加载
        initShakeAndSound();

        // Only a warning toast is shown; startup continues either way.
        if (RootChecker.isRooted() || RootChecker.hasSuRoot()) {
            Toast.makeText(this, getString(R.string.root_security), Toast.LENGTH_LONG).show();
        }

    }

    private void initShakeAndSound() {
        // A shake is ignored while the version-update dialog is visible or DMDialogManager forbids
        // it. Only a top page implementing ShakeUrlCallback reacts, and a BasePage is tagged with
        // refSource "1" before its callback runs.
        shakeDetector = new ShakeDetector(this, new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                //版本升级弹框弹出时，不响应摇一摇摇功能
                if (!VersionCheckManager.getInstance().isVersionUpdateDialogShow) {
                    if (DMDialogManager.getInstance().canShake()) {
                        Page current = (Page) mainPage.getGANavigator().getTopPage();
                        if (current instanceof ShakeUrlCallback) {
                            if (current instanceof BasePage) {
                                ((BasePage) current).refSource = "1";
                            }
                            ((ShakeUrlCallback) current).onForwardShakeUrl();
                        }
                    }
                }
            }
        });

        // One stream at a time on the system stream; load is asynchronous, so playSoundPool may
        // stay silent until loading has completed.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.offline_barcode_audio, 1);
    }

    public void playSoundPool(){
        if(soundPool != null){
            // Full volume on both channels, priority 0, no loop, normal playback rate.
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private void startInitTask() {
        new StartupTask(this).execute();
    }

    /**
     * Static and holding only a WeakReference, so the background work does not keep a destroyed
     * activity reachable; the per-activity steps are skipped once it has been collected.
     */
    static class StartupTask extends AsyncTask<Void, Void, Void> {
        WeakReference<MainActivity> activityRef;

        public StartupTask(MainActivity activity) {
            this.activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 删除旧的地址上次缓存的地址相关信息
            if (!PriberixPrefs.isDeleteRelatedAddr()) {
                PriberixPrefs.markDeleteRelatedAddr();
                AddrStoreUtil.deleteStoreAddress();
            }
            // Both calls read and write preferences or storage and run off the main thread here,
            // not in onCreate.
            if (activityRef.get() != null) {
                MainActivity activity = activityRef.get();
                activity.recordInstallTime();
                activity.saveBuildInfo();
            }
            return null;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DMLog.d(TAG, "Life Cycle ... onNewIntent");
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        // Without accepted privacy, mainPage does not exist and the intent is ignored entirely.
        // Unlike the posted calls in initMainPage, these handlers run at once and in a different
        // order: mini-program message, page code, scheme, then push and splash action.
        if (preVerCode != -1) {
            if (mainPage != null) {
                mainPage.onNewIntent(intent);
            }
            jumpByWxMessage(intent);
            jumpByPageCode(intent);
            jumpByScheme(intent);
            handlePushIntent(intent);
            jumpBySplashAction(intent);
        }
    }

    /**
     * 通过客户端的pageCode来控制跳转
     *
     * @param intent
     */
    private void jumpByPageCode(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only codes 10000 and 20000 map to fixed native URLs; a missing extra reads as -1 and,
        // like any other code, leaves url null and returns.
        int pageCode = intent.getIntExtra("page_code", -1);
        String url = null;
        if (10000 == pageCode) {
            url = "app://Native?type=14&action=0";
        } else if (20000 == pageCode) {
            url = "app://Native?type=1";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is forwarded only when the login check returns true.
        if (Main.getInstance().checkLoginStateAndForward(url)) {
            mainPage.getGANavigator().forward(url);
        }
    }

    /**
     * 处理微信中的小程序打开APP时带的消息
     *
     * @param intent
     */
    private void jumpByWxMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        String wxMessage = intent.getStringExtra("open_app_by_wx_with_msg");
        if (StringUtil.isEmpty(wxMessage)) {
            return;
        }
        try {
            // UTF-8 is always supported by the JVM, so the catch below is only a formality for
            // this charset.
            String decodeMessage = URLDecoder.decode(wxMessage, "utf-8");
            if (StringUtil.isEmpty(decodeMessage)) {
                return;
            }
            Gson gson = new Gson();
            MessageFromWXMiniProgamBean miniProgamBean = NBSGsonInstrumentation.fromJson(gson, decodeMessage, MessageFromWXMiniProgamBean.class);
            if (miniProgamBean == null) {
                return;
            }
            int type = miniProgamBean.getType();
            // Only type 1 messages are acted on; the path from the data block is forwarded through
            // the navigator singleton rather than mainPage.
            if (type == 1) {// 订单消息
                MessageFromWXMiniProgamBean.DataBean dataBean = miniProgamBean.getData();
                if (dataBean != null) {
                    String path = dataBean.getPath();
                    GANavigator.getInstance().forward(path);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * app scheme 跳转
     *
     * @param intent
     */
    private void jumpByScheme(Intent intent) {
        // Intents without data, data string or scheme, such as plain launcher starts, are not
        // links and end here.
        if (intent == null || intent.getData() == null || intent.getDataString() == null || TextUtils.isEmpty(intent.getScheme())) {
            return;
        }
        DMLog.d(TAG, "scheme=" + intent.getScheme() + ", dataStr=" + intent.getDataString());
        String jumpUrl = "";
        if ("priberix".equals(intent.getScheme())) {
            if (!intent.getDataString().startsWith("priberix://priberix/")) {
                return;
            }
            jumpUrl = intent.getDataString().substring(14);
        } else if ("http".equals(intent.getScheme()) || "https".equals(intent.getScheme())) {
            String host = intent.getData().getHost();
            String path = intent.getData().getPath();
            // Web links are honoured only for host app.shop.example with a non-empty path.
            if (!"app.shop.example".equals(host) || TextUtils.isEmpty(path)) {
                return;
            }
            if (path.contains("/jump/")) {
                int index = intent.getDataString().indexOf("jump/");
                jumpUrl = intent.getDataString().substring(index + 5);
            } else if (path.contains("/m/")) {
                // Paths containing /m/ keep the whole link with every occurrence of the host
                // swapped to z.shop.example.
                jumpUrl = intent.getDataString().replace("app.shop.example", "z.shop.example");
            } else {
                return;
            }
        } else {
            return;
        }
        DMLog.d(TAG, "jumpUrl=" + jumpUrl);
        try {
            trackJumpUrl(jumpUrl);
            // If the start video is still on top, the main page is entered first, so the target
            // opens on top of it.
            if (mainPage.getGANavigator().getTopPage() instanceof StartVideoPage) {
                mainPage.onEnterMainPage();
            }
            // Without a business response, the link waits in pendingJumpUrl until the
            // StoreBusinessResponseEvent handler forwards it.
            if (StoreManager.getInstance().businessResp == null) {
                // 缓存
                pendingJumpUrl = jumpUrl;
            } else {
                mainPage.getGANavigator().forward(jumpUrl);
                DMPushMessageReceiver.onJumpForwarded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转链接追踪
     *
     * @param jumpH5Url
     */
    private void trackJumpUrl(String jumpH5Url) {
        if (TextUtils.isEmpty(jumpH5Url)) {
            return;
        }
        // The link's query parameters feed the utm store and the tdc parser; a URL that fails to
        // decode is tracked no further.
        UrlInfo urlInfo = UrlDecoder.decodeUrl(jumpH5Url);
        if (urlInfo != null) {
            // utm取值
            StatParams.saveUtm(urlInfo.params);
            // 尝试从其他地方获取tdc的值
            BuryPointUtil.parseTdc(urlInfo.params);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        DMLog.d(TAG, "Life Cycle ... onStart");
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        if (preVerCode != -1) {
            UserManager.getInstance().registerUserListener(this);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        DMLog.d(TAG, "Life Cycle ... onStop");
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        if (preVerCode != -1) {
            UserManager.getInstance().unregisterUserListener(this);
        }
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        DMLog.d(TAG, "Life Cycle ... onResume");
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        if (preVerCode != -1) {
            shakeDetector.start();
            mainPage.onResume();
            // 发送已打开消息通知打点
            String currentNotificationState = NotificationUtil.getNotificationState(this);
            if (!TextUtils.isEmpty(lastNotificationState) && !lastNotificationState.equals(currentNotificationState)) {
                NotificationEvent notificationEvent = new NotificationEvent(this, (BasePage) Main.getInstance().getGANavigator().getTopPage());
                notificationEvent.send();
            }
        }
        // Runs on every resume, whether or not the privacy version is set.
        DelayInitHelper.getInstance().delayInit();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        DMLog.d(TAG, "Life Cycle ... onRestart");
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DMLog.d(TAG, "Life Cycle ... onSaveInstanceState");
        // Marks the bundle so that initMainPage, after a rebuild, knows the activity is being
        // restored.
        outState.putBoolean("ACTIVITY_RECOVER", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        if (preVerCode != -1) {
            shakeDetector.stop();
            mainPage.onPause();
            DMLog.d(TAG, "Life Cycle ... onPause");
            // Recorded here so onResume can detect a change in notification state that happened
            // while the activity was paused.
            lastNotificationState = NotificationUtil.getNotificationState(this);
        }
    }

    /** Opened by the launcher at the app's start (not brought back later, nor by a link). */
    public boolean isStart() {
        // Compares the FROM extra of the creating intent with AdvertActivity.ACTIVITY_ADVERT; any
        // other or missing value returns false.
        return AdvertActivity.ACTIVITY_ADVERT.equals(getIntent().getStringExtra(AdvertActivity.FROM));
    }

    /**
     * 响应启动页activity传递过来的action
     *
     * @param intent
     */
    private void jumpBySplashAction(Intent intent) {
        // The splash screen passes its WelcomePage as a serializable extra; without it there is
        // nothing to do.
        WelcomePage welcomePage = (WelcomePage) intent.getSerializableExtra("key_splash_action");
        if (welcomePage == null) {
            return;
        }
        if (mainPage.getGANavigator().getTopPage() instanceof StartVideoPage) {
            mainPage.onEnterMainPage();
        }

        if (Main.getInstance() != null && Main.getInstance().getGANavigator() != null) {
            if (!TextUtils.isEmpty(welcomePage.getAction())) {
                // Like scheme links, the action is cached in pendingJumpUrl when the business
                // response has not arrived yet.
                if (StoreManager.getInstance().businessResp == null) {
                    // 缓存
                    pendingJumpUrl = welcomePage.getAction();
                } else {
                    mainPage.getGANavigator().forward(welcomePage.getAction());
                    DMPushMessageReceiver.onJumpForwarded();
                }
            }
        }

    }

    public void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An online push is marked by the from_push extra, while an offline push is a non-empty
        // pushData preference. When both hold, dispatchPushIntent takes the offline path.
        boolean isOnlinePush = intent.getBooleanExtra("from_push", false);
        boolean isOfflinePush = !TextUtils.isEmpty(PrefsHelper.getString("pushData"));
        DMLog.d(TAG, "offLineData" + offlinePushData + "onlinePush=" + isOnlinePush + ",offlinePush=" + isOfflinePush);
        if (!isOnlinePush && !isOfflinePush) {
            return;
        }
        // The intent and its offline flag are kept together so the later replay takes the same
        // path it would take now.
        if (StoreManager.getInstance().businessResp == null) {
            // 缓存
            pendingPushIntent = intent;
            pendingOfflinePush = isOfflinePush;
        } else {
            dispatchPushIntent(intent,isOfflinePush);
        }
    }

    private void dispatchPushIntent(Intent intent, boolean isOfflinePush) {
        if (isOfflinePush) {
            handleOfflinePush(intent);
        }else{
            parsePushArg(intent);
        }

    }

    /**
     * 处理离线推送消息
     *
     * @param intent
     */
    private void handleOfflinePush(Intent intent) {
        DMLog.d(TAG, "offline push args-->" + offlinePushData);
        if (TextUtils.isEmpty(offlinePushData)) {
            return;
        }
        // parsePushData fills this empty intent with extras from the stored payload and returns
        // null when parsing fails.
        Intent pushIntent = new Intent();
        PushBean pushBean = DMPushMessageReceiver.parsePushData(this, pushIntent, offlinePushData);
        // The stored payload is cleared before the result is checked, so a payload that fails to
        // parse is not retried on the next start.
        PrefsHelper.putString("pushData", "");
        if (pushBean == null) {
            DMLog.d(TAG, "offline push args error!!");
            return;
        }
        parsePushArg(pushIntent);
    }

    /**
     * 处理在线推送消息
     */
    public void parsePushArg(final Intent intent) {
        if (mainPage.getGANavigator().getTopPage() instanceof StartVideoPage) {
            mainPage.onEnterMainPage();
        }
        // needJumpOffline "true" means the target needs offline mode; any other value means online
        // mode. When StoreManager is in the other mode, the mode is switched and the page is
        // forwarded 500 ms later; otherwise forwarding happens at once. For example, "true" while
        // isOnline() is true switches mode and defers.
        if ("true".equals(intent.getStringExtra("needJumpOffline"))) {
            if (StoreManager.getInstance().isOnline()) {
                Main.getInstance().getNavBarView().switchBusinessMode();
                ThreadUtils.postOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        forwardPushPage(intent);
                    }
                }, 500);
                return;
            }
        } else {
            if (!StoreManager.getInstance().isOnline()) {
                Main.getInstance().getNavBarView().switchBusinessMode();
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        forwardPushPage(intent);
                    }
                }, 500);
                return;
            }
        }
        forwardPushPage(intent);
    }

    /**
     * 跳转至推送消息相应的页面
     *
     * @param intent
     */
    private void forwardPushPage(Intent intent) {
        String utm_source = intent.getStringExtra("utm_source");
        String utm_id = intent.getStringExtra("utm_id");
        String d_source = intent.getStringExtra("d_source");
        String d_business = intent.getStringExtra("d_business");
        // UTM values are stored before the switch, so every push type records them, including
        // types that open no page.
        StatParams.storeUtmParams(utm_source, utm_id, d_source);

        int pushType = intent.getIntExtra("push_type", 0);
        /* 推送的门店信息 */
        String storeId = intent.getStringExtra("storeId");
        String venderId = intent.getStringExtra("venderId");
        // If either the store id or the vender id is missing, both are replaced by the current
        // store's pair, so a half-filled pair is never used.
        if (StringUtil.isEmpty(storeId) || StringUtil.isEmpty(venderId)){
            storeId = StoreManager.getInstance().getStoreId();
            venderId = StoreManager.getInstance().getVenderId();
        }
        // 尝试从其他地方获取tdc的值
        BuryPointUtil.parseTdc(intent.getStringExtra("tdc"), true);
        // 发送推送点击打点
        PushTracker pushTracker = new PushTracker(this, null, storeId, venderId);
        // The click is tracked for every push type, including unknown ones that fall to the
        // default branch.
        pushTracker.trackPushClick(intent.getStringExtra("app_id"), intent.getStringExtra("task_id"),
                intent.getStringExtra("message_id"), String.valueOf(pushType),d_business);
        View top = mainPage.getGANavigator().getTopPage();
        switch (pushType) {
            case 1:
                // Home is forwarded only when it is not already the top page, avoiding a
                // duplicate.
                if (!(top instanceof HomePage)) {
                    mainPage.getGANavigator().forward("app://home?@animate=null&@jump=true");
                }
                break;
            case 11:
                DMDetailOfSubject.actionToPromotionsPage(mainPage.getGANavigator(), storeId, venderId);
                break;
            case 4:
            case 211:
                if (!(top instanceof MinePage)) {
                    mainPage.getGANavigator().forward("app://mine?animate=null&@jump=true");
                }
                break;
            case 311:
                String message = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(message)) {
                    //强制升级时，不显示下线通知
                    boolean isForceUpdate = VersionCheckManager.getInstance().isForceUpdate();
                    // The notice dialog is suppressed while a forced update is pending.
                    if (!isForceUpdate) {
                        new SystemMessageDialog(this, R.style.ConfirmDialog, message).show();
                    }
                }
                break;
            case 5:
                String skuId = intent.getStringExtra("sku");
                // Missing sku, actId and tpc extras become empty strings before they reach the
                // detail page.
                skuId = skuId == null ? "" : skuId;
                String actId = intent.getStringExtra("actId");
                actId = actId == null ? "" : actId;
                String bizId = intent.getStringExtra("tpc");
                bizId = bizId == null ? "" : bizId;
                WareDetailPage.fowardIn(mainPage.getGANavigator(), "", skuId, 1, storeId, actId, "14", venderId,bizId);
                break;
            case 6:
            case 112:
                CommonWebViewPage.actionToHomePageAct(mainPage.getGANavigator(), intent.getStringExtra("url"), intent.getIntExtra("InWebType", -1), storeId, venderId);
                break;
            case 111:
                DMDetailOfActivity.actionToPromotionDetailPage(mainPage.getGANavigator(), intent.getStringExtra("idAesStr"), intent.getIntExtra("InWebType", -1), storeId, venderId);
                break;
            case 411:
                // Order detail needs a real login: user info must exist and isSpecialLogin must be
                // false; otherwise the push opens nothing.
                if (UserManager.getInstance().getUserInfo() != null && !UserManager.getInstance().isSpecialLogin()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("app://DMOrderDetailsPage?")
                            .append("orderId=").append(intent.getStringExtra("orderId"))
                            .append("&mInType=").append(3)
                            .append("&dBusiness=").append(d_business);

                    String url = StringUtil.appendForwardStoreInfo(builder.toString(), storeId, venderId);
                    mainPage.getGANavigator().forward(url);
                }
                break;
            case 903:
                if (UserManager.getInstance().getUserInfo() != null && !UserManager.getInstance().isSpecialLogin()) {
                    String url = "app://DMMyVIPPage";
                    mainPage.getGANavigator().forward(url);
                }
                break;
            case 904:
                // Both branches open the cart; the jump flags without animation are added only
                // when the cart tab is already selected.
                if (mainPage.getNavBarView().isShopCartSelected()) {
                    String url = "app://shopcart?@animate=null&@jump=true";
                    mainPage.getGANavigator().forward(url);
                } else {// 跳转至购物车界面
                    String url = "app://shopcart";
                    mainPage.getGANavigator().forward(url);
                }
                break;
            case 905:
                if (UserManager.getInstance().getUserInfo() != null && !UserManager.getInstance().isSpecialLogin()) {
                    /** 消息盒子 **/
                    String categoryId = intent.getStringExtra("message_categroy_id");
                    if (TextUtils.isEmpty(categoryId)) {
                        mainPage.getGANavigator().forward("app://DMMsgCenterPage?dmNeedLogin=true");
                    } else {
                        // Category ids 10, 11 and 99 get their own names; any other id keeps the
                        // default name set on this line.
                        String categoryName = "优惠活动";
                        if ("10".equalsIgnoreCase(categoryId)) {
                            categoryName = "优惠活动";
                        } else if ("11".equalsIgnoreCase(categoryId)) {
                            categoryName = "系统消息";
                        } else if ("99".equalsIgnoreCase(categoryId)) {
                            categoryName = "互动消息";
                        }
                        String url = "app://DMMsgListPage?dmNeedLogin=true&categoryId=" + categoryId + "&categoryName=" + categoryName;
                        mainPage.getGANavigator().forward(url);
                    }
                }
                break;
            case 906:
                String action = intent.getStringExtra("action");
                boolean needLogin = "true".equals(intent.getStringExtra("needLogin"));
                // When needLogin is "true", the action is skipped without a real login; an empty
                // action is always skipped.
                if (needLogin) {
                    if (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().isSpecialLogin()) {
                        break;
                    }
                }
                if (TextUtils.isEmpty(action)) {
                    break;
                }
                mainPage.getGANavigator().forward(action);
                break;
            case 900:
                VersionCheckManager.getInstance().checkUpdate(0,true,true, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        DMLog.d(TAG, "Life Cycle ... onDestroy");
        // Unregistered unconditionally because onCreate registers before the privacy check.
        EventBus.getDefault().unregister(this);
        int preVerCode = PriberixPrefs.getUserPrivacyVersion();
        // The teardown steps below match setup done only after privacy acceptance and are skipped
        // while the version is -1.
        if (preVerCode != -1) {
            if (GAShare.getInstance().getQQShareManager() != null) {
                GAShare.getInstance().getQQShareManager().releaseResource();
            }
            // 注销网络监听
            NetworkChangeMonitor.unregisterReceiver(this);
            PrefsHelper.putBoolean("TIP_EVALUTE_ONE_STAR_KEFU", false);
            // 注销定位
            GALocation.getInstance().onDestory();
        }
        // The SoundPool is released and cleared, so a late playSoundPool call sees null and does
        // nothing.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press within 200 ms of the last one is swallowed and only moves the timestamp
            // on, so a burst of presses cannot slip through to the exit step.
            if (System.currentTimeMillis() - lastBackPressTime < 200) {
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }

            // When a page consumes back, the timestamp resets to 0, so the next unconsumed press
            // shows the toast instead of exiting.
            if (GANavigator.getInstance().isPageAnimating() || handleBackPress()) {
                lastBackPressTime = 0;
                return true;
            } else {
                // The first unconsumed press shows the toast; another one between 200 ms and 2000
                // ms later sends the task to the background. For example, presses at 0 ms and 1000
                // ms exit, while a press at 2500 ms shows the toast again.
                if (System.currentTimeMillis() - lastBackPressTime  > 2000) {
                    exitToast = Toast.makeText(getApplicationContext(), "真的要离开我么~", Toast.LENGTH_SHORT);
                    exitToast.show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    if(exitToast != null){
                        exitToast.cancel();
                    }
                    Page top = (Page)mainPage.getGANavigator().getTopPage();
                    if(top!= null && top instanceof BasePage){
                        BasePage top1 = (BasePage) top;
                        // A main tab page is told it is hidden before the task moves back, since
                        // the activity is not finished.
                        boolean isMainPage = top1 != null && Main.getInstance().isMainPage(top1.getPageUrl());
                        if(isMainPage){
                            top1.onPageDidHidden();
                        }
                    }
                    BuryPointApi.onApplicationEnd("kill");
                    moveTaskToBack(true);
                }
                return true;
            }
        } else {
            // Other keys go to the top page first and reach the activity's default handling only
            // when the page does not consume them.
            View top = mainPage.getGANavigator().getTopPage();
            boolean result = (top != null && top.onKeyDown(keyCode, event));
            if (result) return true;
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean handleBackPress() {
        // Returns true, meaning consumed, when there is no navigator yet, so the exit toast is
        // never reached in that state.
        if (mainPage == null || mainPage.getGANavigator() == null) {
            return true;
        }

        if (mainPage.getGANavigator().isPageAnimating()) {
            return true;
        }

        View top = mainPage.getGANavigator().getTopPage();
        if (top != null
				&& top instanceof BasePage) {
			BasePage top1 = (BasePage) top;
			// A page that refuses back consumes the press without navigating.
			if (!top1.onEnableBackPressed()) {
				return true;
			}
			boolean isMainPage = top1 != null
					&& Main.getInstance().isMainPage(top1.getPageUrl());
            // A main tab page returns false, letting onKeyDown start the double-press exit instead
            // of popping it.
            if (isMainPage) {
                return false;
            }

        }

        // Pops only when a page lies below the top one; with a single page, false is returned and
        // the exit flow runs.
        if ( mainPage.getGANavigator().getTopPage(1) != null) {
            mainPage.getGANavigator().backward();

            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
        	// Results go to the top page first; a null page or a top view that is not a BasePage
        	// ends in the catch, and the activity's own handling still runs.
        	BasePage page = (BasePage) GANavigator.getInstance().getTopPage();
            page.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1:
				// For request code 1, only result code 2 is passed on to SysStatusHelper.
				if(resultCode == 2){
					SysStatusHelper.getInstance(mContext).handleActivityResult();
				}
				break;
		}
    }


    private void updateVersionBadge() {

        // When no version check result is cached, the badge is left as it is.
        final VersionInfoCheck checkInfo = VersionCheckManager.getInstance().getVersionCheckResult();
        if (checkInfo != null) {
            // 根据版本升级状态，设置是否显示小红点
            if (checkInfo.getHasUpdate()) {
                // The same dot id is set when an update exists and cleared otherwise.
                BuryDotManager.getInstance().setDot(16777216);
            } else {
                BuryDotManager.getInstance().clearDot(16777216);
            }
        }

    }

    public void onEventMainThread(GatewayActionEvent event) {
        if (mainPage == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }

        mainPage.getGANavigator().forward(event.getAction());
    }

    public void onEventMainThread(RequestMonitorEvent event) {
        // Type 2 shows the message, logs out a logged-in user and, unless the login page is
        // already on top, opens login after 500 ms. Type 1 runs the update path and a report
        // check; other types are ignored.
        if (event.type == 2) {
            if (!TextUtils.isEmpty(event.message)) {
                ToastUtil.showAlertToast(this, event.message, Toast.LENGTH_LONG);
            }
            if (UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().logout(3);
            }
            if (!(GANavigator.getInstance().getTopPage() instanceof DMLoginPage)) {
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToLogin();
                    }
                }, 500);
            }
        } else if (event.type == 1) {
            executUpdate(-1);
            BuryPointManager.getInstance().checkIsNeedReport(102);
        }
    }

    private static void jumpToLogin() {
        DMLoginPage.actionToLogin(GANavigator.getInstance(), null);
    }

    /**
     * Replays at most one pending item per event: a cached link takes precedence, and a cached
     * push intent is dispatched only when no link is waiting.
     */
    public void onEventMainThread(StoreBusinessResponseEvent event) {
        if (mainPage != null && !TextUtils.isEmpty(pendingJumpUrl)) {
            mainPage.getGANavigator().forward(pendingJumpUrl);
            pendingJumpUrl = null;
            DMPushMessageReceiver.onJumpForwarded();
        } else if (mainPage != null && pendingPushIntent != null) {
            dispatchPushIntent(pendingPushIntent, pendingOfflinePush);
            pendingPushIntent = null;
            pendingOfflinePush = false;
        }
    }

    /* hotfix生效后需要重新启动 */
    public void onEventMainThread(HotFixEvent event) {
        // Not cancellable by back or an outside touch, so the only way out is the confirm button,
        // which restarts the process with MainActivity.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setLevel(98);
        dialog.setTitle("重启提示");
        dialog.setContent("刚才为您修复了APP功能，稍候片刻，重启应用继续体验！");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                TinkerUtil.restartProcess(getApplicationContext(), MainActivity.class);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }


    public void onEventMainThread(LiveCloseWindowEvent liveCloseWindowEvent) {
        final CommonDialog dialog = new CommonDialog(this);
        String text = "直播已结束";
        // Falls back to the default text when the event or its message is empty.
        if (liveCloseWindowEvent != null && !TextUtils.isEmpty(liveCloseWindowEvent.msg)) {
            text = liveCloseWindowEvent.msg;
        }
        dialog.setContent(text);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setViewButtonDividerLine(false);
        dialog.setRightButtonColor(getResources().getColor(R.color.live_anchor_dialog_btn));
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * The login listener callbacks are no-ops; registration only keeps this activity in
     * UserManager's listener list between onStart and onStop.
     */
    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onUserLoginFailed(String message, String loginAccount) {

    }

    @Override
    public void onUserLoginInProgress() {

    }

    private void recordInstallTime() {

        String lastInstallTime = StatParams.getLastUpdateTime(this);
        String recordLastInstallTime = PriberixPrefs.getLastInstallTime();

        DMLog.d("recordLastInstallTime=" + recordLastInstallTime + ",lastInstallTime=" + lastInstallTime);

        // Source files from the update helper are deleted when no install time is stored yet or
        // the stored one differs from the current last update time. The current time is then
        // stored, so the deletion runs once per install or upgrade.
        if (TextUtils.isEmpty(recordLastInstallTime) || !recordLastInstallTime.equals(lastInstallTime)) {
            DMLog.d("deleteSourceDir!!!!");
            UpdateHelper.deleteSourceDir(this);
        }
        PriberixPrefs.setLastInstallTime(lastInstallTime);
    }

    /**
     * 记录当前构建信息
     */
    private void saveBuildInfo() {
        // Builds a one-line JSON object with five string fields; String.valueOf turns a null field
        // into the text "null". The result is stored under "BuildInfo" on each startup.
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("{\"API_CONFIG\":\"%s\",", String.valueOf(AppConfig.appId)));
        builder.append(String.format("\"VERSION_CODE\":\"%s\",", String.valueOf(AppConfig.versionCode)));
        builder.append(String.format("\"VERSION_NAME\":\"%s\",", String.valueOf(AppConfig.version)));
        builder.append(String.format("\"GIT_COMMIT_TIME\":\"%s\",", String.valueOf(AppConfig.gitCommitTime)));
        builder.append(String.format("\"GIT_VERSION\":\"%s\"}", String.valueOf(AppConfig.gitVersion)));
        DMLog.d(TAG, "init BuildInfo : " + builder);
        GAStorage.getInstance().set("BuildInfo", builder.toString());
    }

}
