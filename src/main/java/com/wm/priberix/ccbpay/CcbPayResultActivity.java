/*
 * Receives a payment result as the "CCBPARAM" string extra, acts on it and closes at once without
 * showing any layout. The string is split into &-separated segments, and the first non-empty
 * segment containing "SUCCESS" decides the outcome. If that segment contains "Y", an
 * OrderPayResultEvent with code 1000 is posted on the default EventBus; otherwise a failure toast
 * appears. A missing or empty extra is only logged as cancelled. The lifecycle overrides wrap the
 * framework calls with NBS tracing hooks.
 */
package com.wm.priberix.ccbpay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wm.priberix.business.event.OrderPayResultEvent;

import de.greenrobot.event.EventBus;

public class CcbPayResultActivity extends Activity {

    public static final String TAG = CcbPayResultActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        String CcbPayParamsStr = getIntent().getStringExtra("CCBPARAM");
        DMLog.d(TAG, "CCBPARAM 支付结果:" + CcbPayParamsStr);

        if (!TextUtils.isEmpty(CcbPayParamsStr)) {
            // E.g. "ORDERID=12&SUCCESS=Y" yields the segment "SUCCESS=Y", which contains "Y" and
            // posts the event, while "SUCCESS=N" shows the toast instead.
            String[] results = CcbPayParamsStr.split("&");
            for (String result : results) {
                if (!TextUtils.isEmpty(result) && result.contains("SUCCESS")) {
                    if (result.contains("Y")) {
                        // 支付成功
                        EventBus.getDefault().post(new OrderPayResultEvent(1000));
                    } else {
                        ToastUtil.showAlertToast(this, "支付失败", 0);
                    }
                    // Stops at the first matching segment; if no segment contains "SUCCESS",
                    // nothing is posted or shown.
                    break;
                }
            }
        } else {
            //支付已取消
            DMLog.d(TAG, "支付已取消");
        }

        // Reached on every path, so the activity ends right after handling the result; the tracing
        // end hook still runs after finish() is requested.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
