/*
 * Runs the area selection flow as a stack of AreaFragments in one container, from province to city
 * to district. onCreate pushes the province level. Each chosen area that is not a district hides
 * the visible level and pushes a new one for that area. A district or a null selection ends the
 * flow through notifyResult. Back pops one level at a time. The fragments stack mirrors the
 * transactions, and titleLabel shows the title of its top.
 */
package com.symetor.framework.ui.component.area;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Stack;

public class AreaSelectorActivity extends CcbActivity {
	
	private static final String TAG = AreaSelectorActivity.class.getSimpleName();
	
	public NBSTraceUnit _nbs_trace;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	
	TextView titleLabel;
	
	// fragments currently stacked in the container, top is visible
	Stack fragments = new Stack();
	
	/**
	 * The listener call is posted to the main handler and finish() is called straight away, so the
	 * listener runs after finishing has begun. A null area is passed on as is.
	 */
	final void notifyResult(final Area area) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (AreaSelector.current.listener != null) {
					AreaSelector.current.listener.onAreaSelected(area);
				}
			}
			
		});
		finish();
	}
	
	@Override
	protected boolean needChangeSkin() {
		return false;
	}
	
	/**
	 * Every level is given this same listener, so a selection at any depth comes back here.
	 */
	OnAreaSelectedListener areaSelectedListener = new OnAreaSelectedListener() {

		@Override
		public void onAreaSelected(Area area) {
			if (area == null) {
				notifyResult(null);
			} else {
				if (area.level == AreaLoader.LEVEL_DISTRICT) {
					notifyResult(area);
					return;
				}
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				if (!fragments.isEmpty()) {
					AreaFragment last = (AreaFragment)fragments.peek();
					// The previous level is hidden, not removed, so back can show it again with
					// its list already loaded.
					transaction.hide(last);
				}
				AreaFragment fragment = AreaFragment.newInstance(
						AreaSelector.current.districtLoader, area, areaSelectedListener);
				transaction.add(R.id._container_, fragment);
				transaction.commit();
				// commit() only schedules the transaction, so the stack and title change at once,
				// before the new fragment is attached.
				fragments.push(fragment);
				titleLabel.setText(fragment.getTitle());
			}
		}
		
	};

	@Override
	public void onBackPressed() {
		// Pops the visible level and shows the one beneath it, restoring that level's title. With
		// at most one level on the stack it only runs the superclass handling.
		synchronized (this) {
			if (fragments.size() <= 1) {
				super.onBackPressed();
				return;
			}
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			Fragment top = (Fragment)fragments.pop();
			transaction.remove(top);
			if (!fragments.isEmpty()) {
				// Shows the level hidden when the popped one was pushed.
				transaction.show((Fragment)fragments.peek());
				AreaFragment last = (AreaFragment)fragments.peek();
				titleLabel.setText(last.getTitle());
			}
			transaction.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		NBSTraceEngine.startTracing(getClass().getName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.translucent_window);
		setContentView(R.layout.ccb_area_selector_act);
		
		titleLabel = (TextView)findViewById(R.id._title_);
		findViewById(R.id._close_).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
			
		});
		
		// The root level uses provinceLoader with a null parent. Pushing it makes the stack size
		// 1, so back at this level goes to the superclass handling.
		AreaFragment fragment = AreaFragment.newInstance(
				AreaSelector.current.provinceLoader, null, areaSelectedListener);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id._container_, fragment);
		fragments.push(fragment);
		transaction.commit();
		NBSAppInstrumentation.activityCreateEndIns();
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

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The given params are ignored, and the view always fills the window in both directions.
		getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
}
