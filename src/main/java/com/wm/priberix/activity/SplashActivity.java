/*
 * Shows a welcome image taken from the launching Intent, stores the screen density and size on the
 * application object, and after a two-second sleep on a worker thread opens MainActivity and
 * finishes itself. The worker thread only sends message 1 to the handler, which runs on the main
 * thread. onPause and onResume gate that message through the paused and pendingJump flags, so the
 * jump happens only while the activity is in the foreground.
 */
package com.wm.priberix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.WelcomePage;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.XutilsImageLoader;

public class SplashActivity extends BaseActivity{
	/**
	 * Set true in onPause and false in onResume; the handler reads it on the main thread to decide
	 * whether to jump now or later.
	 */
	private boolean paused;
	/**
	 * Records that message 1 arrived while the activity was paused, so onResume sends it again
	 * exactly once.
	 */
	private boolean pendingJump;
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {//跳转主Activity
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (paused) {
					// Deferring instead of jumping keeps MainActivity from starting while this
					// screen is in the background.
					pendingJump = true;
					return;
				}
				MainActivity.startAction(SplashActivity.this);
				finish();
			}
		};
	};
	
	public static void actionToSplashAct(Context mContext, WelcomePage welcomePage){//跳转SplashActivity
		Intent mIntent = new Intent(mContext, SplashActivity.class);
		mIntent.putExtra("com.wm.priberix.WELCOME_PAGE_EXTRA", welcomePage);
		mContext.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_splash;
	}
	@Override
	protected void setToolbar(Toolbar toolbar) {
	}
	
	@Override
	protected void initData() {
		((MyApplication)getApplication()).dpi = AndroidUtil.getDensityDPI(SplashActivity.this);
		((MyApplication)getApplication()).resolution = AndroidUtil.getScreenSize(SplashActivity.this);
		// Read with the same key that actionToSplashAct writes; its image URL is handed to the
		// image loader.
		WelcomePage welcomePage = (WelcomePage)getIntent().getSerializableExtra("com.wm.priberix.WELCOME_PAGE_EXTRA");
		ImageView iv = (ImageView) findViewById(R.id.iv_activity);
		XutilsImageLoader.getInstance(app).display(iv, welcomePage.getWelcomeImageReal());
		
		// Sleeps off the main thread so the UI stays responsive; an interrupt still sends message
		// 1, so the jump is not lost.
		new Thread(){
			public void run() {
				try {
					sleep(2000);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					handler.sendEmptyMessage(1);
					Log.d("SplashActivity", "SplashActivity Thread Sleep Error...");
				}
			};
		}.start();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Example: the app is paused during the sleep, so the handler sets pendingJump; on return
		// this re-sends message 1 and the jump goes ahead.
		if (pendingJump) {
			pendingJump = false;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void refreshData(int what) {
	}

}
