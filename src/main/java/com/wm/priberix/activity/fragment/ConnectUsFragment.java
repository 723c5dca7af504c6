/*
 * Shows a static contact page. loadMain sets the loading page straight to state 99, and load
 * returns no result. createLoadedView inflates the layout and makes the contact row open the phone
 * dialer with a fixed number.
 */
package com.wm.priberix.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.view.LoadingPage;

/**
 * 联系我们Fragment
 */
public class ConnectUsFragment extends BaseFragment {
	private static final String TAG = ConnectUsFragment.class.getSimpleName();
	private LinearLayout llConnect;

	@Override
	protected void loadMain() {
		mContentView.setState(99);
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return null;
	}

	@Override
	protected View createLoadedView() {
		View rootView = View.inflate(mActivity, R.layout.connectus_fratment_layout, null);
		llConnect = (LinearLayout) rootView.findViewById(R.id.connnect_us_layout);
		llConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only fills in the dialer; the user still has to place the call, so
				// no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
				mActivity.startActivity(intent);
			}
		});
		return rootView;
	}

}
