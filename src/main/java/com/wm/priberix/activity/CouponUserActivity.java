/*
 * Shows the user's coupons by placing a CouponUserFragment into coupon_user_frame, after the base
 * class has set the layout and toolbar.
 */
package com.wm.priberix.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wm.priberix.R;
import com.wm.priberix.activity.fragment.CouponUserFragment;

public class CouponUserActivity extends CouponBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.coupon_user;
	}
	
	private void initFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.coupon_user_frame, 
				Fragment.instantiate(this, CouponUserFragment.class.getCanonicalName()));
		// The transaction still runs after state has been saved, but it may then be lost on
		// restore.
		ft.commitAllowingStateLoss();
	}
	
	
	
}
