/*
 * Receives the wallet app's payment result, passes it to the listener registered on the manager,
 * and closes straight away. For result -3 it replaces the data with a JSON object whose url key
 * holds the choose-page URL built from the session that pay stored. The other lifecycle and key
 * overrides only wrap the superclass calls with tracing hooks.
 */
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MocamOpenPayEntry extends Activity{

	public NBSTraceUnit _nbs_trace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// Values come from the launching intent; a missing resultCode reads as 0, and a missing
		// msg or data stays null.
		int resultCode=getIntent().getIntExtra("resultCode", 0);
		String msg=getIntent().getStringExtra("msg");
		String data=getIntent().getStringExtra("data");
		// With no listener set, the result is dropped, but the activity still finishes.
		if(MocamOpenPayManager.getInstance().getMocamOpenPayListener()!=null){
			if(-3==resultCode){
				// If pay has not run in this process, orderSession is null and String.format
				// writes the text null into the URL.
				String url = String.format(MocamOpenPayConfig.CHOOSE_URL, MocamOpenPayConfig.orderSession);
				Map<String , String>map = new HashMap<String, String>();  
				map.put("url", url); 
				data=NBSJSONObjectInstrumentation.toString(new JSONObject(map));
			}
			// Any data the wallet sent is passed through unchanged, except for -3, where the url
			// JSON has replaced it.
			MocamOpenPayManager.getInstance().getMocamOpenPayListener().onMocamPayResponse(resultCode, msg, data);
		}
		// Called on every path, so this translucent screen closes right after the result is handed
		// over.
		finish();
		NBSAppInstrumentation.activityCreateEndIns();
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
}
