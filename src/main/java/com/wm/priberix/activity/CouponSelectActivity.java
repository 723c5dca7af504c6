/*
 * Lets the user pick coupons for an order from two tabs, usable and unusable, fed by lists put
 * into the Intent by createInstance. onCreate reads those extras, labels the tabs with counts, and
 * wires a ViewPager through CouponAdapter, which keeps the fragments it creates so the usable
 * tab's fragment can be queried later. The submit button shows only when usable coupons exist and
 * the first tab is selected. Submitting gathers the selected codes from that fragment and returns
 * them as the result under TAG_SELECTED_CODE, sometimes after a confirmation dialog. The usage
 * guide is wired into the toolbar after a delay in onResume.
 */
package com.wm.priberix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.fragment.CouponSelectFragment;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.bean.Coupon;
import com.wm.priberix.view.PagerSlidingTabStrip;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;

/**
 * 优惠券选择界面
 */
public class CouponSelectActivity extends CouponBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, CouponSelectFragment.CouponStateListner {

	/**
	 * Intent extra keys shared by createInstance, onCreate, makeRightMenu and initUserManual;
	 * TAG_SELECTED_COUPON is also used in the first fragment's arguments.
	 */
	private static final String TAG_COUPON_LIST_AVALIABLE = "coupon_list_avaliable";

	private static final String TAG_COUPON_LIST_INAVALIABLE = "coupon_list_inavaliable";

	private static final String TAG_PRICE_NO_COUPON = "price_no_coupon";

	public static final String TAG_SELECTED_COUPON = "selected_coupon";

	/**
	 * Result extra key under which backToOrderConfirm returns a String[] of coupon codes.
	 */
	public static final String TAG_SELECTED_CODE = "selected_code";

	private static final String TAG_USEINSTRUCTIONS = "useInstructions";

	private static final String TAG_USEINSTRUCTIONS_TITLE = "useinstructions_title";

	Button mSubmit;
	CouponAdapter mAdapter;
	/**
	 * True when the usable list is non-empty; it gates the submit button both here and in
	 * onPageSelected.
	 */
	private boolean isUseable;
	/**
	 * Price without coupon; -1 means it was not passed, and any value of 0 or below turns off the
	 * over-price check in closeAndReturn.
	 */
	private long orderPrice = -1;

