/*
 * Activity that receives payment-result intents and turns the outcome into a toast or an
 * order-paid event before closing. onCreate and onNewIntent both pass the current intent and this
 * activity to a_2.a().a. onErr and onResp report the outcome and call finish. The other lifecycle
 * overrides only wrap the superclass calls with tracing instrumentation hooks.
 */
package com.wm.priberix.icbcpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.icbc.paysdk.a_2;
import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;
import com.icbc.paysdk.d_2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wm.priberix.business.event.OrderPayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * 处理支付完成回调的Activity，处理根据支付平台返回支付请求结果进行后续处理工作，一般该页面都与onNewIntent有关系。
 *
 */
public class PayResultHandler extends Activity implements
                                               d_2 {

    /**
     * Log tag for the DMLog calls in onErr and onResp.
     */
    public static final String TAG = "ICBC_PAYRESULT";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole creation: it starts before super.onCreate and ends after the
        // intent is handled.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        //支付应用获取平台返回数据
        a_2.a().a(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one the
        // activity was created with.
        this.setIntent(intent);
        //支付应用获取平台返回数据
        a_2.a().a(intent, this);
    }

    @Override
    public void onErr(d err) {
        //处理支付失败返回逻辑
        DMLog.d(TAG, "onErr = " + err);
        // Every error path shows the same short failure toast and then closes the activity.
        ToastUtil.showAlertToast(this, "支付失败", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onResp(c resp) {
        //处理支付结果返回逻辑
        String str = resp.a();
        DMLog.d(TAG, "PayResp, tranCode = " + str + ", tranMsg = " + resp.b() + ", orderNo = " + resp.c());
        // The code is compared as a string. "1" posts OrderPayResultEvent(1000) on the default
        // EventBus without a toast, "4" shows the cancelled toast, and any other value, including
        // null, shows the failure toast.
        if ("1".equals(str)) {
            EventBus.getDefault().post(new OrderPayResultEvent(1000));
        } else if ("4".equals(str)) {
            ToastUtil.showAlertToast(this, "支付已取消", Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showAlertToast(this, "支付失败", Toast.LENGTH_SHORT);
        }
        // The activity finishes whatever the code, so each result closes it.
        finish();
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
