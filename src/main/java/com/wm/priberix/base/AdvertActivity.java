/*
 * Runs the start-up screen: it waits for permissions and a splash decision, then either opens the
 * main screen or simply fades itself out. onCreate drops duplicate launches, initialises the
 * system-status helper and registers on the EventBus. Event 4001 starts the permission check,
 * which either shows the permission dialog or goes straight to showSplash. showSplash schedules
 * gotoMainPage on the shared handler and then loads or checks the splash. Event 2002 rechecks it,
 * and checkSplash may cancel that pending jump and commit the splash fragment instead. The isStart
 * extra, true by default, decides whether the end result is starting MainActivity or only
 * finishing.
 */
package com.wm.priberix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dranevia.log.dispatch.LogDispatcher;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WelcomePage;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.event.AdEvent;
import com.wm.priberix.business.stat.StatParams;
import com.wm.priberix.business.util.AndroidVersionUtil;
import com.wm.priberix.pages.sys.SysStatusHelper;
import com.wm.priberix.splash.ActivitySplashFragment;
import com.wm.priberix.splash.SplashManager2;
import com.wm.priberix.views.common.dialog.DMPermissonTipDialog;
import com.yanzhenjie.permission.runtime.Permission;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdvertActivity extends BaseActivity {

    /**
     * Milliseconds the screen stays up before the timed main-page jump when nothing forces it
     * earlier; also the target for the forced splash delay.
     */
    public static final int DELAY_CLOSE = 2000;
    private boolean isStart;
    public static final String FROM       = "from";
    public static final String KEY_SPLASH_ACTION = "key_splash_action";

    private boolean splashShown;
    /**
     * True from a completed onCreate until onDestroy; a launch dropped as a duplicate never sets
     * it.
     */
    public static boolean on;
    private long startTime;
    /**
     * Holds the most recently created instance, and the system-status helper is always obtained
     * with it.
     */
    public static Context mContext;

    public static final String ACTIVITY_ADVERT = AdvertActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    /**
     * All delayed work shares this handler, so cancelPendingCallbacks drops every pending
     * main-page jump and splash commit at once.
     */
    private Handler handler = new Handler();

    /**
     * isStart true means a real launch that ends in MainActivity; false means the screen only
     * finishes itself when done.
     */
    public static Intent getIntentAct(Context context, boolean isStart) {
        Intent intent = new Intent(context, AdvertActivity.class);
        intent.putExtra("key_is_start", isStart);
        return intent;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        LogDispatcher.log("App启动时间 展示ui时间："+ str);
        mContext = this;
        isStart = getIntent().getBooleanExtra("key_is_start", true);

        // When a launch intent arrives while this instance is not the task root, it finishes at
        // once without building the UI or registering for events.
        if (!isTaskRoot() && isStart) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        startTime = System.currentTimeMillis();
        on = true;
        splashShown = false;
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.activity_advert);
        initSplashManager();
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initSplashManager() {
        SysStatusHelper.getInstance(mContext).init();
    }

    private void showSplash(boolean isForceDelay) {

        // With isForceDelay the main-page jump is queued with no delay, otherwise after
        // DELAY_CLOSE; either way checkSplash can still cancel it before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DMLog.e("isStart====" + isStart);
                DMLog.e("gotoMainPage");
                gotoMainPage(null);
            }
        }, isForceDelay ? 0 : DELAY_CLOSE);

        DMLog.e("isStart====" + isStart);
        if (isStart) {
            SplashManager2.loadSplash(false);
        } else {
            checkSplash(false);
        }
    }

    /**
     * EventBus calls this on the main thread. Type 2002 rechecks the splash with forced timing,
     * but only for a real launch; 4001 starts the permission step; other types are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AdEvent event) {

        DMLog.e("onEventMainThread   type=====" + event.type);

        if (event.type == 2002) {
            if (isStart) {
                checkSplash(true);
            }
        } else if (event.type == 4001) {
            checkPermissionGroup();
        }
    }

    private void checkSplash(boolean isForce) {

        // splashShown stops the fragment from being committed twice, for example once through
        // showSplash and again through event 2002.
        if (splashShown) {
            return;
        }
        if (!SplashManager2.canShow(isStart)) {
            cancelPendingCallbacks();
            if (isStart) {
                final long duration = System.currentTimeMillis() - startTime;
                // Forced timing aims at DELAY_CLOSE after onCreate. With 1500 ms elapsed the
                // commit waits 500 ms; with an ad loaded and 2500 ms elapsed it runs at once. With
                // 2500 ms elapsed and no ad loaded the delay is -500, which Handler treats as
                // already due. Unforced calls always wait the full 2000 ms.
                long delayTime = isForce ? (SplashManager2.isAdLoaded() && duration > DELAY_CLOSE ? 0 : DELAY_CLOSE - duration) : DELAY_CLOSE;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commitSplashFragment();
                    }
                }, delayTime);
            } else {
                commitSplashFragment();
            }
        }

    }

    private void commitSplashFragment() {
        splashShown = true;
        // commitAllowingStateLoss lets a delayed commit go through even after instance state was
        // saved, though such a change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_container, ActivitySplashFragment.newInstance(isStart)).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        // Reports a page view with the start time and the time since onCreate; a pause 3200 ms
        // after start reports "3200".
        BuryPointApi.onActivityPV(String.valueOf(startTime), String.valueOf(currentTime - startTime), "app://startpage", "开屏页");
    }

    @Override
    protected void onDestroy() {
        on = false;
        // Clearing the handler keeps a queued gotoMainPage or splash commit from running after the
        // activity is destroyed.
        cancelPendingCallbacks();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 2 reaches the helper's splash settings callback;
        // any other result only goes to the superclass.
        if (requestCode == 1 && resultCode == 2) {
            SysStatusHelper.getInstance(mContext).doSplashSettingsCallback();
        }
    }

    private void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void gotoMainPage(WelcomePage welcomePage) {

        DMLog.w("gotoMainPage: welcomePage is null " + (null == welcomePage));
        // If the helper reports it is not done, nothing is started or finished here, yet pending
        // callbacks are still cleared, so leaving this screen then needs another call to this
        // method.
        boolean canGoMain = SysStatusHelper.getInstance(mContext).checkPlayDownOver();
        if (canGoMain) {
            if (isStart) {
                startMainActivity(welcomePage);
            } else {
                finishWithFade();
            }
        }
        cancelPendingCallbacks();
    }

    private void finishWithFade() {
        finish();
        // Called right after finish so the fade-in and scale-fade-out animations replace the
        // default transition.
        overridePendingTransition(R.anim.splash_main_fade_in, R.anim.splash_scale_fade_out);
    }

    private void startMainActivity(WelcomePage welcomePage) {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra(FROM, ACTIVITY_ADVERT);
        // The extra is added only for a non-null page, so the timed path, which passes null, gives
        // MainActivity no KEY_SPLASH_ACTION.
        if (null != welcomePage) {
            mainIntent.putExtra(KEY_SPLASH_ACTION, welcomePage);
        }
        // Any exception from startActivity is ignored and the screen still fades out.
        try {
            startActivity(mainIntent);
        } catch (Exception e) {
        }
        finishWithFade();
    }

    protected void checkPermissionGroup() {

        DMLog.e("doCheckPermissionGroup ...");
        if (needsPermissions()) {
            DMLog.e("needRequestPermissions ...");
            showPermissionDialog();


        } else {
            showSplash(false);
        }
    }

    private boolean needsPermissions() {
        // Any one missing permission outside its waiting period is enough to show the dialog.
        return needsPhoneStatePermission() || needsLocationPermission() || needsStoragePermission();
    }

    // A denied permission is asked for again only after two days
    private boolean needsLocationPermission() {
        long lastRequestTime = PriberixPrefs.getLongOrDefault("sp_request_location_permission_time", 0L);
        boolean first = lastRequestTime == 0;
        // A stored time of 0 means no denial has been recorded, so the request happens
        // immediately. Otherwise the wait ends exactly 48 hours after the stored time, since the
        // comparison is inclusive.
        if (!PermissionUtil.hasPermissions(this, Permission.Group.LOCATION) && (first || (System.currentTimeMillis() - lastRequestTime >= DateUtils.DAY_IN_MILLIS * 2))) {
            return true;
        }
        return false;
    }

    private boolean needsStoragePermission() {
        long lastRequestTime = PriberixPrefs.getLongOrDefault("sp_request_storage_permission_time", 0L);
        boolean first = lastRequestTime == 0;
        if (!PermissionUtil.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE") && (first || (System.currentTimeMillis() - lastRequestTime >= DateUtils.DAY_IN_MILLIS * 2))) {
            return true;
        }
        return false;
    }

    private boolean needsPhoneStatePermission() {
        long lastRequestTime = PriberixPrefs.getLongOrDefault("sp_request_phone_state_permission_time", 0L);
        boolean first = lastRequestTime == 0;
        // Phone state is only asked for below Android Q; from Q on, this check always returns
        // false.
        if (!PermissionUtil.hasPermissions(this, "android.permission.READ_PHONE_STATE") && !AndroidVersionUtil.isAndroidQOrLater() && (first || (System.currentTimeMillis() - lastRequestTime >= DateUtils.DAY_IN_MILLIS * 2))) {
            return true;
        }
        return false;
    }

    private void showPermissionDialog() {
        final DMPermissonTipDialog dialog = new DMPermissonTipDialog(this);

        dialog.setNextStepListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // The three requested flags hold whether each permission is already granted at the
                // moment the button is pressed.
                final boolean requestedLocation = PermissionUtil.hasPermissions(AdvertActivity.this, Permission.Group.LOCATION);
                final boolean requestedPhoneState = PermissionUtil.hasPermissions(AdvertActivity.this, "android.permission.READ_PHONE_STATE");
                final boolean requestedStorage = PermissionUtil.hasPermissions(AdvertActivity.this, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");

                if (requestedLocation && requestedPhoneState && requestedStorage) {
                    showSplash(true);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Each missing group gets its own request. A callback calls showSplash only if
                // every group checked after it here (storage, then location) was already granted,
                // so exactly one request continues the flow. For example, with location granted
                // and phone and storage missing, only the storage callbacks call showSplash.
                if (!requestedPhoneState) {
                    PermissionUtil.requestPermission(AdvertActivity.this, new PermissionUtil.IPermission() {
                        @Override
                        public void onPermissionSuccess(List<String> permissions) {
                            StatParams.getUuid(AdvertActivity.this);
                            StatParams.getImei(AdvertActivity.this);
                            if (requestedLocation && requestedStorage) {
                                showSplash(true);
                            }
                        }

                        @Override
                        public void onPermissionFali() {

                            // A denial stores the current time, which starts the two-day wait
                            // checked by needsPhoneStatePermission.
                            PriberixPrefs.putLong("sp_request_phone_state_permission_time", System.currentTimeMillis());
                            if (requestedLocation && requestedStorage) {
                                showSplash(true);
                            }
                        }
                    }, "android.permission.READ_PHONE_STATE");
                }

                if (!requestedStorage) {
                    PermissionUtil.requestPermission(AdvertActivity.this, new PermissionUtil.IPermission() {
                        @Override
                        public void onPermissionSuccess(List<String> permissions) {
                            if (requestedLocation) {
                                showSplash(true);
                            }
                        }

                        @Override
                        public void onPermissionFali() {

                            // The stored time is read back by needsStoragePermission to hold off
                            // the next request for two days.
                            PriberixPrefs.putLong("sp_request_storage_permission_time", System.currentTimeMillis());
                            if (requestedLocation) {
                                showSplash(true);
                            }
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                }


                if (!requestedLocation) {
                    PermissionUtil.requestPermission(AdvertActivity.this, new PermissionUtil.IPermission() {
                        @Override
                        public void onPermissionSuccess(List<String> permissions) {
                            showSplash(true);
                        }

                        @Override
                        public void onPermissionFali() {

                            PriberixPrefs.putLong("sp_request_location_permission_time", System.currentTimeMillis());
                            // Location is the last request made, so it continues to the splash
                            // whether it is granted or denied.
                            showSplash(true);
                        }
                    }, Permission.Group.LOCATION);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.show();
    }

    /**
     * Back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