	/**
	 * Lists and the selection are only put when non-empty, so the reader gets null for empty ones;
	 * the price and both guide strings are always put, even when null.
	 */
	public static Intent createInstance(final Activity laucnher, ArrayList<Coupon> usables,
			ArrayList<Coupon> unusables, String[] selectCoupon, long price, String useInstructions,
			String useInstructionsTitle) {
		Intent intent = new Intent(laucnher, CouponSelectActivity.class);
		if (usables != null && usables.size() > 0) {
			intent.putParcelableArrayListExtra(TAG_COUPON_LIST_AVALIABLE, usables);
		}
		if (unusables != null && unusables.size() > 0) {
			intent.putParcelableArrayListExtra(TAG_COUPON_LIST_INAVALIABLE, unusables);
		}
		if (selectCoupon != null && selectCoupon.length > 0) {
			intent.putExtra(TAG_SELECTED_COUPON, selectCoupon);
		}
		intent.putExtra(TAG_PRICE_NO_COUPON, price);
		intent.putExtra(TAG_USEINSTRUCTIONS, useInstructions);
		intent.putExtra(TAG_USEINSTRUCTIONS_TITLE, useInstructionsTitle);
		return intent;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.coupon_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.coupon_submit).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.coupon_submit);

		Intent intent = getIntent();
		ArrayList<Coupon> avaiableList = intent.getParcelableArrayListExtra(TAG_COUPON_LIST_AVALIABLE);
		ArrayList<Coupon> unAvaiableList = intent.getParcelableArrayListExtra(TAG_COUPON_LIST_INAVALIABLE);
		String[] selectCoupon = intent.getStringArrayExtra(TAG_SELECTED_COUPON);
		orderPrice = intent.getLongExtra(TAG_PRICE_NO_COUPON, -1);
		isUseable = (avaiableList != null && avaiableList.size() > 0);
		mSubmit.setVisibility(isUseable ? View.VISIBLE : View.GONE);

		// Each label is formatted with its list size, 0 for a missing list; the array length fixes
		// the page count in CouponAdapter.
		String[] label = new String[2];
		// 可用优惠券
		label[0] = getString(R.string.coupon_avaliable_label,
				(avaiableList == null || avaiableList.isEmpty()) ? 0 : avaiableList.size());
		// 不可用优惠券
		label[1] = getString(R.string.coupon_inavaliable_label,
				(unAvaiableList == null || unAvaiableList.isEmpty()) ? 0 : unAvaiableList.size());

		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		PagerSlidingTabStrip mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mAdapter = new CouponAdapter(getSupportFragmentManager(), label, avaiableList, unAvaiableList, selectCoupon);

		mPager.setAdapter(mAdapter);
		// A limit of 2 covers both pages, so neither is destroyed when off screen and both stay in
		// mFragments.
		mPager.setOffscreenPageLimit(label.length);
		mSlidingTabStrip.setViewPager(mPager);
		// Page changes reach onPageSelected through the tab strip's listener.
		mSlidingTabStrip.setOnPageChangeListener(this);
		mPager.setCurrentItem(0);
	}

	@Override
	protected void makeRightMenu(MenuItem item) {
		if (item != null) {
			Intent intent = getIntent();
			// With no guide text the item is hidden; otherwise it is titled coupon_guide.
			String instrutionString = (intent == null) ? null : intent.getStringExtra(TAG_USEINSTRUCTIONS);
			if (TextUtils.isEmpty(instrutionString)) {
				item.setVisible(false);
			} else {
				item.setTitle(getString(R.string.coupon_guide));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After 200 ms the same Runnable re-posts itself every 50 ms on the toolbar until the
		// address_save view exists, since setUserManual looks that view up.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = getIntent();
				if (intent == null || TextUtils.isEmpty(intent.getStringExtra(TAG_USEINSTRUCTIONS))) {
					return;
				}
				Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
				TextView rightTV = (TextView) toolbar.findViewById(R.id.address_save);
				if (rightTV == null) {
					toolbar.postDelayed(this, 50);
				} else {
					initUserManual();
				}
			}
		}, 200);
	}

	private void initUserManual() {
		Intent intent = getIntent();
		String title = (intent == null) ? null : intent.getStringExtra(TAG_USEINSTRUCTIONS_TITLE);
		String content = (intent == null) ? null : intent.getStringExtra(TAG_USEINSTRUCTIONS);
		setUserManual(title, content);
	}

	/**
	 * 关闭并返回
	 */
	private void closeAndReturn() {
		// mFragments[0] is filled by instantiateItem; submit is only visible when the usable tab
		// exists.
		CouponSelectFragment fragment = mAdapter.getSelectableFragment();
		Coupon[] codes = fragment.getSelectedCoupon();
		// With nothing selected the result is RESULT_OK with an empty Intent, so the caller finds
		// no TAG_SELECTED_CODE extra.
		if (codes == null || codes.length < 1) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else {
			String[] codeStrings = new String[codes.length];
			for (int i=0; i<codeStrings.length; i++) {
				codeStrings[i] = codes[i].couponCode;
			}
			Coupon selectCoupon = codes[0];
			// Only the first selected coupon is checked: type 1 with value 5000 against a price of
			// 3000 opens the dialog, while value 2000 returns at once.
			if (1 == selectCoupon.type && orderPrice > 0 && selectCoupon.value > orderPrice) {
				confirmDialog(codeStrings);
			} else {
				backToOrderConfirm(codeStrings);
			}
		}
	}

	private void backToOrderConfirm(String[] codeStrings) {
		Intent intent = new Intent();
		intent.putExtra(TAG_SELECTED_CODE, codeStrings);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void confirmDialog(final String[] codeStrings) {
		Resources res = getResources();
		final CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setContent(res.getString(R.string.coupon_manual));
		// 字体颜色设置
		commonDialog.setLeftButtonColor(res.getColor(R.color.red));
		commonDialog.setRightButtonColor(res.getColor(R.color.red));
		// 设置弹出框按钮
		commonDialog.setLeftButton(0, res.getString(R.string.coupon_label_goon), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button starts MainActivity with 0 and dismisses the dialog without
				// setting a result.
				MainActivity.startAction(CouponSelectActivity.this, 0);
				commonDialog.dismiss();
			}

		});
		commonDialog.setRightButton(0, res.getString(android.R.string.ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming returns the same codes as the direct path.
				backToOrderConfirm(codeStrings);
				commonDialog.dismiss();
			}

		});
		commonDialog.show();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Without usable coupons the button stays gone on both tabs.
		if (isUseable) {
			mSubmit.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.coupon_submit == v.getId()) {
			closeAndReturn();
		}
	}

	@Override
	public void onCouponStateChange(ArrayList<Coupon> selectList) {
		// Fragment 回调方法
	}

	/**
	 * Two fixed pages; mFragments caches each page's fragment by position so the activity can
	 * reach page 0.
	 */
	public class CouponAdapter extends FragmentPagerAdapter {

		public Fragment[] mFragments = new Fragment[2];

		String[] label = null;
		ArrayList<Coupon> avaiableList;
		ArrayList<Coupon> unAvaiableList;
		String[] selectCoupon;

		public CouponAdapter(FragmentManager fm, String[] label, ArrayList<Coupon> avaiableList,
				ArrayList<Coupon> unAvaiableList, String[] selectCoupon) {
			super(fm);
			this.label = label;
			this.avaiableList = avaiableList;
			this.unAvaiableList = unAvaiableList;
			this.selectCoupon = selectCoupon;
		}

		@Override
		public int getCount() {
			return label.length;
		}

		public CouponSelectFragment getSelectableFragment() {
			return (CouponSelectFragment) mFragments[0];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restore, FragmentPagerAdapter can reattach an existing fragment without
			// calling getItem; recording it here keeps mFragments pointing at the attached
			// instance.
			Object item = super.instantiateItem(container, position);
			mFragments[position] = (Fragment) item;
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return label[position];
		}

		@Override
		public Fragment getItem(int position) {
			// A cached fragment is reused only if it is a BaseFragment. Page 0 gets the usable
			// list, selection on and the preselected codes; page 1 gets the unusable list with
			// selection off.
			if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)) {
				switch (position) {
				case 0:
					Bundle args1 = new Bundle();
					args1.putParcelableArrayList("coupon_list", avaiableList);
					args1.putBoolean("coupon_list_select", true);
					args1.putStringArray(TAG_SELECTED_COUPON, selectCoupon);
					mFragments[position] = Fragment.instantiate(CouponSelectActivity.this,
							CouponSelectFragment.class.getCanonicalName(), args1);
					break;
				case 1:
					Bundle args2 = new Bundle();
					args2.putParcelableArrayList("coupon_list", unAvaiableList);
					args2.putBoolean("coupon_list_select", false);
					mFragments[position] = Fragment.instantiate(CouponSelectActivity.this,
							CouponSelectFragment.class.getCanonicalName(), args2);
					break;
				}
			}
			return mFragments[position];
		}
	}
}
