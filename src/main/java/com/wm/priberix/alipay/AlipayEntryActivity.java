/*
 * Receives a payment callback URI, turns its query parameters into a success flag, and publishes
 * the outcome on the EventBus before closing itself. Both a fresh launch (onCreate) and a delivery
 * to a running instance (onNewIntent) go through handleIntent, which picks the flag and passes it
 * with the URI host to dispatchPayResult. That method first restarts the main screen if its
 * singleton or navigator is gone. It then posts a sign-result or order-pay event chosen by host
 * and calls finish. The remaining overrides only wrap the superclass lifecycle calls with tracing
 * hooks.
 */
package com.wm.priberix.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.priberix.framework.utils.DMLog;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.setting.event.FreePaySignResultEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wm.priberix.MainActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

public class AlipayEntryActivity extends BaseActivity {
    public static final String TAG = AlipayEntryActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    /**
     * Set when dispatchPayResult finds the main screen gone and never reset, so later intents
     * delivered to this same instance also take the delayed order-event path.
     */
    public boolean isMainActivityKilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        DMLog.d(TAG, "onCreate_");
        handleIntent(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DMLog.d(TAG, "onNewIntent_");
        handleIntent(intent);
    }

    /**
     * If the scheme differs or there is no data URI, dispatchPayResult is never reached, so the
     * activity does not finish itself from here.
     */
    private void handleIntent(Intent intent) {
        DMLog.d("AlipayEntryActivity", "handleIntent__");
        if ("dmallalipay".equals(intent.getScheme())) {
            DMLog.i(TAG, intent.getDataString());
            Uri uri = intent.getData();
            if (uri != null) {
                DMLog.d("AlipayEntryActivity", "handleIntent__  uri = " + uri.toString());
                // The flag comes from one of three parameters. With is_success=T, an OrderPayPage
                // host needs trade_status TRADE_SUCCESS or TRADE_FINISHED, and any other host
                // needs stockStatus=NORMAL. Without is_success=T, every host needs status=NORMAL.
                // For example, host OrderPayPage with is_success=T&trade_status=TRADE_FINISHED
                // yields true.
                if ("T".equals(uri.getQueryParameter("is_success"))) {
                    if ("OrderPayPage".equals(uri.getHost())) {
                        if ("TRADE_SUCCESS".equals(uri.getQueryParameter("trade_status")) || "TRADE_FINISHED".equals(uri.getQueryParameter("trade_status"))) {
                            //支付成功
                            dispatchPayResult(uri.getHost(), true);
                        } else {
                            dispatchPayResult(uri.getHost(), false);
                        }
                    } else {
                        if ("NORMAL".equals(uri.getQueryParameter("stockStatus"))) {
                            dispatchPayResult(uri.getHost(), true);
                        } else {
                            dispatchPayResult(uri.getHost(), false);
                        }
                    }
                } else {
                    if ("NORMAL".equals(uri.getQueryParameter("status"))) {
                        dispatchPayResult(uri.getHost(), true);
                    } else {
                        dispatchPayResult(uri.getHost(), false);
                    }
                }
            }
        }
    }

    private void dispatchPayResult(String host, boolean isSuccess) {
        // A missing Main singleton or navigator is taken to mean the main screen was destroyed, so
        // it is started again before any event is posted.
        if (Main.getInstance() == null || Main.getInstance().getGANavigator() == null) {
            isMainActivityKilled = true;
            startActivity(new Intent(this, MainActivity.class));
        }

        if ("DMFreePaySignPage".equals(host) || "DMFreeAlipaySignPage".equals(host)) {
            EventBus.getDefault().post(new FreePaySignResultEvent(host, isSuccess));
        } else if ("OrderPayPage".equals(host)) {
            if (isSuccess) {
                if(isMainActivityKilled){
                    // After a relaunch, the success event is posted on the UI thread 1000 ms later
                    // instead of in the same pass as startActivity.
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OrderPayResultEvent(1000));
                        }
                    }, 1000L);
                }else{
                    EventBus.getDefault().post(new OrderPayResultEvent(1000));
                }
            } else {
                EventBus.getDefault().post(new FreePaySignResultEvent(host, false));
            }
        }
        // Runs for every host, including unrecognised ones that post no event.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override places the super call between the tracing hooks' begin and end
        // calls.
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
