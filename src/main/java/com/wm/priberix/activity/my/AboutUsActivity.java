/*
 * Shows the app's current version and checks for an update: initData creates the
 * VersionCheckManager, initView reads the version name and, when it is non-empty, starts an update
 * check whose callback changes the buttons, and tapping the version-state button runs the check
 * again.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.manager.VersionCheckManager;
import com.wm.priberix.util.StringUtil;

/**
 *  关于我们 
 */
public class AboutUsActivity extends BaseActivity {
	
	public static final String TAG = AboutUsActivity.class.getSimpleName();
	
	private TextView tvCVersion;		//当前版本
	private PaperButton pbVersionState;
	private PaperButton pbVersionNotupate;
	
	private VersionCheckManager versionCheckManager;
	
	public static void actionToAboutUsAct(Context context) {
		Intent mIntent = new Intent(context,AboutUsActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.about_us_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("关于我们");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		versionCheckManager = new VersionCheckManager(this);
	}

	@Override
	protected void initView() {
		tvCVersion = (TextView) findViewById(R.id.about_cur_version);
		pbVersionState = (PaperButton) findViewById(R.id.about_version_state);
		pbVersionNotupate = (PaperButton) findViewById(R.id.about_version_notupate);
		// Relies on initData having created versionCheckManager; an empty version name skips both
		// the label and the update check, leaving the layout's defaults in place.
		String version = versionCheckManager.getVersionName();
		if(!StringUtil.isEmpty(version)){
			tvCVersion.setText("多点 V" + version);
			// The progress dialog stays up until the update callback dismisses it.
			showNewDialog();
			versionCheckManager.checkUpdate(new VersionCheckManager.CheckUpateCallBack() {
				@Override
				public void onUpdate(boolean isUpadate) {
					dismissDialog();
					if(isUpadate) {
						pbVersionState.setText("发现有新版本，点击更新");
					} else {
						pbVersionState.setVisibility(View.GONE);
						pbVersionNotupate.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	protected void initListener() {
		pbVersionState.setOnClickListener(this);
	}
	
	@Override
	protected void refreshData(int flag) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.about_version_state:
				// Passes no callback, so nothing on this screen changes as a result of this check.
				versionCheckManager.checkUpdate(null);
				break;
			default:
				break;
		}
	}
}
