/*
 * Receives the WeChat SDK's payment result, reports it to the app and closes. Each onResume
 * fetches the shared IWXAPI from WxPayManager and hands it the current intent, and onNewIntent
 * does the same for a new one; the SDK then calls onResp. onResp picks the web or native reporting
 * path from WxPayManager's isPayFromWeb flag, which onDestroy clears. The other lifecycle
 * overrides wrap their super calls in NBS tracing hooks.
 */
package com.wm.priberix.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wm.priberix.MainActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.event.OrderWebPayResultEvent;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

/**
 * 微信单独处理回调界面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String logTag = WXPayEntryActivity.class.getSimpleName();
    /**
     * Set on success when the main screen is gone; it makes the result events post after a delay.
     */
    public boolean isMainActivityKilled = false;
    private IWXAPI wxApi;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        handlePayIntent();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared flag keeps a later native payment from being reported as a web one.
        WxPayManager.getInstance().isPayFromWeb = false;

        CommonUtils2.hideSoftInput(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets a later getIntent see this intent; wxApi is the one cached by the last
        // handlePayIntent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    protected void handlePayIntent() {
        wxApi = WxPayManager.getInstance().getWxApi();
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        } else {
            // Without an API the intent is not handled, onResp never runs and the activity stays
            // open.
            DMLog.e(logTag, "WXPayEntryActivity_mIwxapi is null!");
        }
    }

    @Override
    public void onReq(BaseReq req) {
        DMLog.i(logTag, "onReq is called");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Read once; the delayed runnable uses this copy, so onDestroy clearing the flag after
        // finish does not change which event is posted.
        final boolean isPayFromWeb = WxPayManager.getInstance().isPayFromWeb;
        DMLog.i(logTag, "微信回调 onResp, errCode = " + resp.errCode + " resp.errStr: " + resp.errStr + ", isPayFromWeb = " + isPayFromWeb);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // If the Main singleton or its navigator is missing, MainActivity is started again
                // before reporting.
                if (Main.getInstance() == null || Main.getInstance().getGANavigator() == null) {
                    isMainActivityKilled = true;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }

                if(isMainActivityKilled){//如果被杀死
                    // Non-sticky EventBus posts reach only subscribers registered at that moment;
                    // here the post waits 1000 ms on the UI thread after MainActivity was started.
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPayFromWeb) {
                                EventBus.getDefault().post(new OrderWebPayResultEvent("1"));
                            } else {
                                EventBus.getDefault().post(new OrderPayResultEvent(1000));
                            }

                        }
                    }, 1000);

                }else {

                    // Web payments get status string 1 here, 3 on ERR_COMM and 2 on cancel, the
                    // latter two with errStr; native success posts code 1000.
                    if (isPayFromWeb) {
                        EventBus.getDefault().post(new OrderWebPayResultEvent("1"));
                    } else {
                        EventBus.getDefault().post(new OrderPayResultEvent(1000));
                    }

                }

                finish();

                break;
            case BaseResp.ErrCode.ERR_COMM:
                if (isPayFromWeb) {
                    EventBus.getDefault().post(new OrderWebPayResultEvent("3", resp.errStr));
                } else {
                    // A native failure only shows a toast and posts no event.
                    ToastUtil.showAlertToast(this, "支付失败", Toast.LENGTH_SHORT);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                if (isPayFromWeb) {
                    EventBus.getDefault().post(new OrderWebPayResultEvent("2", resp.errStr));
                } else {
                    DMLog.d(logTag, "支付已取消");
                }
                finish();
                break;
            // Other codes post nothing and do not finish, leaving the activity open.
            default:
                break;
        }
    }


    /**
     * NBS
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook follows it, bracketing
        // creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
